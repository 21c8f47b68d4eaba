package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.spark.show.flash.cn.act.PrivacyActivity;
import com.spark.show.flash.cn.act.WebViewActivity;

/**
 * A {@link ClickableSpan} that opens the privacy-policy web page via
 * {@link WebViewActivity#start} when tapped, drawn without underline.
 *
 * @see PrivacyActivity
 * @see TermsOfUseSpan
 */
public class PrivacyPolicySpan extends ClickableSpan {

    public final PrivacyActivity activity;
    public final String title;

    public PrivacyPolicySpan(PrivacyActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Opens a fixed privacy page. title is passed straight through to WebViewActivity.start.
        WebViewActivity.start(activity, "https://cms.vendor.example/privacy/privacy.html", title);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link colour and an underline. The underline is removed afterwards, so
        // this order matters.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
