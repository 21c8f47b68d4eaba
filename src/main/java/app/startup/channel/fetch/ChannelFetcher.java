/*
 * Fetches the app's channel and sub-channel from a server and plans repeat fetches. scheduleFetch
 * picks a delay and queues fetchChannel on AppExecutor. fetchChannel posts device tracking
 * parameters with a ChannelResponseHandler, whose ChannelFetchCallback clears fetching and calls
 * scheduleFetch again, which may queue the next run. The atomic flags and failCount are shared by
 * these pieces and the queued runnables. context must be set before scheduleFetch, since
 * ChannelPrefs reads its preferences through it.
 */
package app.startup.channel.fetch;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.startup.channel.api.ChannelCallback;
import app.startup.channel.api.ChannelFlags;
import app.ad.task.AppExecutor;
import app.device.DeviceUtils;
import app.network.HttpClient;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelFetcher {
    public static ChannelFetcher instance;
    public Context context;
    public ChannelCallback callback;
    public boolean enabled = false;
    public AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * True from queuing a delayed fetch until it starts, so non-retry calls skip queuing a second
     * one.
     */
    public AtomicBoolean scheduled = new AtomicBoolean(false);
    public AtomicInteger failCount = new AtomicInteger();
    /**
     * Set when a retry is asked for during a request; the finishing callback passes it to
     * scheduleFetch.
     */
    public AtomicBoolean pendingRetry = new AtomicBoolean(false);

    public static ChannelFetcher getInstance() {
        if (instance == null) {
            synchronized (ChannelFlags.class) {
                if (instance == null) {
                    instance = new ChannelFetcher();
                }
            }
        }
        return instance;
    }

    public static void fetchChannel(ChannelFetcher channelFetcher) {
        // fetching stays set until ChannelFetchCallback clears it; a request that cannot be built
        // or sent reaches it as a failure too.
        if (!channelFetcher.fetching.get()) {
            channelFetcher.fetching.set(true);
            ChannelResponseHandler handler = new ChannelResponseHandler(new ChannelFetchCallback(channelFetcher));
            try {
                HttpClient.post("https://cms.example/api/v1/channel", DeviceUtils.buildTrackingParams(), handler);
            } catch (Exception e) {
                handler.onFailure(null, new IOException(e));
            }
        }
    }

    /**
     * retry asks for an immediate retry. During a request a retry is only remembered in
     * pendingRetry; a non-retry call is dropped when a run is already scheduled.
     */
    public final void scheduleFetch(boolean retry) {
        String fallbackName = ChannelPrefs.getInstance().getPrefs().getString("xmnneda2", "");
        String channelName = ChannelPrefs.getInstance().getChannelName();

        if (this.fetching.get()) {
            if (retry) {
                this.pendingRetry.set(true);
            }
        } else if (this.scheduled.get() && !retry) {
            // a fetch is already scheduled
        } else {
            // A non-retry call takes the daily path once a channel name other than the fallback is
            // stored or the save counter exceeds 1; otherwise a retry runs after 0 ms and a first
            // non-retry call after 300000 ms (5 minutes).
            if (!retry && ((!TextUtils.isEmpty(channelName) && !fallbackName.equals(channelName)) || ChannelPrefs.getInstance().getLaunchCount() > 1)) {
                // channel already known: refresh at most once a day, backing off on failures
                if (!DateUtils.isToday(ChannelPrefs.getInstance().getPrefs().getLong("dawldakem", 0))) {
                    this.scheduled.set(true);
                    // Back-off grows by 600000 ms per consecutive failure: 0 failures run at once,
                    // 2 wait 20 minutes. If a save already happened today nothing is queued and
                    // scheduled stays false.
                    AppExecutor.schedule(this.failCount.get() * 600000, new Runnable() {
                        @Override
                        public void run() {
                            // Flags are cleared before fetching so calls made from here on can
                            // schedule again.
                            ChannelFetcher.this.scheduled.set(false);
                            ChannelFetcher.this.pendingRetry.set(false);
                            ChannelFetcher.fetchChannel(ChannelFetcher.this);
                        }
                    });
                }
            } else {
                this.scheduled.set(true);
                AppExecutor.schedule(!retry ? 300000 : 0, new Runnable() {
                    @Override
                    public void run() {
                        ChannelFetcher.this.scheduled.set(false);
                        ChannelFetcher.this.pendingRetry.set(false);
                        ChannelFetcher.fetchChannel(ChannelFetcher.this);
                    }
                });
            }
        }
    }
}
