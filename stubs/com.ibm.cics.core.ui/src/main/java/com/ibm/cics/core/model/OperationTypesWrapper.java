/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.IApplication;

/** A resource shown under an application operation in a navigator. */
public class OperationTypesWrapper {
	private final IApplication application;
	private final Object cicsResourceWithOperation;

	public OperationTypesWrapper(IApplication application, Object cicsResourceWithOperation) {
		this.application = application;
		this.cicsResourceWithOperation = cicsResourceWithOperation;
	}

	public IApplication getApplication() {
		return application;
	}

	public Object getCicsResourceWithOperation() {
		return cicsResourceWithOperation;
	}
}
