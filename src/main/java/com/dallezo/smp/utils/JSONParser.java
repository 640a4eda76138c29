/*
 * Builds a form body from the pairs, writes it over HttpURLConnection and reads the whole reply.
 * It blocks the calling thread until then and always disconnects.
 */
package com.dallezo.smp.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking form request used from the screens' background tasks.
 */
public class JSONParser {

    /**
     * Sends the pairs form-encoded with the given method and returns the reply body. An
     * unsuccessful HTTP status throws IOException.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            // An ampersand goes before every pair but the first.
            if (form.length() > 0) {
                form.append('&');
            }
            // Both parts are URL-encoded as UTF-8, so a space becomes + and & becomes %26. A null
            // value is sent empty, as in year=.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // If this throws, the finally block still disconnects.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // two 4096-byte reads stays whole.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
