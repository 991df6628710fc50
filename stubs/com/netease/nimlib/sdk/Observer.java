// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.Observer.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
