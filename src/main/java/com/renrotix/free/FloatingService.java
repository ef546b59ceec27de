package com.renrotix.free;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.FloatingRunnable;
import unnamed.FloatingTouchListener;
import unnamed.FpsMonitor;
import unnamed.IndexedRunnable;
import unnamed.StringRunnable;

/**
 * Draggable overlay with fps, cpu, ram and temp fields. It runs two repeating UI tasks and two
 * worker threads while it exists.
 */
public class FloatingService extends Service {
    public View floatingView;
    public WindowManager windowManager;
    public TextView fpsText, cpuText, ramText, tempText;
    public FpsMonitor monitor;

    /**
     * The no-argument Handler binds to the constructing thread's looper. A service is built on the
     * main thread, so both tasks run there.
     */
    public final Handler handler = new Handler();
    /**
     * Both tasks are posted in onCreate and removed in onDestroy before the view leaves the
     * window.
     */
    public final FloatingRunnable updateTask = new FloatingRunnable(this,0);
    public final FloatingRunnable refreshTask = new FloatingRunnable(this,1);

    public WindowManager.LayoutParams layoutParams;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Inflate floating layout
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_info, null);

        fpsText = floatingView.findViewById(R.id.txtFps);
        cpuText = floatingView.findViewById(R.id.txtCpu);
        ramText = floatingView.findViewById(R.id.txtRam);
        tempText = floatingView.findViewById(R.id.txtTemp);
        // LayoutParams
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, so the view
        // starts 300 px right and 1300 px down. Touches still reach the view even though it is not
        // focusable.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 300;
        layoutParams.y = 1300;

        // WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatingView, layoutParams);
        // Gesture FloatingView
        floatingView.setOnTouchListener(new FloatingTouchListener(this));

        // Unlike FloatingEmu, this uses a 50–64 range.
        monitor = new FpsMonitor(fpsText);
        monitor.minFps = 50;
        monitor.maxFps = 64;
        monitor.running = true;
        new Thread(new IndexedRunnable(7, monitor)).start();


        // CPUNative runs synchronously on the main thread, and only its result goes to the worker
        // thread.
        String info = NativeRuntime.CPUNative();
        new Thread(new StringRunnable(this, info, 4)).start();

        // The first runs happen after onCreate returns, with the view already added.
        handler.post(updateTask);
        handler.post(refreshTask);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before removeView, so no queued run lands after the view is gone.
        handler.removeCallbacks(updateTask);
        handler.removeCallbacks(refreshTask);

        monitor.running = false;
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
    }

}
