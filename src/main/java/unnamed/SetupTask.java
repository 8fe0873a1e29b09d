package unnamed;

import com.taltaro.classes.RoomActivity;

public final class SetupTask implements Runnable {
    public final RoomActivity room;
    public final int kind;

    public SetupTask(RoomActivity room, int kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public final void run() {
        room.checkModelReady();
    }
}
