/*
 * Four string fields that are set one by one. Only passwd has a getter, so the others cannot be
 * read back through this class, and any field not set stays null.
 */
package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The account request; the field names are the keys sent.
 */
public class UserBean {

    private String username;
    private String passwd;
    private String pin;
    private String gtype;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
    public String getPasswd() {
        return passwd;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setGtype(String gtype) {
        this.gtype = gtype;
    }
}
