/*
 * Shows or hides the on-screen keyboard through the input method service, and maps key codes with
 * meta state to characters using the virtual keyboard's key map. The activity given at
 * construction supplies both the service and the decor view used as the input target.
 */
package com.quavorio.fs14;

import android.content.Context;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboard {
	// Soft keyboard helper /////
	private static final String TAG = "SoftKeyboard";
	
	private FS14Activity m_activity = null;
	private KeyCharacterMap m_keyCharacterMap = null;
	
	public SoftKeyboard(FS14Activity activity) {
		m_activity = activity;
		
		m_keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);		
	}
	
	/**
	 * Yields 0 when the key and meta state map to no character.
	 */
	public int getAsciiCode(int keyCode, int metaState){
		return m_keyCharacterMap.get(keyCode, metaState);
	}	
	public boolean showSoftKeyboard(boolean bShowSoftKeyboard){
		InputMethodManager inputManager = (InputMethodManager) m_activity.getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	 	View view = m_activity.getWindow().getDecorView();		 	
	 	boolean res;
		if( bShowSoftKeyboard){
			Log.i(TAG, "Show soft keyboard");
			res = inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else {
			Log.i(TAG, "Hide soft keyboard");
			res = inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
			// Hiding calls back into the activity to restore immersive mode.
			m_activity.enableImmersiveMode();
		}
		return res;
	}
}
