/* Stand-in for MobTech ShareSDK's WechatMoments platform (not served): its name. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
