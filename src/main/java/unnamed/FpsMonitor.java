package unnamed;

import android.widget.TextView;

public class FpsMonitor {
    public final TextView textView;
    public int minFps;
    public int maxFps;
    public volatile boolean running;

    public FpsMonitor(TextView textView) {
        this.textView = textView;
    }
}
