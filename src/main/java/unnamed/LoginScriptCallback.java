package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.taltaro.classes.RoomActivity;

// the session check's answer: with a login the room loads its page, without it leaves to /class
public final class LoginScriptCallback implements ValueCallback {
    public final AppWebViewClient client;
    public final WebView view;

    public LoginScriptCallback(AppWebViewClient client, WebView view) {
        this.client = client;
        this.view = view;
    }

    @Override
    public final void onReceiveValue(Object value) {
        RoomActivity room = (RoomActivity) client.hostMain;
        if ("true".equals(value)) {
            room.loggedIn = true;
            view.loadUrl(room.targetUrl);
        } else {
            room.leaveClass("/class");
        }
    }
}
