/*
 * Builds OkHttp clients whose TLS checks use the platform's default trust store and whose read,
 * write and connect timeouts all share one value in seconds. createClient may first add a
 * body-level logging interceptor. It then passes the builder to configureClient, which installs a
 * socket factory from an SSLContext set up with the trust manager resolved once at class load.
 */
package app.http;

import app.log.AdLog;
import app.model.ConfigValues;
import app.model.StringDecoder;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class HttpClients {
    /**
     * Resolved once when the class loads and shared by every client built here. It is null if the
     * factory throws or yields no X509TrustManager.
     */
    private static final X509TrustManager trustManager = systemTrustManager();

    // 使用系统默认的证书校验
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default CA
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void configureClient(OkHttpClient.Builder builder, long timeout) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode("", ""));
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            String str = StringDecoder.decode("", "");
            AdLog.log(str + e);
            e.printStackTrace();
        }

        // Timeouts are applied even if the TLS setup above fails, in which case the builder keeps
        // OkHttp's own socket factory. For example, createClient(15) gives 15-second read, write
        // and connect timeouts.
        builder.readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS);
    }

    public static OkHttpClient createClient(int timeoutSec) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        boolean debug = ConfigValues.isChanged();
        if (debug) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logInterceptor);
        }
        configureClient(builder, timeoutSec);
        return builder.build();
    }

}
