/*
 * Performs one blocking HttpURLConnection call: the URL passes through ServerOverride.rewrite, the
 * body goes out as UTF-8 text, and the status and decoded answer are left in the public fields for
 * the caller to read after execute returns.
 */
package net.rentarex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import network.ServerOverride;

/**
 * Sends one request body to a URL (as network.ServerOverride rewrites it) and reads the answer.
 */
public class HttpRequest {
    public static final int TIMEOUT_MILLIS = 15000;

    /**
     * Left from the previous call when execute throws before assigning them.
     */
    public int responseCode;
    public String responseBody;

    public void execute(String url, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerOverride.rewrite(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            // A null body sends nothing and leaves output off.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            responseCode = connection.getResponseCode();
            // Status 400 and up is read from the error stream, which may be null, giving an empty
            // body.
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseBody = in == null ? "" : readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Decoding the whole buffer at once keeps a multi-byte character split across two
            // 4096-byte chunks intact.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
