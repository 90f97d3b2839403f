/*
 * Holds the fields of one album entry behind plain setters and getters. An instance can also be
 * passed as the Comparator when a list of entries is sorted.
 */
package com.oblator.lenovodvr.re.hr03.ui.bean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One file of the phone's album; as a Comparator it puts the newest first (dateSequence descending).
 */
public class FileEntity implements Serializable, Comparator<FileEntity> {

    private String name;
    private String filepath;
    private String date;
    /**
     * Stored and compared as text, not as a number.
     */
    private String dateSequence;
    private String fileTime;
    private int section;
    private boolean select;

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
    public String getFilepath() {
        return filepath;
    }

    public void setDate(String date) {
        this.date = date;
    }
    public String getDate() {
        return date;
    }

    public void setDateSequence(String dateSequence) {
        this.dateSequence = dateSequence;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public void setSection(int section) {
        this.section = section;
    }
    public int getSection() {
        return section;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
    public boolean isSelect() {
        return select;
    }

    @Override
    public int compare(FileEntity a, FileEntity b) {
        // String.valueOf turns a null dateSequence into "null", so such entries compare instead of
        // throwing. The comparison is by characters: compare("9", "10") is "10".compareTo("9"),
        // which is negative, so "9" sorts ahead of "10".
        return String.valueOf(b.dateSequence).compareTo(String.valueOf(a.dateSequence));
    }
}
