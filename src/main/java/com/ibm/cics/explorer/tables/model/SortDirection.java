package com.ibm.cics.explorer.tables.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The direction of a {@link SortSetting}. The first literal, ASCENDING, is the default.
 */
public enum SortDirection implements Enumerator {
	ASCENDING, DESCENDING;

	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}
}
