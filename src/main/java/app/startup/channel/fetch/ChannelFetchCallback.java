/*
 * Closes out one channel request: both outcomes clear fetching, forward to the fetcher's callback
 * if set, then call scheduleFetch with pendingRetry. Failures add to failCount, which lengthens
 * the next daily refresh delay by 10 minutes each; success resets it to 0.
 */
package app.startup.channel.fetch;

import app.startup.channel.api.ChannelCallback;

public class ChannelFetchCallback implements ChannelCallback {
    public final ChannelFetcher fetcher;

    public ChannelFetchCallback(ChannelFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onFailure(String message) {
        this.fetcher.fetching.set(false);
        this.fetcher.failCount.incrementAndGet();
        if (this.fetcher.callback != null) {
            this.fetcher.callback.onFailure(message);
        }
        // fetching is cleared first because scheduleFetch only records a retry, without
        // scheduling, while it is set.
        this.fetcher.scheduleFetch(this.fetcher.pendingRetry.get());
    }

    @Override
    public void onSuccess(String channelName, String subChannel) {
        this.fetcher.failCount.set(0);
        this.fetcher.fetching.set(false);
        if (this.fetcher.callback != null) {
            this.fetcher.callback.onSuccess(channelName, subChannel);
        }
        this.fetcher.scheduleFetch(this.fetcher.pendingRetry.get());
    }
}
