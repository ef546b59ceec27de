package unnamed;

import android.util.Log;

public class CommandOutputHandler {
    public void onLine(String line) {
        Log.d("SHELL", line);
    }

    public void onExit(int code) {
        Log.d("SHELL", "exit " + code);
    }
}
