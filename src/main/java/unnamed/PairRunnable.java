package unnamed;

import android.app.Dialog;

import com.renrotix.free.TwoActivity;

/** Mode 3: show the update dialog for a URL. Mode 4: the login was accepted. */
public class PairRunnable implements Runnable {
    private final Object first;
    private final Object second;
    private final int mode;

    public PairRunnable(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 3) {
            TwoActivity.requestUpdateDialog((TwoActivity) first, (String) second);
        } else if (mode == 4) {
            TwoActivity.handleLoginSuccess((Dialog) first, (TwoActivity) second);
        }
    }
}
