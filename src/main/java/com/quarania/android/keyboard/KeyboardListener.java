/*
 * Turns KeyboardView callbacks into key-down events dispatched to the activity, and passes key
 * text to the TextSink. Shift and mode-change codes first toggle the layout through the
 * KeyboardSwitcher and are then dispatched like any other code. Swipes, presses and releases are
 * ignored.
 */
package com.quarania.android.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.view.KeyEvent;

import com.quarania.android.util.AceLog;

public class KeyboardListener implements OnKeyboardActionListener {
	
	public boolean soundEnabled = false;
	public boolean vibrationEnabled = false;
	public boolean previewEnabled = false;

	private KeyboardSwitcher keyboardSwitcher;
    private TextSink textSink;
    private Activity activity;
    private static final String tag = KeyboardListener.class.getName();
    
    public KeyboardListener(Activity activity, TextSink textSink, KeyboardSwitcher keyboardSwitcher) {
    	this.activity = activity;
    	this.textSink = textSink;
    	this.keyboardSwitcher = keyboardSwitcher;
    }

	@Override
	public void swipeDown() {
		// NOP
	}

	@Override
	public void swipeLeft() {
		// NOP
	}

	@Override
	public void swipeRight() {
		// NOP
	}

	@Override
	public void swipeUp() {
		// NOP
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		AceLog.debug(tag, "primaryCode = " + primaryCode + ", keyCodes = " + keyCodes);
		long eventTime = System.currentTimeMillis();
		// Both timestamps are the same moment, the primary code becomes the key code, repeat and
		// meta state are zero, and only ACTION_DOWN is built; no matching ACTION_UP follows.
		KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

        if (primaryCode == Keyboard.KEYCODE_SHIFT) {
        	keyboardSwitcher.toggleShift();
        }
        
        if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
        	keyboardSwitcher.toggleSymbols();
        }
        
		// Runs after any layout toggle, so the activity receives the shift and mode-change codes
		// too.
		activity.dispatchKeyEvent(event);
	}

	@Override
	public void onPress(int primaryCode) {
		
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	    AceLog.debug(tag, "text = " + text);
	    // Called for keys that define text rather than a code; the text goes to the sink as it is.
	    textSink.insertText(text);
	}
}
