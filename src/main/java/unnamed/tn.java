package unnamed;

import android.content.SharedPreferences;

// Holds the SharedPreferences that StringStoreContinuation writes
public final class tn {
    public final SharedPreferences prefs;

    public tn(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final SharedPreferences a() {
        return prefs;
    }
}
