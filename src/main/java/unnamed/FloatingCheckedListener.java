package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renrotix.free.FloatingService;
import com.renrotix.free.TwoActivity;

public class FloatingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TwoActivity activity;
    final SharedPreferences.Editor editor;
    final SwitchCompat toggle;

    public FloatingCheckedListener(TwoActivity activity, SharedPreferences.Editor editor, SwitchCompat toggle) {
        this.activity = activity;
        this.editor = editor;
        this.toggle = toggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        overlay("stateFloating", FloatingService.class, isChecked);
    }

    final void overlay(String key, Class<?> service, boolean isChecked) {
        final Intent intent = new Intent(activity, service);
        if (!isChecked) {
            activity.stopService(intent);
        } else if (Settings.canDrawOverlays(activity)) {
            activity.startService(intent);
        } else {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
            toggle.setChecked(false);
        }
        editor.putBoolean(key, toggle.isChecked()).apply();
    }
}
