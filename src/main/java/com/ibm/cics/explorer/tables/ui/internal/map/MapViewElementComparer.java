/*
 * Gives the map viewer identity rules for its nodes based on content rather than object identity:
 * CICS object nodes by their CICS object, grouping nodes by label, and missing object nodes by
 * label and error reason. hashCode uses the same fields that equals compares, so equal nodes hash
 * alike; any other node type is logged and falls back to its own hashCode and equals.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.model.ICICSObject;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.IElementComparer;

/**
 * {@link IElementComparer} for use with the {@link MapViewer}
 *
 */
final class MapViewElementComparer implements IElementComparer {

	/** {@link DebugOptions} for this class */
	private static final DebugOptions DEBUG = new DebugOptions(MapViewElementComparer.class);

	@Override
	public int hashCode(Object element) {
		if (element instanceof CICSObjectNode) {
			return ((CICSObjectNode) element).getCICSObject().hashCode();
		}

		if (element instanceof GroupingNode) {
			return ((GroupingNode) element).getLabel().hashCode();
		}

		if (element instanceof MissingObjectNode) {
			String objectName = ((MissingObjectNode) element).getLabel();
			String errorReason = ((MissingObjectNode) element).getErrorReason();

			// Standard 31-multiplier combination with nulls as 0: for a null reason and label "A"
			// (hash 65), result goes 1, then 31, then 31*31+65 = 1026.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((errorReason == null) ? 0 : errorReason.hashCode());
			result = prime * result + ((objectName == null) ? 0 : objectName.hashCode());
			return result;
		}

		DEBUG.error("hashCode", new StringBuilder("Unexpected node type ") //$NON-NLS-1$ //$NON-NLS-2$
				.append(element.getClass())
				.append(" - being directly hashcoded.").toString()); //$NON-NLS-1$

		return element.hashCode();
	}

	@Override
	public boolean equals(Object a, Object b) {
		if (a != null && b != null) {
			// Nodes of different classes never match, and this check lets the casts below assume b
			// has a's class.
			if (!a.getClass().equals(b.getClass())) {
				return false;
			}

			if (a instanceof List) {
				return a.equals(b);
			}

			if (a instanceof CICSObjectNode) {
				ICICSObject aObject = ((CICSObjectNode) a).getCICSObject();
				ICICSObject bObject = ((CICSObjectNode) b).getCICSObject();

				return Objects.equals(aObject, bObject);
			}

			if (a instanceof GroupingNode) {
				String aLabel = ((GroupingNode) a).getLabel();
				String bLabel = ((GroupingNode) b).getLabel();

				return Objects.equals(aLabel, bLabel);
			}

			if (a instanceof MissingObjectNode) {
				String aLabel = ((MissingObjectNode) a).getLabel();
				String aErrorReason = ((MissingObjectNode) a).getErrorReason();
				String bLabel = ((MissingObjectNode) b).getLabel();
				String bErrorReason = ((MissingObjectNode) b).getErrorReason();

				if (Objects.equals(aLabel, bLabel) &&
						Objects.equals(aErrorReason, bErrorReason)) {
					return true;
				} else {
					return false;
				}
			}

			DEBUG.error("equals", new StringBuilder("Unexpected node type ") //$NON-NLS-1$ //$NON-NLS-2$
					.append(a.getClass())
					.append(" - being directly equalled.").toString()); //$NON-NLS-1$

			return a.equals(b);
		} else if (a == null && b == null) {
			// Two nulls are equal; a single null never equals anything.
			return true;
		}

		return false;
	}

}
