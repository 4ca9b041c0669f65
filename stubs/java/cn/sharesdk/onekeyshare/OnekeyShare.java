/*
 * Plain stand-in for MobTech's OnekeyShare (not served): show() lists the enabled platforms in a
 * dialog; the one picked gets the content (a web page when there is a url, else an image when there
 * is one, else text), as the customize callback adjusts it, and its result goes to the callback.
 * Closing the dialog shares nothing.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private boolean ssoDisabled;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    /** true: no toast when a share completes. */
    public void setDisappearShareToast(boolean silent) {
        this.silent = silent;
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

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
        this.customizeCallback = customizeCallback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        final Platform[] platforms = ShareSDK.getPlatformList();
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms[i].getName();
        }
        // A plain AlertDialog lists the platform names as text, where MobTech's OnekeyShare shows
        // its own panel of platform icons.
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> share(context, platforms[which])).show();
    }

    private void share(final Context context, Platform platform) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setShareType(url != null ? Platform.SHARE_WEBPAGE : imageUrl != null ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, sp);
        }
        platform.SSOSetting(ssoDisabled);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                if (!silent) {
                    Toast.makeText(context, "Shared to " + p.getName(), Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onComplete(p, action, res);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                if (callback != null) {
                    callback.onError(p, action, t);
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (callback != null) {
                    callback.onCancel(p, action);
                }
            }
        });
        platform.share(sp);
    }
}
