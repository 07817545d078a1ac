package com.telmeno.core.base.net;

/**
 * Hears how a request ended: its result, or the failure message.
 */
public interface ICommonRequestListener<T> {
    void onSuccess(T result);

    void onFail(String msg);
}
