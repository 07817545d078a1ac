/*
 * Performs a blocking HttpURLConnection request and reports one outcome. Either onResponse
 * receives the status code and the whole body read into memory and decoded as UTF-8, or onFailure
 * receives the IOException.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import download.handler.RequestCallback;

/**
 * One HttpClient request, run on the shared HTTP thread: a GET of the client's URL whose code and
 * body, or failure, go to the callback.
 */
public final class HttpRequestRunnable implements Runnable {
    public final HttpClient client;
    public final RequestCallback callback;

    public HttpRequestRunnable(HttpClient client, RequestCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(client.url).openConnection();
            // Both timeouts are 20 seconds; hitting either throws an IOException, which ends in
            // onFailure.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; the body
            // is then an empty string, so a 404 with no body gives onResponse(404, "").
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            callback.onResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            callback.onFailure(e);
        } finally {
            // Runs after either outcome, but only if openConnection got as far as returning a
            // connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
