package unnamed;

import android.view.ViewGroup;
import android.webkit.WebView;

public final class DestroyWebViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public DestroyWebViewTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind 4: takes the loader WebView off the screen and destroys it
    @Override
    public final void run() {
        WebView view = (WebView) target;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view.destroy();
    }
}
