/*
 * Lets callers check OAID support, then receive the id through a getter.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.oaid;

public interface IDeviceId {
    void doGet(IOAIDGetter getter);

    boolean supportOAID();
}
