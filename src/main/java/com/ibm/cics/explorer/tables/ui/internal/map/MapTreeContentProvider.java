/*
 * Feeds a JFace tree viewer from MapTreeItem objects: the viewer's List input becomes the root
 * elements, and children are fetched from each item on demand, with fetch failures handed to the
 * injected exception handler instead of propagating.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.common.util.Debug;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MapTreeContentProvider implements ITreeContentProvider {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2018" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public static final Debug DEBUG = new Debug(MapTreeContentProvider.class);

	private List<MapTreeItem> origins = new ArrayList<>();

	private IContentProviderExceptionHandler iContentProviderExceptionHandler;

	public MapTreeContentProvider(IContentProviderExceptionHandler iContentProviderExceptionHandler) {
		this.iContentProviderExceptionHandler = iContentProviderExceptionHandler;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Inputs that are not a List are ignored, so the previous origins stay shown.
		if (newInput instanceof List) {
			origins = (List<MapTreeItem>) newInput;
		}
	}

	@Override
	public Object[] getElements(final Object inputElement) {
		return origins.toArray();
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public Object[] getChildren(final Object parent) {
		try {
			return ((MapTreeItem) parent).getChildren().toArray();
		} catch (GetChildrenFailedException e) {
			iContentProviderExceptionHandler.handleException(e, false);
			// An empty array makes the failed node appear as a leaf rather than breaking the
			// viewer.
			return (new Object[0]);
		}
	}

	@Override
	public boolean hasChildren(Object element) {
		// Fetches the full child list just to test for emptiness, so a failing fetch here is also
		// reported to the handler.
		if (getChildren(element).length > 0) {
			return true;
		}
		return false;
	}
}
