package com.oblator.lenovodvr.re.hr03.http;

/**
 * An element of the user list that ListUserCallback reads; it has no fields of its own, since the
 * list is parsed into generic maps.
 */
public class User {
}
