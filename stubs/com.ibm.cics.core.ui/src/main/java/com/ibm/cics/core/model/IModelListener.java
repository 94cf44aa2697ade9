/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;

/** Told about changes to a resources model; called on the thread that changed it. */
public interface IModelListener {
	/** The number of rows (records, or groups when summarized) and the number of matching records. */
	void sizeChanged(int newSize, int newTotalSize);

	/** Rows firstIndex to lastIndex (inclusive) can now be read. */
	void contentsChanged(int firstIndex, int lastIndex);

	void contentsRemoved(ICICSObject object);

	/** Everything read so far is out of date. */
	void contentsInvalid();

	void exceptionOccured(Exception exception);
}
