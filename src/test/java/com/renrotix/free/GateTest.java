package com.renrotix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.ShizukuServer;
import unnamed.ShizukuBridge;

public class GateTest extends AppTest {
    static void assertMainScreenOpened(MainActivity gate) {
        assertEquals(TwoActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /** The dialog shows the texts, can't be cancelled, and its button closes the screen. */
    static void assertBlockingDialog(android.app.Activity activity, String title, String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog, R.id.dialog_title));
        assertEquals(text, text(dialog, R.id.dialog_not_running));
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedOpensMainScreenAfterTwoSeconds() {
        new ShizukuServer(true, true).deliver();
        final MainActivity gate = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(gate).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertMainScreenOpened(gate);
    }

    @Test
    public void notRunningBlocksWithDialog() {
        assertBlockingDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "NativeTitleDialog", "NativeDeskDialog");
    }

    @Test
    public void grantedRequestOpensMainScreen() {
        new ShizukuServer(false, true).deliver();
        final MainActivity gate = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertMainScreenOpened(gate);
    }

    @Test
    public void refusedRequestBlocksAndDestroyUnregisters() {
        new ShizukuServer(false, false).deliver();
        final ActivityController<MainActivity> gate = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertBlockingDialog(gate.get(), "NativeTitleRequestDialog", "NativeDeskRequestDialog");
        gate.destroy();
        assertFalse(ShizukuBridge.permissionResultListeners.contains(gate.get().activityListener));
    }

    @Test
    public void mainScreenLogsBinderAndClosesWhenShizukuDies() {
        final TwoActivity two = main();
        final ShizukuServer server = new ShizukuServer(true, true).deliver();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Binder received", ShadowLog.getLogsForTag("SHIZUKU").get(0).msg);
        server.kill();
        shadowOf(Looper.getMainLooper()).idle();
        assertBlockingDialog(two, "NativeTitleDialog", "NativeDeskDialog");
    }
}
