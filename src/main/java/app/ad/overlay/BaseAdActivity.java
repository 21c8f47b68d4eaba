package app.ad.overlay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ad.api.AdLoadConfig;

/**
 * Base of the full-screen scene pages: shows the page's layout, hands it the starting intent,
 * builds its views and loads the page's native ad, placed under the page key, into its ad_view.
 */
public abstract class BaseAdActivity extends app.ui.BaseAdActivity {

    /**
     * Starts the scene page at the given position; the intent names the page and carries
     * FLAG_ACTIVITY_NEW_TASK when the context is not an activity.
     */
    public static void launch(Context context, int position, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        handleIntent(getIntent());
        initViews();
        loadContent();
    }

    public void initViews() {
        loadNativeAd(getPageKey(), AdLoadConfig.getBannerSize(), null, null, true);
    }

    public abstract void loadContent();

    public abstract int getAdPosition();

    public abstract int getLayoutId();

    public abstract String getPageKey();

    public abstract String getAdId();

    public abstract void handleIntent(Intent intent);
}
