package unnamed;

import org.chromium.support_lib_boundary.WebViewProviderFactory;

// the WebView package's support-library provider
public final class WebViewProviderHolder {
    public static final WebViewProviderFactory factory = new WebViewProviderFactory();
}
