/*
 * Stand-in for the phone at a start: Shizuku runs and grants, the update server offers version 2,
 * the launcher opens MainActivity; past the 2 s gate the screen is saved as target/screen.png.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renrotix.free.MainActivity;
import com.renrotix.free.TwoActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        WebServer.start();
        WebServer.update = "{\"version\": 2, \"apk_url\": \"http://127.0.0.1/app.apk\"}";
        new ShizukuServer(true, true).deliver();
        final MainActivity gate = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Robolectric.buildActivity(TwoActivity.class, shadowOf(gate).getNextStartedActivity()).setup();
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        final Bitmap screen = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
