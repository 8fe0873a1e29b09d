package unnamed;

import android.content.Context;

// serves the assets of its activity
public final class AssetHandler {
    public final Context activity;

    public AssetHandler(Context activity) {
        this.activity = activity;
    }
}
