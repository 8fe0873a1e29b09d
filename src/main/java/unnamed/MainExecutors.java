package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutors {
    // runs each task on the main thread
    public static final Executor MAIN = new Handler(Looper.getMainLooper())::post;
}
