/*
 * Plain stand-in for MobTech ShareSDK's Platform (not served). No platform service is reached: a
 * share is reported to the listener, on the main thread, as an error when the platform shares only
 * through its app and that app is not installed, or when the content its type needs is missing,
 * else as complete.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    /** Each platform's app; Weibo also shares on the web without it. */
    private static final HashMap<String, String> CLIENTS = new HashMap<String, String>();

    static {
        CLIENTS.put("Wechat", "com.tencent.mm");
        CLIENTS.put("WechatMoments", "com.tencent.mm");
        CLIENTS.put("QQ", "com.tencent.mobileqq");
        CLIENTS.put("QZone", "com.tencent.mobileqq");
        CLIENTS.put("SinaWeibo", "com.sina.weibo");
    }

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        try {
            return context != null && CLIENTS.containsKey(name)
                    && context.getPackageManager().getPackageInfo(CLIENTS.get(name), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sign-in is not rebuilt: there is no SSO to switch. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        final String error;
        if (!"SinaWeibo".equals(name) && !isClientValid()) {
            error = (name.startsWith("Wechat") ? "Wechat" : "QQ") + "ClientNotExistException";
        } else if (sp.shareType == SHARE_WEBPAGE ? TextUtils.isEmpty(sp.url) && TextUtils.isEmpty(sp.titleUrl)
                : sp.shareType == SHARE_IMAGE ? TextUtils.isEmpty(sp.imageUrl) : TextUtils.isEmpty(sp.text)) {
            error = "the content of share type " + sp.shareType + " is missing";
        } else {
            error = null;
        }
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            } else {
                l.onError(this, ACTION_SHARE, new Throwable(error));
            }
        });
    }

    public static class ShareParams {
        int shareType;
        String title;
        String text;
        String imageUrl;
        String url;
        String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }
    }
}
