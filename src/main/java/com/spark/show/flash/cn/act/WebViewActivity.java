/*
 * Shows a web page whose URL and title arrive as Intent extras set by start. onCreate configures
 * the WebViewLayout and loads the routed URL. Leaving through the back button or finishAndOpenMain
 * always passes true for the main-page flag.
 */
package com.spark.show.flash.cn.act;

import app.device.DeviceUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.network.HttpClient;
import app.ui.BaseAdActivity;
import app.ui.WebNavigationClient;
import app.ui.WebViewLayoutListener;

import com.spark.show.flash.cn.R;
import com.spark.show.flash.cn.ui.WebViewLayout;

public class WebViewActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Started from the calling activity without a new-task flag, so the page opens in the caller's
     * task.
     */
    public static void start(final Activity from, final String loadUrl, final String title) {
        final Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra("intent_url", loadUrl);
        intent.putExtra("intent_title", title);
        from.startActivity(intent);
    }


    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.rl_back)
            super.finishAndOpenMain(true);

    }

    /**
     * Ignores the argument and always finishes as if leaving the main page.
     */
    @Override
    public void finishAndOpenMain(boolean isMainPage) {
        super.finishAndOpenMain(true);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the privacy policy layout, which must contain the rl_back, tv_title and webview ids
        // used below.
        this.setContentView(R.layout.activity_privacy_policy);
        setClickListeners(this, R.id.rl_back);
        ((TextView) this.findViewOrNull(R.id.tv_title)).setText(this.getIntent().getStringExtra("intent_title"));
        ((TextView) this.findViewOrNull(R.id.tv_title)).setTextColor(DeviceUtils.getColorById(R.color.color_FFFFFFFF));
        final WebViewLayout webView = this.findViewById(R.id.webview);
        webView.setBarHeight(8);
        webView.setClickable(true);
        webView.setSupportZoom(true);
        webView.setBuiltInZoomControls(true);
        webView.setJavaScriptEnabled(true);
        // The page is fetched again on every load rather than served from the WebView cache.
        webView.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebNavigationClient(this));
        webView.setEventCallback(new WebViewLayoutListener(this));
        // The raw URL extra is passed through HttpClient.route first, and the routed result is
        // what gets loaded.
        webView.webView.loadUrl(HttpClient.route(getIntent().getStringExtra("intent_url")));
    }

}
