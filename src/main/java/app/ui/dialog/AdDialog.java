/*
 * Base dialog for screens that host a native ad. Subclasses set a layout that contains ad_view,
 * wire their buttons with setClickListeners and then call loadAd, all from onCreate. The back key
 * closes the dialog only when closable is true. loadAd points the ad view at a placement key and
 * supplies the showing Activity, a banner size, adId and the slot's ad list through an
 * AdLoadConfig.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ad.api.AdLoadConfig;
import app.ad.api.AdSlotConfig;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.loader.NFNativeAdView;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdItem;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.spark.show.flash.cn.R;

import java.util.List;

public class AdDialog extends AlertDialog implements View.OnClickListener {
	public Context context;
	/**
	 * Returned to the ad view as the cached ad id; 0 unless a caller sets it.
	 */
	public int adId;
	/**
	 * False by default and never set by the subclasses shown, so back presses are ignored on those
	 * dialogs.
	 */
	public boolean closable;

	public AdDialog(@NonNull Context context) {
		super(context, 0);
		this.context = context;
	}

	public View findOptionalView(int id) {
		View v = findViewById(id);
		return (v != null) ? v : null;
	}

	/**
	 * Each id must exist in the current content view, or findViewById returns null and the call
	 * throws; call it after setContentView.
	 */
	public final void setClickListeners(View.OnClickListener listener, @IdRes int... viewIds) {

		for (int id : viewIds) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	@Override
	public void onBackPressed() {
		if (!closable) {
			return;
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the window's default background so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	public void onClick(View v) {

	}

	public void loadAd(final String placementKey, NFAdLoadListener loadListener,
						  NFAdShowListener showListener, boolean useDefaults) {
		NFNativeAdView adView = findViewById(R.id.ad_view);
		// With no ad_view in the layout, nothing is configured or loaded.
		if (adView == null) {
			return;
		}
		adView.setPlacementKey(placementKey);
		adView.setLoadConfigProvider(new AdLoadConfig() {
			@Override
			public Activity getAdShowActivityContext() {
				// The ad gets an Activity only when this dialog was built with one; any other
				// context yields null.
				return Activity.class.isAssignableFrom(context.getClass()) ? (Activity) context
						: null;
			}

			@Override
			public NFAdSize getAdSize() {
				return AdLoadConfig.getBannerSize();
			}

			@Override
			public int getCachedAdId() {
				return adId;
			}

			@Override
			public List<NFAdItem> getLoadAdConfig() {
				// The ad list is fetched when the view asks for it, using the placement key and
				// useDefaults captured from this call.
				return AdSlotConfig.getInstance().getAdsWithDefaults(placementKey, useDefaults);
			}
		});
		adView.setAdLoadListener(loadListener);
		adView.setAdShowListener(showListener);
		adView.load(true);
	}
}
