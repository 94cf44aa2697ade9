package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.AbstractCICSResourceType;
import com.ibm.cics.core.ui.properties.IAttributePropertyDescriptor;
import com.ibm.cics.eclipse.common.ViewHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.zos.model.HFSEntry;
import com.ibm.cics.zos.model.JobStep;
import com.ibm.cics.zos.ui.ZOSUIUtilities;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.themes.ColorUtil;

/**
 * Manages mouse interactions in order to provide some of the
 * behaviour of hyperlinks (colour & cursor changes, opening the
 * file or job spool that a displayed value refers to).
 * 
 *
 */
public class HyperlinkMouseManager {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2016 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Debug debug = new Debug(HyperlinkMouseManager.class);
	
	/** Text that in a PATH attribute indicates there is a reference to 
	 * a data definition statement within a job step */
	public static final String DD_PREFIX = "//DD:"; //$NON-NLS-1$
	
	/** Column viewer associated with */
	private ColumnViewer viewer;
	/** Corresponding viewer control */
	private Control viewerControl;
	/** Column that we're actively linking */
	private int columnIndex = -1;
	/** True if mouse is currently over link */
	private boolean overLink = false;
	/** Hold references to listeners so that they can be removed 
	 * on disposal
	 */
	private MouseTrackListener mouseTrackListener;
	private MouseMoveListener mouseMoveListener;
	private MouseListener mouseListener;
	/** Used to indicate that there is a link */
	private Cursor hoverCursor;
	/** Colour used to indicate a read-only link */
	private Color readOnlyHyperlinkColor;

	private ValueProvider valueProvider;
	
	/**
	 * All listeners are attached here. They are removed, and the blended colour is disposed,
	 * automatically when the viewer control is disposed.
	 */
	public HyperlinkMouseManager(ValueProvider valueProvider, ColumnViewer viewer) {
		this.valueProvider = valueProvider;
		this.viewer = viewer;
		viewerControl = viewer.getControl();
		
		// The system cursor belongs to the display, so dispose() does not release it.
		hoverCursor = viewerControl.getDisplay().getSystemCursor(SWT.CURSOR_HAND);

		Display display = Display.getDefault();
		Color readOnlyColor = display.getSystemColor(SWT.COLOR_DARK_GRAY);
		// New Color blended from dark grey and the active hyperlink colour. It is created here, so
		// it must be disposed in dispose().
		RGB readOnlyLinkRGB = ColorUtil.blend(readOnlyColor.getRGB(), JFaceColors.getActiveHyperlinkText(display).getRGB());
		this.readOnlyHyperlinkColor =  new Color(display, readOnlyLinkRGB);
		
		setUpMouseTrackListener();
		
		setUpMouseMoveListener();
		
		setUpMouseListener(valueProvider);
		viewerControl.addDisposeListener(new DisposeListener() {
			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}

		});
	}

	protected void setUpMouseListener(ValueProvider valueProvider) {
		mouseListener = new MouseAdapter() {
			/** Used to ignore clicks that are not part of a double click, in order to prevent 
			 * invalid click processing. Set on the UI thread and cleared on the timer's thread. */
			private volatile Timer timer = null;

			public void mouseDown(MouseEvent e) {
				// Only a single left-button press starts link handling. While a click is pending,
				// further single clicks are ignored.
				if ((e.count == 1) && (e.button == 1)) {
					final ViewerCell cell = getCell(e);
					if (cell != null) {
						final IAttributePropertyDescriptor descriptor = valueProvider.getPropertyDescriptor(cell);
						if ((descriptor != null) && HyperlinkMouseManager.this.canBeLinked(cell)) {
							if (timer == null ) {
								scheduleWaitUntilAfterDoubleClickTime(cell, descriptor);
							}
						}
					}
				}
			}

			protected void scheduleWaitUntilAfterDoubleClickTime(final ViewerCell cell, final IAttributePropertyDescriptor descriptor) {

				// A java.util.Timer fires on its own thread, so the click is handed back to the UI
				// thread via asyncExec once the control is confirmed not disposed.
				final Timer clickTimer = new Timer();
				timer = clickTimer;
				clickTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// The timer runs this one task, so its thread is ended here.
						clickTimer.cancel();
						timer = null;
						if (!HyperlinkMouseManager.this.viewerControl.isDisposed()) {
							HyperlinkMouseManager.this.viewerControl.getDisplay().asyncExec(new Runnable(){
								@Override
								public void run() {
									processClick(cell, descriptor);
								}}
							);
						}
					}
				},Display.getCurrent().getDoubleClickTime()+1 
						);
			}

			public void mouseDoubleClick(MouseEvent e) {
				// A double click cancels the pending single-click action, so the link is not
				// opened. The field is read once, as the timer's thread may clear it.
				Timer pendingTimer = timer;
				if (pendingTimer != null){
					pendingTimer.cancel();
					timer = null;
				}
			}};
			viewerControl.addMouseListener(mouseListener);
	}

	protected void setUpMouseMoveListener() {
		mouseMoveListener = new MouseMoveListener() {

			public void mouseMove(MouseEvent e) {
				processMove(e);
			}
		};
		viewerControl.addMouseMoveListener(mouseMoveListener);
	}

	protected void setUpMouseTrackListener() {
		mouseTrackListener = new MouseTrackAdapter() {
			public void mouseExit(MouseEvent e) {
				processExit();
			}
			
			public void mouseEnter(MouseEvent e) {
				processMove(e);
			}
		};
		viewerControl.addMouseTrackListener(mouseTrackListener);
	}
	
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	private void processClick(ViewerCell cell, IAttributePropertyDescriptor descriptor) {
		if (!viewerControl.isDisposed()) {
			// Opening a target needs a z/OS connection. If the user declines to connect, nothing
			// is opened.
			if (!ZOSUIUtilities.isConnected()) {
				if (!ConnectionsPlugin.getDefault().getConnectionUserInterfaceService()
						.requireConnection("com.ibm.cics.zos.comm.connection",
								CommonMessages.HyperlinkMouseManager_description)) {
					return;
				}
			}

			String path = descriptor.getLabelProvider().getText(valueProvider.getValue(cell, descriptor));
			// Paths starting with //DD: resolve to a DD within the region's job step. All other
			// paths are treated as zFS files.
			if (isPathDataDefinition(path)) {
				JobStep js = null;
				Object value = valueProvider.getValue(cell, AbstractCICSResourceType.REGION_NAME);
				if (value instanceof String) {
					// The DD name is the text after the prefix, e.g. "//DD:SYSOUT" gives "SYSOUT".
					// A non-String region name leaves js null.
					js = ZOSUIUtilities.getJobStep((String) value, path.substring(DD_PREFIX.length()));
				}
				if (js == null) {
					String message;
					// FTP connections get their own message; other connections report that no file
					// was found.
					if (ZOSUIUtilities.isConnectionFTP() && isPathDataDefinition(path)) {
						message = CommonMessages.HyperlinkMouseManager_ftpDDHyperlinkNotSupported;
					} else {
						message = MessageFormat.format(CommonMessages.HyperlinkMouseManager_noFileFound, path);
					}
					ViewHelper.setDeferredStatusInformationMessage(message);
					TablesUIPlugin.getDefault().getLog()
							.log(new Status(IStatus.INFO, "com.ibm.cics.explorer.tables.ui", message));
				} else {
					ZOSUIUtilities.openJobSpool(js);
				}
			} else {
				HFSEntry hfsEntry = ZOSUIUtilities.getHFSEntry(path);
				// With no HFS entry, the zFS explorer is opened at the path instead of a viewer.
				if (hfsEntry == null) {
					ZOSUIUtilities.openZFSExplorerToPath(path);
				} else {
					ZOSUIUtilities.openViewer(hfsEntry);
				}
			}
		}	
	}

	/**
	 * Indicates whether the supplied path is a data definition
	 * (i.e. path to a DD statement within a job step).
	 * @param path
	 * @return
	 */
	private static boolean isPathDataDefinition(String path) {
		return path.startsWith(DD_PREFIX);
	}
	
	private void processMove(MouseEvent e) {
		if (canBeLinked(getCell(e))) {

			// The cursor changes only on the transition into a link; overLink tracks the state so
			// repeated moves do nothing.
			if (!overLink) {
				viewerControl.setCursor(hoverCursor);
				overLink = true;
			}
		} else {
			processExit();
		}
	}
	
	/**
	 * Indicates if the supplies {@code ViewerCell} (maybe) contains a hyperlink
	 * @param cell
	 * @return {@code true} If the object supplied <i>may</i> be a link
	 * 
	 * @see ResourcesLabelProvider#isValidLink
	 */
	private boolean canBeLinked(ViewerCell cell) {
		// Only the column set through setColumnIndex links. The initial -1 matches no column, so
		// nothing is linked until it is set.
		if (cell != null && columnIndex == cell.getColumnIndex() &&
				ResourcesLabelProvider.isValidLink(valueProvider.getPropertyDescriptor(cell), cell.getText())) {
				return true;
		}

		return false;
	}

	/**
	 * Get the {@code ViewerCell} associated with the {@link MouseEvent}
	 * 
	 * @param e
	 * @return associated ViewerCell
	 */
	private ViewerCell getCell(MouseEvent e) {
		Point mousePoint = new Point(e.x, e.y);
		return viewer.getCell(mousePoint);
		
	}

	private void processExit() {
		if (overLink) {
			// A null cursor restores the control's default.
			viewerControl.setCursor(null);
			overLink = false;
		}
	}

	public void dispose() {
		if (readOnlyHyperlinkColor != null) {
			readOnlyHyperlinkColor.dispose();
		}
		if (mouseTrackListener != null) {
			viewerControl.removeMouseTrackListener(mouseTrackListener);
		}
		if (mouseMoveListener != null) {
			viewerControl.removeMouseMoveListener(mouseMoveListener);
		}
		if (mouseListener != null) {
			viewerControl.removeMouseListener(mouseListener);
		}
	}

	/**
	 * The colour is owned by this manager and is unusable after dispose().
	 */
	public Color getReadOnlyColor() {
		return readOnlyHyperlinkColor;
	}
	
	/**
	 * Supplies cell values and descriptors from the viewer's model; used for both hover tests and
	 * click handling.
	 */
	public interface ValueProvider {
		Object getValue(ViewerCell cell, IAttributePropertyDescriptor descriptor);
		Object getValue(ViewerCell cell, ICICSAttribute<?> attribute);
		IAttributePropertyDescriptor getPropertyDescriptor(ViewerCell cell);

	}
}
