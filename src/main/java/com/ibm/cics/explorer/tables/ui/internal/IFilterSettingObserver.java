/*
 * Exposes a filter setting's operator and its value as two separate observable values for binding.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.core.databinding.observable.value.IObservableValue;

public interface IFilterSettingObserver {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 "
			+ "(c) Copyright Examplesoft Ltd. 2016 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$
	
	/**
	 * Returns an observable of the operator, kept separate from the observable of the value.
	 */
	IObservableValue observeOperator();

	IObservableValue observeValue();

}
