package app.startup.channel.api;

public interface ChannelCallback {
    void onFailure(String str);

    /**
     * Receives channel name and sub-channel; onFailure receives an error message.
     */
    void onSuccess(String s, String s2);
}
