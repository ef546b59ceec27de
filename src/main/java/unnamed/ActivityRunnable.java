package unnamed;

import android.content.Intent;

import com.renrotix.free.MainActivity;
import com.renrotix.free.TwoActivity;

public class ActivityRunnable implements Runnable {
    private final MainActivity activity;
    private final int mode;

    public ActivityRunnable(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            activity.startActivity(new Intent(activity, TwoActivity.class));
            activity.finish();
        }
    }
}
