package unnamed;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.TextView;

import com.renrotix.free.MainActivity;
import com.renrotix.free.NativeRuntime;
import com.renrotix.free.R;

import rikka.shizuku.Shizuku;

public class PermissionResultHandler implements Shizuku.OnRequestPermissionResultListener {
    private final MainActivity activity;

    public PermissionResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            new ActivityRunnable(activity, 1).run();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_off_shizuku);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.show();
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(NativeRuntime.NativeTitleRequestDialog());
        ((TextView) dialog.findViewById(R.id.dialog_not_running)).setText(NativeRuntime.NativeDeskRequestDialog());
        dialog.findViewById(R.id.dialogButton).setOnClickListener(new PairClickListener(activity, dialog, 0));
    }
}
