package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.spark.show.flash.cn.act.WebViewActivity;

/**
 * A {@link WebViewClient} that loads every URL in the same {@link WebView},
 * keeping navigation inside {@link WebViewActivity}.
 *
 * @see WebViewActivity
 * @see WebViewLayoutListener
 */
public class WebNavigationClient extends WebViewClient {

    public final WebViewActivity activity;

    public WebNavigationClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL is handled here, so no other app is asked to
        // open it.
        view.loadUrl(url);
        return true;
    }
}
