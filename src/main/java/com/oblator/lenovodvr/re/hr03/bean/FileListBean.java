/*
 * Holds one grid row. Every field has a setter, but only type, title and icon have getters, so
 * name, duration, downurl, playpath and date can be written but not read back through this class.
 */
package com.oblator.lenovodvr.re.hr03.bean;

/**
 * One row of the recorder's file grid: type 0 is a clip, any other a title row.
 */
public class FileListBean {

    /**
     * type is 0 until set, so a newly built row counts as a clip.
     */
    private int type;
    private String title;
    private String icon;
    private String name;
    private String duration;
    private String downurl;
    private String playpath;
    private String date;

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setPlaypath(String playpath) {
        this.playpath = playpath;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
