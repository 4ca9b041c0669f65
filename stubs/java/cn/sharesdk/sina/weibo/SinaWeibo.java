/* Stand-in for MobTech ShareSDK's SinaWeibo platform (not served): its name. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
