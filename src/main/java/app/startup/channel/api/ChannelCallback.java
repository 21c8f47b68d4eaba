/*
 * Receives a channel lookup's outcome: an error message, or channel and sub-channel names.
 */
package app.startup.channel.api;

public interface ChannelCallback {
    void onFailure(String message);

    void onSuccess(String channelName, String subChannel);
}
