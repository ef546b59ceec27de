package unnamed;

import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rikka.shizuku.Shizuku;

/** The app's bridge to Shizuku: it keeps the binder and hands Shizuku's events to its lists. */
public final class ShizukuBridge implements Shizuku.OnBinderReceivedListener, Shizuku.OnBinderDeadListener,
        Shizuku.OnRequestPermissionResultListener {
    public static volatile IBinder binder;
    public static final List<BinderReceivedListener> binderReceivedListeners = new CopyOnWriteArrayList<>();
    public static final List<BinderDeadListener> binderDeadListeners = new CopyOnWriteArrayList<>();
    public static final List<Shizuku.OnRequestPermissionResultListener> permissionResultListeners = new CopyOnWriteArrayList<>();

    static {
        final ShizukuBridge bridge = new ShizukuBridge();
        Shizuku.addBinderReceivedListenerSticky(bridge);
        Shizuku.addBinderDeadListener(bridge);
        Shizuku.addRequestPermissionResultListener(bridge);
    }

    public static boolean isBinderAlive() {
        return Shizuku.pingBinder();
    }

    /** Shizuku throws without a binder and caches a grant after death, so a dead binder reads as denied. */
    public static int checkPermission() {
        return isBinderAlive() ? Shizuku.checkSelfPermission() : PackageManager.PERMISSION_DENIED;
    }

    public static void requestPermission() {
        Shizuku.requestPermission(0);
    }

    @Override
    public void onBinderReceived() {
        binder = Shizuku.getBinder();
        for (BinderReceivedListener listener : binderReceivedListeners) {
            listener.onBinderReceived();
        }
    }

    @Override
    public void onBinderDead() {
        binder = null;
        for (BinderDeadListener listener : binderDeadListeners) {
            listener.onBinderDead();
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
        for (Shizuku.OnRequestPermissionResultListener listener : permissionResultListeners) {
            listener.onRequestPermissionResult(requestCode, grantResult);
        }
    }
}
