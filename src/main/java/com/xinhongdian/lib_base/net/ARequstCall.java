package com.xinhongdian.lib_base.net;

/**
 * Raw answer of a Request, delivered on the main thread.
 */
public abstract class ARequstCall<T> {
    public abstract void onSuccessCall(T t);

    public abstract void onFailedCall(int status, String msg);
}
