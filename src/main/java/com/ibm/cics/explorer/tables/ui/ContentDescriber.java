package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderModelMessage;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderPriorityMessage;
import com.ibm.cics.explorer.tables.ui.internal.TableViewContentProviderUserMessage;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * This class is responsible for creating the top composite of the 
 * {@link StyledTableViewer}.  It contains status messages that can be set
 * by handlers, for example an error if something goes wrong.  Any number of messages
 * can be set on the stack and when a message is finished with the rest of the messages are all
 * displayed until they are popped too.  The order with which the messages pop can be overridden on
 * implementations of {@link IStatusProvider}.
 *
 */
public class ContentDescriber {
	/**
	 * Container whose children are disposed and rebuilt on every status update.
	 */
	protected Composite statusParent;
	protected IStatusProviderManager statusProviderManager;

	public ContentDescriber(Composite parent) {
		this(parent, new SimpleStatusProviderManager());
	}
	
	public ContentDescriber(Composite parent, IStatusProviderManager statusProviderManager) {
		statusParent = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(statusParent);
		// Grabs horizontal space only, so the status row takes its height from its content.
		statusParent.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).indent(2, 0).create());
		
		this.statusProviderManager = statusProviderManager;
	}
	
	public String getMessage() {
		IStatusProvider statusProvider = getStatusProvider();
		return statusProvider != null ? statusProvider.getMessage() : null;
	}
	
	/**
	 * Removes the current status provider.  If there is another status provider on the stack it will
	 * now be presented to the user.
	 */
	public void finishedWithStatus() {
		getStatusProviderManager().finishedWithStatus();
		// The new top provider is passed back through setStatus, so the manager's stacking rules
		// apply to it again before the redraw.
		requestStatusUpdate(getStatusProvider());
	}

	/**
	 * Adds the status provider to the stack and updates the GUI to display it if required to the user.
	 * 
	 * @param statusProvider the new status provider
	 */
	protected void requestStatusUpdate(final IStatusProvider statusProvider){	
		// The manager is updated on the calling thread; only the widget rebuild is moved to the
		// display thread.
		getStatusProviderManager().setStatus(statusProvider);
		if (!statusParent.isDisposed()) {
			// SWT widgets may only be touched on their display thread, so calls from other threads
			// are queued with asyncExec.
			if (Display.getCurrent() == statusParent.getDisplay()) {
				update();
			} 
			else {
				statusParent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						// The widget may be disposed before this runs, which is why update checks
						// isDisposed again.
						update();
					}
				});		
			}
		}
	}
	
	private void update(){
		if (!statusParent.isDisposed()) {
			try {
				// Redraw stays off while controls are replaced, to avoid flicker. The finally
				// block turns it back on even if createStatus throws.
				statusParent.getParent().setRedraw(false);
				// Previous status controls are disposed so only the current provider's controls
				// remain.
				for (Control c : statusParent.getChildren()) {
					c.dispose();
				}
				IStatusProvider status = getStatusProvider();
				if (status != null) status.createStatus(statusParent);
				statusParent.pack();
				// The parent is laid out again because the status row may change height after
				// pack.
				statusParent.getParent().layout();
			} finally {
				statusParent.getParent().setRedraw(true);	
			}
		}
	}
	
	/**
	 * Returns the current status provider.
	 */
	protected IStatusProvider getStatusProvider() {
		return getStatusProviderManager().getStatusProvider();
	}
	
	/**
	 * Initiates a new {@linkplain IStatusProviderManager}
	 * when necessary.
	 */
	private IStatusProviderManager getStatusProviderManager() {
		// Created lazily when the constructor was given null.
		if (statusProviderManager == null) statusProviderManager = new SimpleStatusProviderManager();
		return statusProviderManager;
	}
	
	/**
	 * Set a given status message as some text.
	 * 
	 * @param message status message to display
	 */
	public void setStatusMessage(String message) {
		requestStatusUpdate(new TableViewContentProviderModelMessage(message, null));
	}
	
	/**
	 * Set a given status message as some text, including a tooltip.
	 * 
	 * @param message  status message to display
	 * @param tooltip to show on hover
	 */
	public void setStatusMessage(String message, String tooltip) {
		requestStatusUpdate(new TableViewContentProviderModelMessage(message, tooltip));
	}
	
	/**
	 * This displays a status message on the table with a button.  Pushing the button will automatically clear the status message.
	 * @param message the message to display
	 * @param buttonMessage the message to display on the button
	 * @param buttonSelectionAdapter the selection adapter to call
	 */
	public void setStatusMessageWithUserChangeButton(String message, String buttonMessage, SelectionAdapter buttonSelectionAdapter) {
		requestStatusUpdate(new TableViewContentProviderUserMessage(message, buttonMessage, buttonSelectionAdapter));
	}
	
	/**
	 * This displays a status message on the table with a button.  Pushing the button will automatically clear the status message.
	 * The status message is displayed on top of any other status messages that may have been pushed.  Multiple
	 * messages of this type will be displayed in the order they are pushed with the latest added to the top of the stack.
	 * 
	 * @param message the message to display
	 * @param buttonMessage the message to display on the button
	 * @param buttonSelectionAdapter the selection adapter to call
	 */
	public void setStatusMessageWithOverrideButton(String message, String buttonMessage, SelectionAdapter buttonSelectionAdapter) {
		requestStatusUpdate(new TableViewContentProviderPriorityMessage(message, buttonMessage, buttonSelectionAdapter));
	}
	
	/**
	 * This class is responsible for drawing a status to the top status composite.
	 *
	 */
	public interface IStatusProvider {
		/**
		 * Creates the UI status item at the top of the {@link StyledTableViewer}
		 * @return the control created
		 */
		Control createStatus(Composite parent);

		/**
		 * @return the status message, or <code>null</code> if none
		 */
		String getMessage();
	}

	/**
	 * Responsible for managing the stack of outstanding status messages.
	 *
	 */
	public interface IStatusProviderManager{

		/**
		 * Set the status provider for the top status composite
		 * @param provider the new status provider
		 */
		void setStatus(IStatusProvider provider);

		/**
		 * Return the current status provider for the top status composite
		 */
		IStatusProvider getStatusProvider();

		/**
		 * Removes the latest status provider from the stack and notifies the manager implementation that it has finished with it.
		 */
		void finishedWithStatus();

	}	

}
