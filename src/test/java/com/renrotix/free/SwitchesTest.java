package com.renrotix.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.FpsMonitor;
import unnamed.IndexedRunnable;

public class SwitchesTest extends AppTest {
    static boolean saved(TwoActivity two, String key) {
        return two.getSharedPreferences("state", 0).getBoolean(key, false);
    }

    static String shellLog() {
        final StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SHELL")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    static int fps(TextView view) {
        return Integer.parseInt(view.getText().toString().substring(4));
    }

    @Test
    public void headtrickRunsCommandsThroughShizuku() throws Exception {
        final TwoActivity two = main();
        two.findViewById(R.id.headtrickToggle).performClick();
        assertTrue(saved(two, "stateHeadtrick"));
        run(500);
        assertTrue(shellLog().contains("SensivityHeadFFTH") && shellLog().contains("ForceStopFFTH"));
        assertFalse(shellLog().contains("CallbackModeFFTH"));
        run(500);
        assertTrue(shellLog().contains("CallbackModeFFTH") && shellLog().contains("exit 127"));
    }

    @Test
    public void floatingMonitorShowsDragsAndStops() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        final TwoActivity two = main();
        two.findViewById(R.id.floatingToggle).performClick();
        assertTrue(saved(two, "stateFloating"));
        assertEquals(FloatingService.class.getName(), shadowOf(two).getNextStartedService().getComponent().getClassName());
        final ServiceController<FloatingService> controller = Robolectric.buildService(FloatingService.class).create();
        final FloatingService service = controller.get();
        run(1200);
        assertTrue(fps(service.fpsText) >= 50 && fps(service.fpsText) <= 64);
        assertFalse(service.cpuText.getText().toString().isEmpty());
        assertTrue(service.ramText.getText().toString().matches("RAM \\d+/\\d+ MB"));
        assertTrue(service.tempText.getText().toString().startsWith("TEMP"));
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(330, service.layoutParams.x);
        assertEquals(1340, service.layoutParams.y);
        two.findViewById(R.id.floatingToggle).performClick();
        assertEquals(FloatingService.class.getName(), shadowOf(two).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertFalse(service.handler.hasCallbacks(service.updateTask) || service.handler.hasCallbacks(service.refreshTask));
    }

    @Test
    public void overlayWithoutPermissionOpensPermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        final TwoActivity two = main();
        final SwitchCompat floating = two.findViewById(R.id.floatingToggle);
        floating.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(two).getNextStartedActivity().getAction());
        assertFalse(floating.isChecked() || saved(two, "stateFloating"));
        assertNull(shadowOf(two).getNextStartedService());
    }

    @Test
    public void spoofEmuTurnsFloatingOffAndShowsEmulatorFps() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        final TwoActivity two = main();
        final SwitchCompat floating = two.findViewById(R.id.floatingToggle);
        floating.performClick();
        two.findViewById(R.id.spoofEmuToggle).performClick();
        assertFalse(floating.isChecked() || saved(two, "stateFloating"));
        assertTrue(saved(two, "stateFloatingEmu"));
        assertEquals(FloatingService.class.getName(), shadowOf(two).getNextStoppedService().getComponent().getClassName());
        shadowOf(two).getNextStartedService();
        assertEquals(FloatingEmu.class.getName(), shadowOf(two).getNextStartedService().getComponent().getClassName());
        final FloatingEmu emu = Robolectric.buildService(FloatingEmu.class).create().get();
        run(1200);
        assertTrue(fps(emu.fpsText) >= 188 && fps(emu.fpsText) <= 240);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, emu.layoutParams.gravity);
        two.findViewById(R.id.spoofEmuToggle).performClick();
        assertEquals(FloatingEmu.class.getName(), shadowOf(two).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stoppedFpsMonitorStopsUpdating() throws Exception {
        final TextView view = main().findViewById(R.id.title_home);
        final FpsMonitor monitor = new FpsMonitor(view);
        monitor.minFps = 60;
        monitor.maxFps = 61;
        monitor.running = true;
        final Thread thread = new Thread(new IndexedRunnable(7, monitor));
        thread.start();
        run(2100);
        assertTrue(fps(view) == 60 || fps(view) == 61);
        monitor.running = false;
        thread.join(1500);
        assertFalse(thread.isAlive());
    }

    @Test
    public void restartRestoresSwitchesWithoutRunningThem() {
        final TwoActivity first = main();
        first.getSharedPreferences("state", 0).edit().putBoolean("stateHeadtrick", true).putBoolean("stateFloatingEmu", true).commit();
        final TwoActivity two = main();
        assertTrue(((SwitchCompat) two.findViewById(R.id.headtrickToggle)).isChecked());
        assertTrue(((SwitchCompat) two.findViewById(R.id.spoofEmuToggle)).isChecked());
        assertFalse(((SwitchCompat) two.findViewById(R.id.floatingToggle)).isChecked());
        assertNull(shadowOf(two).getNextStartedService());
        assertTrue(shellLog().isEmpty());
    }

    @Test
    public void moreActionsOpenTheirLinks() {
        final TwoActivity two = main();
        two.findViewById(R.id.moreAction).performClick();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.buttonWhatsApp).performClick();
        assertEquals("UriWhatsApp", opened(two));
        sheet.findViewById(R.id.buttonTikTok).performClick();
        assertEquals("UriTikTok", opened(two));
        sheet.findViewById(R.id.buttonYouTube).performClick();
        assertEquals("UriYouTube", opened(two));
    }
}
