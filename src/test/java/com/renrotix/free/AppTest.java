package com.renrotix.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.*;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

import rikka.shizuku.Shizuku;
import stubs.ShizukuServer;
import stubs.WebServer;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void startWeb() throws Exception {
        WebServer.start();
        WebServer.update = "";
    }

    @After
    public void resetShizuku() {
        ShizukuBridge.binderDeadListeners.clear();
        ShizukuBridge.binderReceivedListeners.clear();
        ShizukuBridge.permissionResultListeners.clear();
        Shizuku.onBinderReceived(null, null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            idle(20);
        }
    }

    static TwoActivity main() {
        new ShizukuServer(true, true).deliver();
        return Robolectric.buildActivity(TwoActivity.class).setup().get();
    }

    static MainActivity gate(boolean granted, boolean allow) {
        new ShizukuServer(granted, allow).deliver();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    static void assertComponent(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    static void assertMainScreenOpened(MainActivity gate) {
        assertComponent(TwoActivity.class, shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());
    }

    static void assertBlockingDialog(Activity activity, String title, String text) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_not_running)).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialogButton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    static boolean saved(TwoActivity two, String key) {
        return two.getSharedPreferences("state", 0).getBoolean(key, false);
    }

    static TwoActivity restarted(String key) {
        main().getSharedPreferences("state", 0).edit().putBoolean(key, true).commit();
        return main();
    }

    static String shellLog() {
        return ShadowLog.getLogsForTag("SHELL").toString();
    }

    static int fps(TextView view) {
        return Integer.parseInt(view.getText().toString().substring(4));
    }

    @Test
    public void grantedOpensMainScreenAfterTwoSeconds() {
        final MainActivity gate = gate(true, true);
        idle(1900);
        assertNull(shadowOf(gate).peekNextStartedActivity());
        idle(100);
        assertMainScreenOpened(gate);
    }

    @Test
    public void notRunningBlocksWithDialog() {
        assertBlockingDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), "NativeTitleDialog", "NativeDeskDialog");
    }

    @Test
    public void grantedRequestOpensMainScreen() {
        assertMainScreenOpened(gate(false, true));
    }

    @Test
    public void refusedRequestBlocksAndDestroyUnregisters() {
        final MainActivity gate = gate(false, false);
        assertBlockingDialog(gate, "NativeTitleRequestDialog", "NativeDeskRequestDialog");
        gate.onDestroy();
        assertFalse(ShizukuBridge.permissionResultListeners.contains(gate.activityListener));
    }

    @Test
    public void mainScreenLogsBinderAndClosesWhenShizukuDies() {
        final TwoActivity two = main();
        Robolectric.buildActivity(TwoActivity.class).setup().destroy();
        assertEquals(1, ShizukuBridge.binderDeadListeners.size());
        assertEquals(1, ShizukuBridge.binderReceivedListeners.size());
        final ShizukuServer server = new ShizukuServer(true, true).deliver();
        assertEquals("Binder received", ShadowLog.getLogsForTag("SHIZUKU").get(0).msg);
        server.kill();
        assertBlockingDialog(two, "NativeTitleDialog", "NativeDeskDialog");
    }

    static void submit(String key) {
        final Dialog licence = ShadowDialog.getLatestDialog();
        ((EditText) licence.findViewById(R.id.txtInputKey)).setText(key);
        licence.findViewById(R.id.dialogButtonKey).performClick();
    }

    @Test
    public void licenceServerRefusesKey() throws Exception {
        main();
        submit("KEY-1");
        run(500);
        assertEquals("MsgInvalid", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyKeyIsRefusedWithoutRequest() throws Exception {
        main();
        submit("");
        run(300);
        assertEquals("MsgInvalid", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        WebServer.update = "{\"version\": 2, \"apk_url\": \"http://127.0.0.1/app.apk\"}";
        final TwoActivity two = main();
        run(500);
        final Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.button_update).performClick();
        assertEquals("http://127.0.0.1/app.apk", opened(two));
        update.findViewById(R.id.button_join_us).performClick();
        assertEquals("UriWhatsApp", opened(two));
    }

    @Test
    public void sameVersionOrBadJsonShowNoDialog() throws Exception {
        for (String answer : new String[]{"{\"version\": 1, \"apk_url\": \"u\"}", "not json"}) {
            WebServer.update = answer;
            main();
            run(300);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            ShadowDialog.reset();
        }
    }

    @Test
    public void dispatcherSharesPerHostCountAndRunsCallsOnce() throws Exception {
        final TwoActivity two = main();
        final Field client = TwoActivity.class.getDeclaredField("client");
        client.setAccessible(true);
        final HttpHelper dispatcher = ((HttpClient) client.get(null)).dispatcher;
        final AsyncHttpCall busy = new AsyncHttpCall(new HttpCall(null, new HttpHelper(5).url(System.getenv("NetUrlHttp")).build()), null);
        busy.callsPerHost.set(HttpHelper.MAX_PER_HOST);
        dispatcher.runningCalls.add(busy);
        TwoActivity.fetchNetAsync(0, null, two);
        final AsyncHttpCall waiting = dispatcher.readyCalls.peek();
        assertSame(busy.callsPerHost, waiting.callsPerHost);
        assertThrows(IllegalStateException.class, waiting.call::execute);
        dispatcher.runningCalls.clear();
        dispatcher.readyCalls.clear();
    }

    @Test
    public void headtrickRunsCommandsThroughShizuku() throws Exception {
        final TwoActivity two = main();
        two.findViewById(R.id.headtrickToggle).performClick();
        assertTrue(saved(two, "stateHeadtrick"));
        run(500);
        assertTrue(shellLog().matches("(?s)(?=.*SensivityHeadFFTH)(?=.*ForceStopFFTH)(?!.*CallbackModeFFTH).*"));
        run(700);
        assertTrue(shellLog().matches("(?s)(?=.*CallbackModeFFTH)(?=.*exit 127).*"));
    }

    @Test
    public void floatingMonitorShowsDragsAndStops() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        final TwoActivity two = main();
        two.findViewById(R.id.floatingToggle).performClick();
        assertTrue(saved(two, "stateFloating"));
        assertComponent(FloatingService.class, shadowOf(two).getNextStartedService());
        final ServiceController<FloatingService> controller = Robolectric.buildService(FloatingService.class).create();
        final FloatingService service = controller.get();
        run(1200);
        assertEquals(57, fps(service.fpsText), 7);
        assertTrue(service.ramText.length() * service.cpuText.length() * service.tempText.length() > 0);
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(330, service.layoutParams.x);
        assertEquals(1340, service.layoutParams.y);
        controller.destroy();
        assertFalse(service.handler.hasCallbacks(service.updateTask) || service.handler.hasCallbacks(service.refreshTask));
    }

    @Test
    public void overlayWithoutPermissionOpensPermissionScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        final TwoActivity two = main();
        final CompoundButton floating = two.findViewById(R.id.floatingToggle);
        floating.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(two).getNextStartedActivity().getAction());
        assertFalse(floating.isChecked() || saved(two, "stateFloating") || shadowOf(two).getNextStartedService() != null);
    }

    @Test
    public void spoofEmuTurnsFloatingOffAndShowsEmulatorFps() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        final TwoActivity two = restarted("stateFloating");
        two.findViewById(R.id.spoofEmuToggle).performClick();
        assertFalse(((CompoundButton) two.findViewById(R.id.floatingToggle)).isChecked() || saved(two, "stateFloating"));
        assertTrue(saved(two, "stateFloatingEmu"));
        assertComponent(FloatingService.class, shadowOf(two).getNextStoppedService());
        assertComponent(FloatingEmu.class, shadowOf(two).getNextStartedService());
        final FloatingEmu emu = Robolectric.buildService(FloatingEmu.class).create().get();
        run(1200);
        assertEquals(214, fps(emu.fpsText), 26);
    }

    @Test
    public void stoppedFpsMonitorStopsUpdating() throws Exception {
        final FpsMonitor monitor = new FpsMonitor(main().findViewById(R.id.title_home));
        monitor.minFps = 60;
        monitor.maxFps = 61;
        monitor.running = true;
        final Thread thread = new Thread(new IndexedRunnable(7, monitor));
        thread.start();
        run(2100);
        assertTrue(fps(monitor.textView) / 2 == 30);
        monitor.running = false;
        thread.join(1500);
        assertFalse(thread.isAlive());
    }

    @Test
    public void restartRestoresSwitchesWithoutRunningThem() {
        final TwoActivity two = restarted("stateHeadtrick");
        assertTrue(((CompoundButton) two.findViewById(R.id.headtrickToggle)).isChecked());
        assertTrue(shadowOf(two).getNextStartedService() == null && ShadowLog.getLogsForTag("SHELL").isEmpty());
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
