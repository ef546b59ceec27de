package com.renrotix.free;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Static bridge to native-lib. User-facing text, shell commands and URLs all come from native
 * calls.
 */
public class NativeRuntime {
    static {
        // Loaded during class init. If the library is missing, the first use of this class fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static native void LoginAtlasApi(String token, Dialog dialog, TwoActivity activity);

    /**
     * callbackId, dialog and activity match what fetchNetAsync receives, so a result can be routed
     * back to the same login dialog.
     */
    public static native void onHttpResult(long callbackId, String result, Dialog dialog, TwoActivity activity);

    public static native String SensivityHeadFFTH();

    public static native String ForceStopFFTH();

    public static native String CallbackModeFFTH();

    public static native String MsgSucces();

    public static native String MsgInvalid();

    public static native String getTextDescSensivity();

    public static native String getTextTitleSensivity();

    public static native String getTextTitleHome();

    public static native String NativeTitleDialog();
    public static native String NativeDeskDialog();

    public static native String NativeTitleRequestDialog();
    public static native String NativeDeskRequestDialog();

    public static native String UriWhatsApp();
    public static native String UriTikTok();
    public static native String UriYouTube();

    public static native String CPUNative();

    public static native String NetUrlUpdate();

    public static native String NetUrlHttp();
}
