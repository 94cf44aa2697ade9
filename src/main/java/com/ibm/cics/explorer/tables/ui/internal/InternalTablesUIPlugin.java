package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.IncompatibleVersionException;
import com.ibm.cics.explorer.tables.LoadModelException;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.ui.ActiveTableRegistry;
import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;
import com.ibm.cics.model.IActiveWorkloadDefinition;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.IWorkload;

import java.util.Random;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class InternalTablesUIPlugin extends TablesUIPlugin {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved."; //$NON-NLS-1$
	
	private final static DebugOptions debug = new DebugOptions(InternalTablesUIPlugin.class);
	private static Debug logger = new Debug(InternalTablesUIPlugin.class);

	
	public static final String IMGD_ERROR = "IMGD_ERROR"; //$NON-NLS-1$

	public static final String IMGD_WARNING = "IMGD_WARNING"; //$NON-NLS-1$

	public static final String IMGD_SORT_UP_ARROW = "IMGD_SORT_UP_ARROW"; //$NON-NLS-1$

	public static final String IMGD_SORT_DOWN_ARROW = "IMGD_SORT_DOWN_ARROW"; //$NON-NLS-1$
	
	public static final String IMGD_ADD_VIEW = "IMGD_ADD_VIEW"; //$NON-NLS-1$

	public static final String IMGD_CLOSE = "IMGD_CLOSE"; //$NON-NLS-1$
	
	public static final String IMGD_CLOSE_HOVER = "IMGD_CLOSE_HOVER"; //$NON-NLS-1$
	
	public static final String IMGD_FILTER_COLUMN = "IMGD_FILTER_COLUMN"; //$NON-NLS-1$

	public static final String IMGD_WIZBAN_IMPORT_VIEWS = "IMGD_WIZBAN_IMPORT_VIEWS"; //$NON-NLS-1$

	public static final String IMGD_WIZBAN_EXPORT_VIEWS = "IMGD_WIZBAN_EXPORT_VIEWS"; //$NON-NLS-1$

	public static final String IMGD_WIZBAN_NEW_VIEW = "IMGD_WIZBAN_NEW_VIEW"; //$NON-NLS-1$
	
	public static final String IMGD_QUICK_TIP = "IMGD_QUICK_TIP"; //$NON-NLS-1$
	
	public static final String IMGD_BATCH_REP = "IMGD_BATCH_REP";  //$NON-NLS-1$

	public static final String COPY_HANDLER_DATA_NAME = "com.ibm.cics.explorer.tables.ui.copyhandlerdata"; //$NON-NLS-1$

	
	//Whether we have shown a message for a generic problem yet
	private boolean shownGenericMessage = false;
	
	/**
	 * Set in start and cleared in stop. getDefault, both log methods, getImage and
	 * getImageDescriptor dereference it, so they throw NullPointerException outside that window.
	 */
	private static InternalTablesUIPlugin plugin;

	/**
	 * Built in start. If the stored active file cannot be loaded, a registry backed by a temporary
	 * file replaces it, so it is non-null once start returns normally.
	 */
	private ActiveTableRegistry activeTableRegistry;
	
	private PlatformSelectionProvider platformSelectionProvider;


	
	/**
	 * Returns the shared instance
	 */
	public static InternalTablesUIPlugin getDefault() {
		return plugin;
	}


	public ActiveTableRegistry getActiveRegistry() {
		return activeTableRegistry;
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;

		//Create the active table registry
		try {
			//This can throw an exception if the file is corrupt
			TablesPlugin.getDefault();
			activeTableRegistry = new LegacyTableRegistry(TablesPlugin.getPath("/active", "com.ibm.cics.explorer.tables.ui")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (LoadModelException e) {
			// An incompatible-version cause gets TablesPlugin's version warning. Any other load
			// failure is logged and gets the generic warning, unless TablesPlugin reports it has
			// already shown one.
			if (e.getCause() instanceof IncompatibleVersionException) {
				TablesPlugin.getDefault().showVersionWarningMessage();
			}
			else {
				//This is unexpected, log it and show generic warning
				logger.error("start", e); //$NON-NLS-1$
				if (!TablesPlugin.getDefault().shownGenericMessage()) {
					showGenericWarningMessage();
				}
			}
			//If we got an exception, use a different file name which is deleted on exit
			String randomNumber = String.format("%04d",new Random().nextInt(10000)); //$NON-NLS-1$
			TablesPlugin.getDefault();
			IPath genericFile = TablesPlugin.getPath("/tmp" + randomNumber + "_active", "com.ibm.cics.explorer.tables.ui"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Marked before the registry uses the file, so it is removed when the JVM exits and
			// this session's active data is not kept.
			genericFile.toFile().deleteOnExit();
			activeTableRegistry = new LegacyTableRegistry(genericFile);
		}
		// Reached only if one of the registries was created. setSelectionService and stop use this
		// field without a null check.
		platformSelectionProvider = new PlatformSelectionProvider();

	}
	
	@Override
	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Every key put here must match an IMGD_ constant. getImage and getImageDescriptor return
		// null for a key that was never registered.
		super.initializeImageRegistry(reg);
		// These following elcl16,obj16,...etc. are eclipse standard
		// directories for graphics
		reg.put(
				IMGD_ERROR,
				imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
						"icons/full/elcl16/error.gif")); //$NON-NLS-1$
		reg.put(IMGD_WARNING,
				imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
						"icons/full/elcl16/warn.gif")); //$NON-NLS-1$
						
		reg.put(IMGD_SORT_DOWN_ARROW, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/obj16/sort_down.png"));		 //$NON-NLS-1$

		reg.put(IMGD_SORT_UP_ARROW, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/obj16/sort_up.png"));		 //$NON-NLS-1$

		reg.put(IMGD_ADD_VIEW, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/etool16/new_view_wiz.png"));		 //$NON-NLS-1$

		reg.put(IMGD_CLOSE, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/elcl16/Close_12.gif"));		 //$NON-NLS-1$

		reg.put(IMGD_CLOSE_HOVER, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/elcl16/Close_hover_12.gif"));		 //$NON-NLS-1$

		reg.put(IMGD_FILTER_COLUMN, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/elcl16/filter_column.png"));		 //$NON-NLS-1$

		reg.put(IMGD_WIZBAN_IMPORT_VIEWS, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/wizban/import_views_wiz.png"));		 //$NON-NLS-1$

		reg.put(IMGD_WIZBAN_EXPORT_VIEWS, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/wizban/export_views_wiz.png"));		 //$NON-NLS-1$

		reg.put(IMGD_WIZBAN_NEW_VIEW, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
				"icons/full/wizban/new_view_wiz.png"));		 //$NON-NLS-1$

		reg.put(IMGD_QUICK_TIP, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", "/icons/full/obj16/quick_tip.png"));  //$NON-NLS-1$ //$NON-NLS-2$
		
		reg.put(IMGD_BATCH_REP, imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui", "platform:/plugin/com.ibm.cics.model.ui/icons/cicstypes/BATCHREP.png"));  //$NON-NLS-1$ //$NON-NLS-2$
		
	}

	void setSelectionService(ISelectionService selectionService) {
		platformSelectionProvider.setSelectionService(selectionService);
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so the static helpers no longer reach this instance
		// during shutdown.
		plugin = null;
		super.stop(context);
		platformSelectionProvider.dispose();
	}

	/**
	 * Returns the image registered under the given key
	 *
	 * @param key the image registry key
	 * @return the image
	 */
	
	public static Image getImage(String key) {
		return getDefault().getImageRegistry().get(key);
	}

	public static ImageDescriptor getImageDescriptor(String key) {
		return getDefault().getImageRegistry().getDescriptor(key);
	}
	
	public static void logWarning(String message, Throwable t) {
		log(IStatus.WARNING,message,t);
	}
	
	/**
	 * The severity is also used as the status code.
	 */
	private static void log(int severity, String message, Throwable t) {
		getDefault().getLog().log(new Status(severity,"com.ibm.cics.explorer.tables.ui",severity,message,t)); //$NON-NLS-1$
	}


	public INavigationProvider getNavigationProvider() {
		return platformSelectionProvider;
	}

	/**
	 * This looks up the selected object, and opens up the default view for that edit
	 * action
	 * @param aCICSObject
	 */
	public static void performDefaultViewAction(ICICSObject aCICSObject){
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("performDefaultViewAction", aCICSObject); //$NON-NLS-1$
		}
		IActionFilter actionFilter = Platform.getAdapterManager().getAdapter(aCICSObject, IActionFilter.class);
		// The edit action runs only when the object's action filter reports it as mutable. Objects
		// with no IActionFilter adapter are ignored.
		if ((actionFilter!=null) && (actionFilter.testAttribute(aCICSObject, "mutable", "true"))) { //$NON-NLS-1$ //$NON-NLS-2$ 
			try {
				// The editors bundle and action class are loaded by name at run time. Any failure,
				// such as a missing bundle or class or no active page, is swallowed and traced
				// only when debug is enabled.
				Bundle editorsBundle = Platform.getBundle("com.ibm.cics.core.ui.editors"); //$NON-NLS-1$
				Class<?> editCICSObjectAction = editorsBundle.loadClass(getActionClass(aCICSObject));
				IObjectActionDelegate editResourceDefinitionAction = (IObjectActionDelegate)editCICSObjectAction.newInstance();
				// The action needs the active workbench part and a one-object selection before run
				// is called.
				editResourceDefinitionAction.setActivePart(null, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart());
				editResourceDefinitionAction.selectionChanged(null, new StructuredSelection(aCICSObject));
				editResourceDefinitionAction.run(null);
			}
			catch (Exception ex) {
				if (DebugOptions.DEBUG_ENABLED) {
					debug.error("performDefaultViewAction", ex); //$NON-NLS-1$
				}
			}
		}
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("performDefaultViewAction"); //$NON-NLS-1$
		}
	}

	private static String getActionClass(ICICSObject aCICSObject) {
		// Workloads and active workload definitions open the routing rule editor action; every
		// other object uses the generic edit action.
		if (aCICSObject instanceof IWorkload || aCICSObject instanceof IActiveWorkloadDefinition) {
			return "com.ibm.cics.core.ui.editors.actions.EditRoutingRuleAction"; //$NON-NLS-1$
		}
		else {
			return "com.ibm.cics.core.ui.editors.actions.EditCICSObjectAction"; //$NON-NLS-1$
		}
	}

	
	/**
	 * Show a warning that something has gone wrong with the loading of the active model.
	 */
	public void showGenericWarningMessage() {
		// Show a warning if we haven't done so already.
		if (!shownGenericMessage) {
			//Use a plain message box with only an OK button
			Shell shell = new Shell(Display.getCurrent());
			MessageBox mb = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
			mb.setText("Incompatible CICS Explorer view data"); //$NON-NLS-1$
			mb.setMessage("Your CICS Explorer active view data could not be read and might be corrupted.\n\nCICS Explorer views have been reverted to their saved view configuration. Changes to your CICS Explorer views will not be saved unless you 'Save Settings To View Configuration'."); //$NON-NLS-1$
			// Blocks until OK is pressed. When start reaches this, plug-in start waits on the
			// user.
			mb.open();
			shell.dispose();
		}
		//We have now shown one message
		shownGenericMessage = true;
	}
}
