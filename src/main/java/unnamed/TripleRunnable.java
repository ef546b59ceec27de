package unnamed;

import android.content.Context;

import com.renrotix.free.TwoActivity;

public class TripleRunnable implements Runnable {
    private final TwoActivity activity;
    private final String url;
    private final Context context;
    private final int mode;

    public TripleRunnable(TwoActivity activity, String url, Context context, int mode) {
        this.activity = activity;
        this.url = url;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            TwoActivity.runCheckUpdateHttpBody(activity, url, context);
        }
    }
}
