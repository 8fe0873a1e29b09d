package unnamed;

import android.app.Activity;

// Base of the portal shell
public class BaseActivity extends Activity {
}
