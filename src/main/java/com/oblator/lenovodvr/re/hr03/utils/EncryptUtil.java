package com.oblator.lenovodvr.re.hr03.utils;

import android.util.Base64;

import com.oblator.lenovodvr.re.hr03.http.utils.GZipUtils;

import java.nio.charset.Charset;

/**
 * The account server's wire form: gzip, then Base64.
 */
public class EncryptUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Gzips the text and returns it as Base64 text.
     */
    public static String encryptGZIP(String s) throws java.io.IOException {
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(GZipUtils.compress(s.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * Undoes encryptGZIP: Base64-decodes the text and unzips it.
     */
    public static String decryptBASE64(String s) throws java.io.IOException {
        // Text that is not Base64 makes Base64.decode throw IllegalArgumentException, which is not
        // an IOException.
        return new String(GZipUtils.decompress(Base64.decode(s, Base64.DEFAULT)), UTF8);
    }
}
