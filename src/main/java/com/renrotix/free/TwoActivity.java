package com.renrotix.free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Objects;

import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AsyncHttpCall;
import unnamed.BinderDeadHandler;
import unnamed.BinderDeadListener;
import unnamed.BinderReceivedHandler;
import unnamed.BinderReceivedListener;
import unnamed.CommandOutputHandler;
import unnamed.FloatingCheckedListener;
import unnamed.HeadtrickCheckedListener;
import unnamed.HttpCall;
import unnamed.HttpClient;
import unnamed.HttpHelper;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.IndexedRunnable;
import unnamed.IndexedTask;
import unnamed.LicenseClickListener;
import unnamed.NetResultCallback;
import unnamed.PairClickListener;
import unnamed.PairRunnable;
import unnamed.ShellCommand;
import unnamed.ShizukuBridge;
import unnamed.SpoofEmuCheckedListener;
import unnamed.TripleRunnable;

/**
 * Main screen. It listens for binder events, shows the license dialog, starts an update check and
 * restores three persisted toggles.
 */
public class TwoActivity extends AppCompatActivity {
    private final BinderReceivedListener binderReceivedListener = new BinderReceivedHandler();
    private final BinderDeadListener binderDeadListener = new BinderDeadHandler(this);
    ImageView bottomSheet, buttonWhatsApp, buttonTikTok, buttonYouTube;
    private static final HttpClient client = new HttpClient();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two);
        ShizukuBridge.binderReceivedListeners.add(binderReceivedListener);
        ShizukuBridge.binderDeadListeners.add(binderDeadListener);
        // The license dialog opens first, so a later update dialog is stacked above it.
        showDialogLicense();
        onCheckUpdateHttp(this, NativeRuntime.NetUrlUpdate());
        {
            final TextView title_home = findViewById(R.id.title_home);
            final TextView title_sensivity = findViewById(R.id.title_sensivity);
            title_home.setText(NativeRuntime.getTextTitleHome());
            title_sensivity.setText(NativeRuntime.getTextTitleSensivity());
            final TextView desc_sensivity = findViewById(R.id.desc_sensivity);
            desc_sensivity.setText(NativeRuntime.getTextDescSensivity());
        }
        final SwitchCompat headtrickToggle = findViewById(R.id.headtrickToggle);
        final SwitchCompat floatingToggle = findViewById(R.id.floatingToggle);
        final SwitchCompat spoofEmuToggle = findViewById(R.id.spoofEmuToggle);
        {
            // Prefs file "state" holds stateHeadtrick, stateFloating and stateFloatingEmu, each
            // defaulting to false. setChecked runs before any listener is attached, so restoring
            // the state fires no listener.
            final SharedPreferences pref = getSharedPreferences("state", MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            final boolean headtrick = pref.getBoolean("stateHeadtrick", false);
            final boolean floatingEnabled = pref.getBoolean("stateFloating", false);
            final boolean floatingEmuEnabled = pref.getBoolean("stateFloatingEmu", false);
            floatingToggle.setChecked(floatingEnabled);
            spoofEmuToggle.setChecked(floatingEmuEnabled);
            headtrickToggle.setChecked(headtrick);
            // The three listeners share one editor.
            headtrickToggle.setOnCheckedChangeListener(new HeadtrickCheckedListener(this,editor));
            floatingToggle.setOnCheckedChangeListener(new FloatingCheckedListener(this,editor, floatingToggle));
            // This listener receives both its own switch and the floating switch.
            spoofEmuToggle.setOnCheckedChangeListener(new SpoofEmuCheckedListener(this,editor, spoofEmuToggle, floatingToggle));
        }

        bottomSheet = findViewById(R.id.moreAction);
        bottomSheet.setOnClickListener(new ActionClickListener(this,4));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ShizukuBridge.binderReceivedListeners.remove(binderReceivedListener);
        ShizukuBridge.binderDeadListeners.remove(binderDeadListener);
    }

    /**
     * The two native commands start in this order. IndexedTask 15 runs 800 ms later.
     */
    private void SensivityFFTH() {
        shizukuProcess(NativeRuntime.SensivityHeadFFTH());
        shizukuProcess(NativeRuntime.ForceStopFFTH());
        // new Handler() uses the calling thread's looper and throws on a thread without one, so
        // call this from the UI thread.
        new Handler().postDelayed(new IndexedTask(15, this), 800);
    }

    private void shizukuProcess(String command) {
        new ShellCommand(command, new CommandOutputHandler()).start();
    }

    /**
     * Returns -1 when the app's own package lookup fails. getLongVersionCode needs API 28 or
     * later.
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(),
                    0
            );
            return packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * The check does blocking network I/O, so it runs on its own thread rather than the UI thread.
     */
    public void onCheckUpdateHttp(Context context, String url) {
        new Thread(new TripleRunnable(this, url, context,1)).start();
    }

    /**
     * Blocking, so it must not run on the UI thread. A non-2xx status, bad JSON, a missing
     * "version" or "apk_url", or an I/O error all end quietly with no dialog. It uses a fresh
     * client, not the shared static one.
     */
    private void checkUpdateHttpBody(String netUrl, Context checkContext) {
        try {
            HttpClient client = new HttpClient();

            HttpHelper builder = new HttpHelper(5);
            builder.url(netUrl);
            HttpRequest request = builder.build();

            // try-with-resources closes the response on every path, including JSON failures.
            try (HttpResponse response = new HttpCall(client, request).execute()) {

                int code = response.code;
                if (200 <= code && code < 300) {

                    String json = response.body.string();
                    JSONObject obj = new JSONObject(json);

                    long version = obj.getLong("version");

                    String apkUrl = obj.getString("apk_url");

                    long currentVersion = getAppVersionCode(checkContext);

                    Log.d("UPDATE", "onCheckUpdateHttp: " + currentVersion);
                    Log.d("UPDATE", "latestVersion: " + version);

                    // A -1 version suppresses the prompt. For example, installed 12 and server 13
                    // prompts, while server 12 or 11 does not.
                    if (currentVersion >= 0 && version > currentVersion) {
                        // Only an Activity can post to its UI thread. Any other context skips the
                        // prompt.
                        if (checkContext instanceof Activity) {
                            ((Activity) checkContext).runOnUiThread(
                                    new PairRunnable(this, apkUrl, 3)
                            );
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onLoginInvalid(TwoActivity activity) {
        activity.runOnUiThread(
                new IndexedRunnable(13, activity)
        );
    }

    /**
     * Queues the native login request without blocking the caller. The result later goes to
     * NetResultCallback with the same id, dialog and activity.
     */
    public static void fetchNetAsync(long callbackId, Dialog dialog, TwoActivity activity) {
        HttpHelper builder = new HttpHelper(5);
        builder.url(NativeRuntime.NetUrlHttp());
        HttpRequest request = builder.build();

        HttpCall call = new HttpCall(client, request);
        NetResultCallback callback = new NetResultCallback(callbackId, dialog, activity);
        // An HttpCall may execute only once. This call is new, so the guard passes.
        if (!call.executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        call.callStart();
        HttpHelper dispatcher = client.dispatcher;
        AsyncHttpCall asyncCall = new AsyncHttpCall(call, callback);
        // The queue is added to and scanned under the dispatcher lock, so the host lookup sees a
        // consistent set of calls.
        synchronized (dispatcher) {
            dispatcher.readyCalls.add(asyncCall);
            String host = request.url.host;
            // Share the per-host counter of a running or queued call to the same host
            AsyncHttpCall existingCall = null;
            for (AsyncHttpCall candidate : dispatcher.runningCalls) {
                if (Objects.equals(candidate.call.request.url.host, host)) {
                    existingCall = candidate;
                    break;
                }
            }
            if (existingCall == null) {
                for (AsyncHttpCall candidate : dispatcher.readyCalls) {
                    if (Objects.equals(candidate.call.request.url.host, host)) {
                        existingCall = candidate;
                        break;
                    }
                }
            }
            if (existingCall != null) {
                asyncCall.callsPerHost = existingCall.callsPerHost;
            }
        }
        // Promotion to running happens only after the lock is released.
        dispatcher.runReadyCalls();
    }

    /**
     * These static wrappers let outside callers reach the private instance methods through an
     * activity reference.
     */
    public static void handleLoginSuccess(Dialog dialog, TwoActivity activity) {
        handleLoginSuccessToast(dialog, activity);
    }

    public static void showLoginInvalid(TwoActivity activity) {
        showLoginInvalidToast(activity);
    }

    public static void requestUpdateDialog(TwoActivity activity, String url) {
        activity.showDialogUpdate(url);
    }

    public static void runSensivity(TwoActivity activity) {
        activity.SensivityFFTH();
    }

    public static void runShizukuProcess(TwoActivity activity, String command) {
        activity.shizukuProcess(command);
    }

    public static void openDialogBottom(TwoActivity activity) {
        activity.showDialogBottom();
    }

    private static void showLoginInvalidToast(TwoActivity activity) {
        Toast.makeText(activity, NativeRuntime.MsgInvalid(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Native callers can be off the UI thread, so the dialog and toast work is posted to it.
     */
    public static void onLoginSuccess(TwoActivity activity, Dialog dialog) {
        activity.runOnUiThread(new PairRunnable(dialog, activity, 4));
    }

    private static void handleLoginSuccessToast(Dialog dialog, TwoActivity activity) {
        // hide() keeps the dialog attached, unlike dismiss(), so it can be shown again.
        dialog.hide();
        Toast.makeText(activity, NativeRuntime.MsgSucces(), Toast.LENGTH_SHORT).show();
    }
    private void showDialogBottom() {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.bottom_sheet_layout);

        buttonWhatsApp = dialog.findViewById(R.id.buttonWhatsApp);

        buttonYouTube = dialog.findViewById(R.id.buttonYouTube);

        buttonTikTok = dialog.findViewById(R.id.buttonTikTok);

        buttonWhatsApp.setOnClickListener(new ActionClickListener(this,0));

        buttonTikTok.setOnClickListener(new ActionClickListener(this,1));

        buttonYouTube.setOnClickListener(new ActionClickListener(this,2));

        // The window size, background and gravity below are applied after show().
        dialog.show();

        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;

        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Back and outside touches cannot close this dialog. In this class, only
     * handleLoginSuccessToast hides it.
     */
    private void showDialogLicense() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_input_request);

        final EditText txtInput = dialog.findViewById(R.id.txtInputKey);

        final Button dialogButtonKey = dialog.findViewById(R.id.dialogButtonKey);

        final ImageView getKey = dialog.findViewById(R.id.btnGetKey);

        getKey.setOnClickListener(new ActionClickListener(this,5));

        dialogButtonKey.setOnClickListener(new LicenseClickListener(this, txtInput, dialog));

        dialog.show();

        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
    }

    /**
     * Cannot be cancelled, so the user must act through one of its two buttons.
     */
    private void showDialogUpdate(String urlUpdate) {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.bottom_update);

        final Button buttonUpdate = dialog.findViewById(R.id.button_update);

        final Button buttonJoinUs = dialog.findViewById(R.id.button_join_us);

        buttonUpdate.setOnClickListener(new PairClickListener(this,urlUpdate,2));

        buttonJoinUs.setOnClickListener(new ActionClickListener(this,3));

        dialog.show();

        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCancelable(false);

        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;

        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
    /**
     * Same layout as MainActivity's binder-off dialog, but the button uses PairClickListener mode
     * 3.
     */
    private void showShizukuDeadDialog() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.dialog_off_shizuku);

        final TextView dialog_title = dialog.findViewById(R.id.dialog_title);

        final TextView dialog_not_running = dialog.findViewById(R.id.dialog_not_running);

        dialog_not_running.setText(NativeRuntime.NativeDeskDialog());

        dialog_title.setText(NativeRuntime.NativeTitleDialog());

        final Button dialogButton = dialog.findViewById(R.id.dialogButton);

        dialogButton.setOnClickListener(new PairClickListener(this,dialog,3));

        dialog.show();

        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;

    }
    public static void openShizukuDeadDialog(TwoActivity activity) {
        activity.showShizukuDeadDialog();
    }
    public static void runCheckUpdateHttpBody(TwoActivity activity, String netUrl, Context checkContext) {
        activity.checkUpdateHttpBody(netUrl, checkContext);
    }

}
