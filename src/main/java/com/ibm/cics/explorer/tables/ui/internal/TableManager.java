package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.ResourcesLabelProvider;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Owns the virtual table of a table view and keeps its columns in step with an observable list of
 * {@link ColumnData}. The list order is the order in which the columns are shown; the index a
 * column was created with (used by {@link TableItem#getText(int)}) may differ from it.
 */
public class TableManager {

	/**
	 * Key under which each {@link TableColumn} holds its {@link ColumnData}.
	 */
	private static final String COLUMN_DATA = "COLUMN_DATA"; //$NON-NLS-1$

	/**
	 * Width given to a column whose width is negative (for example after "equalize columns").
	 */
	private static final int DEFAULT_WIDTH = 100;

	private final TableViewer tableViewer;
	private final WritableList<ColumnData> columnData;
	private final SelectionListener columnSortListener;
	/**
	 * True while columns are added, removed or reordered from the list, so that the column moves
	 * SWT reports then are not read back into the list.
	 */
	private boolean updatingColumns = false;
	/**
	 * True while the list is being brought into the order the user dragged the columns to, so
	 * that the list moves made then do not reorder the table again.
	 */
	private boolean readingColumnOrder = false;

	/**
	 * @param parent
	 *            composite that holds only the table; it is given a fill layout
	 * @param style
	 *            extra table style, such as SWT.MULTI; the table is always virtual
	 * @param newMenuSupported
	 *            whether the view's type can have new definitions; the table itself does not
	 *            depend on it
	 * @param columnSortListener
	 *            added to every column header
	 * @param mouseListener
	 *            told about mouse, menu, key and focus events on the table, so the view knows it
	 *            is the one in use
	 */
	public TableManager(Composite parent, int style, boolean newMenuSupported, SelectionListener columnSortListener, Listener mouseListener) {
		this.columnSortListener = columnSortListener;
		parent.setLayout(new FillLayout());
		// The content provider set later is an ILazyContentProvider, which needs SWT.VIRTUAL.
		tableViewer = new TableViewer(parent, style | SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		ColumnViewerToolTipSupport.enableFor(tableViewer);
		// Focus and key events count too, so keyboard-only use also marks the view as active.
		for (int eventType : new int[] { SWT.MouseDown, SWT.MenuDetect, SWT.KeyDown, SWT.FocusIn }) {
			table.addListener(eventType, mouseListener);
		}
		// A double-click on a row runs the default action of its object (aggregated rows have none).
		tableViewer.addDoubleClickListener(event -> {
			Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (element instanceof ICICSObject) {
				InternalTablesUIPlugin.performDefaultViewAction((ICICSObject) element);
			}
		});
		columnData = new WritableList<ColumnData>(DisplayRealm.getRealm(parent.getDisplay()), new ArrayList<ColumnData>(), ColumnData.class);
		columnData.addListChangeListener(event -> {
			boolean wasUpdating = updatingColumns;
			updatingColumns = true;
			try {
				event.diff.accept(new ListDiffVisitor<ColumnData>() {
					@Override
					public void handleAdd(int index, ColumnData element) {
						createColumn(element);
					}

					@Override
					public void handleRemove(int index, ColumnData element) {
						TableColumn column = getColumn(element);
						if (column != null) {
							column.dispose();
							// Rows already shown keep the old column's texts until they are fetched again.
							tableViewer.getTable().clearAll();
						}
					}

					@Override
					public void handleMove(int oldIndex, int newIndex, ColumnData element) {
						// The order is applied below for every kind of change.
					}
				});
				if (!readingColumnOrder) {
					applyColumnOrder();
				}
			} finally {
				updatingColumns = wasUpdating;
			}
		});
	}

	public TableViewer getTableViewer() {
		return tableViewer;
	}

	/**
	 * The columns in the order shown. Adding, removing or moving an element adds, removes or moves
	 * its column; a column the user drags is moved in this list.
	 */
	public IObservableList<ColumnData> getColumnData() {
		return columnData;
	}

	/**
	 * Returns the column for the attribute (null for the count column), or null if none is shown.
	 */
	public TableColumn getTableColumn(ICICSAttribute<?> attribute) {
		for (TableColumn column : tableViewer.getTable().getColumns()) {
			if (Objects.equals(((ColumnData) column.getData(COLUMN_DATA)).cicsAttribute, attribute)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Returns the attribute of the column at the given creation index; null for the count column.
	 */
	public ICICSAttribute<?> getCICSAttributeForColumn(int columnIndex) {
		return ((ColumnData) tableViewer.getTable().getColumn(columnIndex).getData(COLUMN_DATA)).cicsAttribute;
	}

	/**
	 * Returns the creation index of the attribute's column (as used by TableItem.getText), or -1.
	 */
	public int getColumnIndex(ICICSAttribute<?> attribute) {
		TableColumn column = getTableColumn(attribute);
		return column == null ? -1 : tableViewer.getTable().indexOf(column);
	}

	/**
	 * Returns the cell texts of the selected rows, each row in the order the columns are shown.
	 */
	public String[][] getSelectionData() {
		Table table = tableViewer.getTable();
		TableItem[] items = table.getSelection();
		int[] order = table.getColumnOrder();
		String[][] data = new String[items.length][order.length];
		for (int row = 0; row < items.length; row++) {
			for (int column = 0; column < order.length; column++) {
				data[row][column] = items[row].getText(order[column]);
			}
		}
		return data;
	}

	private TableColumn getColumn(ColumnData data) {
		for (TableColumn column : tableViewer.getTable().getColumns()) {
			if (column.getData(COLUMN_DATA) == data) {
				return column;
			}
		}
		return null;
	}

	private void createColumn(ColumnData data) {
		TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setData(COLUMN_DATA, data);
		column.setText(data.name);
		column.setToolTipText(data.description);
		// Only attribute columns can be dragged, and not while the count column shows (the table
		// is aggregated then).
		column.setMoveable(data.cicsAttribute != null && getTableColumn(null) == null);
		viewerColumn.setLabelProvider(data.labelProvider);
		column.addSelectionListener(columnSortListener);
		setColumnWidth(column, data);
		PropertyChangeListener widthListener = event -> setColumnWidth(column, data);
		data.addPropertyChangeListener(widthListener);
		column.addListener(SWT.Resize, event -> {
			// A negative width is replaced later by setColumnWidth.
			if (data.width >= 0) {
				data.setWidth(column.getWidth());
			}
		});
		column.addListener(SWT.Move, event -> {
			if (!updatingColumns && !readingColumnOrder) {
				readColumnOrder();
			}
		});
		column.addListener(SWT.Dispose, event -> data.removePropertyChangeListener(widthListener));
		// Rows already shown have no text for the new column until they are fetched again.
		tableViewer.getTable().clearAll();
	}

	private void setColumnWidth(TableColumn column, ColumnData data) {
		if (column.isDisposed()) {
			return;
		}
		if (data.width >= 0) {
			column.setWidth(data.width);
		} else {
			column.setWidth(DEFAULT_WIDTH);
			// Reported later, so that a binding that set the negative width also takes the real one.
			column.getDisplay().asyncExec(() -> {
				if (!column.isDisposed() && data.width < 0) {
					data.setWidth(column.getWidth());
				}
			});
		}
	}

	/**
	 * Shows the columns in list order.
	 */
	private void applyColumnOrder() {
		Table table = tableViewer.getTable();
		int[] order = new int[columnData.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = table.indexOf(getColumn(columnData.get(i)));
		}
		if (order.length == table.getColumnCount() && !Arrays.equals(order, table.getColumnOrder())) {
			table.setColumnOrder(order);
		}
	}

	/**
	 * Moves list elements until the list has the order the columns are shown in. A column dragged
	 * by the user gives one move, so listeners see its new index.
	 */
	private void readColumnOrder() {
		Table table = tableViewer.getTable();
		List<ColumnData> shown = new ArrayList<ColumnData>();
		for (int index : table.getColumnOrder()) {
			shown.add((ColumnData) table.getColumn(index).getData(COLUMN_DATA));
		}
		readingColumnOrder = true;
		try {
			// Stops early if the list gains or loses elements meanwhile.
			while (shown.size() == columnData.size() && columnData.containsAll(shown)) {
				int first = 0;
				int last = shown.size() - 1;
				while (first <= last && shown.get(first) == columnData.get(first)) {
					first++;
				}
				if (first > last) {
					break;
				}
				while (shown.get(last) == columnData.get(last)) {
					last--;
				}
				if (shown.get(last) == columnData.get(first)) {
					// dragged to the right
					columnData.move(first, last);
				} else {
					// dragged to the left (or any other change): bring the column shown first
					columnData.move(columnData.indexOf(shown.get(first)), first);
				}
			}
			applyColumnOrder();
		} finally {
			readingColumnOrder = false;
		}
	}

	/**
	 * One column of the table: its attribute (null for the count column), header, tooltip, label
	 * provider and width. The width is a bound property, kept in step with the column's width.
	 */
	public static class ColumnData {

		private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
		private final ICICSAttribute<?> cicsAttribute;
		private final String name;
		private final String description;
		private final ResourcesLabelProvider labelProvider;
		private int width;

		public ColumnData(ICICSAttribute<?> cicsAttribute, String name, String description, int width, ResourcesLabelProvider labelProvider) {
			this.cicsAttribute = cicsAttribute;
			this.name = name;
			this.description = description;
			this.width = width;
			this.labelProvider = labelProvider;
		}

		public ICICSAttribute<?> getCicsAttribute() {
			return cicsAttribute;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			int oldWidth = this.width;
			this.width = width;
			changeSupport.firePropertyChange("width", oldWidth, width); //$NON-NLS-1$
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			changeSupport.addPropertyChangeListener(listener);
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
			changeSupport.removePropertyChangeListener(listener);
		}
	}
}
