/*
 * Result callback for SDK requests: answer data on success, a message on failure.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuApiCallback {
    void onSuccess(String data);

    void onFail(String msg);
}
