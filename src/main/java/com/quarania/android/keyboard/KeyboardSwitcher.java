package com.quarania.android.keyboard;

public interface KeyboardSwitcher {
	// Toggle between letter and symbol keyboard.
	public void toggleSymbols();
	
	// Toggle uppercase & lowercase (shift press)
	public void toggleShift();

}
