package unnamed;

/** The app's small HTTP client: its dispatcher runs queued calls. */
public class HttpClient {
    public final HttpHelper dispatcher = new HttpHelper(0);
}
