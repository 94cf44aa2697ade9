/*
 * Single no-argument callback telling a listener that its context changed.
 */
package com.ibm.cics.explorer.tables.ui.internal;

public interface ILegacyNavigationListener {

	void contextChanged();

}
