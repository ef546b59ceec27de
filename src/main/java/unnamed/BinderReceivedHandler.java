package unnamed;

import android.util.Log;

public class BinderReceivedHandler implements BinderReceivedListener {
    @Override
    public void onBinderReceived() {
        Log.d("SHIZUKU", "Binder received");
    }
}
