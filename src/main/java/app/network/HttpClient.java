/*
 * Sends asynchronous OkHttp GET requests and form-encoded POSTs, each after passing its URL
 * through route. Each builds a fresh client with 30-second connect and read timeouts. Before each
 * request, initTrustManager caches the platform's default X509 trust manager in a static field.
 * When one is found, the client pairs it with the default SSL socket factory; otherwise OkHttp's
 * own TLS setup applies. Both methods enqueue the call with the caller's callback and return it.
 */
package app.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    public static X509TrustManager trustManager = null;

    /**
     * The one place the app's server addresses pass through (requests here, pages in
     * WebViewActivity). With the setting server.base (a system property, e.g.
     * -Dserver.base=http://127.0.0.1:8321) the scheme and host are replaced by it, so a run reaches
     * the server stand-in (README); without it the address is kept.
     */
    public static String route(String url) {
        String base = System.getProperty("server.base");
        // Only a leading http or https scheme and host (with port) are replaced, so path and query
        // are kept. A URL without that prefix is returned unchanged.
        return base == null || url == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    public static Call get(String url, Callback callback) {
        initTrustManager();
        // A new client is built per call. The two branches differ only in the TLS setup.
        OkHttpClient httpClient = null;
        if (trustManager != null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            httpClient = okHttpClientBuilder.build();
        } else {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            httpClient = okHttpClientBuilder.build();
        }
        Request.Builder requestBuilder = new Request.Builder();
        // A URL that OkHttp can't parse throws here, before anything is enqueued.
        requestBuilder.url(route(url));
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once. The callback runs on OkHttp's dispatcher thread, not the main
        // thread.
        call.enqueue(callback);
        return call;
    }

    public static Call post(String url, Map<String, Object> params, Callback callback) {
        initTrustManager();
        OkHttpClient httpClient = null;
        if (trustManager != null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            httpClient = okHttpClientBuilder.build();
        } else {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
            httpClient = okHttpClientBuilder.build();
        }
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null value throws here. Keys and values are form-encoded alike.
        for (String key : params.keySet()) {
            String value = params.get(key).toString();
            formBuilder.add(key, value);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(route(url));
        // The body is sent form-urlencoded. An empty params map gives an empty form, while a null
        // map throws at keySet above.
        requestBuilder.method("POST", formBuilder.build());
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Runs before every request but does work only until a trust manager is cached. While none is
     * found, each call repeats the lookup.
     */
    public static void initTrustManager() {
        if (trustManager != null) {
            return;
        }
        TrustManagerFactory trustManagerFactory = null;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException ignored) {
        }
        if (trustManagerFactory != null) {
            try {
                // A null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init((KeyStore) null);
            } catch (KeyStoreException ignored) {
            }
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The first X509TrustManager wins. If none is present, the field stays null and
            // callers take the plain-builder branch.
            for (TrustManager candidate : trustManagers) {
                if ((candidate instanceof X509TrustManager)) {
                    trustManager = ((X509TrustManager) candidate);
                    break;
                }
            }
        }
    }
}
