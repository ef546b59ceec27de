package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Mode 5: a request builder. Mode 0: a dispatcher, MAX_PER_HOST calls a host at once. */
public class HttpHelper {
    public static final int MAX_PER_HOST = 5;
    public final int mode;
    public final ArrayDeque<AsyncHttpCall> readyCalls = new ArrayDeque<>();
    public final ArrayDeque<AsyncHttpCall> runningCalls = new ArrayDeque<>();
    private String url;

    public HttpHelper(int mode) {
        this.mode = mode;
    }

    public HttpHelper url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest build() {
        return new HttpRequest(new UrlInfo(url));
    }

    public void runReadyCalls() {
        final List<AsyncHttpCall> promoted = new ArrayList<>();
        synchronized (this) {
            for (Iterator<AsyncHttpCall> i = readyCalls.iterator(); i.hasNext(); ) {
                final AsyncHttpCall call = i.next();
                if (call.callsPerHost.get() < MAX_PER_HOST) {
                    i.remove();
                    call.callsPerHost.incrementAndGet();
                    runningCalls.add(call);
                    promoted.add(call);
                }
            }
        }
        for (AsyncHttpCall call : promoted) {
            new Thread(call).start();
        }
    }

    void finished(AsyncHttpCall call) {
        synchronized (this) {
            runningCalls.remove(call);
            call.callsPerHost.decrementAndGet();
        }
        runReadyCalls();
    }
}
