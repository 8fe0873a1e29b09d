package unnamed;

import android.webkit.ValueCallback;
import android.widget.Toast;

import com.taltaro.classes.RoomActivity;

public final class RoomCallback implements ValueCallback {
    public final int kind;
    public final Object payload;

    public RoomCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override 
    public final void onReceiveValue(Object obj) {
        switch (kind) {
            case 0:
                RoomActivity activity = (RoomActivity) payload;
                String value = (String) obj;

                if (value == null || activity.leaving || activity.isDestroyed()) {
                    return;
                }
                String[] parts = value.replace("\"", "").split("\\|");

                if (parts.length == 2) {
                    int a = RoomActivity.parseRgb(parts[0]);
                    int b = RoomActivity.parseRgb(parts[1]);
                    if (a != 0 && b != 0) activity.applyColors(a, b);
                }
                break;
            case 1:
                RoomActivity activity2 = (RoomActivity) payload;
                String value2 = (String) obj;

                boolean hasValue = value2 != null && value2.length() > 2;

                if (hasValue) {
                    activity2.getSharedPreferences("qq", RoomActivity.MODE_PRIVATE).edit().putBoolean("model_ready", true).apply();
                }
                if (activity2.leaving || activity2.isFinishing()) {
                    return;
                }
                if (activity2.setupMode && hasValue) {
                    String url = activity2.currentUrl;
                    if (url == null || !url.contains("/class/room/")) {
                        Toast.makeText(activity2, "The class safety check is installed. Classes are ready.", Toast.LENGTH_LONG).show();
                        activity2.leaveClass("/class");
                        break;
                    }
                }
                if (!activity2.setupMode && hasValue) return;

                activity2.handler.postDelayed(new SetupTask(activity2, 0), 2000L);
                break;
            default:
                ModelReadyConsumer consumer = (ModelReadyConsumer) payload;
                String value3 = (String) obj;

                boolean ready = value3 != null && value3.length() > 2;
                consumer.accept(Boolean.valueOf(ready));
        }
    }
}
