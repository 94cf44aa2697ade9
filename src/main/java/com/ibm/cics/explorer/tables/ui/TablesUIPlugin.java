package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.internal.map.CICSObjectNode;
import com.ibm.cics.explorer.tables.ui.internal.map.CICSObjectNodeReferenceAdapterFactory;
import com.ibm.cics.explorer.tables.ui.internal.map.MapAction;
import com.ibm.cics.model.ICICSObjectReference;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * This is the UI plug-in class for the tables plug-in.
 */
public abstract class TablesUIPlugin extends AbstractUIPlugin {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04 " +
			"(c) Copyright IBM Corp. 2015, 2021 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** The ID of this plug-in */
	public static final String PLUGIN_ID = "com.ibm.cics.explorer.tables.ui"; //$NON-NLS-1$

	public static final String CONTEXT_NAME = "com.ibm.cics.explorer.tables.ui.context";
	public static final String CICSTYPE_NAME = "com.ibm.cics.explorer.tables.ui.cicstype";
	public static final String ACTIVE_TABLE_VIEW = "com.ibm.cics.explorer.tables.ui.active.table.view";
	public static final String TOGGLE_STATE_ID = "org.eclipse.ui.commands.toggleState"; //$NON-NLS-1$
	
	/**
	 * These descriptors are built during class initialisation, using paths relative to this
	 * plug-in.
	 */
	public static final ImageDescriptor IMGD_WARNING_OVERLAY = TablesUIPlugin
			.getImageDescriptor("icons/full/elcl16/warning_overlay.gif"); //$NON-NLS-1$

	public static final ImageDescriptor IMGD_ERROR_CONTENT_OVERLAY = TablesUIPlugin
			.getImageDescriptor("icons/full/elcl16/error_ovr.gif"); //$NON-NLS-1$

	public static final ImageDescriptor IMGD_INFO_OVERLAY = TablesUIPlugin
			.getImageDescriptor("icons/full/elcl16/info_overlay.gif"); //$NON-NLS-1$
	
	public static final ImageDescriptor IMGD_FOLDER = TablesUIPlugin
			.getImageDescriptor("icons/full/elcl16/folder.png"); //$NON-NLS-1$

	/**
	 * These are keys into the image registry filled by initializeImageRegistry.
	 */
	public static String WARNING_OVERLAY = "WARNING_OVERLAY";

	public static String ERROR_OVERLAY = "ERROR_OVERLAY";
	
	public static String XML_SUFFIX =".xml";
	
	/**
	 * Caches one Image per descriptor for getImage(ImageDescriptor).
	 */
	private Map<ImageDescriptor, Image> imageTable = new HashMap<ImageDescriptor, Image>();

	// The shared instance
	private static TablesUIPlugin plugin;
	
	private CICSObjectNodeReferenceAdapterFactory adapterFactory;

	/**
	 * The constructor
	 */
	public TablesUIPlugin() {
	}

	/**
	 * Gets the default instance of the tables plugin
	 * @return the singleton instance
	 */
	public static TablesUIPlugin getDefault() {
		// Returns the internal subclass's instance, not the plugin field set in start.
		return InternalTablesUIPlugin.getDefault();
	}

	/**
	 * Get an image descriptor for the specified path
	 * @param path the path
	 * @return the associated image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static Image getImage(String ID) {
		return getDefault().getImageRegistry().get(ID);
	}

	public static Image getImage(ImageDescriptor descriptor) {

		// Works only after start has run, since plugin is assigned there. Each descriptor's image
		// is created once and then shared, so callers must not dispose it.
		Image image = plugin.imageTable.get(descriptor);
		if (image == null) {
			image = descriptor.createImage();
			plugin.imageTable.put(descriptor, image);
		}

		return image;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds.
		plugin = this;
		
		adapterFactory = new CICSObjectNodeReferenceAdapterFactory();
		// stop must unregister this same factory instance.
		Platform.getAdapterManager().registerAdapters(adapterFactory, CICSObjectNode.class);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		
		// Uses the factory kept from start, because unregistering needs the instance that was
		// registered.
		Platform.getAdapterManager().unregisterAdapters(adapterFactory, CICSObjectNode.class);
		// The images cached by getImage(ImageDescriptor) are released with the plug-in.
		for (Image image : imageTable.values()) {
			image.dispose();
		}
		imageTable.clear();
	}

	@Override
	protected void initializeImageRegistry(final ImageRegistry reg) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				reg.put(WARNING_OVERLAY, TablesUIPlugin.getImageDescriptor("icons/full/elcl16/warning_overlay.gif"));
				reg.put(ERROR_OVERLAY, TablesUIPlugin.getImageDescriptor("icons/full/elcl16/error_ovr.gif"));
			}
		};
		
		// Fills the registry on the UI thread: directly if this thread has a display, otherwise
		// through a blocking syncExec on the default display.
		if (Display.getCurrent() == null) {
			Display.getDefault().syncExec(runnable);
		} else {
			runnable.run();
		}
	}
	
	/**
	 * Create an action which will open the map for a CICSObjectNode reference
	 * @param target a CICSObjectReference
	 * @return a MapAction
	 */
	public static Action createMapAction(ICICSObjectReference<?> target) {
		return new MapAction(target);
	}
	
	/**
	 * Create a MapAction which is disabled, useful for
	 * filling in a request form where we don't know
	 * the target context in advance
	 * @return a MapAction
	 */
	public static Action createDisabledMapAction() {
		return MapAction.disabled();
	}
	
}
