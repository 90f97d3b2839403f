package com.tencent.tauth;

/** Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth): the answer to a login, share or query. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
