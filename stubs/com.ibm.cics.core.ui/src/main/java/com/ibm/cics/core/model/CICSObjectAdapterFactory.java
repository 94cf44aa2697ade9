/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.bundle.core.BundleHelper;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.sm.comm.IPrimaryKey;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * Adapts the system manager's record objects to their reference (ICICSObjectReference or the table's own reference
 * type), to IPrimaryKey and to an IActionFilter. Declare it for adaptableType com.ibm.cics.model.ICICSObject.
 */
public class CICSObjectAdapterFactory implements IAdapterFactory {
	/** Attribute "mutable": whether the record may be changed, which it may not when a bundle installed it. */
	private static final IActionFilter ACTION_FILTER = (target, name, value) -> "mutable".equals(name) //$NON-NLS-1$
			&& String.valueOf(!BundleHelper.isInstalledByBundle((ICICSObject) target)).equals(value);

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adapterType == IActionFilter.class && adaptableObject instanceof ICICSObject) {
			return adapterType.cast(ACTION_FILTER);
		}
		return adaptableObject instanceof ICoreObject && adaptableObject instanceof ICICSObject ? ((ICoreObject) adaptableObject).getAdapter(adapterType) : null;
	}

	public Class<?>[] getAdapterList() {
		return Stream.concat(Stream.of(ICICSObjectReference.class, IPrimaryKey.class, IActionFilter.class), Arrays.stream(CICSTypes.values()).map(t -> t.getReferenceType()))
				.distinct().toArray(Class<?>[]::new);
	}
}
