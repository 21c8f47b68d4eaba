/*
 * Shows the consent screen: text with tappable privacy-policy and user-agreement spans, an agree
 * toggle, and a start button. While the toggle is ticked, two routes open MainActivity, store a
 * boolean preference and close this screen: the start button, or a task that runs 3000 ms after
 * any ad state change. Back presses are ignored, so this screen can be left only through consent.
 */
package com.spark.show.flash.cn.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.task.AppExecutor;
import app.cache.PreferenceStore;
import app.device.DeviceUtils;
import app.ui.BaseAdActivity;
import app.ui.PrivacyPolicySpan;
import app.ui.TermsOfUseSpan;

import com.spark.show.flash.cn.R;

public class PrivacyActivity extends BaseAdActivity implements View.OnClickListener {

    public ImageView agreeCheckBox;
    public TextView startButton;
    /**
     * Starts true, so the box begins ticked; each tap on ll_agree_privacy flips it.
     */
    public boolean agreed = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added, so callers may pass any context, including a
     * non-Activity one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onAdStateChanged(boolean ready) {
        // Whatever the value of ready, navigation proceeds 3000 ms later if the box is ticked then,
        // as the start button requires. It writes the same flag as the start button before
        // finishing.
        AppExecutor.postToMainDelayed(3000, new Runnable() {
            @Override
            public void run() {
                // agreed is read when the task runs, not when it is posted, so unticking within
                // the 3000 ms stops this navigation.
                if (!agreed) return;
                MainActivity.start(PrivacyActivity.this);
                PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        startButton = findViewById(R.id.tv_start);
        agreeCheckBox = findViewById(R.id.im_agree);
        startButton.setOnClickListener(this);
        findViewById(R.id.ll_agree_privacy).setOnClickListener(this);
        TextView tv_content = findViewById(R.id.tv_content);
        String privacyPolicy = DeviceUtils.getStringById(R.string.privacy_policy);
        String userPolicy = DeviceUtils.getStringById(R.string.user_protocol);
        // format fills both names into the agree_privacy template. Each span then covers the first
        // occurrence of its name found by indexOf.
        String contentText = String.format(DeviceUtils.getStringById(R.string.agree_privacy), privacyPolicy, userPolicy);
        SpannableString spannableString = new SpannableString(contentText);
        PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(PrivacyActivity.this, privacyPolicy);
        TermsOfUseSpan termsOfUseSpan = new TermsOfUseSpan(PrivacyActivity.this, userPolicy);
        spannableString.setSpan(privacyPolicySpan, contentText.indexOf(privacyPolicy),
                contentText.indexOf(privacyPolicy) + privacyPolicy.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(termsOfUseSpan, contentText.indexOf(userPolicy),
                contentText.indexOf(userPolicy) + userPolicy.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // While unticked the button does nothing; the toggle branch only dims it to 0.7
                // alpha as a cue.
                if (agreed) {
                    MainActivity.start(this);
                    PreferenceStore.getInstance().putBoolean("urghfrrujk1k3jf", true);
                    finish();

                }
                break;
            case R.id.ll_agree_privacy:
                agreed = !agreed;
                startButton.setAlpha(agreed ? 1.0f : 0.7f);
                agreeCheckBox.setBackground(getResources().getDrawable(agreed ? R.drawable.ico_is_select : R.drawable.ico_no_select));
                break;
        }
    }

    /**
     * Empty override, so the back key cannot leave the consent screen.
     */
    @Override
    public void onBackPressed() {}




}
