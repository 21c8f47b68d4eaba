package app.ui;

import com.spark.show.flash.cn.act.WebViewActivity;
import com.spark.show.flash.cn.ui.WebViewLayout;

/**
 * {@link WebViewLayout.Callback} bound to a {@link WebViewActivity}.
 *
 * @see WebViewActivity
 * @see WebViewLayout
 */
public class WebViewLayoutListener implements WebViewLayout.Callback {

    /**
     * Only stores the activity. It adds no behaviour of its own.
     */
    public final WebViewActivity activity;

    public WebViewLayoutListener(WebViewActivity activity) {
        this.activity = activity;
    }
}
