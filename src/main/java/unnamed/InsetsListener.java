package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

import com.taltaro.classes.RoomActivity;

// kind 1: the bar views take the heights of the system bars
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final RoomActivity room;
    public final int kind;

    public InsetsListener(RoomActivity room, int kind) {
        this.room = room;
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        room.topBar.getLayoutParams().height = bars.top;
        room.bottomBar.getLayoutParams().height = bars.bottom;
        room.topBar.requestLayout();
        room.bottomBar.requestLayout();
        return WindowInsets.CONSUMED;
    }
}
