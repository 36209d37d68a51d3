/*
 * Runs one HTTP GET per call and reports back through a two-method callback. The status code is
 * checked first, so a non-2xx response never has its body read. A 2xx body is buffered whole in
 * memory before being handed over. The connection is closed on every path through the finally
 * block.
 */
package com.xx.game.data.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET on a new thread; the callback runs on that thread, never on the caller's.
 */
public class HttpUtil {
    /**
     * In milliseconds, so 10 s; used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    public interface OnRequestCallBack {
        void onSuccess(String response);

        void onError(String message);
    }

    /**
     * A 2xx status hands the body, read as UTF-8, to onSuccess; any other status or an exception
     * hands a message to onError.
     */
    public static void get(final String url, final OnRequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    int code = connection.getResponseCode();
                    // Covers every code outside 200–299, including redirects not followed; a 404,
                    // for example, gives "http code 404 for " plus the URL.
                    if (code < 200 || code >= 300) {
                        callBack.onError("http code " + code + " for " + url);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int length;
                    // Reads in 4 KB chunks until read returns -1 at end of stream.
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    in.close();
                    callBack.onSuccess(out.toString("utf-8"));
                } catch (Exception e) {
                    // toString of the exception gives its class name and message, e.g. for a
                    // timeout or an unknown host.
                    callBack.onError(e.toString());
                } finally {
                    // Runs on the early return for a bad status as well as after success or an
                    // exception.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
