package com.ibm.cics.explorer.tables.ui;

/**
 * Single-method callback through which a content description string is handed to the implementer.
 */
public interface ITableViewContentDescriber {
	
	/**
	 * Set the content description
	 *  
	 * @param description the new content description
	 */
	public void setContentDescription(String description);
}
