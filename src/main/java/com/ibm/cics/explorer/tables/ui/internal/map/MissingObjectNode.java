package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.ICICSType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * Leaf for an object that is named by another object but could not be found. It shows the name
 * with an error image, and its tooltip is the reason.
 */
public class MissingObjectNode extends MapTreeItem implements ItemInError {

	/**
	 * Error images made from a type image, one per type for the life of the plug-in, so that
	 * rebuilding the tree does not make new images.
	 */
	private static final Map<ICICSType<?>, Image> ERROR_IMAGES = new HashMap<>();

	private final String name;
	private final ICICSType<?> type;
	private final String reason;
	private Image image;

	/**
	 * The image is the type's image with an error overlay, made when it is first shown.
	 */
	public MissingObjectNode(String name, ICICSType<?> type, String reason) {
		this.name = name;
		this.type = type;
		this.reason = reason;
	}

	public MissingObjectNode(String name, Image image, String reason) {
		this(name, (ICICSType<?>) null, reason);
		this.image = image;
	}

	@Override
	protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
		return Collections.emptyList();
	}

	@Override
	Image getImage() {
		if (image == null && type != null) {
			synchronized (ERROR_IMAGES) {
				image = ERROR_IMAGES.computeIfAbsent(type, ItemInError::getErrorImageForType);
			}
		}
		return image;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public String getErrorReason() {
		return reason;
	}

	@Override
	public String toString() {
		return name + ": " + reason; //$NON-NLS-1$
	}
}
