/*
 * Groups the parts of one record: an Aim, an Info, a Set, a list of Mac entries and two string
 * lists. Each field stays null until its setter runs, and each setter keeps the caller's object
 * itself, not a copy.
 */
package com.oblator.lenovodvr.re.hr03.bean;

import java.util.List;

public class Data {

    private Aim aim;
    private List<String> bind;
    private List<String> familyinfo;
    private Info info;
    private List<Mac> mac;
    /**
     * Resolves to this package's Set bean, not java.util.Set, because only java.util.List is
     * imported.
     */
    private Set set;
    public void setAim(Aim aim) {
        this.aim = aim;
    }
    public Aim getAim() {
        return aim;
    }

    public void setBind(List<String> bind) {
        this.bind = bind;
    }
    public List<String> getBind() {
        return bind;
    }

    public void setFamilyinfo(List<String> familyinfo) {
        this.familyinfo = familyinfo;
    }
    public List<String> getFamilyinfo() {
        return familyinfo;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
    public Info getInfo() {
        return info;
    }

    public void setMac(List<Mac> mac) {
        this.mac = mac;
    }
    public List<Mac> getMac() {
        return mac;
    }

    public void setSet(Set set) {
        this.set = set;
    }
    public Set getSet() {
        return set;
    }

}
