/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.gardavik.online.callback;

public interface IByValueCallBack<T> {
    void onByValueObject(T object);
}
