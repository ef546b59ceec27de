package com.renrotix.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rikka.shizuku.Shizuku;
import stubs.ShizukuServer;
import stubs.WebServer;
import unnamed.ShizukuBridge;

/** Shared by the tests: the web stand-in runs, and Shizuku's static state is reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startWeb() throws Exception {
        WebServer.start();
        WebServer.update = "";
        WebServer.requests.clear();
    }

    @After
    public void resetShizuku() {
        ShizukuBridge.binderDeadListeners.clear();
        ShizukuBridge.binderReceivedListeners.clear();
        ShizukuBridge.permissionResultListeners.clear();
        Shizuku.onBinderReceived(null, null);
    }

    /** Lets real time pass for worker threads while the main looper keeps up. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static TwoActivity main() {
        new ShizukuServer(true, true).deliver();
        return Robolectric.buildActivity(TwoActivity.class).setup().get();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }
}
