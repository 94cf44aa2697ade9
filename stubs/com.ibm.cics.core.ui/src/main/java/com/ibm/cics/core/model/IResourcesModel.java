/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.sm.comm.IContext;

/**
 * The records of one table in one context, read in pages. Life cycle: reactivate() (or group() when summarized)
 * works the records out and reports sizeChanged; maybeFetch(start, count) makes rows readable and reports
 * contentsChanged; dispose() ends it.
 */
public interface IResourcesModel {
	void addListener(IModelListener listener);

	void removeListener(IModelListener listener);

	String getResourceName();

	IContext getContext();

	ModelStatus getStatus();

	/** Rows: records, or groups when summarized (the matching record count when LIMITED). */
	int size();

	/** The record in that row, or null if it has not been fetched. */
	ICICSObject get(int index);

	/** The group in that row of a summarized model, or null. */
	AggregatedResourcesModel getGroup(int index);

	boolean isSummarized();

	void reactivate();

	boolean isActivated();

	void maybeFetch(int start, int count);

	void group();

	int getDefaultWarningCount();

	boolean isOverrideable();

	void dispose();

	boolean isDisposed();
}
