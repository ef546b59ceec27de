package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.renrotix.free.FloatingService;

/** Repeated each second: mode 0 shows RAM in use/total, mode 1 the battery temperature. */
public class FloatingRunnable implements Runnable {
    private final FloatingService service;
    private final int mode;

    public FloatingRunnable(FloatingService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
            service.ramText.setText("RAM " + (info.totalMem - info.availMem) / 1048576 + "/" + info.totalMem / 1048576 + " MB");
        } else if (mode == 1) {
            final Intent battery = service.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            final int temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            service.tempText.setText("TEMP " + temperature / 10f + " °C");
        }
        service.handler.postDelayed(this, 1000);
    }
}
