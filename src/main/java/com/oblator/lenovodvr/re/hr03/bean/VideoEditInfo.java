/*
 * Holds a path and a long time as public fields; toString prints both, each in quotes.
 */
package com.oblator.lenovodvr.re.hr03.bean;

public class VideoEditInfo {
    public String path;
    public long time;

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
