package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The QQ user info reply (filled by Gson); the field names are its keys.
 */
public class QQUserBean {

    private String nickname;
    /**
     * Gson matches these by field name, so renaming one breaks the match with its key.
     */
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
