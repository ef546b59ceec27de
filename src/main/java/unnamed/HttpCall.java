package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public final AtomicBoolean executed = new AtomicBoolean();

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    public void callStart() {
        Log.d("HTTP", "GET " + request.url.url);
    }

    public HttpResponse execute() throws IOException {
        if (!executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
        callStart();
        return response();
    }

    HttpResponse response() throws IOException {
        return new HttpResponse((HttpURLConnection) new URL(request.url.url).openConnection());
    }
}
