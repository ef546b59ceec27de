package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.renrotix.free.NativeRuntime;
import com.renrotix.free.TwoActivity;

public class LicenseClickListener implements View.OnClickListener {
    private final TwoActivity activity;
    private final EditText input;
    private final Dialog dialog;

    public LicenseClickListener(TwoActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final String key = input.getText().toString();
        if (key.isEmpty()) {
            TwoActivity.showLoginInvalid(activity);
        } else {
            NativeRuntime.LoginAtlasApi(key, dialog, activity);
        }
    }
}
