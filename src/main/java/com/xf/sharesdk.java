/*
 * Cordova plugin that lets the JavaScript side check whether a social client is installed and
 * share links or images through ShareSDK to Weibo, QQ, QZone, WeChat and WeChat Moments. execute
 * dispatches on the action name, runs initShareSdk until it succeeds, then passes the positional
 * JSON arguments to one of four handlers. initShareSdk reads app keys from the application's
 * manifest meta-data, registers them with MobSDK and ShareSDK, and fills platformType.
 * isClientInstalled and showShareLink use platformType to translate between numeric JS codes and
 * ShareSDK platform names. Results arrive asynchronously through listener callbacks on the
 * CallbackContext, and showShareLink and showShare send failures as ERROR results carrying a JSON
 * array led by "fail" or "cancel".
 */
package com.xf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class sharesdk extends CordovaPlugin {

    /**
     * Set only after MobSDK.init returns; it stays false if the package lookup throws, so the next
     * execute call tries initialization again.
     */
    private boolean sdkInit = false;
    /**
     * Maps ShareSDK platform names to the numeric codes the JS side uses; empty until initShareSdk
     * has read every meta-data key.
     */
    private HashMap<String, Integer> platformType = new HashMap<String, Integer>();

    /**
     * Returns true for the four known actions and false otherwise, which Cordova reports as an
     * unknown action. Each branch initializes first because every handler relies on the ShareSDK
     * platform config and on platformType. A missing or mistyped argument throws JSONException out
     * of execute.
     */
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("isClientInstalled")) {
            if (!sdkInit) {
                initShareSdk();
            }
            // The single argument is a numeric platform code, such as 22 for WeChat.
            isClientInstalled(args.getInt(0), callbackContext);
            return true;
        } else if (action.equals("showShareLink")) {
            if (!sdkInit) {
                initShareSdk();
            }
            // Argument order: title, description, icon URL, link URL.
            showShareLink(args.getString(0), args.getString(1), args.getString(2), args.getString(3), callbackContext);
            return true;
        } else if (action.equals("showShare")) {
            if (!sdkInit) {
                initShareSdk();
            }
            // Argument order: channel (a ShareSDK platform name), title, description, image URL,
            // page URL.
            showShare(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), callbackContext);
            return true;
        } else if (action.equals("showShareImage")) {
            if (!sdkInit) {
                initShareSdk();
            }
            showShareImage(args.getString(0), callbackContext);
            return true;
        }
        return false;
    }

    private void initShareSdk() {
        try {
            // GET_META_DATA is needed, otherwise info.metaData is not filled in.
            ApplicationInfo info = cordova.getActivity().getPackageManager().getApplicationInfo(cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
            String mobId = info.metaData.get("MOB_APP_KEY").toString();
            String mobSec = info.metaData.get("MOB_APP_SECRET").toString();
            MobSDK.init(this.cordova.getContext(), mobId, mobSec);
            // Marked initialized right after MobSDK.init, before the per-platform settings below
            // are registered.
            sdkInit = true;

            String wbKey = info.metaData.get("WB_KEY").toString();
            String wbSec = info.metaData.get("WB_SEC").toString();
            String wbUrl = info.metaData.get("WB_URL").toString();

            String qqId = info.metaData.get("QQ_ID").toString();
            String qqKey = info.metaData.get("QQ_KEY").toString();

            String wxKey = info.metaData.get("WX_KEY").toString();
            String wxSec = info.metaData.get("WX_SEC").toString();

            // Each platform gets its own config map of string values, booleans included as "true"
            // or "false"; Id and SortId run from 1 to 5 across the five platforms.
            HashMap<String, Object> sinaweibo = new HashMap<String, Object>();
            sinaweibo.put("Id", "1");
            sinaweibo.put("SortId", "1");
            sinaweibo.put("AppKey", wbKey);
            sinaweibo.put("AppSecret", wbSec);
            sinaweibo.put("RedirectUrl", wbUrl);
            sinaweibo.put("ShareByAppClient", "true");
            sinaweibo.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, sinaweibo);

            HashMap<String, Object> qq = new HashMap<String, Object>();
            qq.put("Id", "2");
            qq.put("SortId", "2");
            qq.put("AppId", qqId);
            qq.put("AppKey", qqKey);
            qq.put("BypassApproval", "false");
            qq.put("ShareByAppClient", "true");
            qq.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, qq);

            // QZone reuses the QQ app id and key.
            HashMap<String, Object> qzone = new HashMap<String, Object>();
            qzone.put("Id", "3");
            qzone.put("SortId", "3");
            qzone.put("AppId", qqId);
            qzone.put("AppKey", qqKey);
            qzone.put("BypassApproval", "false");
            qzone.put("ShareByAppClient", "true");
            qzone.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QZone.NAME, qzone);

            HashMap<String, Object> wechat = new HashMap<String, Object>();
            wechat.put("Id", "4");
            wechat.put("SortId", "4");
            wechat.put("AppId", wxKey);
            wechat.put("AppSecret", wxSec);
            wechat.put("BypassApproval", "false");
            wechat.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(Wechat.NAME, wechat);

            // Moments reuses the WeChat app id and secret.
            HashMap<String, Object> wechatMoments = new HashMap<String, Object>();
            wechatMoments.put("Id", "5");
            wechatMoments.put("SortId", "5");
            wechatMoments.put("AppId", wxKey);
            wechatMoments.put("AppSecret", wxSec);
            wechatMoments.put("BypassApproval", "false");
            wechatMoments.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechatMoments);

            // 平台名对应的类型编号，回传给js
            platformType.put("SinaWeibo", 1);
            platformType.put("QZone", 6);
            platformType.put("Wechat", 22);
            platformType.put("WechatMoments", 23);
            platformType.put("QQ", 24);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here; in that case sdkInit stays false and
            // platformType stays empty.
            e.printStackTrace();
        }
    }

    // 安装了QQ
    private void isClientInstalled(int number, CallbackContext context) {
        // Fallback used when no entry matches, e.g. an unknown code 99 or an empty platformType.
        // Code 24 matches "QQ" and sets name to "QQ"; the codes in the table are distinct, so at
        // most one entry matches.
        String name = QZone.NAME;
        for (Map.Entry<String, Integer> entry : platformType.entrySet()) {
            if (entry.getValue() == number) {
                name = entry.getKey();
            }
        }
        Platform qq = ShareSDK.getPlatform(name);
        // Success carries no payload and failure sends an empty message, so the JS side only
        // learns yes or no.
        if (qq.isClientValid()) {
            context.success();
        } else {
            context.error("");
        }
    }

    // 分享 链接 两种不同表现形式
    private void showShareLink(final String title, final String desc, final String icon, final String link,
            final CallbackContext callbackContext) {
        // OnekeyShare shows ShareSDK's platform picker; the content set here is the default, and
        // the customize callback below overrides it for whichever platform the user picks.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 隐藏成功Toast提示
        oks.setDisappearShareToast(true);
        oks.setTitle(title);
        oks.setImageUrl(icon);
        oks.setText(desc);
        oks.setUrl(link);

        // 针对不同的渠道分享内容不同
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // WeChat and Moments get a web-page card with title, icon and link; Weibo puts the
                // title in the text; QQ and QZone carry the link as the title URL. Any other
                // platform keeps the defaults set above.
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setImageUrl(icon);
                    paramsToShare.setTitle(title);
                    paramsToShare.setUrl(link);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setUrl(link);
                    paramsToShare.setText(title);
                    paramsToShare.setImageUrl(icon);
                } else if (QQ.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitleUrl(link);
                    paramsToShare.setImageUrl(icon);
                } else if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitleUrl(link);
                    paramsToShare.setImageUrl(icon);
                }
            }
        });

        oks.setCallback(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The success payload is the numeric code of the chosen platform, e.g. 23 for
                // WechatMoments, looked up by ShareSDK name in platformType.
                callbackContext.success(platformType.get(platform.getName()));
            }

            public void onError(Platform platform, int action, Throwable t) {
                // QQClientNotExistException：版本过低或者没有安装，需要升级或安装QQ才能使用
                if (!isQQClientInstalled(cordova.getContext())
                        && "QQClientNotExistException".equals(t.getMessage())) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(cordova.getContext(), "QQ版本过低或者没有安装，需要升级或安装QQ才能使用！",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Error payload is ["fail", platform code, error message].
                JSONArray array = new JSONArray();
                array.put("fail");
                array.put(platformType.get(platform.getName()));
                array.put(t.getMessage());
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, array);
                callbackContext.sendPluginResult(result);
            }

            public void onCancel(Platform platform, int action) {
                // A cancel is also sent as an ERROR result, told apart from a failure only by
                // "cancel" as the first element, so JS error handlers must check it.
                JSONArray array = new JSONArray();
                array.put("cancel");
                array.put(platformType.get(platform.getName()));
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, array);
                callbackContext.sendPluginResult(result);
            }
        });

        oks.show(cordova.getContext());
    }

    // 分享到指定平台
    private void showShare(final String channel, final String title, final String desc, final String img,
            final String pageUrl, final CallbackContext callbackContext) {
        // Unlike showShareLink, this shares straight to one platform without the picker, and
        // results report the platform name string rather than the numeric code.
        Platform.ShareParams sp = new Platform.ShareParams();
        // 设置分享内容
        sp.setTitle(title);
        sp.setImageUrl(img);
        sp.setText(desc);
        sp.setUrl(pageUrl);
        sp.setTitleUrl(pageUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // 调用相应的社交平台
        Platform platform = ShareSDK.getPlatform(channel);
        // 不走SSO
        platform.SSOSetting(false);
        // 设置分享事件回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                callbackContext.success(platform.getName());
            }

            @Override
            public void onError(Platform platform, int arg1, Throwable t) {
                // QQClientNotExistException：版本过低或者没有安装，需要升级或安装QQ才能使用
                if (!isQQClientInstalled(cordova.getContext())
                        && "QQClientNotExistException".equals(t.getMessage())) {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(cordova.getContext(), "QQ版本过低或者没有安装，需要升级或安装QQ才能使用！",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Same shape as showShareLink's error array but carrying the platform name, e.g.
                // ["fail", "QQ", message].
                JSONArray array = new JSONArray();
                array.put("fail");
                array.put(platform.getName());
                array.put(t.getMessage());
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, array);
                callbackContext.sendPluginResult(result);
            }

            @Override
            public void onCancel(Platform platform, int arg1) {
                JSONArray array = new JSONArray();
                array.put("cancel");
                array.put(platform.getName());
                PluginResult result = new PluginResult(PluginResult.Status.ERROR, array);
                callbackContext.sendPluginResult(result);
            }
        });

        // 执行图文分享
        platform.share(sp);
    }

    // 分享图
    private void showShareImage(final String img, final CallbackContext callbackContext) {
        // The panel is configured before the empty check, but show is reached only with a
        // non-empty image URL.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("分享");
        oks.setImageUrl(img);
        oks.setText("图片分享");

        if (img == null || img.isEmpty()) {
            // A null or empty image URL fails at once and no panel is shown.
            callbackContext.error("图片链接未填写或者为空");
            return;
        } else {
            oks.setCallback(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    callbackContext.success(platform.getName());
                }

                public void onError(Platform platform, int action, Throwable t) {
                    Log.e("showShareImage", "onError: " + t.getMessage());
                    // Errors come back as the plain message string, not the array the other share
                    // methods use.
                    callbackContext.error(t.getMessage());
                }

                public void onCancel(Platform platform, int action) {
                    // Cancel is only logged; no result is sent to the JavaScript callback.
                    Log.i("showShareImage", "onCancel: " + action);
                }
            });

            // 针对不同的渠道分享内容不同
            oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
                // For QQ the text, title and title URL are cleared and the type set to image, so
                // only the picture is shared; other platforms keep the defaults set above.
                if (QQ.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_IMAGE);
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImageUrl(img);
                }
            });

            oks.show(cordova.getContext());
        }
    }

    /**
     * Scans every installed package for the QQ package name and returns true at the first match,
     * false when the list is null or holds no match.
     */
    public static boolean isQQClientInstalled(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}
