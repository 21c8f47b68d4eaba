package app.config;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The payload cipher of the show server's protocol (and, through ChannelServerCipher, the channel
 * server's): AES-128/CBC/PKCS5 with the key below; the text form is Base64 of a random 16-byte
 * IV followed by the ciphertext of the UTF-8 payload.
 */
public class ShowServerCipher {
    public static ShowServerCipher instance;
    public final PayloadCipher cipher = new PayloadCipher();

    public static synchronized ShowServerCipher getInstance() {
        if (instance == null) {
            instance = new ShowServerCipher();
        }
        return instance;
    }

    public static class PayloadCipher {
        public static final Charset UTF_8 = Charset.forName("UTF-8");
        public final SecretKeySpec key = new SecretKeySpec("call-show-data-k".getBytes(UTF_8), "AES");
        public final SecureRandom random = new SecureRandom();

        public String encrypt(String plain) {
            try {
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
                byte[] body = aes.doFinal(plain.getBytes(UTF_8));
                byte[] out = Arrays.copyOf(iv, iv.length + body.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Throws IllegalArgumentException on text that is not this cipher's form.
         */
        public String decrypt(String text) {
            try {
                byte[] in = Base64.decode(text, Base64.NO_WRAP);
                if (in.length < 32) {
                    throw new IllegalArgumentException("cipher text too short");
                }
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
                return new String(aes.doFinal(in, 16, in.length - 16), UTF_8);
            } catch (GeneralSecurityException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
