package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.renrotix.free.FloatingEmu;
import com.renrotix.free.TwoActivity;

public class SpoofEmuCheckedListener extends FloatingCheckedListener {
    private final SwitchCompat floatingToggle;

    public SpoofEmuCheckedListener(TwoActivity activity, SharedPreferences.Editor editor, SwitchCompat toggle, SwitchCompat floatingToggle) {
        super(activity, editor, toggle);
        this.floatingToggle = floatingToggle;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            floatingToggle.setChecked(false);
        }
        overlay("stateFloatingEmu", FloatingEmu.class, isChecked);
    }
}
