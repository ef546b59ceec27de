package unnamed;

import android.util.Log;

/** Logs what a shell command run through Shizuku prints and how it ends. */
public class CommandOutputHandler {
    public void onLine(String line) {
        Log.d("SHELL", line);
    }

    public void onExit(int code) {
        Log.d("SHELL", "exit " + code);
    }

    public void onError(Exception e) {
        Log.e("SHELL", "failed", e);
    }
}
