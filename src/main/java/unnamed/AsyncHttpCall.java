package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncHttpCall implements Runnable {
    public final HttpCall call;
    public volatile AtomicInteger callsPerHost = new AtomicInteger();
    private final NetResultCallback callback;

    public AsyncHttpCall(HttpCall call, NetResultCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        try (HttpResponse response = call.response()) {
            callback.onResponse(response);
        } catch (IOException e) {
            callback.onFailure(e);
        } finally {
            call.client.dispatcher.finished(this);
        }
    }
}
