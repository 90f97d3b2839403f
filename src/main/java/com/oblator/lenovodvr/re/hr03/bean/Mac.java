/*
 * Pairs a mac string with an int manufCode, both set and read through plain accessors; manufCode
 * reads 0 until set.
 */
package com.oblator.lenovodvr.re.hr03.bean;

public class Mac {

    private String mac;
    private int manufCode;

    public void setMac(String mac) {
        this.mac = mac;
    }
    public String getMac() {
        return mac;
    }

    public void setManufCode(int manufCode) {
        this.manufCode = manufCode;
    }
    public int getManufCode() {
        return manufCode;
    }

}
