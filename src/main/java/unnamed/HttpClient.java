package unnamed;

public class HttpClient {
    public final HttpHelper dispatcher = new HttpHelper(0);
}
