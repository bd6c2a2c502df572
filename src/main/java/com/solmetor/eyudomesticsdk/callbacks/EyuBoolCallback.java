/*
 * Callback for a yes-or-no result, such as the exit dialog's choice.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuBoolCallback {
    void onResult(boolean result);
}
