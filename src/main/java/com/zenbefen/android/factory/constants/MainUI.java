package com.zenbefen.android.factory.constants;

/** The app's main frame, config.json's "mainUI". */
public enum MainUI {
	/**
	 * The name must match config.json's "mainUI" value exactly, since MainUI.valueOf reads it.
	 */
	tabbed
}
