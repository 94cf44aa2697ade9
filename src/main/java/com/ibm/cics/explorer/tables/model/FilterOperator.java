package com.ibm.cics.explorer.tables.model;

import org.eclipse.emf.common.util.Enumerator;

/**
 * The comparison a {@link FilterSetting} makes. The first literal, EQ, is the default.
 */
public enum FilterOperator implements Enumerator {
	EQ, NE, LT, LE, GT, GE, IS;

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
