/*
 * Lets a column viewer cell be edited through data bindings instead of getValue and setValue. When
 * an editor opens, initializeCellEditorValue registers a one-shot activation listener and then
 * asks the subclass to build bindings for the cell's element. Each binding made through
 * createBinding is recorded in editingStates and sets the dirty flag whenever its target changes.
 * saveCellEditorValue copies targets to the model only when dirty. On deactivation the listener
 * disposes the editing states and the cell editor, then unregisters itself.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Display;

public abstract class ObservableValuesEditingSupport extends EditingSupport implements IFilterSettingBinder{
	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2015, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private ColumnViewer viewer;
	private DataBindingContext dbc;
	/**
	 * Set by the target change listeners in createBinding and cleared once saveCellEditorValue has
	 * pushed the values.
	 */
	private boolean dirty=false;
	/**
	 * Filled by FiltersEditingHelper.createBinding and emptied when the editor deactivates, so it
	 * holds only the bindings of the current editing session.
	 */
	private List<FilterEditingState> editingStates = new ArrayList<FilterEditingState>();

	public ObservableValuesEditingSupport(ColumnViewer viewer, DataBindingContext dbc) {
		super(viewer);
		this.viewer=viewer;
		this.dbc = dbc;
		
	}
	
	abstract protected void createBindings(Object element, CellEditor cellEditor);
	abstract protected CellEditor getCellEditor(Object element);
	@Override
	protected boolean canEdit(Object element) {
		return true;
	}
	@Override
	protected Object getValue(Object element) {
		return null;
	}
	@Override
	protected void setValue(Object element, Object value) {
		
	}
	@Override
	protected void saveCellEditorValue(CellEditor cellEditor, ViewerCell cell) {
		// Skips the update when no bound target changed, so closing an editor without edits leaves
		// the model as it was; the flag is reset so a repeated save without new edits does
		// nothing.
		if (dirty){
			for (FilterEditingState state: editingStates)
				state.getBinding().updateTargetToModel();
			dirty = false;
		}

		
	}
	@Override
	protected void initializeCellEditorValue(CellEditor cellEditor, final ViewerCell cell) {
		// A new listener is added for each editing session and removes itself after deactivation,
		// so each session adds exactly one and removes it again.
		viewer.getColumnViewerEditor().addEditorActivationListener(new ColumnViewerEditorActivationListener(){

			public void beforeEditorDeactivated(
					ColumnViewerEditorDeactivationEvent event) {	
			}

			public void beforeEditorActivated(
					ColumnViewerEditorActivationEvent event) {	
			}

			public void afterEditorDeactivated(
					ColumnViewerEditorDeactivationEvent event) {
				//dispose of existing bindings		
				for (Iterator<FilterEditingState> iterator = editingStates.iterator() ; iterator
						.hasNext();) {
					// Each state is disposed before it is removed, so no binding from a finished
					// session stays attached to the model.
					iterator.next().dispose();
					iterator.remove();
				
				}
				
				/*
				 * Dispose of the cell editor asynchronously once editing has ended,
				 * before this listener is removed.
				 */
				Display.getCurrent().asyncExec(new Runnable() { 
					public void run() {
						cellEditor.dispose();
						
					}
				});

				
				// Removing the listener here keeps earlier sessions' listeners from acting on
				// later editors.
				viewer.getColumnViewerEditor().removeEditorActivationListener(this);
			}

			public void afterEditorActivated(
					ColumnViewerEditorActivationEvent event) {
			}
			
		});

		

	
				// Bindings are created only after the listener is in place; subclasses are
				// expected to call createBinding from here.
				createBindings(cell.getElement(), cellEditor);
	}

	/**
	 * Besides recording the binding, it watches the binding's target so any edit in the cell
	 * editor marks the support dirty.
	 */
	public final void  createBinding (IObservableValue model, IObservableValue target, UpdateValueStrategy updateStrategy) {
		Binding binding = FiltersEditingHelper.createBinding(model, target, updateStrategy, dbc, editingStates);
		IObservable targetObservable = binding.getTarget();
		targetObservable.addChangeListener(new IChangeListener() {
				
				public void handleChange(ChangeEvent event) {
					dirty = true;
				}
			});

		
	}
	
}
