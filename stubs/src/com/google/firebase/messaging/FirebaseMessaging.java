/*
 * Stand-in for Firebase messaging (see FirebaseApp).
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * This does nothing here, whereas in Firebase it turns automatic token generation on or off.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
