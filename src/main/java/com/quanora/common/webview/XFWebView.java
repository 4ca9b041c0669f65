package com.quanora.common.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class XFWebView extends WebView {
    /**
     * Tri-state: null leaves long presses to the web view, false makes the long-click listener
     * consume them, and true behaves like null.
     */
    private Boolean canLongClick;
    private Map<String, String> extraHeaders = new HashMap<>();
    /**
     * Set by destroyWebView and never cleared, so every later load call returns early.
     */
    private boolean destroyed;

    public XFWebView(Context context) {
        super(context);
        initSettings();
    }

    public XFWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public XFWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void setCanLongClick(Boolean canLongClick) {
        this.canLongClick = canLongClick;
    }

    /**
     * Called from the constructors, so an override in a subclass runs before that subclass's own
     * field initialisers have run.
     */
    protected void initSettings(){
        setFocusable(true);
        setFocusableInTouchMode(true);

        setSaveEnabled(true);
        WebSettings webSettings = getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);

        // Appends a fixed marker to the engine's default user agent instead of replacing it, so
        // the original identification is kept.
        webSettings.setUserAgentString( webSettings.getUserAgentString() + ", evkworld for Android" );

        // An exception from enabling JavaScript is printed and ignored, so the remaining settings
        // are still applied.
        try {
            webSettings.setJavaScriptEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);

        // Geolocation data is kept in a "database" directory obtained from the app context.
        webSettings.setGeolocationDatabasePath(getContext().getDir("database", 0).getPath());
        webSettings.setGeolocationEnabled(true);

        // Each version check below applies a setting only on SDK levels that provide that setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            webSettings.setTextZoom(100);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            webSettings.setBlockNetworkLoads(false);
        }

        if ( Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if ( Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(2);
        }

        setLayerType(View.LAYER_TYPE_NONE, null);

        // Requests focus on press and release so the page can receive key input. Returning false
        // lets the touch continue to the web view's own handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) v.requestFocus();
                        break;
                }
                return false;
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns true, consuming the long press, only when canLongClick is Boolean.FALSE;
                // null and true both return false.
                return canLongClick != null && !canLongClick;
            }
        });
    }

    /**
     * After this call the instance is not meant to be reused: destroyed blocks further loads and
     * destroy() releases the engine.
     */
    public void destroyWebView()
    {
        destroyed=true;
        try{
            stopLoading();
            clearHistory();
            clearCache(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A view with no parent throws here, and the catch lets removeAllViews,
        // destroyDrawingCache and destroy still run.
        try{
            ((ViewGroup)getParent()).removeView(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            removeAllViews();
        }catch (Exception e){
          e.printStackTrace();
        }
        try{
            destroyDrawingCache();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when it navigated back through the page history and true when there was no
     * history, so a caller can take true as the cue to handle back itself.
     */
    public boolean goBackIfPossible() {
        if ( canGoBack() ){
            getSettings().setCacheMode(1);
            goBack();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if ( destroyed ) { return; }

        if ( TextUtils.isEmpty(url) ){ return; }

        try {
            url = Uri.parse(url).getScheme()==null||Uri.parse(url).getScheme().length()==0 ? "http://" + url : url;
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null map is replaced by extraHeaders itself. Otherwise the extraHeaders entries are
        // copied into the caller's map, overwriting any header with the same name.
        if ( additionalHttpHeaders==null ) {
            additionalHttpHeaders = this.extraHeaders;
        }else if ( this.extraHeaders.size()>0 ) {
            additionalHttpHeaders.putAll(this.extraHeaders);
        }

        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        if ( destroyed ) { return; }
        if ( TextUtils.isEmpty(url) ) { return; }

        try {
            url = Uri.parse(url).getScheme()==null||Uri.parse(url).getScheme().length()==0 ? "http://" + url : url;
        }catch (Exception e){
            e.printStackTrace();
        }

        // The header overload is used only when extra headers exist; otherwise the call goes to
        // the single-argument super method.
        if ( this.extraHeaders.size()>0 ) {
            super.loadUrl(url, this.extraHeaders);
        }else{
            super.loadUrl(url);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if ( destroyed ) { return; }
        // Null or empty data is ignored, so no blank page replaces the current one.
        if ( TextUtils.isEmpty(data) ) { return; }

        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if ( destroyed ) { return; }
        if ( TextUtils.isEmpty(data) ) { return; }

        super.loadData(data, mimeType, encoding);
    }
}
