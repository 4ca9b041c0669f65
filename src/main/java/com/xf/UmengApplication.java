/*
 * At startup, picks a distribution channel and uses it to set up ByteDance AppLog analytics and
 * pre-initialize Umeng. The channel comes from HumeSDK, with manifest metadata as the fallback,
 * and the same value goes to both InitConfig and UMConfigure.preInit. Once AppLog is set up,
 * global header fields are set and a sample purchase event is reported.
 */
package com.xf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengApplication extends Application {

    @Override
    public void onCreate() {
        Log.d("UmengApplication", "onCreate");
        super.onCreate();
        Context context = getApplicationContext();
        try {
            String HumeChannel = HumeSDK.getChannel(context);
            HumeSDK.getVersion();
            Log.d("HumeSDK", "------ HumeChannelCode Application -----");
            Log.d("HumeSDK", String.valueOf(HumeChannel));
            Log.d("HumeSDK", "------ HumeChannelCode Application -----");
            // 没有 Hume 渠道时回退到 manifest 中的 APP_STORE_CHANNEL
            if (HumeChannel == null || HumeChannel.equals("")) {
                // getApplicationInfo throws NameNotFoundException here, which jumps straight to
                // the catch and skips all AppLog and Umeng setup below.
                HumeChannel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("APP_STORE_CHANNEL").toString();
            }
            Log.d("channelcode", HumeChannel);

            // The resolved channel is the second argument, so AppLog events carry the same channel
            // later given to Umeng.
            InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", HumeChannel);
            config.setUriConfig(0);
            /**
             * 日志输出
             */
            config.setLogger((s, throwable) -> Log.d("HumeSDK", s, throwable));
            config.setEnablePlay(true);

            /**
             * 开启 ab 测试功能
             */
            config.setAbEnable(true);

            config.setAutoStart(true);
            /**
             * 初始化 AppLog
             */
            AppLog.init(this, config);

            /**
             * 设置全局自定义参数.
             */
            Map<String, Object> map = new HashMap<>();
            map.put("level", 8);
            map.put("gender", "female");
            // The cast is needed because the map is declared as Map while setHeaderInfo is passed
            // a HashMap.
            AppLog.setHeaderInfo((HashMap) map);
            /***
             * 游戏SDK 礼包购买发放事件上报
             */
            GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);

            UMConfigure.preInit(context,
                    "YOUR_UMENG_APPKEY",
                    HumeChannel);
            Log.d("umeng","umeng pre init success");
        } catch (PackageManager.NameNotFoundException e) {

            // Reached only when the package lookup fails, so neither SDK has been initialized by
            // then.
            Log.d("umeng","umeng pre init faild");
            e.printStackTrace();
        }
    }

}
