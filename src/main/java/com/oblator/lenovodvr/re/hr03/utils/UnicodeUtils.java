package com.oblator.lenovodvr.re.hr03.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtils {
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns every \\uXXXX escape into its character and leaves the rest as it is,
     * e.g. "\\u6210\\u529f" gives "成功".
     */
    public static String decodeToString(String s) {
        Matcher m = ESCAPE.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Four hex digits always fit in one char, so the cast loses nothing.
            char c = (char) Integer.parseInt(m.group(1), 16);
            // quoteReplacement keeps a decoded backslash or dollar sign from being read as
            // replacement syntax.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
