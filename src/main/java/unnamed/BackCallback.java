package unnamed;

import android.window.OnBackInvokedCallback;

import com.taltaro.classes.RoomActivity;

// kind 2: back (API 33+) goes to the room's onBackPressed
public final class BackCallback implements OnBackInvokedCallback {
    public final RoomActivity room;
    public final int kind;

    public BackCallback(RoomActivity room, int kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public void onBackInvoked() {
        room.onBackPressed();
    }
}
