package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.WebView;

import java.util.function.Consumer;

public final class ModelReadyConsumer implements Consumer {
    public final boolean[] flags;
    public final cr listener;
    public final Handler handler;
    public final WebView webView;
    public final SharedPreferences prefs;

    public ModelReadyConsumer(boolean[] flags, SharedPreferences prefs, cr listener, Handler handler, WebView webView) {
        this.flags = flags;
        this.prefs = prefs;
        this.listener = listener;
        this.handler = handler;
        this.webView = webView;
    }

    @Override 
    public final void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        boolean[] boolArr = this.flags;
        // Only the first result is handled
        if (boolArr[0]) {
            return;
        }
        boolArr[0] = true;
        if (bool) {
            this.prefs.edit().putBoolean("model_ready", true).apply();
        }
        this.listener.d(bool);
        b5 b5Var = new b5(4, this.webView);
        this.handler.post(b5Var);
    }
}
