package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.taltaro.classes.MainActivity;

// kind 0: this app's details settings; kind 1: its full-screen-intent settings
public final class SettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public SettingsListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String action = kind == 0 ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS : Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT;
        try {
            activity.startActivity(new Intent(action, Uri.parse("package:" + activity.getPackageName())));
        } catch (Exception ignored) { }
    }
}
