package com.zenbefen.android.factory.views.tab;

/** attrs/columnStyle of a list module. */
public enum ColumnStyleEnum {
	/**
	 * Names must match the configured value exactly, case included, as valueOf looks them up.
	 */
	Default, around, drop, drop_fullpop, drop_nopop
}
