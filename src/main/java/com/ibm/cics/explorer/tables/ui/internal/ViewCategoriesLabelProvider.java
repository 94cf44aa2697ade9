/*
 * Supplies the text and icon for each node of a tree that mixes Table elements with
 * ViewsListFactory.Category nodes. The constructor hands the superclass observable maps of the
 * TABLE__NAME and TABLE__ID attributes for every element in the known-elements set, so the
 * superclass can refresh labels when those attributes change. The text is the element's own name,
 * and only tables get an icon, chosen by table type.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.model.ui.ModelUIPlugin;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ViewCategoriesLabelProvider extends ObservableMapLabelProvider {

	public ViewCategoriesLabelProvider(IObservableSet knownElementsSet) {
		super(observeDetails(knownElementsSet));
	}

	private static IObservableMap[] observeDetails(IObservableSet set) {
		return new IObservableMap[] { EMFObservables.observeMap(set,
				TablesPackage.Literals.TABLE__NAME), EMFObservables.observeMap(set, TablesPackage.Literals.TABLE__ID) };
	}

	@Override
	public String getText(Object element) {
		if (element instanceof Table) {
			Table table = (Table) element;
			return table.getName();
		} else if (element instanceof ViewsListFactory.Category) {
			return ((ViewsListFactory.Category) element).getName();
		} else
			throw new RuntimeException("Unrecognized element: " + element); //$NON-NLS-1$
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof Table) {
			return ModelUIPlugin.getTypeImage(((Table) element).getType());
		}
		// Categories, and any other non-table element, are shown without an icon.
		return null;
	}
}
