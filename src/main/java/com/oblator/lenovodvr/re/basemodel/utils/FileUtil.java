package com.oblator.lenovodvr.re.basemodel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folder on external storage (SDCARDPATH) and its subfolders: Video (normal videos),
 * Lock (locked videos), Picture, Download (downloads in progress) and Cache (avatars). Each
 * folder getter makes its folder when it is missing. Downloads land in Video and Lock, which the
 * album lists.
 */
public class FileUtil {

    /**
     * Public and non-final, read once at class load. Every folder getter builds on it, so
     * assigning it moves them all.
     */
    public static String SDCARDPATH = Environment.getExternalStorageDirectory() + "/HR03";

    /**
     * The mkdirs result is ignored: the path is returned even when the folder could not be made.
     */
    private static String dir(String name) {
        File file = new File(SDCARDPATH, name);
        if (!file.exists())
            file.mkdirs();
        return file.getPath();
    }

    public static String VideoFilePath() {
        return dir("Video");
    }

    public static String VideoLockFilePath() {
        return dir("Lock");
    }

    public static String PicFilePath() {
        return dir("Picture");
    }

    public static String VideoCacheFilePath() {
        return dir("Cache");
    }

    /**
     * getVidDir, getLockDir and getVidCacheDir are the same folders as VideoFilePath,
     * VideoLockFilePath and VideoCacheFilePath.
     */
    public static String getVidDir() {
        return VideoFilePath();
    }

    public static String getLockDir() {
        return VideoLockFilePath();
    }

    public static String getVidCacheDir() {
        return VideoCacheFilePath();
    }

    public static String getDownLoadDir() {
        return dir("Download");
    }

    /**
     * Returns null when dir is missing or is not a folder.
     */
    public static File[] getFileList(String dir) {
        return new File(dir).listFiles();
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void copyFile(String src, String dst) throws IOException {
        // copy closes the input stream. An existing dst is overwritten.
        copy(new FileInputStream(src), new File(dst));
    }

    /**
     * Copies the asset folder assetDir (with its subfolders) into SDCARDPATH + dstSubPath;
     * a failure is logged and leaves what was copied so far.
     */
    public static void copyAssetsToDst(Context context, String assetDir, String dstSubPath) {
        try {
            String[] names = context.getAssets().list(assetDir);
            // dstSubPath is appended to SDCARDPATH as it stands, so it starts with "/". Nested
            // calls add "/" + name.
            File dst = new File(SDCARDPATH + dstSubPath);
            dst.mkdirs();
            for (String name : names) {
                String asset = assetDir + "/" + name;
                // An entry that lists children is a folder and is copied into the matching
                // subpath. Any other entry is opened as a file.
                if (context.getAssets().list(asset).length > 0)
                    copyAssetsToDst(context, asset, dstSubPath + "/" + name);
                else
                    copy(context.getAssets().open(asset), new File(dst, name));
            }
        } catch (IOException e) {
            LogUtil.e("copyAssetsToDst " + assetDir + ": " + e);
        }
    }

    /** Copies the stream into dst and closes both. */
    static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // Only len bytes of each read are written, so a short last read adds no stale bytes.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
        } finally {
            // The input is closed even when dst cannot be opened.
            in.close();
            if (out != null)
                out.close();
        }
    }
}
