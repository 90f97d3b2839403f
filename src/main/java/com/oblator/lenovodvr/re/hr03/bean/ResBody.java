package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The account server's reply (filled by Gson); stateCode "001" is success.
 */
public class ResBody {

    private String msg;
    /**
     * Compare with equals. It is null when the reply lacks the key.
     */
    private String stateCode;

    public String getMsg() {
        return msg;
    }

    public String getStateCode() {
        return stateCode;
    }
}
