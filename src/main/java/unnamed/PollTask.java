package unnamed;

import com.taltaro.classes.RoomActivity;

// asks the page for its top and bottom colours, "r, g, b|r, g, b", every second
public final class PollTask implements Runnable {
    public final int kind;
    public final RoomActivity room;

    public PollTask(int kind, RoomActivity room) {
        this.kind = kind;
        this.room = room;
    }

    @Override
    public final void run() {
        if (room.webView != null && !room.leaving) {
            room.webView.evaluateJavascript("(function(){function c(y){for(var e=document.elementFromPoint(innerWidth/2,y);e;e=e.parentElement){var m=getComputedStyle(e).backgroundColor.match(/[\\d.]+/g);if(m&&(m.length<4||m[3]>0))return m.slice(0,3).join(', ')}return '255, 255, 255'}return c(1)+'|'+c(innerHeight-1)})()",
                    new RoomCallback(0, room));
        }
        room.handler.postDelayed(this, 1000);
    }
}
