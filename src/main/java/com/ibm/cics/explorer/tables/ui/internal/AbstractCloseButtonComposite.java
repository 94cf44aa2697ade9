package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * <p> 
 *  Abstract class to create a close button.
 * </p>
 */
public abstract class AbstractCloseButtonComposite {

	final static String COPYRIGHT = "Licensed Materials - Property of Samplesoft 5655-Y04 (c) Copyright Samplesoft Inc. 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft Inc."; //$NON-NLS-1$
	
	/**
	 * constructor - creates the GUI elements needed
	 * @param parent
	 * @param toolTipText
	 */
	public AbstractCloseButtonComposite(final Composite parent, String toolTipText) {
		// Create composite to hold close label
		final Composite closeButtonComposite = new Composite(parent, SWT.RIGHT);
		// The parent must use a GridLayout. Not grabbing space and aligning END/TOP pins the
		// button to the top-right corner of its cell.
		closeButtonComposite.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).align(SWT.END, SWT.TOP).create());	
		closeButtonComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(1).margins(1, 1).create());
		
		// Create label, which is basically the close button
		final Label labelAsButton = new Label(closeButtonComposite, SWT.RIGHT | SWT.TOP);
		labelAsButton.setImage(InternalTablesUIPlugin.getImage("IMGD_CLOSE")); //$NON-NLS-1$
		// The 12x12 hint fixes the clickable area, whatever size the image has.
		labelAsButton.setLayoutData(GridDataFactory.fillDefaults().grab(false, false).hint(12, 12).align(SWT.CENTER, SWT.TOP).create());	
		labelAsButton.setToolTipText(toolTipText);
		// The image swaps to the hover image on enter and back to the normal one on exit. Only
		// enter and exit are handled.
		labelAsButton.addMouseTrackListener(new MouseTrackListener() {
			
			@Override
			public void mouseHover(MouseEvent e) {
			}
			
			@Override
			public void mouseExit(MouseEvent e) {
				labelAsButton.setImage(InternalTablesUIPlugin.getImage("IMGD_CLOSE")); //$NON-NLS-1$
			}
			
			@Override
			public void mouseEnter(MouseEvent e) {
				labelAsButton.setImage(InternalTablesUIPlugin.getImage("IMGD_CLOSE_HOVER")); //$NON-NLS-1$
			}
		});
		
		// The action runs on release only. Press and double-click events are ignored.
		labelAsButton.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(MouseEvent e) {
				mouseUpAction(e);
			}
			
			@Override public void mouseDoubleClick(MouseEvent e) {}
			@Override public void mouseDown(MouseEvent e) {}

			
		});
		
	}
	
	/**
	 * Method to specify what action should occur in the derived class when
	 * the button is released.
	 * @param e
	 */
	public abstract void mouseUpAction(MouseEvent e);
}
