/*
 * Delivers a result with request code 9001 to the started activity and expects it to be handled
 * without error, leaving the game services helper signed out.
 */
package com.quavorio.lib;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavorio.fs14.FS14Activity;
import com.quavorio.fs14.PlayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServicesWrapperTest {
	@Test
	public void activityResultReachesTheEngine() {
		FS14Activity activity = new PlayHost().start();

		// Throws UnsatisfiedLinkError unless the engine library is loaded and takes the call.
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, new Intent());
		// An OK result carrying an empty intent is not expected to sign in.
		assertFalse(activity.m_gameServices.isSignedIn());
	}
}
