package app.ui;

import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativeAdView;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.act.DetailsDataActivity;

/**
 * A {@link Runnable} that, unless {@link DetailsDataActivity} is finishing,
 * triggers {@link NFNativeAdView#load(boolean)} on its ad view.
 *
 * @see DetailsDataActivity
 * @see NFNativeAdView#load(boolean)
 */
public class DetailsAdLoader implements Runnable {
    public final DetailsDataActivity activity;

    public DetailsAdLoader(DetailsDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // May run after a delay, so a closing activity is skipped. R.id.ad_view must exist and be
        // an NFNativeAdView.
        if (activity.isFinishing()) return;
        ((NFNativeAdView) activity.findViewById(R.id.ad_view)).load(true);
    }
}
