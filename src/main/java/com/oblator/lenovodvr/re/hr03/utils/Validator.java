package com.oblator.lenovodvr.re.hr03.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens; a null input is invalid.
 */
public class Validator {
    /**
     * A plain address: name@domain.tld, e.g. "a.b@mail.com".
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
