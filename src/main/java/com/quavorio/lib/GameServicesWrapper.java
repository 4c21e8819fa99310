/*
 * Game-services hooks for an activity. The lifecycle methods do nothing, and sign-in and unlock
 * always report false. Only activity results go further: they are passed to native code.
 */
package com.quavorio.lib;

import android.app.Activity;
import android.content.Intent;

public class GameServicesWrapper {
    private Activity m_activity;

    public GameServicesWrapper(Activity a) {
        m_activity = a;
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public boolean isSignedIn() {
        boolean result = false;
        return result;
    }

    public boolean unlock(String id) {
        boolean result = false;
        return result;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // The activity kept by the constructor is passed along with the three result values.
        nativeOnActivityResult(m_activity, requestCode, responseCode, intent);
    }

    private static native void nativeOnActivityResult(Activity a, int requestCode, int responseCode, Intent intent);
}
