package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public class HttpResponse implements Closeable {
    public final int code;
    public final Body body = new Body();
    private final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.code = connection.getResponseCode();
    }

    public final class Body {
        public String string() throws IOException {
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
