/*
 * A clickable span for PrivacyActivity text that passes the terms page and the caller-given title
 * to WebViewActivity.start.
 */
package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.spark.show.flash.cn.act.PrivacyActivity;
import com.spark.show.flash.cn.act.WebViewActivity;

/**
 * A {@link ClickableSpan} that opens the terms-of-use web page when tapped,
 * drawn without underline.
 *
 * @see PrivacyActivity
 * @see PrivacyPolicySpan
 */
public class TermsOfUseSpan extends ClickableSpan {

    public final PrivacyActivity activity;
    public final String title;

    public TermsOfUseSpan(PrivacyActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The page title comes from the constructor, so the caller controls how the web screen is
        // labelled.
        WebViewActivity.start(activity, "https://cms.vendor.example/privacy/terms.html", title);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass applies the link colour and turns on underline; underline is turned off
        // afterwards so only the colour remains.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
