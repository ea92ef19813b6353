package com.xinhongdian.lib_base.funinterfaces;

/**
 * Result of an Api call, delivered on the main thread.
 */
public interface IBaseRequestImp<T> {
    void onRequestSuccess(T t);

    default void onRequestError(int status, String msg) {
    }
}
