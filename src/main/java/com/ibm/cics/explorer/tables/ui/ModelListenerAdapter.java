/*
 * Implements every IModelListener callback with an empty body, so a subclass overrides only the
 * events it cares about and ignores the rest.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.model.IModelListener;
import com.ibm.cics.model.ICICSObject;

public class ModelListenerAdapter implements IModelListener {
	
	static final String COPYRIGHT =
			"Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2021 All Rights Reserved.";

	@Override
	public void sizeChanged(int size, int estimatedTotalSize) {
		//Nothing needed
	}

	@Override
	public void contentsChanged(int firstIndex, int endIndex) {
		//Nothing needed
	}

	@Override
	public void contentsRemoved(ICICSObject removedObject) {
		//Nothing needed
	}

	@Override
	public void contentsInvalid() {
		//Nothing needed
	}

	@Override
	public void exceptionOccured(Exception e) {
		//Nothing needed
	}

}
