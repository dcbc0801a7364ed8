// Stand-in for the Hyphenate instant-messaging SDK (the served build is native and does not fit the
// app): messages and groups are held in memory, callbacks are answered, no network.
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
