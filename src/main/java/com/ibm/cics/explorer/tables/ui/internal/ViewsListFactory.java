/*
 * Builds a two-level observable tree for a viewer. The table list itself maps to four fixed
 * category nodes, and each category maps to a computed list of the tables whose type falls under
 * that category's key. createObservable matches targets by identity, so the same factory instance
 * must supply both levels. The nested label provider shows names, marks tables that differ from
 * their registry default with an asterisk, and picks a type image or a folder image.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.menus.MenuCategories;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.ComputedList;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ViewsListFactory implements IObservableFactory {

	/**
	 * Each list is built once per factory and returned on every request for its category, so the
	 * viewer keeps one list per category that recomputes when the tables list changes.
	 */
	private ComputedList cicsDefinitionsList;
	private ComputedList cicsOperationsList;
	private ComputedList cpsmDefinitionsList;
	private ComputedList cpsmOperationsList;

	/**
	 * These instances act as identity keys in createObservable, so a category is only recognised
	 * if it is the exact object created here.
	 */
	private Category cicsDefinitions;
	private Category cpsmOperations;
	private Category cpsmDefinitions;
	private Category cicsOperations;

	private IObservableList tables;

	public ViewsListFactory(IObservableList tables) {
		this.tables = tables;
		cicsDefinitionsList = new CategorisedTablesList("cics.definitions", tables);
		cicsOperationsList = new CategorisedTablesList("cics.operations", tables);
		cpsmDefinitionsList = new CategorisedTablesList("cpsm.definitions", tables);
		cpsmOperationsList = new CategorisedTablesList("cpsm.operations", tables);

		cicsDefinitions = new Category(Messages.ViewCustomizationPrefPage_CICSDefinitions);
		cicsOperations = new Category(Messages.ViewCustomizationPrefPage_CICSOperations);
		cpsmDefinitions = new Category(Messages.ViewCustomizationPrefPage_CPSMDefinition);
		cpsmOperations = new Category(Messages.ViewCustomizationPrefPage_CPSMOperations);
	}

	public IObservable createObservable(Object target) {
		// Matching uses ==, not equals. Any other target, such as a Table leaf, gets null and so
		// has no child list.
		if (target == tables) {
			List<Object> categories = new ArrayList<Object>();
			categories.add(cicsDefinitions);
			categories.add(cicsOperations);
			categories.add(cpsmDefinitions);
			categories.add(cpsmOperations);
			return new WritableList(categories, String.class);
		} else if (target == cicsDefinitions) {
			return cicsDefinitionsList;
		} else if (target == cicsOperations) {
			return cicsOperationsList;
		} else if (target == cpsmDefinitions) {
			return cpsmDefinitionsList;
		} else if (target == cpsmOperations) {
			return cpsmOperationsList;
		}
		return null;
	}

	public static final class Category extends EObjectImpl {

		private String name;

		public Category(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Iterating the observable tables list inside calculate registers it as a dependency, which
	 * makes the list recompute whenever tables are added or removed.
	 */
	private static class CategorisedTablesList extends ComputedList {

		private String category;
		private IObservableList tables;

		public CategorisedTablesList(String category, IObservableList tables) {
			this.category = category;
			this.tables = tables;

		}

		@SuppressWarnings("unchecked")
		protected List<Table> calculate() {
			ArrayList<Table> arrayList = new ArrayList<Table>();
			for (Object object : tables) {
				Table table = (Table) object;
				// Only tables whose main category key equals this list's key are kept. For
				// example, a table whose type maps to "cpsm.operations" appears only under the
				// CPSM operations category, and a table with any other key appears under no
				// category.
				if (MenuCategories.getInstance().getMainCategory(table.getType().getResourceTableName()).equals(category)) {
					arrayList.add(table);
				}
			}
			return arrayList;
		}
	}

	/**
	 * Label provider for display of {@link Category} and {@link Table} objects.
	 */
	public static final class ViewCategoriesLabelProvider extends
			ObservableMapLabelProvider {

		private DefaultTableRegistry defaultRegistry;

		public ViewCategoriesLabelProvider(final IObservableSet knownElementsSet) {
			// The observed name, id, column, filter and sort settings make the provider refresh a
			// table's label when any of them change, so the asterisk tracks edits.
			super(observeDetails(knownElementsSet));
			defaultRegistry = TablesPlugin.getDefault().getDefaultRegistry();
		}

		private static IObservableMap[] observeDetails(
				IObservableSet set) {
			return new IObservableMap[] {
					EMFObservables.observeMap(set,
							TablesPackage.Literals.TABLE__NAME),
					EMFObservables.observeMap(set,
							TablesPackage.Literals.TABLE__ID),
					EMFObservables.observeMap(set,
							TablesPackage.Literals.TABLE__COLUMN_SETTINGS),
					EMFObservables.observeMap(set,
							TablesPackage.Literals.TABLE__FILTER_SETTINGS),
					EMFObservables.observeMap(set,
							TablesPackage.Literals.TABLE__SORT_SETTINGS) };
		}

		public String getText(Object element) {
			if (element instanceof Table) {
				Table table = (Table) element;
				String tableLabel = table.getName();
				Table originalTable = defaultRegistry.getTable(table.getId());
				// A table gets " *" when no default table has its id, or when EcoreUtil.equals
				// finds that its structure differs from the default. For example, a table named
				// "Regions" whose sort settings were changed is shown as "Regions *".
				if (originalTable == null || !EcoreUtil.equals(originalTable, table)) {
					tableLabel = tableLabel + " *";
				}
				return tableLabel;
			} else if (element instanceof Category) {
				return ((Category) element).getName();
			} else {
				// Elements other than Table and Category are rejected here, whereas getImage
				// simply returns null for them.
				throw new RuntimeException("Unrecognized element: " + element);
			}
		}

		public Image getImage(Object element) {
			if (element instanceof Table) {
				return ModelUIPlugin.getTypeImage(((Table) element).getType());
			} else if (element instanceof Category) {
				return TablesUIPlugin.getImage(TablesUIPlugin.IMGD_FOLDER);
			} else {
				return null;
			}
		}

	}

}
