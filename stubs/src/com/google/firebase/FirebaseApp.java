/*
 * Stand-in for Firebase (com.google.firebase), a push service that cannot be had here: the app
 * only initialises it, asks for a push token and receives messages.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
