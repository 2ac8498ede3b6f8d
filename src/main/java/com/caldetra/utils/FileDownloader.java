package com.caldetra.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a file from the server to local storage. Runs the download on the calling thread, so
 * it must be called off the main thread.
 */
public class FileDownloader {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    /**
     * Streams the URL into the target file. Returns "OK" on success, otherwise a short error text;
     * a partly written target is removed on failure.
     */
    public String download(String url, File target) {
        if (url == null || url.trim().isEmpty() || target == null) {
            return "Nothing to download";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            connection.connect();

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return "Server returned HTTP " + code + " " + connection.getResponseMessage();
            }

            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return "Cannot create folder " + parent.getPath();
            }

            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
            }
            return "OK";
        } catch (IOException | RuntimeException e) {
            if (target.exists()) {
                target.delete();
            }
            return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
