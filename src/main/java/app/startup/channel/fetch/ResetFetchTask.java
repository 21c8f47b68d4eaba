/*
 * Clears scheduled and calls fetchChannel at once, which does nothing while a request is in
 * flight.
 */
package app.startup.channel.fetch;

public class ResetFetchTask implements Runnable {
    public final ChannelFetcher fetcher;

    public ResetFetchTask(ChannelFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        fetcher.scheduled.set(false);
        ChannelFetcher.fetchChannel(this.fetcher);
    }
}
