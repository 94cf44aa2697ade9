package com.ibm.cics.explorer.tables.ui;

import org.eclipse.core.databinding.observable.Realm;

/*
 * A realm that always returns true. This makes auto Data Binding work with SWT widgets such as Tooltip.
 */
public class AlwaysRealm extends Realm {
	/**
	 * The singleton realm
	 */
	public static final Realm INSTANCE = new AlwaysRealm();

	private AlwaysRealm() {
	}

	/**
	 * Reporting every thread as current lets bindings run without a display-thread check.
	 */
	@Override
	public boolean isCurrent() {
		return true;
	}
}
