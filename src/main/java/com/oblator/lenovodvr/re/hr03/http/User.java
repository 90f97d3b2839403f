package com.oblator.lenovodvr.re.hr03.http;

/**
 * An element of the user list that ListUserCallback reads; it has no fields of its own.
 */
public class User {
}
