/* Stand-in for the host platform API (not the real product): viewer properties, handed on to the
 * typed viewer properties of JFace data binding. */
package com.ibm.cics.core.eclipse.common;

import org.eclipse.jface.databinding.viewers.IViewerListProperty;
import org.eclipse.jface.databinding.viewers.IViewerValueProperty;
import org.eclipse.jface.viewers.ISelectionProvider;

public final class ViewerProperties {

	private ViewerProperties() {
	}

	/** Raw, so that observe(viewer) picks observe(Viewer) instead of being ambiguous with observe(S). */
	@SuppressWarnings("rawtypes")
	public static IViewerValueProperty input() {
		return org.eclipse.jface.databinding.viewers.typed.ViewerProperties.input();
	}

	public static <S extends ISelectionProvider, E> IViewerListProperty<S, E> multipleSelection() {
		return org.eclipse.jface.databinding.viewers.typed.ViewerProperties.multipleSelection();
	}

	public static <S extends ISelectionProvider, E> IViewerValueProperty<S, E> singleSelection() {
		return org.eclipse.jface.databinding.viewers.typed.ViewerProperties.singleSelection();
	}
}
