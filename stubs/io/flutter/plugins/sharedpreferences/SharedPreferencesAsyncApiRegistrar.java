/*
 * Stand-in for the shared-preferences plug-in's registrar: getAll reads real SharedPreferences.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public final class SharedPreferencesAsyncApiRegistrar {
    private final SharedPreferences prefs;

    public SharedPreferencesAsyncApiRegistrar(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // every stored value, or only the keys of allowList when it is given
    public Object getAll(List<String> allowList, Continuation continuation) {
        Map<String, Object> all = new HashMap<>(prefs.getAll());
        if (allowList != null) all.keySet().retainAll(allowList);
        return all;
    }
}
