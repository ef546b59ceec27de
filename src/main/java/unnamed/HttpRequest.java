package unnamed;

/** A GET request for one URL. */
public class HttpRequest {
    public final UrlInfo url;

    public HttpRequest(UrlInfo url) {
        this.url = url;
    }
}
