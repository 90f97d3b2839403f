/*
 * Three string fields with setters and no getters. Nothing in the class reads them back, and any
 * field left unset stays null.
 */
package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The "sysdata" part of an account request.
 */
public class ProtocolInfo {

    private String protocolType;
    private String deviceVer;
    private String systemLang;

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }

    public void setSystemLang(String systemLang) {
        this.systemLang = systemLang;
    }
}
