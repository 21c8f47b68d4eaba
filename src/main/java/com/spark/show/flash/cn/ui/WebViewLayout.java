package com.spark.show.flash.cn.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.device.DeviceUtils;

/**
 * A WebView with a thin loading bar along its top edge; the bar follows the page's progress and
 * hides once the page has loaded.
 */
public class WebViewLayout extends FrameLayout {
    public WebView webView;
    public ProgressBar progressBar;
    public Callback callback;

    /**
     * Hook for the page's events; the host screen hands one in through setEventCallback.
     */
    public interface Callback {
    }

    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dipToPx(2), Gravity.TOP));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** Height of the loading bar in px. */
    public void setBarHeight(int height) {
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.height = height;
        progressBar.setLayoutParams(params);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    /** One of the WebSettings LOAD_* modes. */
    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setEventCallback(Callback callback) {
        this.callback = callback;
    }
}
