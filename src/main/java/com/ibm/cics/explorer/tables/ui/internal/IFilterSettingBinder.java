/*
 * Declares a single hook that ties a model observable to a target observable, with a
 * caller-supplied strategy for updates from target to model.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;

public interface IFilterSettingBinder {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 "
			+ "(c) Copyright Examplesoft Ltd. 2016 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$
	
	/**
	 * Implementations decide how the binding is made; only the target-to-model strategy is passed
	 * in.
	 */
	public void createBinding(IObservableValue modelOp, IObservableValue targetOp, UpdateValueStrategy targetToModel);

}
