/*
 * Runs one HTTPS request that carries the client's stored ETag and reports the outcome through the
 * Client callbacks. A 200 reply hands the new ETag and body to the client, and a 304 reply reports
 * "not modified". Any other status, or any exception, ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.VisibleForTesting;

import com.yandex.metrica.network.Response;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CacheControlHttpsConnectionPerformer {

    private final HttpsRequestPerformer httpsRequestPerformer;
    private final SSLSocketFactory sslSocketFactory;

    public CacheControlHttpsConnectionPerformer(SSLSocketFactory sslSocketFactory) {
        this(new HttpsRequestPerformer(), sslSocketFactory);
    }

    @VisibleForTesting
    CacheControlHttpsConnectionPerformer(HttpsRequestPerformer httpsRequestPerformer, SSLSocketFactory sslSocketFactory) {
        this.httpsRequestPerformer = httpsRequestPerformer;
        this.sslSocketFactory = sslSocketFactory;
    }

    public void performRequest(String url, CacheControlHttpsConnectionPerformer.Client client) {
        boolean success = false;
        try {
            Response response = httpsRequestPerformer.performRequest(client.getOldETag(), url, sslSocketFactory);
            switch (response.getCode()) {
                case 200:
                    List<String> etagHeader = response.getHeaders().get("ETag");
                    // The first value of the ETag header is used. A missing header or an empty
                    // list gives an empty string, so onResponse never receives null.
                    String newETag = (etagHeader != null && etagHeader.size() > 0) ? etagHeader.get(0) : "";
                    // The header list can hold a null element, which is also turned into an empty
                    // string.
                    if (newETag == null) {
                        newETag = "";
                    }
                    client.onResponse(newETag, response.getResponseData());
                    success = true;
                    break;
                case 304:
                    client.onNotModified();
                    success = true;
                    break;
            }
        } catch (Throwable error) {
        }

        // This runs for any status other than 200 or 304, and for any Throwable inside the try.
        // That includes one thrown by onResponse or onNotModified, in which case the client gets
        // both that call and onError.
        if (!success) {
            client.onError();
        }
    }

    public interface Client {
        String getOldETag();

        void onResponse(String newETag, byte[] responseBody);

        void onNotModified();

        void onError();
    }
}
