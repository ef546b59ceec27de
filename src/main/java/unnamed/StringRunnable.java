package unnamed;

import android.widget.TextView;

import com.renrotix.free.FloatingService;

/** Mode 4: hands the CPU line to cpuText. Mode 0: sets a TextView's text. */
public class StringRunnable implements Runnable {
    private final Object target;
    private final String text;
    private final int mode;

    public StringRunnable(Object target, String text, int mode) {
        this.target = target;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 4) {
            final TextView cpuText = ((FloatingService) target).cpuText;
            cpuText.post(new StringRunnable(cpuText, text, 0));
        } else if (mode == 0) {
            ((TextView) target).setText(text);
        }
    }
}
