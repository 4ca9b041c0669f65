package com.xf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/**
 * com.xf.sharesdk in its host: Cordova's activity loads it as res/xml/config.xml declares it, and the
 * test is the page's cordova.js, calling the plug-in over Cordova's bridge and reading the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSdkPluginTest {
    /** config.xml's start page, as Cordova serves it. */
    private static final String PAGE = "https://localhost/index.html";

    private ActivityController<CordovaActivity> controller;
    private CordovaActivity activity;
    private ExposedJsApi bridge;
    private int secret;
    private int calls;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(CordovaActivity.class).setup();
        activity = controller.get();
        activity.loadUrl(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        SystemWebView web = activity.findViewById(100);
        ShadowWebView page = shadowOf(web);
        page.performSuccessfulPageLoadClientCallbacks();
        // cordova.js turns the bridge on with a prompt and gets the secret that each call carries
        JsPromptResult answer = new JsPromptResult(result -> { });
        page.getWebChromeClient().onJsPrompt(web, PAGE, "", "gap_init:0", answer);
        secret = Integer.parseInt(answer.getStringResult());
        bridge = (ExposedJsApi) page.getJavascriptInterface("_cordovaNative");
    }

    /** Closed, so that its page's load timer shows no error in a later test. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** cordova.exec(…, "sharesdk", action, args): the messages for the call's callback id so far. */
    private String exec(String action, String args) throws Exception {
        String out = bridge.exec(secret, "sharesdk", action, "sharesdk" + ++calls, args);
        return (out == null ? "" : out) + answers();
    }

    private String answers() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String out = bridge.retrieveJsMessages(secret, false);
        return out == null ? "" : out;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Picks a platform in OnekeyShare's list. */
    private void pick(String platform) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(platform));
    }

    @Test
    public void isClientInstalledAnswersWhetherQqIsThere() throws Exception {
        assertTrue(exec("isClientInstalled", "[24]").endsWith("F09 sharesdk1 s"));
        install("com.tencent.mobileqq");
        assertTrue(exec("isClientInstalled", "[24]").endsWith("S01 sharesdk2 sOK"));
    }

    @Test
    public void showShareLinkAnswersThePickedPlatformsType() throws Exception {
        install("com.tencent.mm");
        assertEquals("", exec("showShareLink", "[\"Title\", \"Desc\", \"https://localhost/icon.png\", \"https://localhost/post/1\"]"));
        pick("Wechat");
        assertTrue(answers().endsWith("S01 sharesdk1 n22"));
    }

    @Test
    public void showShareToQqWithoutItsAppFails() throws Exception {
        String answer = exec("showShare", "[\"QQ\", \"Title\", \"Desc\", \"https://localhost/icon.png\", \"https://localhost/post/1\"]");
        assertTrue(answer, answer.endsWith("F09 sharesdk1 [\"fail\",\"QQ\",\"QQClientNotExistException\"]"));
        assertEquals("QQ版本过低或者没有安装，需要升级或安装QQ才能使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingArgumentIsAJsonError() throws Exception {
        assertTrue(exec("showShare", "[\"Wechat\"]").endsWith("F08 sharesdk1 sJSON error"));
    }
}
