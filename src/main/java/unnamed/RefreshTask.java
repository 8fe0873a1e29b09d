package unnamed;

import com.taltaro.classes.MainActivity;
import com.taltaro.classes.RoomActivity;

// hands the room's call info to the portal page once it is ready
public final class RefreshTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public RefreshTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.webReady && activity.bridge != null) activity.bridge.emit("callInfo", RoomActivity.callInfo(), null);
    }
}
