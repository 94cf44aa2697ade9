/*
 * Base for nodes in the map tree; subclasses supply children and a label, while the final
 * getChildren wraps the subclass lookup and turns its unchecked GetChildrenFailedRuntimeException
 * into the checked GetChildrenFailedException that callers such as the content provider catch.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import java.util.List;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

abstract class MapTreeItem {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2018" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public final List<? extends MapTreeItem> getChildren() throws GetChildrenFailedException {
		try {
			return getChildrenImpl();
		} catch (GetChildrenFailedRuntimeException e) {
			throw new GetChildrenFailedException(e);
		}
	}

	protected abstract List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException;

	Image getImage() {
		return null;
	}

	abstract String getLabel();

	StyledString getStyledLabel() {
		return new StyledString(getLabel());
	}

	String getToolTipText() {
		// Only items implementing ItemInError get a tooltip, their error reason; all others return
		// null.
		if (this instanceof ItemInError) {
			return ((ItemInError) this).getErrorReason();
		}
		return null;
	}

}
