/*
 * Shows dislike reasons in a list and reports the user's choice when one is tapped. The
 * constructors register a single internal click listener with the base ListView, and the
 * overridden setter only stores the caller's listener, so every click runs through the internal
 * handler first. For a tapped FilterWord with no children, and once a MaterialMeta has been set,
 * the handler may queue a JSON dislike event carrying the ad's extra data, optional location and
 * the word id. It then forwards the click to the caller's listener.
 */
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import ads.vendor.sdk.net.core.Request;
import ads.vendor.sdk.net.core.RequestQueue;
import ads.vendor.sdk.net.core.RetryPolicy;
import ads.vendor.sdk.net.request.JsonBodyRequest;
import ads.vendor.sdk.openad.FilterWord;
import ads.vendor.sdk.openad.core.AdNetwork;
import ads.vendor.sdk.openad.core.ReportSwitch;
import ads.vendor.sdk.openad.core.model.MaterialMeta;
import ads.vendor.sdk.openad.network.RequestManager;
import ads.vendor.sdk.openad.registry.ServiceRegistry;
import ads.vendor.sdk.openad.utils.GeoLocation;
import ads.vendor.sdk.openad.utils.LocationUtils;
import ads.vendor.sdk.openad.utils.Logger;
import ads.vendor.sdk.openad.utils.NetUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTDislikeListView extends ListView {
    /**
     * Ad the dislike refers to; while null, leaf clicks send no event and log nothing, but are
     * still forwarded.
     */
    public MaterialMeta materialMeta;
    /**
     * Caller's listener, stored by the overridden setter and called after reporting; null means
     * clicks stop at the internal handler.
     */
    public OnItemClickListener externalItemClickListener;
    public OnItemClickListener internalItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Every adapter item must be a FilterWord; a null adapter or item, or any other type,
            // throws IllegalArgumentException.
            if (getAdapter() != null && getAdapter().getItem(position) != null && getAdapter().getItem(position) instanceof FilterWord) {
                FilterWord filterWord = (FilterWord) getAdapter().getItem(position);
                // Only a word without children is reported; a parent word skips reporting but
                // still reaches the external listener below.
                if (!filterWord.hasChildren()) {
                    ArrayList<FilterWord> filterWords = new ArrayList<>();
                    filterWords.add(filterWord);

                    MaterialMeta meta = materialMeta;
                    if (meta != null) {
                        // The registry client is cast to AdNetwork, whose context supplies both
                        // the location lookup and the request queue.
                        AdNetwork adNetwork = (AdNetwork) ServiceRegistry.getInstance().client;
                        if (ReportSwitch.isEnabled()) {
                            JSONObject body = new JSONObject();
                            // A null location omits the latitude and longitude keys instead of
                            // failing.
                            GeoLocation location = LocationUtils.getLocation(adNetwork.context);
                            // An exception while building is swallowed, so the request is still
                            // sent with whatever the body holds at that point.
                            try {
                                JSONObject action = new JSONObject();
                                action.put("action", "dislike");
                                action.put("timestamp", System.currentTimeMillis());
                                action.put("ad_sdk_version", "3.0.0.4");
                                if (location != null) {
                                    action.put("latitude", location.latitude);
                                    action.put("longitude", location.longitude);
                                }
                                action.put("extra", meta.extra);
                                JSONArray words;
                                if (filterWords.isEmpty()) {
                                    words = null;
                                } else {
                                    words = new JSONArray();
                                    for (FilterWord word : filterWords) {
                                        words.put(word.id);
                                    }
                                }
                                // The event lists only ids, here the single tapped word's id.
                                action.put("filter_words", words);
                                JSONArray actions = new JSONArray();
                                actions.put(action);
                                body.put("actions", actions);
                            } catch (Exception e) {
                                //ignore
                            }
                            // The JSON body is wrapped by NetUtils before sending, and the
                            // endpoint path is resolved to a full URL by NetUtils.buildUrl.
                            Request request = new JsonBodyRequest(1, NetUtils.buildUrl("/api/ad/union/dislike_event/"),
                                    NetUtils.wrapBody(body), null);
                            RetryPolicy retryPolicy = new RetryPolicy();
                            // 10000 ms gives each attempt a ten-second timeout.
                            retryPolicy.timeoutMs = 10000;
                            request.retryPolicy = retryPolicy;
                            RequestQueue queue = RequestManager.get(adNetwork.context).getRequestQueue();
                            // With no queue available the request is dropped without notice.
                            if (queue != null) {
                                queue.add(request);
                            }
                        }
                        if (Logger.enabled) {
                            Logger.debug("AdEvent", "tt_dislike_icon " + meta.adLabel);
                        }
                    }
                }

                // Any Throwable from the caller's listener is swallowed so it cannot escape the
                // ListView's click dispatch.
                try {
                    if (externalItemClickListener != null) {
                        externalItemClickListener.onItemClick(adapterView, view, position, l);
                    }
                } catch (Throwable e) {
                    //ignore
                }

            } else {
                throw new IllegalArgumentException("adapter数据异常，必须为FilterWord");
            }
        }
    };

    public TTDislikeListView(Context context) {
        super(context);
        // Calling super bypasses the override below, which would otherwise store the internal
        // listener as the external one.
        super.setOnItemClickListener(internalItemClickListener);
    }

    public TTDislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(internalItemClickListener);
    }

    public TTDislikeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnItemClickListener(internalItemClickListener);
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Stores the listener without passing it to ListView, so the internal handler stays
        // registered and the caller is reached only through it.
        this.externalItemClickListener = listener;
    }

    /**
     * 为负反馈组件设置meta信息
     */
    public void setMaterialMeta(MaterialMeta meta) {
        // Setting null turns off event reporting for later clicks.
        this.materialMeta = meta;
    }
}
