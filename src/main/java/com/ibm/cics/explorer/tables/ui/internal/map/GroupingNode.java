/*
 * Labelled map node whose children are a fixed list given at construction. Its styled label
 * appends the child count in parentheses, and that count turns to the error colour when any child
 * is an ItemInError.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import java.util.List;

import org.eclipse.jface.viewers.StyledString;

public class GroupingNode extends MapTreeItem {

	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2018, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";

	private String name;
	/**
	 * Never replaced after construction; getChildrenImpl, the count and the error check all read
	 * this same list.
	 */
	private List<? extends MapTreeItem> children;

	public GroupingNode(String name, List<? extends MapTreeItem> children) {
		super();
		this.name = name;
		this.children = children;
	}

	@Override
	protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
		return children;
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	StyledString getStyledLabel() {
		// For the name "Groups" with three children this gives "Groups (3)".
		String bind = Messages.bind("{0} ({1})", getLabel(), getLabelCount()); //$NON-NLS-1$
		StyledString styledString = new StyledString(bind);
		// Uses the last "(" and the last ")" in the string, which enclose the count even when the
		// name contains parentheses. For "Groups (3)" the start is 7 and the length is 9 - 7 + 1 = 3.
		int startOfCountLabel = bind.lastIndexOf("("); //$NON-NLS-1$
		int lengthOfCountLabel = bind.lastIndexOf(")") - startOfCountLabel + 1; //$NON-NLS-1$
		
		// The count alone is styled, in the error colour when any child failed and in the normal
		// counter style otherwise.
		styledString.setStyle(startOfCountLabel, lengthOfCountLabel,
				anyChildrenInError() ? StyledString.createColorRegistryStyler("ERROR_COLOR", null) //$NON-NLS-1$
						: StyledString.COUNTER_STYLER);
		return styledString;
	}
	
	public int getLabelCount() {
		// An empty list shows "(0)".
		return children.size();
	}
	
	private boolean anyChildrenInError() {
		return children.stream().anyMatch(child -> child instanceof ItemInError);
	}

}
