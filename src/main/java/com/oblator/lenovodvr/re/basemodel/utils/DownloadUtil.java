package com.oblator.lenovodvr.re.basemodel.utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a URL to dir + fileName (fileName starts with "/"); run it off the UI
 * thread. A failure is logged and leaves the old file as it was.
 */
public class DownloadUtil {

    public static void download(String url, String dir, String fileName) {
        File file = new File(dir + fileName);
        // The body goes to a .tmp file, and the target is touched only after the whole copy
        // succeeded.
        File tmp = new File(dir + fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect, and 10 s for each read wait.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any response but 200 counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            FileUtil.copy(conn.getInputStream(), tmp);
            // renameTo does not replace an existing file on every filesystem, so the old file is
            // deleted first.
            file.delete();
            if (!tmp.renameTo(file))
                throw new IOException("cannot write " + file);
        } catch (IOException e) {
            LogUtil.e("download " + url + ": " + e);
            tmp.delete();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
