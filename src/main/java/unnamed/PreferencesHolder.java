package unnamed;

import android.content.SharedPreferences;

// Holds the SharedPreferences that StringStoreContinuation writes
public final class PreferencesHolder {
    public final SharedPreferences prefs;

    public PreferencesHolder(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }
}
