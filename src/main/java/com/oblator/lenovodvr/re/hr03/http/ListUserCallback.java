/*
 * Turns an OkHttp response body into a List of User by reading it once as text and parsing that
 * text with Gson; the EncryptUtil calls only feed log lines.
 */
package com.oblator.lenovodvr.re.hr03.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.http.callback.Callback;
import com.oblator.lenovodvr.re.hr03.utils.EncryptUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public abstract class ListUserCallback extends Callback<List<User>> {
    @Override
    public List<User> parseNetworkResponse(Response response, int id) throws IOException {

        // string() consumes the body, so it is read once here and the same text serves both the
        // logging and the parsing.
        String string = response.body().string();
        LogUtil.e("string="+string);
        String base64Encode = EncryptUtil.encryptGZIP(string);
        LogUtil.e("decodedString="+EncryptUtil.decryptBASE64(base64Encode));
        LogUtil.e("zipS="+base64Encode);

        // Parsed against List<User>, so the elements come back as User objects.
        return new Gson().fromJson(string, new TypeToken<List<User>>() {}.getType());
    }
}
