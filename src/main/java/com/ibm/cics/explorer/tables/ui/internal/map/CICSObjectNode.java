/*
 * Base class for map tree items that stand for a single model object. The image, tooltip and label
 * are all taken from the object returned by getCICSObject, which each subclass supplies.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ui.ModelUIPlugin;

import org.eclipse.swt.graphics.Image;

abstract public class CICSObjectNode extends MapTreeItem {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	abstract ICICSObject getCICSObject();

	@Override
	Image getImage() {
		return ModelUIPlugin.getTypeImage(getCICSObject().getObjectType());
	}

	@Override
	String getToolTipText() {
		return TableDescriptions.getTableDescription(getCICSObject().getObjectType());
	}

	@Override
	String getLabel() {
		return getDisplayedName();
	}
	
	/**
	 * Always the bare object name, even when a subclass overrides getLabel to add decorations.
	 */
	String getDisplayedName() {
		return getCICSObject().getName();
	}
}
