/*
 * Checks that TableManager keeps its SWT table in step with the observable list of ColumnData it
 * exposes. Adds, inserts, moves and removals show as columns in list order, and widths follow in
 * both directions. A column the user drags comes back as a list move, and getSelectionData gives
 * the selected rows' cell text in shown column order. Each test gets a fresh Shell and manager
 * from setUp, and tearDown disposes the shell and with it the table.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.cics.explorer.tables.ui.ResourcesLabelProvider;
import com.ibm.cics.explorer.tables.ui.internal.TableManager.ColumnData;
import com.ibm.cics.model.ICICSAttribute;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListDiffEntry;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TableManagerTest {

	private Shell shell;
	private TableManager manager;
	private Table table;

	@BeforeEach
	void setUp() {
		// SWT allows one Display per thread, so the current one is reused when an earlier test
		// already made it.
		Display display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
		shell = new Shell(display);
		// The selection and event listeners do nothing; none of the tests depend on them.
		manager = new TableManager(shell, SWT.MULTI, false, new SelectionAdapter() {
		}, event -> {
		});
		table = manager.getTableViewer().getTable();
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/** An attribute that is only itself. */
	private static ICICSAttribute<?> attribute() {
		// Every call returns null except equals, which is identity, and hashCode, which is the
		// identity hash. So two attributes made here are never equal, and each can key its own
		// column.
		return (ICICSAttribute<?>) Proxy.newProxyInstance(ICICSAttribute.class.getClassLoader(), new Class<?>[] { ICICSAttribute.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
	}

	/** A column whose cells show element[index] of String[] rows. */
	private static ColumnData column(ICICSAttribute<?> attribute, String name, int index) {
		// Only update is overridden, so the label provider's constructor arguments are all null.
		// The tooltip is the name plus " tip", which the first test checks for A.
		return new ColumnData(attribute, name, name + " tip", 40, new ResourcesLabelProvider(null, null, null, null, null) {
			@Override
			public void update(ViewerCell cell) {
				cell.setText(((String[]) cell.getElement())[index]);
			}
		});
	}

	private List<String> shownHeaders() {
		List<String> headers = new ArrayList<String>();
		// getColumnOrder lists creation indices in the order shown left to right, so this reads
		// the headers as the user sees them.
		for (int index : table.getColumnOrder()) {
			headers.add(table.getColumn(index).getText());
		}
		return headers;
	}

	@Test
	void columnsFollowTheListAndUserMovesComeBack() {
		ICICSAttribute<?> a = attribute();
		ICICSAttribute<?> b = attribute();
		IObservableList<ColumnData> list = manager.getColumnData();
		ColumnData count = column(null, "Count", 0);
		list.add(column(a, "A", 0));
		list.add(column(b, "B", 1));
		// Count is inserted in front after A and B exist, and it has a null attribute, so the
		// lookups below also cover the null key.
		list.add(0, count);
		assertEquals(List.of("Count", "A", "B"), shownHeaders());
		assertEquals("A tip", manager.getTableColumn(a).getToolTipText());
		assertSame(count, manager.getTableColumn(null).getData("COLUMN_DATA"));
		assertSame(b, manager.getCICSAttributeForColumn(manager.getColumnIndex(b)));
		assertNull(manager.getCICSAttributeForColumn(manager.getColumnIndex(null)));

		// Moving Count from index 0 to 2 gives A, B, Count.
		list.move(0, 2);
		assertEquals(List.of("A", "B", "Count"), shownHeaders());
		list.remove(count);
		assertEquals(List.of("A", "B"), shownHeaders());
		// Once Count is removed, looking up the null attribute finds no column and gives -1.
		assertEquals(-1, manager.getColumnIndex(null));

		// widths follow both ways
		list.get(0).setWidth(70);
		assertEquals(70, manager.getTableColumn(a).getWidth());
		manager.getTableColumn(b).setWidth(55);
		assertEquals(55, list.get(1).getWidth());

		// a column dragged by the user arrives as one list move with the new index (SWT reports
		// the move once the columns are laid out again)
		List<ListDiffEntry<? extends ColumnData>> changes = new ArrayList<>();
		// The listener is registered only now, so the adds, moves and removals above are not
		// recorded.
		list.addListChangeListener(event -> changes.addAll(List.of(event.diff.getDifferences())));
		shell.setSize(300, 200);
		// The shell is sized and opened so the table is laid out, which the move report needs.
		shell.open();
		// setColumnOrder takes creation indices; putting B's before A's swaps the two shown
		// columns.
		table.setColumnOrder(new int[] { manager.getColumnIndex(b), manager.getColumnIndex(a) });
		long end = System.currentTimeMillis() + 5000;
		// Events are pumped until the first change arrives or five seconds pass; onSpinWait only
		// hints the CPU while no event is pending.
		while (changes.isEmpty() && System.currentTimeMillis() < end) {
			if (!shell.getDisplay().readAndDispatch()) {
				Thread.onSpinWait();
			}
		}
		assertSame(b, list.get(0).getCicsAttribute());
		assertSame(a, list.get(1).getCicsAttribute());
		// A move reaches listeners as two entries for the same element, a removal and an addition,
		// and the addition's position is the element's new index.
		assertEquals(2, changes.size());
		assertSame(changes.get(0).getElement(), changes.get(1).getElement());
		assertEquals(list.indexOf(changes.get(1).getElement()), changes.get(1).getPosition());
	}

	@Test
	void selectionDataHoldsSelectedRowsInShownColumnOrder() {
		String[][] rows = { { "r0a", "r0b" }, { "r1a", "r1b" }, { "r2a", "r2b" } };
		TableViewer viewer = manager.getTableViewer();
		// In this lazy provider the viewer asks for each row by index, and replace puts
		// rows[index] at that index.
		viewer.setContentProvider(new ILazyContentProvider() {
			@Override
			public void updateElement(int index) {
				viewer.replace(rows[index], index);
			}

			@Override
			public void inputChanged(Viewer v, Object oldInput, Object newInput) {
			}
		});
		viewer.setInput(rows);
		viewer.setItemCount(rows.length);
		manager.getColumnData().add(column(attribute(), "A", 0));
		// B is inserted before A and shows element 1, so row {"r0a", "r0b"} reads back as {"r0b",
		// "r0a"}.
		manager.getColumnData().add(0, column(attribute(), "B", 1));
		// Rows 0 and 2 are selected, skipping row 1.
		table.setSelection(new int[] { 0, 2 });
		assertArrayEquals(new String[][] { { "r0b", "r0a" }, { "r2b", "r2a" } }, manager.getSelectionData());
	}
}
