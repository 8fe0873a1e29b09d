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
                RoomActivity room = (RoomActivity) payload;
                String stored = (String) obj;

                boolean hasValue = stored != null && stored.length() > 2;

                if (hasValue) {
                    room.getSharedPreferences("qq", RoomActivity.MODE_PRIVATE).edit().putBoolean("model_ready", true).apply();
                }
                if (room.leaving || room.isFinishing()) {
                    return;
                }
                if (room.setupMode && hasValue) {
                    String url = room.currentUrl;
                    if (url == null || !url.contains("/class/room/")) {
                        Toast.makeText(room, "The class safety check is installed. Classes are ready.", Toast.LENGTH_LONG).show();
                        room.leaveClass("/class");
                        break;
                    }
                }
                if (!room.setupMode && hasValue) return;

                room.handler.postDelayed(new SetupTask(room, 0), 2000L);
                break;
            default:
                ModelReadyConsumer consumer = (ModelReadyConsumer) payload;
                String result = (String) obj;

                boolean ready = result != null && result.length() > 2;
                consumer.accept(Boolean.valueOf(ready));
        }
    }
}
