package unnamed;

import java.util.Arrays;

// WebView features that the provider supports
public final class WebFeatures {
    public static final WebFeatures documentStartScript = new WebFeatures("DOCUMENT_START_SCRIPT");
    public final String name;

    public WebFeatures(String name) {
        this.name = name;
    }

    public static boolean isSupported(String feature) {
        return Arrays.asList(WebViewProviderHolder.factory.getSupportedFeatures()).contains(feature);
    }

    public final boolean isAvailable() {
        return isSupported(name);
    }
}
