package cn.samntd.dvrlinker.device.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the recorder SDK's dvrConfig: the recorder's settings as the app last read them, kept in
 * SharedPreferences so that every instance sees what another wrote.
 */
public class dvrConfig {
    private final SharedPreferences prefs;

    public dvrConfig(Context context) {
        prefs = context.getSharedPreferences("dvrConfig", Context.MODE_PRIVATE);
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getDvrResolution() { return prefs.getInt("resolution", 0); }
    public void setDvrResolution(int value) { put("resolution", value); }

    public int getDvrVideoDurate() { return prefs.getInt("videoDurate", 0); }
    public void setDvrVideoDurate(int value) { put("videoDurate", value); }

    public int getDvrOSD() { return prefs.getInt("osd", 0); }
    public void setDvrOSD(int value) { put("osd", value); }

    public int getDvrVoiceState() { return prefs.getInt("voice", 0); }
    public void setDvrVoiceState(int value) { put("voice", value); }

    public int getDvrGsensor() { return prefs.getInt("gsensor", 0); }
    public void setDvrGsensor(int value) { put("gsensor", value); }

    public void setDvrVolume(int value) { put("volume", value); }

    public void setDvrTFCapacity(String value) { put("tfCapacity", value); }

    public String getDvrVersion() { return prefs.getString("version", ""); }
    public void setDvrVersion(String value) { put("version", value); }

    public String getDvrIP() { return prefs.getString("ip", ""); }
    public void setDvrIP(String value) { put("ip", value); }

    public String getDvrWiFiName() { return prefs.getString("wifiName", ""); }
    public void setDvrWiFiName(String value) { put("wifiName", value); }

    public int getDvrFrequency() { return prefs.getInt("frequency", 0); }
    public void setDvrFrequency(int value) { put("frequency", value); }

    public String getDvrGsensorCapacity() { return prefs.getString("gsensorCapacity", ""); }
    public void setDvrGsensorCapacity(String value) { put("gsensorCapacity", value); }

    public int getDvrCVBS() { return prefs.getInt("cvbs", 0); }
    public void setDvrCVBS(int value) { put("cvbs", value); }
}
