package unnamed;

import com.renrotix.free.TwoActivity;

import java.util.Random;

/** Mode 7: the FpsMonitor loop, on its own thread. Mode 13: the login was refused. */
public class IndexedRunnable implements Runnable {
    private final int mode;
    private final Object target;

    public IndexedRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        if (mode == 13) {
            TwoActivity.showLoginInvalid((TwoActivity) target);
        } else if (mode == 7) {
            final FpsMonitor monitor = (FpsMonitor) target;
            final Random random = new Random();
            while (monitor.running) {
                final int fps = monitor.minFps + random.nextInt(monitor.maxFps - monitor.minFps + 1);
                monitor.textView.post(new StringRunnable(monitor.textView, "FPS " + fps, 0));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
