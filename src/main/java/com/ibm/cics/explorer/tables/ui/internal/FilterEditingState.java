/*
 * Keeps a data binding together with its target and model observables, so that all three can be
 * disposed as one unit. getBinding exposes the binding.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;

public class FilterEditingState {
		
	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	private IObservableValue target;

	private IObservableValue model;

	private Binding binding;

	public Binding getBinding() {
		return binding;
	}

	public FilterEditingState(Binding binding, IObservableValue target, IObservableValue model) {
		this.binding = binding;
		this.target = target;
		this.model = model;
	}

	/**
	 * The binding is disposed before the two observables it connects.
	 */
	public void dispose() {
		binding.dispose();
		target.dispose();
		model.dispose();
	}
}
