/*
 * Stand-in for the web engine's HTTP helper: a POST connection with headers, its body and its
 * reply.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpUtil {

    /** Hears the reply of a request. */
    public interface ResponseCallback {
        void onResponse(int code, String body);

        void onError(Exception e);
    }

    /** A POST connection to the URL with the headers, or null when the URL cannot be opened. */
    public static HttpURLConnection createConnection(Map<String, String> headers, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            return connection;
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeBody(HttpURLConnection connection, byte[] body) {
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the reply, unzipping it when gzip is set, and hands it to the callback. */
    public static void readResponse(HttpURLConnection connection, ResponseCallback callback, boolean gzip) {
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = gzip ? new GZIPInputStream(in) : in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            callback.onResponse(code, body.toString("UTF-8"));
        } catch (IOException e) {
            callback.onError(e);
        } finally {
            connection.disconnect();
        }
    }
}
