package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.WebView;

import java.util.function.Consumer;

public final class ModelReadyConsumer implements Consumer {
    public final boolean[] flags;
    public final ModelReadyListener listener;
    public final Handler handler;
    public final WebView webView;
    public final SharedPreferences prefs;

    public ModelReadyConsumer(boolean[] flags, SharedPreferences prefs, ModelReadyListener listener, Handler handler, WebView webView) {
        this.flags = flags;
        this.prefs = prefs;
        this.listener = listener;
        this.handler = handler;
        this.webView = webView;
    }

    @Override 
    public final void accept(Object obj) {
        Boolean ready = (Boolean) obj;
        // Only the first result is handled
        if (this.flags[0]) {
            return;
        }
        this.flags[0] = true;
        if (ready) {
            this.prefs.edit().putBoolean("model_ready", true).apply();
        }
        this.listener.onModelReady(ready);
        this.handler.post(new DestroyWebViewTask(4, this.webView));
    }
}
