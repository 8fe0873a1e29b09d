package unnamed;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taltaro.classes.MainActivity;

public final class ActivityHelper {
    // portal WebView on /class with its bridge; the class-model check until the model is ready
    public static void init(MainActivity activity) {
        WebView webView = new WebView(activity);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        WebBridge bridge = new WebBridge(activity, webView);
        webView.setWebViewClient(bridge);
        webView.addJavascriptInterface(bridge, "QQAndroid");
        activity.setContentView(webView);
        activity.bridge = bridge;
        webView.loadUrl("https://portal.site.example/class");

        SharedPreferences prefs = activity.getSharedPreferences("qq", MainActivity.MODE_PRIVATE);
        if (prefs.getBoolean("model_ready", false)) return;
        WebView loader = new WebView(activity);
        loader.getSettings().setJavaScriptEnabled(true);
        loader.getSettings().setDomStorageEnabled(true);
        loader.setWebViewClient(new AppWebViewClient(1, new ModelReadyConsumer(new boolean[1], prefs, bridge, activity.handler, loader)));
        activity.addContentView(loader, new ViewGroup.LayoutParams(0, 0));
        loader.loadUrl("https://classroom.example/class");
    }

    // a new URL replaces the one parked for the page
    public static void reset(MainActivity activity) {
        activity.pendingUrl = null;
    }
}
