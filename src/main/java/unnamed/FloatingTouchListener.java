package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.renrotix.free.FloatingService;

public class FloatingTouchListener implements View.OnTouchListener {
    private final FloatingService service;
    private int startX, startY;
    private float touchX, touchY;

    public FloatingTouchListener(FloatingService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = service.layoutParams.x;
            startY = service.layoutParams.y;
            touchX = event.getRawX();
            touchY = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            service.layoutParams.x = startX + (int) (event.getRawX() - touchX);
            service.layoutParams.y = startY + (int) (event.getRawY() - touchY);
            service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);
        }
        return true;
    }
}
