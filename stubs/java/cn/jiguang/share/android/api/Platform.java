/* Stand-in for JiGuang JShare's Platform (JShare is not served): a share target named as JShare names it. */
package cn.jiguang.share.android.api;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
