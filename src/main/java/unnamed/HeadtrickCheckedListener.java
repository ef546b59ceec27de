package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.renrotix.free.TwoActivity;

public class HeadtrickCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TwoActivity activity;
    private final SharedPreferences.Editor editor;

    public HeadtrickCheckedListener(TwoActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        editor.putBoolean("stateHeadtrick", isChecked).apply();
        if (isChecked) {
            TwoActivity.runSensivity(activity);
        }
    }
}
