/*
 * Holds seventeen named settings, each kept as a String rather than a number or flag, with one
 * plain getter and setter per field. Nothing is parsed or checked: whatever text a caller stores
 * is returned as is, and a field that was never set reads back as null. Readers must therefore
 * handle null and do any comparison or conversion of the text themselves.
 */
package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The name matches java.util.Set; inside this package a bare Set means this class unless
 * java.util.Set is imported by its single name, and code that needs both must write one of them
 * with its full name.
 */
public class Set {
    /**
     * A String here, unlike the int sportAim in Aim; no code shown links the two values.
     */
    private String aim;
    private String alarm;
    private String antiLost;
    private String caller;
    private String dateDisplay;
    private String distanceUnit;
    private String findPhone;
    private String heartRateMonitor;
    private String motor;
    private String music;
    private String pai;
    private String sedentary;
    private String sleep;
    private String smartReminder;
    private String sms;
    private String wearHabit;
    private String weightUnit;

    /**
     * Accepts null and empty text alike, as every setter in this class does, since each only
     * assigns its argument.
     */
    public void setAim(String aim) {
        this.aim = aim;
    }
    public String getAim() {
        return aim;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }
    public String getAlarm() {
        return alarm;
    }

    public void setAntiLost(String antiLost) {
        this.antiLost = antiLost;
    }
    public String getAntiLost() {
        return antiLost;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }
    public String getCaller() {
        return caller;
    }

    public void setDateDisplay(String dateDisplay) {
        this.dateDisplay = dateDisplay;
    }
    public String getDateDisplay() {
        return dateDisplay;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setFindPhone(String findPhone) {
        this.findPhone = findPhone;
    }
    public String getFindPhone() {
        return findPhone;
    }

    public void setHeartRateMonitor(String heartRateMonitor) {
        this.heartRateMonitor = heartRateMonitor;
    }
    public String getHeartRateMonitor() {
        return heartRateMonitor;
    }

    public void setMotor(String motor) {
        this.motor = motor;
    }
    public String getMotor() {
        return motor;
    }

    public void setMusic(String music) {
        this.music = music;
    }
    public String getMusic() {
        return music;
    }

    public void setPai(String pai) {
        this.pai = pai;
    }
    public String getPai() {
        return pai;
    }

    public void setSedentary(String sedentary) {
        this.sedentary = sedentary;
    }
    public String getSedentary() {
        return sedentary;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }
    public String getSleep() {
        return sleep;
    }

    public void setSmartReminder(String smartReminder) {
        this.smartReminder = smartReminder;
    }
    public String getSmartReminder() {
        return smartReminder;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
    public String getSms() {
        return sms;
    }

    public void setWearHabit(String wearHabit) {
        this.wearHabit = wearHabit;
    }
    public String getWearHabit() {
        return wearHabit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
    public String getWeightUnit() {
        return weightUnit;
    }

}
