/*
 * Quit confirmation that shows a native ad in the P_QUIT slot. OK dismisses the holder activity's
 * quit dialog, then shows a cached interstitial with zero delay and a NativeAdCloseListener, or
 * calls finishAndOpenMain(true) when none is cached. Cancel only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.ad.api.InterstitialCacheManager;
import app.ui.MainQuitListener;
import app.ui.NativeAdCloseListener;

import com.spark.show.flash.cn.R;

/**
 * Quit confirmation with a native ad. listener must be a MainQuitListener, because both buttons
 * cast it.
 */
public class QuitDialog extends AdDialog {
	public QuitListener listener;

	/**
	 * Declares no methods; the buttons get their behavior from the MainQuitListener cast.
	 */
	public interface QuitListener {
	}

	public QuitDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quit_confirm);
		// Makes the dialog window fill the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setClickListeners(this, R.id.tv_ok, R.id.tv_cancel);
		loadAd("P_QUIT", null, null, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ok://确定退出
				// With no listener set, both buttons do nothing and the dialog stays open.
				if (listener != null) {
					MainQuitListener ref = ((MainQuitListener) listener);
					// Dismisses the holder activity's quitDialog, which is this dialog.
					ref.activity.quitDialog.dismiss();
					// The interstitial is shown only when one is already cached, so quitting never
					// waits for an ad to load.
					if (InterstitialCacheManager.getInstance().hasCachedAd("intrtequsitexist")) {
						ref.activity.showInterstitialDelayed(0L, "intrtequsitexist", new NativeAdCloseListener(ref));
					} else {
						ref.activity.finishAndOpenMain(true);
					}
				}
				break;
			case R.id.tv_cancel://取消退出
				if (listener != null) {
					MainQuitListener ref = ((MainQuitListener) listener);
					ref.activity.quitDialog.dismiss();
				}
				break;
		}
	}

}
