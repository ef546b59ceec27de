package unnamed;

import android.app.Dialog;

import com.renrotix.free.NativeRuntime;
import com.renrotix.free.TwoActivity;

import java.io.IOException;

/** Hands the licence server's answer to the native login; a non-2xx answer has no body to check. */
public class NetResultCallback {
    private final long callbackId;
    private final Dialog dialog;
    private final TwoActivity activity;

    public NetResultCallback(long callbackId, Dialog dialog, TwoActivity activity) {
        this.callbackId = callbackId;
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onResponse(HttpResponse response) throws IOException {
        final String body = response.code / 100 == 2 ? response.body.string() : null;
        NativeRuntime.onHttpResult(callbackId, body, dialog, activity);
    }

    public void onFailure(IOException e) {
        TwoActivity.onLoginInvalid(activity);
    }
}
