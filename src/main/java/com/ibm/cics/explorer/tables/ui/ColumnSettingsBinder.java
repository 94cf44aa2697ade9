package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.eclipse.common.BeanProperties;
import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.internal.TableManager;
import com.ibm.cics.explorer.tables.ui.internal.TableManager.ColumnData;
import com.ibm.cics.model.ICICSAttribute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Helper for binding a list of {@linkplain ColumnSetting} instances to
 * various GUI elements on columns of a {@linkplain StyledTableViewer}.
 */
class ColumnSettingsBinder {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved.";
	/**
	 * Keyed by ColumnSetting instance. A filterSettingBindMap entry exists only when a TableColumn
	 * was found for the column.
	 */
	private Map<ColumnSetting, Binding> columnSettingBindMap;
	private Map<ColumnSetting, Binding> filterSettingBindMap;
	private DataBindingContext dbc;
	private IObservableList<ColumnSetting> columnSettings;
	private IListChangeListener listener;
	private TableManager tableManager;
	private Table activeTable;
	private Table defaultTable;
	private final IObservableList<ColumnData> tableColumns;

	/**
	 * Creates a {@linkplain ColumnSettingsBinder} for binding ColumnSettings in
	 * the given {@linkplain IObservableList} to the columns of the specified
	 * table.
	 * 
	 * @param columnSettings
	 *            observable list of {@linkplain ColumnSetting} instances to be
	 *            bound
	 * @param tableManager
	 * @param activeTable
	 * @param defaultTable
	 */
	public ColumnSettingsBinder(IObservableList<ColumnSetting> columnSettings, TableManager tableManager, Table activeTable, Table defaultTable) {
		columnSettingBindMap = new HashMap<ColumnSetting, Binding>();
		filterSettingBindMap = new HashMap<ColumnSetting, Binding>();
		this.tableManager = tableManager;
		this.activeTable = activeTable;
		this.defaultTable = defaultTable;
		dbc = new DataBindingContext();
		this.columnSettings = columnSettings;
		
		tableColumns = tableManager.getColumnData();
		
		// Only settings added after construction get bindings; entries already in the list are not
		// bound here.
		listener = new IListChangeListener() {
			public void handleListChange(ListChangeEvent event) {
				event.diff.accept(new ListDiffVisitor() {
					public void handleRemove(int index, Object element) {
						removeBinding(element, columnSettingBindMap);
						removeBinding(element, filterSettingBindMap);
					}

					public void handleAdd(int index, Object element) {
						// The index in columnSettings is used to look up tableColumns. This
						// assumes both lists share order and that tableColumns already has an
						// entry at that index.
						bindValues((ColumnSetting) element, tableColumns.get(index));
						bindFilterIcons((ColumnSetting) element, tableColumns.get(index));

					}

					// Bindings are keyed by element, not index, so a move needs no rebinding.
					public void handleMove(int oldIndex, int newIndex, Object element) {
					}
				});
			}
		};
		columnSettings.addListChangeListener(listener);
		
	}

	/**
	 * Stop the binder and dispose any UI resources used. Should be called when
	 * the originating {@linkplain StyledTableViewer} is disposed. Safe to call
	 * this method multiple times.
	 */
	public void dispose() {
		// Disposing the context also disposes every binding still registered in it; the maps are
		// not cleared.
		columnSettings.removeListChangeListener(listener);
		dbc.dispose();
	}

	/**
	 * Bind the width of a {@linkplain ColumnSetting} from the table manager to the
	 * width attribute on its {@linkplain ColumnData} manager.
	 * 
	 * @param columnSetting
	 *            a {@linkplain ColumnSetting} with width attribute
	 * @param columnData
	 *            a {@linkplain ColumnData} with width attribute
	 */
	private void bindValues(ColumnSetting columnSetting, ColumnData columnData) {
		// Create a model observable for the width feature on the ColumnSetting
		IObservableValue columnSettingWidth = EMFProperties.value(TablesPackage.Literals.COLUMN_SETTING__WIDTH).observe(columnSetting);

		// Create a target observable to observe the width attribute of the
		// columnData
		IObservableValue columnDataWidth = BeanProperties.value("width").observe(columnData); //$NON-NLS-1$

		// JFace binds target first and model second. On creation the column data width is set from
		// the ColumnSetting width, and later changes flow both ways.
		Binding bindValue = dbc.bindValue(columnDataWidth, columnSettingWidth);
		columnSettingBindMap.put(columnSetting, bindValue);
	}

	/**
	 * Bind the image of a {@linkplain ColumnSetting} from the filter to the image
	 * of {@linkplain TableColumn}.
	 * 
	 * @param columnSetting
	 *            a {@linkplain ColumnSetting} with filter setting 
	 *            valued attributes
	 * @param columnData
	 *            a {@linkplain ColumnData} with width attribute
	 */
	private void bindFilterIcons(ColumnSetting columnSetting, final ColumnData columnData) {
		TableColumn tableColumn = tableManager.getTableColumn(columnData.getCicsAttribute());
		if (tableColumn != null){
			// The tables are wrapped as master values so the filter lists can be observed as
			// detail lists of each table.
			IObservableValue<Table> activeTableValue = new WritableValue<Table>();
			IObservableValue<Table> defaultTableValue = new WritableValue<Table>();
			final IObservableList<FilterSetting> activeFilterSettings = EMFObservables.observeDetailList(activeTableValue.getRealm(), activeTableValue, TablesPackage.Literals.TABLE__FILTER_SETTINGS);
			final IObservableList<FilterSetting> defaultFilterSettings = EMFObservables.observeDetailList(defaultTableValue.getRealm(), defaultTableValue, TablesPackage.Literals.TABLE__FILTER_SETTINGS);
			
			activeTableValue.setValue(activeTable);
			defaultTableValue.setValue(defaultTable);			
			
			ISWTObservableValue filterIcon = WidgetProperties.image().observe(tableColumn);
			// ComputedValue records the observables read in calculate, so the icon is recomputed
			// whenever either filter list changes.
			ComputedValue<Image> computedFilterIcon = new ComputedValue<Image>() {
				@Override
				protected Image calculate() {
					List<ICICSAttribute<?>> activeFilterSettingAttributes = TablesHelper.getAttributes(activeFilterSettings);
					List<ICICSAttribute<?>> defaultFilterSettingAttributes = TablesHelper.getAttributes(defaultFilterSettings);
					ICICSAttribute<?> columnAttribute = columnData.getCicsAttribute();
					// The column shows the filter icon if its attribute is filtered in either the
					// active or the default table; null removes the icon.
					if (activeFilterSettingAttributes.contains(columnAttribute) || defaultFilterSettingAttributes.contains(columnAttribute)){
						return InternalTablesUIPlugin.getImage("IMGD_FILTER_COLUMN"); //$NON-NLS-1$
					}
					else return null;
				}
			};
			Binding bindValue = dbc.bindValue(filterIcon,computedFilterIcon);
			filterSettingBindMap.put(columnSetting, bindValue);
		}
	}	

	/**
	 * Remove a binding for a specified element.
	 * 
	 * @param element
	 *            element to remove binding for
	 */
	private void removeBinding(Object element, Map<ColumnSetting, Binding> bindingMap) {
		// The removed element may have no binding, for example when no TableColumn existed. The
		// map entry is removed either way.
		Binding binding = bindingMap.get(element);
		if (binding != null) {
			dbc.removeBinding(binding);

			// The model observable was created solely for this binding, so it is disposed here
			// along with the binding.
			if (binding.getModel() != null) {
				binding.getModel().dispose();
			}
			binding.dispose();
		}
		bindingMap.remove(element);
	}
}
