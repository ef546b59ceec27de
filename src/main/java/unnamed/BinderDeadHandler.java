package unnamed;

import com.renrotix.free.TwoActivity;

public class BinderDeadHandler implements BinderDeadListener {
    private final TwoActivity activity;

    public BinderDeadHandler(TwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBinderDead() {
        TwoActivity.openShizukuDeadDialog(activity);
    }
}
