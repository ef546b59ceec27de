package unnamed;

public class HttpRequest {
    public final UrlInfo url;

    public HttpRequest(UrlInfo url) {
        this.url = url;
    }
}
