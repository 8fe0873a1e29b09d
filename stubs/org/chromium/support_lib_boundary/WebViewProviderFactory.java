/*
 * Stand-in for the system WebView package's support-library provider. The supported features come
 * from the setting webview.features (comma separated, DOCUMENT_START_SCRIPT by default), and
 * addDocumentStartJavaScript records the script and its origins for that WebView.
 */
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewProviderFactory {
    public static final Map<WebView, List<String[]>> documentStartScripts = new WeakHashMap<>();

    public String[] getSupportedFeatures() {
        return System.getProperty("webview.features", "DOCUMENT_START_SCRIPT").split(",");
    }

    public Provider createWebView(WebView webView) {
        return new Provider(webView);
    }

    public static final class Provider {
        private final WebView webView;

        Provider(WebView webView) {
            this.webView = webView;
        }

        // script first, then its origins; the handle returns null to every call
        public InvocationHandler addDocumentStartJavaScript(String script, String[] origins) {
            String[] entry = new String[origins.length + 1];
            entry[0] = script;
            System.arraycopy(origins, 0, entry, 1, origins.length);
            documentStartScripts.computeIfAbsent(webView, v -> new ArrayList<>()).add(entry);
            return (proxy, method, args) -> null;
        }
    }
}
