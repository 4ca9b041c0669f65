/* Stand-in for MobTech ShareSDK's QZone platform (not served): its name. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
