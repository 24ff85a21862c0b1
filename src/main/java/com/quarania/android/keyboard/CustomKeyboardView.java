package com.quarania.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.quarania.android.R;

import java.util.List;

public class CustomKeyboardView extends KeyboardView implements KeyboardSwitcher {

	private Keyboard qwertyKeyboard;
	private Keyboard symbolKeyboard;

	public CustomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		qwertyKeyboard = new Keyboard(context, R.xml.qwerty);
		symbolKeyboard = new Keyboard(context, R.xml.symbols);

		setKeyboard(qwertyKeyboard);

		// Make the entire keyboard appear in its "enabled" state.
		setEnabled(true);

		// Enable the key balloon for all keys, not just long-pressable ones. This is
		// the feedback that normally appears when you press a key.
		setPreviewEnabled(true);
	}

	private static boolean isLetter(String code) {
		final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";
		return ALPHABET.indexOf(code.toLowerCase()) >= 0;
	}

	@Override
	public final void toggleSymbols() {

		if (getKeyboard() == qwertyKeyboard) {
			setKeyboard(symbolKeyboard);
		} else {
			setKeyboard(qwertyKeyboard);
		}
	}

	@Override
	public final void toggleShift() {

		List<Key> keys = qwertyKeyboard.getKeys();

		Key key = keys.get(0);
		// First key in the lowercase range 'a'..'z' means the keyboard is unshifted
		if (key.codes[0] < 123 && key.codes[0] > 96) {
			for (Key keyTemp : keys) {
				if (keyTemp.label != null && isLetter(keyTemp.label.toString())) {
					keyTemp.label = keyTemp.label.toString().toUpperCase();
					keyTemp.text = keyTemp.label;
					keyTemp.codes[0] = keyTemp.codes[0] - 32;
				}
			}
		} else {
			for (Key keyTemp : keys) {
				if (keyTemp.label != null && isLetter(keyTemp.label.toString())) {
					keyTemp.label = keyTemp.label.toString().toLowerCase();
					keyTemp.text = keyTemp.label;
					keyTemp.codes[0] = keyTemp.codes[0] + 32;
				}
			}
		}

		setKeyboard(qwertyKeyboard);
	}
}
