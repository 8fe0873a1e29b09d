package unnamed;

import android.content.Intent;

import com.taltaro.classes.MainActivity;
import com.taltaro.classes.RoomActivity;

// kind 8: closes the room and shows path in the portal
public final class DelayedTask implements Runnable {
    public final int kind;
    public final RoomActivity room;
    public final String path;

    public DelayedTask(int kind, RoomActivity room, String path) {
        this.kind = kind;
        this.room = room;
        this.path = path;
    }

    @Override
    public final void run() {
        room.startActivity(new Intent(room, MainActivity.class).putExtra("url", path));
        room.finish();
    }
}
