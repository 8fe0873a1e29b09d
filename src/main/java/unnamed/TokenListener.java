package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.taltaro.classes.MainActivity;

// keeps the push token for the page and hands it on when the page is ready
public final class TokenListener implements OnSuccessListener {
    public final MainActivity activity;

    public TokenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object token) {
        activity.bridge.token = (String) token;
        if (activity.webReady) activity.bridge.emit("pushToken", token, null);
    }
}
