/*
 * Holds a single int, sportAim, read and written through a plain getter and setter.
 */
package com.oblator.lenovodvr.re.hr03.bean;

public class Aim {

    private int sportAim;

    public void setSportAim(int sportAim) {
        this.sportAim = sportAim;
    }
    public int getSportAim() {
        return sportAim;
    }

}
