/*
 * Turns a response string into an instance of the requested class.
 */
package com.oblator.lenovodvr.re.hr03.http.callback;

public interface IGenericsSerializator
{
    public <T> T transform(String response, Class<T> classOfT);
}
