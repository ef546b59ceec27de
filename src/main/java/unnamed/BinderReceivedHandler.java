package unnamed;

import android.util.Log;

/** Logs each Shizuku binder that arrives. */
public class BinderReceivedHandler implements BinderReceivedListener {
    @Override
    public void onBinderReceived() {
        Log.d("SHIZUKU", "Binder received");
    }
}
