/*
 * Declares a listener with one success and one failure callback, neither carrying any data.
 */
package com.brarotia.youcamera;

public interface Callback {
    void onSuccess();
    void onFailed();
}
