/*
 * Marks a map node that stands for something that failed, and supplies its reason. It also builds
 * error icons by laying an error overlay on the bottom-right of a base image. GroupingNode checks
 * for this interface to colour its count.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ui.ModelUIPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public interface ItemInError {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";
	
	public static Image getErrorImageForType(ICICSType<?> type) {
		Image systemImage = ModelUIPlugin.getTypeImage(type);
		return getErrorImage(systemImage);
	}

	public static Image getErrorImage(Image systemImage) {
		ImageDescriptor overlayImage = InternalTablesUIPlugin.IMGD_ERROR_CONTENT_OVERLAY; 
		// Five slots indexed by the IDecoration position constants; only the bottom-right slot is
		// filled, so the other positions get no overlay.
		ImageDescriptor[] overlays = new ImageDescriptor[5];
		overlays[IDecoration.BOTTOM_RIGHT] = overlayImage;
		// The icon keeps the size of the base image, so decorated and plain icons line up.
		DecorationOverlayIcon decoratedImage = new DecorationOverlayIcon(systemImage, overlays,
				new Point(systemImage.getBounds().width, systemImage.getBounds().height)); 
		// A new Image is created on each call.
		return decoratedImage.createImage();
	}
	
	/**
	 * Text explaining why this item could not be shown.
	 */
	String getErrorReason();
}
