/*
 * Plain stand-in for JiGuang JShare's JShareInterface (JShare is not served). There is no platform
 * client to hand the content to: a share to a known platform whose content is complete for its
 * type is reported to the PlatActionListener as complete, anything else as an error with JShare's
 * code, always on the main thread as the SDK does.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class JShareInterface {
    /** The platforms this app shares to, by their JShare names. */
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "SinaWeibo", "QQ", "QZone");
    public static final int ERROR_PLATFORM = 40001;
    public static final int ERROR_PARAMS = 40002;

    private JShareInterface() {
    }

    public static void init(Context context) {
    }

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform = new Platform(platformName);
        final String error;
        if (!PLATFORMS.contains(platformName)) {
            error = "unknown platform " + platformName;
        } else if (params == null) {
            error = "no share params";
        } else if (params.getShareType() == ShareParams.SHARE_TYPE_WEBPAGE && TextUtils.isEmpty(params.getUrl())) {
            error = "a web page share needs its url";
        } else if (params.getShareType() == ShareParams.SHARE_TYPE_TEXT && TextUtils.isEmpty(params.getText())) {
            error = "a text share needs its text";
        } else if (params.getShareType() == ShareParams.SHARE_TYPE_IMAGE && TextUtils.isEmpty(params.getImageUrl())) {
            error = "an image share needs its image";
        } else {
            error = null;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, Platform.ACTION_SHARE,
                            PLATFORMS.contains(platform.getName()) ? ERROR_PARAMS : ERROR_PLATFORM, new Throwable(error));
                }
            }
        });
    }
}
