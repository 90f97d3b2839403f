package com.oblator.lenovodvr.re.hr03.bean;

/**
 * The "info" part of a parsed response.
 */
public class Info {
}
