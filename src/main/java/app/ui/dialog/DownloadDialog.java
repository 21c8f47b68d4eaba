/*
 * Lets the user pick one of three qualities (0, 1, 2) and copy the item's cached video into a
 * folder under the public DCIM directory. It switches between a choose panel, a progress panel and
 * a success panel. Without storage permission, a download tap hands the request to listener and
 * dismisses, and that listener later calls startDownload(quality, granted). The copy runs on its
 * own thread through DownloadTask, and both DownloadTask and DownloadHelper.reportError get this
 * dialog as their DownloadCallback. downloading blocks repeat taps, and downloaded makes the close
 * button notify listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.contacts.PermissionUtils;
import app.device.DeviceUtils;
import app.video.download.DownloadHelper;
import app.video.download.DownloadHelper.DownloadCallback;
import app.video.download.DownloadTask;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.data.model.CallShowData;

import java.io.File;

public class DownloadDialog extends AdDialog implements View.OnClickListener, DownloadCallback {
	/**
	 * 0, 1 and 2 match ll_sd, ll_hd and ll_s_hd and the marks im_select_1 to im_select_3.
	 */
	public int selectedQuality = 0;
	public boolean downloading = false;
	/**
	 * Set only by a successful copy while the dialog is showing, and never cleared here.
	 */
	public boolean downloaded = false;

	public DownloadListener listener;
	public CallShowData callShowData;
	/**
	 * Kept so it can be cast to Activity for the storage permission check.
	 */
	public Context activityContext;

	public interface DownloadListener {
		void onDownloadRequested(CallShowData callShowData, int quality);

		void onCloseRequested();
	}

	public DownloadDialog(Context context, CallShowData callShowData) {
		super(context);
		this.activityContext = context;
		this.callShowData = callShowData;
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so the layout exists before the panels below
		// are looked up.
		super.show();
		// Every show returns to the choose panel and the first quality; downloading and downloaded
		// keep their values.
		selectedQuality = 0;
		findViewById(R.id.ll_no_down).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_down_success).setVisibility(View.GONE);
		findViewById(R.id.ll_downloading).setVisibility(View.GONE);
		updateQualitySelection();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_download_dialog);
		// Makes the dialog window fill the screen.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Each of these ids must be in layout_download_dialog, or setClickListeners throws.
		setClickListeners(this, R.id.ll_sd, R.id.ll_hd, R.id.ll_s_hd, R.id.bt_download, R.id.im_download_close, R.id.rl_wai);
		loadAd("P_DOWNLOAD", null, null, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_sd:
				// Picking a quality only moves the mark; the value is read when download is
				// tapped.
				selectedQuality = 0;
				updateQualitySelection();
				break;
			case R.id.ll_hd:
				selectedQuality = 1;
				updateQualitySelection();
				break;
			case R.id.ll_s_hd:
				selectedQuality = 2;
				updateQualitySelection();
				break;
			case R.id.bt_download:
				// downloading blocks repeated taps. It is set before the permission check and
				// cleared in onDownloadFinished, when the permission was not granted, or when there
				// is no listener to ask for it.
				if (callShowData != null  && !downloading ) {
					downloading = true;
					// activityContext must be an Activity for this cast.
					if (!PermissionUtils.hasStoragePermission((Activity) activityContext)) {
						// 需要申请存储权限
						if(listener!=null){
							listener.onDownloadRequested(callShowData, selectedQuality);
							// downloading stays true after this dismiss, so bt_download stays
							// blocked until the listener calls startDownload.
							dismiss();
						} else {
							downloading = false;
						}

					} else {
						// 不需要申请权限，直接下载
						startDownload(selectedQuality, true);
					}
				}
				break;
			case R.id.rl_wai:
				// Closes without telling listener, even after a finished copy.
				dismiss();

				break;
			case R.id.im_download_close:
				dismiss();
				// listener must be set once a copy has succeeded, since it is called here without
				// a check.
				if (downloaded) {
					listener.onCloseRequested();
				}
				break;
		}
	}

	/**
	 * Marks exactly one option: for quality 1 only im_select_2 shows ic_down_select.
	 */
	public final void updateQualitySelection() {
		((ImageView) findOptionalView(R.id.im_select_1)).setImageDrawable(DeviceUtils.getDrawableById(selectedQuality == 0 ? R.drawable.ic_down_select : R.drawable.ic_down_no_select));
		((ImageView) findOptionalView(R.id.im_select_2)).setImageDrawable(DeviceUtils.getDrawableById(selectedQuality == 1 ? R.drawable.ic_down_select : R.drawable.ic_down_no_select));
		((ImageView) findOptionalView(R.id.im_select_3)).setImageDrawable(DeviceUtils.getDrawableById(selectedQuality == 2 ? R.drawable.ic_down_select : R.drawable.ic_down_no_select));
	}

	/**
	 * With hasPermission false, only the quality marks are refreshed and bt_download works again.
	 */
	public void startDownload(int quality, boolean hasPermission) {
		// The quality passed back by the listener replaces whatever the dialog currently has
		// selected.
		selectedQuality = quality;
		if (hasPermission) {
			DownloadHelper downloadHelper = DownloadHelper.getInstance();

			// find dest dir
			String videoUrl = callShowData.videoUrl;
			// Only a video already held by DownloadHelper can be copied; nothing is fetched here.
			if (!downloadHelper.hasSourceFile(videoUrl)) {
				downloadHelper.reportError("src file not exist", this);
			} else {
				String dcimDir = "";
				try {
					// The target folder is DCIM plus destDirName; mkdir creates only that last
					// folder. Any exception leaves the path empty, which leads to the error branch
					// below.
					dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + downloadHelper.destDirName;
					File dirFile = new File(dcimDir);
					if (!dirFile.exists()) {
						dirFile.mkdir();
					}
				} catch (Exception e) {
					dcimDir = "";
				}
				if (TextUtils.isEmpty(dcimDir)) {
					downloadHelper.reportError("create dest dir error", this);
				} else {
					// do download action
					File srcFile = downloadHelper.getSourceFile(videoUrl);
					// The copy keeps the cached file's name, giving DCIM/destDirName/name.
					File destFile = new File(new StringBuilder(dcimDir).append(File.separator).append(srcFile.getName()).toString());
					// start thread
					Thread downloadThread = new Thread(new DownloadTask(downloadHelper, srcFile, destFile, this));
					downloadThread.start();
				}
			}

			// The downloading panel shows 0% only while the copy runs: an error reported above has
			// already cleared downloading, and the panels stay as they were.
			if (downloading) {
				findViewById(R.id.ll_no_down).setVisibility(View.GONE);
				findViewById(R.id.ll_downloading).setVisibility(View.VISIBLE);
				((TextView) findOptionalView(R.id.tv_downloading)).setText(String.format(DeviceUtils.getStringById(R.string.downloading_z), 0));
			}
		} else {
			downloading = false;
			updateQualitySelection();
		}
	}


	// download call back

	@Override
	public void onDownloadFinished(boolean success, String videoUrl) {
		// Cleared on success and on failure alike, so a failed copy can be tried again.
		downloading = false;
		// If the dialog was dismissed before the copy ended, downloaded stays false and the panels
		// are left unchanged.
		if (success && isShowing()) {
			downloaded = true;
			// success
			findViewById(R.id.ll_downloading).setVisibility(View.GONE);
			findViewById(R.id.ll_down_success).setVisibility(View.VISIBLE);
		}
	}

}
