/*
 * Stand-in for AndroidX WebKit's WebViewAssetLoader, with which Cordova 10's web view client serves
 * the app's pages (AndroidX can't be packed beside the support library here, see AppCompatActivity):
 * a request for https://<domain>/<prefix>... (or http when allowed) goes to the handler of that prefix.
 */
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewAssetLoader {
    private final String domain;
    private final boolean httpAllowed;
    private final Map<String, PathHandler> handlers;

    private WebViewAssetLoader(Builder builder) {
        domain = builder.domain;
        httpAllowed = builder.httpAllowed;
        handlers = new LinkedHashMap<String, PathHandler>(builder.handlers);
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        boolean scheme = "https".equals(url.getScheme()) || httpAllowed && "http".equals(url.getScheme());
        String path = url.getPath();
        if (!scheme || !domain.equals(url.getAuthority()) || path == null) {
            return null;
        }
        for (Map.Entry<String, PathHandler> handler : handlers.entrySet()) {
            if (path.startsWith(handler.getKey())) {
                WebResourceResponse response = handler.getValue().handle(path.substring(handler.getKey().length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    public static final class Builder {
        /**
         * Left unset, the domain stays null and shouldInterceptRequest throws on it; AndroidX's
         * builder starts with a default domain.
         */
        private String domain;
        private boolean httpAllowed;
        private final Map<String, PathHandler> handlers = new LinkedHashMap<String, PathHandler>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        /**
         * Any prefix is taken here; AndroidX throws IllegalArgumentException for a prefix that
         * does not start and end with a slash.
         */
        public Builder addPathHandler(String path, PathHandler handler) {
            handlers.put(path, handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(this);
        }
    }
}
