package com.renrotix.free;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ActivityRunnable;
import unnamed.PairClickListener;
import unnamed.PermissionResultHandler;
import unnamed.ShizukuBridge;

/**
 * Entry screen. It needs a live Shizuku binder and a granted permission before it moves on.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The listener list is static, so onDestroy must remove this handler. Otherwise the list keeps
     * a destroyed activity reachable.
     */
    public final PermissionResultHandler activityListener = new PermissionResultHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before requestPermission, so a quick result is not missed.
        ShizukuBridge.permissionResultListeners.add(activityListener);
        if (ShizukuBridge.isBinderAlive()) {

            // Only PERMISSION_GRANTED counts, and any other value triggers a request.
            if (ShizukuBridge.checkPermission() == PackageManager.PERMISSION_GRANTED) {

                // The next step runs 2 s later via ActivityRunnable mode 1.
                new Handler().postDelayed(new ActivityRunnable(this,1), 2000);

            } else {

                ShizukuBridge.requestPermission();
            }

        } else {
            // With no binder, a dialog that back and outside touches cannot close blocks the
            // screen, and only its button acts.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_off_shizuku);
            // A transparent decor lets the layout's own background and shape show.
            dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialog.show();
            dialog.setCancelable(false);
            TextView dialog_title = dialog.findViewById(R.id.dialog_title);
            TextView dialog_not_running = dialog.findViewById(R.id.dialog_not_running);
            dialog_not_running.setText(NativeRuntime.NativeDeskDialog());
            dialog_title.setText(NativeRuntime.NativeTitleDialog());
            final Button dialogButton = dialog.findViewById(R.id.dialogButton);
            dialogButton.setOnClickListener(new PairClickListener(this,dialog,0));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ShizukuBridge.permissionResultListeners.remove(activityListener);
    }
}
