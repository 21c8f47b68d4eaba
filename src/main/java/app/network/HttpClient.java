package app.network;

import d.e_2;
import d.f;
import d.p;
import d.s;
import d.v;
import d.x;
import d.y;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    public static X509TrustManager trustManager = null;

    /**
     * Builds a new client for every request. Both timeouts are 30 seconds, and the callback is
     * attached before the call is returned.
     */
    public static e_2 get(String url, f callback) {
        initTrustManager();
        v httpClient = null;
        // When no X509 trust manager was found, the client is built without an explicit socket
        // factory.
        if (trustManager != null) {
            v.b_2 okHttpClientBuilder = new v.b_2();
            okHttpClientBuilder.a(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.b(30L, TimeUnit.SECONDS);
            SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            okHttpClientBuilder.a(sslSocketFactory, trustManager);
            httpClient = new v(okHttpClientBuilder);
        } else {
            v.b_2 okHttpClientBuilder = new v.b_2();
            okHttpClientBuilder.a(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.b(30L, TimeUnit.SECONDS);
            httpClient = new v(okHttpClientBuilder);
        }
        y.b_2 requestBuilder = new y.b_2();
        requestBuilder.a(url);
        y request = requestBuilder.a();
        x call = new x(httpClient, request);
        call.a(callback);
        return call;
    }

    public static e_2 post(String url, Map<String, Object> params, f callback) {
        initTrustManager();
        v httpClient = null;
        if (trustManager != null) {
            v.b_2 okHttpClientBuilder = new v.b_2();
            okHttpClientBuilder.a(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.b(30L, TimeUnit.SECONDS);
            SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            okHttpClientBuilder.a(sslSocketFactory, trustManager);
            httpClient = new v(okHttpClientBuilder);
        } else {
            v.b_2 okHttpClientBuilder = new v.b_2();
            okHttpClientBuilder.a(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.b(30L, TimeUnit.SECONDS);
            httpClient = new v(okHttpClientBuilder);
        }
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // A null value throws here. keys and values stay parallel lists, so entry i of one matches
        // entry i of the other.
        for (String key : params.keySet()) {
            String value = params.get(key).toString();
            // Keys and values go through s.a with the same character set.
            keys.add(s.a(key, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
            values.add(s.a(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true));
        }
        y.b_2 requestBuilder = new y.b_2();
        requestBuilder.a(url);
        requestBuilder.a("POST", new p(keys, values, null));
        y request = requestBuilder.a();
        x call = new x(httpClient, request);
        call.a(callback);
        return call;
    }

    /**
     * Runs lazily. After the first success it returns at once; while no manager has been found,
     * every call tries again.
     */
    public static void initTrustManager() {
        if (trustManager != null) {
            return;
        }
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
        }
        if (trustManagerFactory != null) {
            try {
                // A null KeyStore makes the factory use the platform's default trust store.
                trustManagerFactory.init((KeyStore) null);
            } catch (KeyStoreException localKeyStoreException) {
            }
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Only the first X509TrustManager is kept.
            for (TrustManager trustManager1 : trustManagers) {
                if ((trustManager1 instanceof X509TrustManager)) {
                    trustManager = ((X509TrustManager) trustManager1);
                    break;
                }
            }
        }
    }
}
