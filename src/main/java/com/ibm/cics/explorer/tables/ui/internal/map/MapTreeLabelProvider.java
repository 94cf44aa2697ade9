/*
 * Supplies images, tooltips and styled labels for map tree items, and highlights the search text
 * in the labels of CICS object nodes whose type matches the chosen search type. The search string
 * and search type are set from outside and read on every label request, so both must be set before
 * the viewer refreshes for a new search to show.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.ResourceGroupEntryType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Label provider for use with the {@link MapViewer}
 *
 */
public class MapTreeLabelProvider extends StyledCellLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	static final String COPYRIGHT =
			"Licensed Materials - Property of IBM 5655-Y04" //$NON-NLS-1$
					+ " (c) Copyright IBM Corp. 2018, 2019" //$NON-NLS-1$
					+ " All Rights Reserved." //$NON-NLS-1$
					+ " US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
					+ " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private String search;
	private StyledString.Styler highlightStyler = new StyledString.Styler() {
		@Override
		public void applyStyles(TextStyle textStyle) {
			// Display.getCurrent is non-null only on the UI thread, which is where the viewer
			// applies label styles.
			textStyle.background = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION);
		}
	};

	private ICICSType<?> searchCicsType;

	@Override
	public Image getImage(Object o) {
		return ((MapTreeItem) o).getImage();
	}

	public StyledString getStyledText(Object o) {
		StyledString styledLabel = ((MapTreeItem) o).getStyledLabel();
		return highlightSearchString(styledLabel, (MapTreeItem) o);
	}

	@Override
	public String getToolTipText(Object o) {
		return ((MapTreeItem) o).getToolTipText();
	}

	public void setSearchString(String searchString) {
		// Lowered once here so that matching against the lowered label is case-insensitive.
		this.search = searchString == null ? null : searchString.toLowerCase();
	}

	/*
	 * If the MapTreeItem is a type of CICS object, highlight any instances
	 * of the searchString in the name.
	 */
	private StyledString highlightSearchString(StyledString styledString, MapTreeItem mapTreeItem) {
		if (search != null) {
			if (matchesCicsType(mapTreeItem, searchCicsType)) {
				String label = mapTreeItem.getLabel();
				// Only the first occurrence is highlighted: for search "pay" and label "PAYROLL1",
				// indexOf gives 0 and characters 0 to 2 get the selection background. Offsets come
				// from getLabel, so they line up with the styled string only while getStyledLabel
				// keeps the label text at the same positions, as the default does.
				int indexOfSearch = label.toLowerCase().indexOf(search);
				int lengthOfSearch = search.length();
				if (indexOfSearch != -1) {
					styledString.setStyle(indexOfSearch, lengthOfSearch, highlightStyler);
				}
			}
		}

		return styledString;
	}

	public static boolean matchesCicsType(MapTreeItem mapTreeItem, ICICSType<?> searchType) {
		if (mapTreeItem instanceof CICSObjectNode) {
			ICICSType<? extends ICICSObject> cicsType = ((CICSObjectNode) mapTreeItem).getCICSObject().getObjectType();
			// A group entry search matches any definition type
			if (searchType instanceof ResourceGroupEntryType) {
				if (searchType != null && !(cicsType instanceof AbstractCICSDefinitionType)) {
					return false;
				}
			} else {
				// Passes when the search type's class is the node type's class or a subclass of
				// it; a null search type skips both checks and matches every CICS object node.
				if (searchType != null && !cicsType.getClass().isAssignableFrom(searchType.getClass())) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	public boolean matchesCicsType(TreeItem treeItem) {
		return matchesCicsType((MapTreeItem) treeItem.getData(), searchCicsType);
	}

	public void setSearchCicsType(ICICSType<?> type) {
		searchCicsType = type;
	}

}
