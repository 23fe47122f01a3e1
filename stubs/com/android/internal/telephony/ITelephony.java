/*
 * Stand-in for the device's hidden telephony interface, which no public SDK jar holds. It gives
 * PhoneNumberReceiver the one method that it calls, so that the app compiles; on a phone the
 * system's own ITelephony is loaded in its place.
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall() throws android.os.RemoteException;
}
