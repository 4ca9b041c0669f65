/*
 * Stand-in for the Tencent X5 WebSettings: it hands each setting on to the system WebView's
 * settings; settings the system engine no longer has are kept here only.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings system;
    private boolean appCacheEnabled;
    private boolean savePassword;
    private String geolocationDatabasePath;

    WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public void setSupportZoom(boolean support) { system.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { system.setBuiltInZoomControls(enabled); }
    public void setDisplayZoomControls(boolean enabled) { system.setDisplayZoomControls(enabled); }
    public void setAllowFileAccess(boolean allow) { system.setAllowFileAccess(allow); }
    public void setAllowContentAccess(boolean allow) { system.setAllowContentAccess(allow); }
    public void setAllowFileAccessFromFileURLs(boolean allow) { system.setAllowFileAccessFromFileURLs(allow); }
    public void setAllowUniversalAccessFromFileURLs(boolean allow) { system.setAllowUniversalAccessFromFileURLs(allow); }
    public void setLoadWithOverviewMode(boolean overview) { system.setLoadWithOverviewMode(overview); }
    public void setSaveFormData(boolean save) { system.setSaveFormData(save); }
    public void setUseWideViewPort(boolean use) { system.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { system.setSupportMultipleWindows(support); }
    public void setLoadsImagesAutomatically(boolean flag) { system.setLoadsImagesAutomatically(flag); }
    public void setBlockNetworkImage(boolean flag) { system.setBlockNetworkImage(flag); }
    public void setBlockNetworkLoads(boolean flag) { system.setBlockNetworkLoads(flag); }
    public String getUserAgentString() { return system.getUserAgentString(); }
    public void setUserAgentString(String ua) { system.setUserAgentString(ua); }
    public void setJavaScriptEnabled(boolean flag) { system.setJavaScriptEnabled(flag); }
    public boolean getJavaScriptEnabled() { return system.getJavaScriptEnabled(); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { system.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public void setDatabaseEnabled(boolean flag) { system.setDatabaseEnabled(flag); }
    public void setDomStorageEnabled(boolean flag) { system.setDomStorageEnabled(flag); }
    public void setGeolocationEnabled(boolean flag) { system.setGeolocationEnabled(flag); }
    public void setMediaPlaybackRequiresUserGesture(boolean require) { system.setMediaPlaybackRequiresUserGesture(require); }
    public void setTextZoom(int textZoom) { system.setTextZoom(textZoom); }
    public void setMixedContentMode(int mode) { system.setMixedContentMode(mode); }
    public void setCacheMode(int mode) { system.setCacheMode(mode); }
    public int getCacheMode() { return system.getCacheMode(); }
    /**
     * These three only keep the value in a field nothing reads, so it reaches no engine, whereas
     * X5 hands each to its own web engine.
     */
    public void setAppCacheEnabled(boolean flag) { appCacheEnabled = flag; }
    public void setSavePassword(boolean save) { savePassword = save; }
    public void setGeolocationDatabasePath(String path) { geolocationDatabasePath = path; }
}
