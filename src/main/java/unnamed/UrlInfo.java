package unnamed;

import android.net.Uri;

public class UrlInfo {
    public final String url;
    public final String host;

    public UrlInfo(String url) {
        this.url = url;
        this.host = Uri.parse(url).getHost();
    }
}
