package com.alvonor.hd.downloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web address and gives its body as text.
 */
public class LoadTaskData {
    /**
     * Only GET sets a method; any other value keeps HttpURLConnection's default, which is also
     * GET.
     */
    public static final int GET = 1;

    /**
     * Returns the body of the answer, or null when the call fails or the answer is not a success.
     */
    public String makeServiceCall(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == GET) {
                connection.setRequestMethod("GET");
            }
            // Integer division maps 200 to 299 onto 2, so 204 passes, while 304, 404 or a status
            // of -1 give null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the answer declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
