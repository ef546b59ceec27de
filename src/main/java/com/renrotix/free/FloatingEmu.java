package com.renrotix.free;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.FpsMonitor;
import unnamed.IndexedRunnable;

/**
 * Overlay service that pins an FPS readout to the bottom-left corner. It is started, not bound,
 * and lives until it is stopped.
 */
public class FloatingEmu extends Service {
    public View floatingView;
    public WindowManager windowManager;
    public TextView fpsText;

    public FpsMonitor monitor;

    public WindowManager.LayoutParams layoutParams;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        this.floatingView = LayoutInflater.from(this).inflate(R.layout.floating_emulator_info, null);
        this.fpsText = floatingView.findViewById(R.id.emulator_fps);

        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, and addView throws
        // without it. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        this.layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // SHORT_EDGES plus FLAG_LAYOUT_IN_SCREEN let the corner overlay extend into a display
        // cutout instead of being pushed clear of it.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);

        monitor = new FpsMonitor(fpsText);
        // This range differs from the 50–64 that FloatingService passes.
        monitor.minFps = 188;
        monitor.maxFps = 240;
        // Set before the thread starts. onDestroy clearing it is the only stop signal this service
        // sends to the monitor.
        monitor.running = true;

        new Thread(new IndexedRunnable(7, monitor)).start();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        monitor.running = false;
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }
}
