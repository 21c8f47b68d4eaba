/*
 * Loading dialog that shows a native ad in the P_LOADING slot. It closes when its close button is
 * tapped, when the ad is clicked, or after a delay read from ConfigCache when that value is
 * positive.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFError;
import com.spark.show.flash.cn.R;

import app.ad.task.AppExecutor;
import app.config.ConfigCache;

public class LoadingDialog extends AdDialog {

	public LoadingDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_loading_dialog);
		setClickListeners(this, R.id.im_download_close);
		// Of the ad callbacks, only onAdClick acts: a click on the ad closes the dialog.
		loadAd("P_LOADING", null, new NFAdShowListener() {
			@Override
			public void onAdClick(int placementAdId) {
				dismiss();
			}

			@Override
			public void onAdShow(int placementAdId, View adView, boolean isMiniCard) {

			}

			@Override
			public void onAdClose() {

			}

			@Override
			public void onAdAutoFinish() {

			}

			@Override
			public void onAdReward(int placementAdId) {

			}

			@Override
			public void onError(int placementAdId, NFError err) {

			}
		}, false);
		// Auto-dismiss is scheduled only for a positive configured value; an absent key reads 0.
		if(ConfigCache.getInstance().getValueOrDefault("viodoeloiusiangdjautosloidetume",  Long.class, 0L)>0){
			// The task checks isShowing first, so it does nothing when the close button or an ad
			// click has already closed the dialog.
			AppExecutor.postToMainDelayed(ConfigCache.getInstance().getValueOrDefault("viodoeloiusiangdjautosloidetume",  Long.class, 0L), new Runnable() {
				@Override
				public void run() {
					if(isShowing()){
						dismiss();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_download_close:
				dismiss();
				break;
		}
	}
}
