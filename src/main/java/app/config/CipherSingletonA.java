package app.config;

/**
 * The channel server protocol's handle on the payload cipher: the same one as CipherSingletonE.
 */
public class CipherSingletonA {
    public static CipherSingletonA instance;
    public final CipherSingletonE.PayloadCipher cipher = CipherSingletonE.getInstance().cipher;

    public static synchronized CipherSingletonA getInstance() {
        if (instance == null) {
            instance = new CipherSingletonA();
        }
        return instance;
    }
}
