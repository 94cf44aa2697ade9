/* Stand-in for the host platform API (not the real product): images of the resource types. The
 * images are files icons/cicstypes/<RESOURCETABLENAME>.png of bundle com.ibm.cics.model.ui. */
package com.ibm.cics.model.ui;

import com.ibm.cics.model.ICICSType;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

public final class ModelUIPlugin {

	private static final String TYPE_IMAGES = "platform:/plugin/com.ibm.cics.model.ui/icons/cicstypes/"; //$NON-NLS-1$

	private ModelUIPlugin() {
	}

	public static URI getTypeImageURI(ICICSType<?> type) {
		return URI.create(TYPE_IMAGES + type.getResourceTableName() + ".png"); //$NON-NLS-1$
	}

	public static ImageDescriptor getTypeImageDescriptor(ICICSType<?> type) {
		return type == null ? null : getImageDescriptor(getTypeImageURI(type).toString());
	}

	/** The image of the type, kept in the JFace image registry (UI thread only); null for no type. */
	public static Image getTypeImage(ICICSType<?> type) {
		if (type == null) {
			return null;
		}
		ImageRegistry registry = JFaceResources.getImageRegistry();
		String key = getTypeImageURI(type).toString();
		if (registry.getDescriptor(key) == null) {
			registry.put(key, getTypeImageDescriptor(type));
		}
		return registry.get(key);
	}

	/** The image descriptor of an image URL such as platform:/plugin/<bundle>/<path>. */
	public static ImageDescriptor getImageDescriptor(String url) {
		try {
			return ImageDescriptor.createFromURL(new URL(url));
		} catch (MalformedURLException e) {
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
}
