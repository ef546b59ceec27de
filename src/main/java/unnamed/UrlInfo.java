package unnamed;

import android.net.Uri;

/** A request's URL and its host (null when the URL has none). */
public class UrlInfo {
    public final String url;
    public final String host;

    public UrlInfo(String url) {
        this.url = url;
        this.host = Uri.parse(url).getHost();
    }
}
