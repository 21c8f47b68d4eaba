/*
 * Shows two on/off switches, call show and sound, each backed by a boolean preference that
 * defaults to true. A tap flips the matching field, writes the new value at once, then redraws
 * both switch icons through refreshSwitches.
 */
package com.spark.show.flash.cn.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.cache.PreferenceStore;
import app.device.DeviceUtils;
import app.ui.BaseAdActivity;

import com.spark.show.flash.cn.R;

public class SettingActivity extends BaseAdActivity implements View.OnClickListener {

    public boolean callShowEnabled = false;
    public boolean soundEnabled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setClickListeners(this, new int[]{R.id.ll_cllshow_switch,
                R.id.ll_sound_switch});

        // Each value is read from getPrefs(key) using the same key. A missing key gives true, so
        // both switches start on.
        callShowEnabled = PreferenceStore.getInstance().getPrefs("frgvrf_fgrgfrg").getBoolean("frgvrf_fgrgfrg", true);
        soundEnabled = PreferenceStore.getInstance().getPrefs("gbrujsdhf_gfergja").getBoolean("gbrujsdhf_gfergja", true);

        refreshSwitches();

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Redraws both icons from the fields. It is called after loading and after every click, so the
     * icons track the fields.
     */
    public final void refreshSwitches() {
        ImageView cllSwitch = (ImageView) findViewOrNull(R.id.im_cllshow_switch);
        cllSwitch.setImageDrawable(DeviceUtils.getDrawableById(
                callShowEnabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off
        ));

        ImageView sndSwitch = (ImageView) findViewOrNull(R.id.im_sound_switch);
        sndSwitch.setImageDrawable(DeviceUtils.getDrawableById(
                soundEnabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off
        ));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_cllshow_switch:
                callShowEnabled = !callShowEnabled;
                // Saved immediately on each tap; leaving the screen undoes nothing.
                PreferenceStore.getInstance().putBoolean("frgvrf_fgrgfrg", callShowEnabled);

                break;
            case R.id.ll_sound_switch:
                soundEnabled = !soundEnabled;
                PreferenceStore.getInstance().putBoolean("gbrujsdhf_gfergja", soundEnabled);
                break;

            default:
                break;
        }
        // Runs for every click, including ids that hit the default case.
        refreshSwitches();
    }
}
