package unnamed;

import android.app.PictureInPictureParams;

// API 31+
public final class PipHelper {
    public static void setAutoEnter(PictureInPictureParams.Builder builder, boolean enabled) {
        builder.setAutoEnterEnabled(enabled);
    }
}
