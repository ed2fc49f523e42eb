package com.fenledor.mobile.net;

/**
 * A request's answer, delivered on the main thread.
 */
public interface ZwHttpCallback<T> {
    /**
     * ZwHttp.post calls exactly one of these, once per request.
     */
    void onSuccess(T response);

    void onFailed(String message);
}
