package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api): the text of a share. */
public class TextObject {
    public String text;
}
