/*
 * Shows the outcome after a call show is chosen. With a positive default id, it saves that show as
 * the default. It then either queues a worker task to set it as the ringtone when the video file
 * is already present, or hands the shared store to the download cache to fetch it. It also loads a
 * 250 high native ad, shows a delayed interstitial, and warns on every resume when permissions
 * were not granted.
 */
package com.spark.show.flash.cn.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ad.api.InterstitialCacheManager;
import app.callshow.core.CallShowManager;
import app.callshow.core.CallShowStore;
import app.callshow.core.SetRingtoneTask;
import app.cache.PreferenceStore;
import app.device.DeviceUtils;
import app.ad.task.AppExecutor;
import app.ui.BaseAdActivity;
import app.ui.ResultsCloseListener;
import app.video.download.DownloadHelper;

import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdSize;
import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.base.MyApplication;
import com.spark.show.flash.cn.data.model.CallShowData;

public class ResultsActivity extends BaseAdActivity {

    public int defaultId;
    public boolean grantedSuccess = false;

    /**
     * Started through the application instance with NEW_TASK, so callers need no Activity context.
     */
    public static void start(Context context, int defaultID, boolean grantedSuccess) {
        Intent intent = new Intent(context, ResultsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_default_id", defaultID);
        intent.putExtra("intent_granted_success", grantedSuccess);
        MyApplication.instance.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        Intent intent = getIntent();
        // Missing extras give 0 and false, so nothing is saved and the warning toast appears.
        defaultId = intent.getIntExtra("intent_default_id", 0);
        grantedSuccess = intent.getBooleanExtra("intent_granted_success", false);
        findViewById(R.id.rl_back).setOnClickListener(new ResultsCloseListener(this));

        // An id of 0 or below skips saving, the ringtone work and the preference write.
        if(defaultId>0) {
            CallShowStore.getInstance().saveShowModel(defaultId, "default");
            CallShowData showById = CallShowManager.getInstance().getShowById(defaultId);
            if(showById!=null){
                if(DownloadHelper.getInstance().hasSourceFile(showById.videoUrl)){
                    AppExecutor.enqueueWorker(new SetRingtoneTask(CallShowStore.getInstance(), showById));
                }else{
                    // The store's pendingUrl and mediaType are set before the download starts,
                    // recording which show the download is for.
                    CallShowStore.getInstance().pendingUrl = showById.videoUrl;
                    CallShowStore.getInstance().mediaType = showById.id;
                    DownloadHelper.getInstance().cacheServer.download(CallShowStore.getInstance(), showById.videoUrl);
                }
            }
            // Written whenever defaultId is positive, even when getShowById returns null.
            // SettingActivity reads this same key as its call-show switch.
            PreferenceStore.getInstance().putBoolean("frgvrf_fgrgfrg",true);
        }

        loadNativeAd("P_RESULT",
                NFAdSize.create(DeviceUtils.getScreenWidthDp() -2, 250), null, null,true);

        //插屏
        boolean hasAd = InterstitialCacheManager.getInstance().hasCachedAd("intsresuuljtha");
        // The interstitial shows after 200 ms when an ad for this placement is already cached;
        // otherwise it waits 2000 ms.
        showInterstitialDelayed(hasAd ? 200:2000, "intsresuuljtha", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on every resume, not only the first, for as long as grantedSuccess is false.
        if(!grantedSuccess) {
            Toast.makeText(getApplicationContext(), "授权失败，可能导致功能无法正常运行！",Toast.LENGTH_SHORT).show();
        }
    }
}
