package app.config;

/**
 * The channel server protocol's handle on the payload cipher: the same one as ShowServerCipher.
 */
public class ChannelServerCipher {
    public static ChannelServerCipher instance;
    public final ShowServerCipher.PayloadCipher cipher = ShowServerCipher.getInstance().cipher;

    public static synchronized ChannelServerCipher getInstance() {
        if (instance == null) {
            instance = new ChannelServerCipher();
        }
        return instance;
    }
}
