/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Sort on one attribute, named by its CICS name. */
public class SortOrder {
	private final String attributeName;
	private final boolean ascending;

	public SortOrder(String attributeName, boolean ascending) {
		this.attributeName = attributeName;
		this.ascending = ascending;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public boolean isAscending() {
		return ascending;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SortOrder && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return attributeName + (ascending ? " ASC" : " DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
