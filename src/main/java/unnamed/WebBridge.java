package unnamed;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltaro.classes.MainActivity;
import com.taltaro.classes.RoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

// Portal page client and interface: events to the page, login from it
public final class WebBridge extends WebViewClient implements ModelReadyListener {
    public final MainActivity activity;
    public final WebView webView;
    public String token;

    public WebBridge(MainActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.webReady = true;
        if (token != null) emit("pushToken", token, null);
        if (activity.pendingUrl != null) {
            emit("openUrl", activity.pendingUrl, null);
            activity.pendingUrl = null;
        }
    }

    // dispatches qq:app with {name, payload}; the callback gets detail.answer set by the page
    public final void emit(String name, Object payload, ValueCallback callback) {
        String detail;
        try {
            detail = new JSONObject().put("name", name).put("payload", JSONObject.wrap(payload)).toString();
        } catch (JSONException e) {
            return;
        }
        webView.evaluateJavascript("(function(){var d=" + detail + ";window.dispatchEvent(new CustomEvent('qq:app',{detail:d}));return d.answer===undefined?null:d.answer})()", callback);
    }

    @JavascriptInterface
    public void loggedIn(String token, String me) {
        activity.getSharedPreferences("qq", MainActivity.MODE_PRIVATE).edit().putString("token", token).putString("me", me).apply();
    }

    @JavascriptInterface
    public void loggedOut() {
        activity.getSharedPreferences("qq", MainActivity.MODE_PRIVATE).edit().remove("token").remove("me").apply();
    }

    // class-model check: not ready opens the room's setup mode
    @Override
    public void onModelReady(Boolean ready) {
        if (ready) return;
        activity.startActivity(new Intent(activity, RoomActivity.class).putExtra("url", "/class").putExtra("setup", true));
    }
}
