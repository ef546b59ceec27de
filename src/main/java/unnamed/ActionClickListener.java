package unnamed;

import android.view.View;

import com.renrotix.free.NativeRuntime;
import com.renrotix.free.TwoActivity;

/** Modes 0, 3, 5: UriWhatsApp; 1: UriTikTok; 2: UriYouTube; 4: the more-actions sheet. */
public class ActionClickListener implements View.OnClickListener {
    private final TwoActivity activity;
    private final int mode;

    public ActionClickListener(TwoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 4) {
            TwoActivity.openDialogBottom(activity);
            return;
        }
        final String url = mode == 1 ? NativeRuntime.UriTikTok() : mode == 2 ? NativeRuntime.UriYouTube() : NativeRuntime.UriWhatsApp();
        new PairClickListener(activity, url, 2).onClick(view);
    }
}
