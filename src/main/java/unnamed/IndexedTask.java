package unnamed;

import com.renrotix.free.NativeRuntime;
import com.renrotix.free.TwoActivity;

public class IndexedTask implements Runnable {
    private final int mode;
    private final TwoActivity activity;

    public IndexedTask(int mode, TwoActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (mode == 15) {
            TwoActivity.runShizukuProcess(activity, NativeRuntime.CallbackModeFFTH());
        }
    }
}
