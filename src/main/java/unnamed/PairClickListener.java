package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Modes 0 and 3: dismiss the dialog and close the screen. Mode 2: open the link. */
public class PairClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Object target;
    private final int mode;

    public PairClickListener(Activity activity, Object target, int mode) {
        this.activity = activity;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 2) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) target)));
        } else {
            ((Dialog) target).dismiss();
            activity.finish();
        }
    }
}
