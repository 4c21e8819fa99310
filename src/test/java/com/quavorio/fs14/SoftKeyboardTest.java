/*
 * Checks that the keyboard helper shows and hides soft input through the InputMethodManager, that
 * hiding turns sticky immersive mode back on, and how key codes with meta state map to characters.
 */
package com.quavorio.fs14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
	@Test
	public void showHideAndKeyCodes() {
		FS14Activity activity = new PlayHost().start();
		SoftKeyboard keyboard = activity.m_softKeyboard;
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View decor = activity.getWindow().getDecorView();

		assertTrue(keyboard.showSoftKeyboard(true));
		assertTrue(shadowOf(manager).isSoftInputVisible());
		// Clears all system UI flags first, so the immersive check below passes only if hiding set
		// the flag again.
		decor.setSystemUiVisibility(0);
		keyboard.showSoftKeyboard(false);
		assertFalse(shadowOf(manager).isSoftInputVisible());
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

		assertEquals('a', keyboard.getAsciiCode(KeyEvent.KEYCODE_A, 0));
		assertEquals('A', keyboard.getAsciiCode(KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON));
		// A modifier key on its own maps to 0, not to a character.
		assertEquals(0, keyboard.getAsciiCode(KeyEvent.KEYCODE_SHIFT_LEFT, 0));
	}
}
