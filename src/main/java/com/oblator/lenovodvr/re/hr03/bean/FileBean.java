/*
 * Holds one card file's details in plain fields, each with a getter and setter and no other logic.
 * It is Serializable, so a whole instance can be written out by Java serialization, for example
 * into an Intent extra.
 */
package com.oblator.lenovodvr.re.hr03.bean;

import java.io.Serializable;

/**
 * One file on the recorder's card as its lists show it.
 */
public class FileBean implements Serializable {

    /**
     * Every text field is stored exactly as given, with no parsing.
     */
    private String name;
    private String iconurl;
    private String videourl;
    private String vpath;
    private String date;
    private String time;
    /**
     * date, time and duration stay strings, so sorting or arithmetic on them needs a conversion
     * first.
     */
    private String duration;
    /**
     * section defaults to 0, and exist and select default to false, until they are set.
     */
    private int section;
    private boolean exist;
    private boolean select;

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
    public String getIconurl() {
        return iconurl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
    public String getVideourl() {
        return videourl;
    }

    public void setVpath(String vpath) {
        this.vpath = vpath;
    }
    public String getVpath() {
        return vpath;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }

    public void setTime(String time) {
        this.time = time;
    }
    public String getTime() {
        return time;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getDuration() {
        return duration;
    }

    public void setSection(int section) {
        this.section = section;
    }
    public int getSection() {
        return section;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
    public boolean isExist() {
        return exist;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
    public boolean isSelect() {
        return select;
    }
}
