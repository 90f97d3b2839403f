/*
 * Turns the URL, tag, parameters, headers and id gathered by GetBuilder into an OtherRequest with
 * method HEAD and returns its RequestCall.
 */
package com.oblator.lenovodvr.re.hr03.http.builder;

import com.oblator.lenovodvr.re.hr03.http.request.OtherRequest;
import com.oblator.lenovodvr.re.hr03.http.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}
