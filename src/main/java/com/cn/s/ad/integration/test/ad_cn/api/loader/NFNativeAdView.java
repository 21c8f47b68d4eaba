/*
 * FrameLayout that hosts native ads through a LayoutAdLoader it creates lazily, with itself as
 * host. load and every setter create the loader on first use, so listeners, config provider and
 * placement key can be set in any order before load. Each setter returns this so calls can be
 * chained. destroy cancels and clears the loader's tasks, drops its references and marks the view
 * destroyed, after which load and the setters return early.
 */
package com.cn.s.ad.integration.test.ad_cn.api.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.loader.core.AdLoader;
import ad.loader.core.AdTask;
import ad.loader.core.LayoutAdLoader;
import app.util.StringUtils;

import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdLoadListener;
import com.cn.s.ad.integration.test.ad_cn.api.callback.NFAdShowListener;
import com.cn.s.ad.integration.test.ad_cn.api.provider.NFAdLoadConfigProvider;

/**
 * 原生广告展示窗口
 */
public class NFNativeAdView extends FrameLayout {

    /**
     * Once true, load, destroy and every setter return at once; nothing in this class sets it back
     * to false.
     */
    public boolean mDestroyed;
    /**
     * Null until first needed, and null again after destroy; since the setters return early after
     * destroy, it stays null from then on.
     */
    public AdLoader mController;

    public NFNativeAdView(@NonNull Context context) {
        super(context);
    }

    public NFNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NFNativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 广告加载
     * @param needReload 是否需要重新加载广告
     * */
    public void load(boolean needReload) {
        if (mDestroyed) {
            return;
        }
        if (mController == null) {
            mController = new LayoutAdLoader(this);
        }
        mController.loadAds(needReload);
    }

    /**
     * 销毁窗口
     * */
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        // 执行销毁操作
        if (mController != null) {
            // The loader is flagged before its tasks are cancelled. The list is cleared only after
            // the loop, so it is never modified while being iterated.
            mController.destroyed = true;
            for (AdTask task : mController.tasks) {
                task.cancel();
            }
            mController.tasks.clear();
            // Dropping the provider and the listeners releases the caller's objects even if
            // something else still holds the loader.
            mController.configProvider = null;
            mController.loadListener = null;
            mController.showListener = null;
            mController = null;
        }
        // This is set even when no loader was ever created, so destroying a view that never loaded
        // still blocks later calls, and a second destroy returns early.
        mDestroyed = true;
    }

    /**
     * 设置广告加载监听器
     * @param listener 监听器
     * */
    public NFNativeAdView setAdLoadListener(NFAdLoadListener listener) {
        if (mDestroyed) {
            return this;
        }
        if (mController == null) {
            mController = new LayoutAdLoader(this);
        }
        mController.loadListener = listener;
        return this;
    }

    /**
     * 设置广告显示监听器
     * @param listener 监听器
     * */
    public NFNativeAdView setAdShowListener(NFAdShowListener listener) {
        if (mDestroyed) {
            return this;
        }
        if (mController == null) {
            mController = new LayoutAdLoader(this);
        }
        mController.showListener = listener;
        return this;
    }

    public NFNativeAdView setLoadConfigProvider(NFAdLoadConfigProvider provider) {
        if (mDestroyed) {
            return this;
        }
        if (mController == null) {
            mController = new LayoutAdLoader(this);
        }
        // The provider is stored without a null check and replaces any earlier one.
        mController.configProvider = provider;
        return this;
    }

    public NFNativeAdView setPlacementKey(String key) {
        if (mDestroyed) {
            return this;
        }
        if (mController == null) {
            mController = new LayoutAdLoader(this);
        }
        // As in loadInterstitial, tag changes only when resolve returns non-null, while
        // adCode is always set.
        String configKey = StringUtils.resolve("", key);
        if (configKey != null) {
            mController.tag = configKey;
        }
        mController.adCode = key;
        return this;
    }
}
