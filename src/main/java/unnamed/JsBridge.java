package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.taltaro.classes.ClassCallService;
import com.taltaro.classes.MainActivity;
import com.taltaro.classes.RoomActivity;

// The room page's QQAndroid: logout and the state of its call
public final class JsBridge {
    public final Activity activity;
    public final RoomActivity room;

    public JsBridge(Activity activity, RoomActivity room) {
        this.activity = activity;
        this.room = room;
    }

    @JavascriptInterface
    public void loggedOut() {
        activity.getSharedPreferences("qq", Activity.MODE_PRIVATE).edit().remove("token").remove("me").apply();
        activity.runOnUiThread(() -> {
            room.loggedIn = false;
            room.leaveClass("/class");
        });
    }

    // "calling" or "live" runs the call service; any other state ends it
    @JavascriptInterface
    public void callState(String state, String title) {
        activity.runOnUiThread(() -> {
            RoomActivity.callState = state == null ? "" : state;
            RoomActivity.callTitle = title == null ? "" : title;
            boolean on = "calling".equals(state) || "live".equals(state);
            if (on) room.callStarted = true;
            if (on && !room.serviceRunning && !room.leaving) {
                activity.startForegroundService(new Intent(activity, ClassCallService.class).putExtra("title", RoomActivity.callTitle));
                room.serviceRunning = true;
            } else if (!on) {
                room.stopCallService();
            }
            room.updatePipParams();
            MainActivity.refreshUi();
        });
    }

    @JavascriptInterface
    public void videoSize(int width, int height) {
        activity.runOnUiThread(() -> {
            room.pipWidth = width;
            room.pipHeight = height;
            room.updatePipParams();
        });
    }
}
