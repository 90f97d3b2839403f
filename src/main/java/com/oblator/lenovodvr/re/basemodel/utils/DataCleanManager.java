/*
 * Measures and empties the app's internal and external cache directories. Sizes come from a
 * recursive walk, and the total is turned into a readable string in steps of 1024.
 */
package com.oblator.lenovodvr.re.basemodel.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache dirs).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null directory (for example, no external cache) or a missing path counts as 0, so the
        // total still works without external storage.
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null)
            for (File f : files)
                size += getFolderSize(f);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            // Children are emptied before they are deleted, because File.delete fails on a
            // non-empty directory; the cache roots themselves stay.
            deleteContents(f);
            f.delete();
        }
    }

    /** 0B, 512B, 1.50KB, 2.00MB, 1.00GB. */
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // The units stop at GB, so 5 TB gives 5120.00GB. Below 1024 the raw count is printed, for
        // example 1023B.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device locale is.
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
