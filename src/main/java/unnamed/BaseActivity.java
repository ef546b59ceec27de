package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's activities: an AppCompat activity, so the layouts may use appcompat views. */
public class BaseActivity extends AppCompatActivity {
}
