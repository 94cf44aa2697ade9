package com.ibm.cics.explorer.tables.ui.tests;

import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.collect;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.fromMenu;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.header;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.popup;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.programs;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.reset;
import static com.ibm.cics.explorer.tables.ui.tests.FilterChecks.toolItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

/**
 * Changing the columns of a table view (jobs J5, J6, J7): the customize columns dialog, remove
 * column from a header's popup menu, equalize column widths from the view menu.
 */
public class ColumnChecks extends WorkbenchCheck {

	/** J5: a column added, one removed and one moved in the dialog show in the table after OK. */
	public void customizeColumnsDialogChangesTheColumns() throws Exception {
		TableView view = programs();
		try {
			later(() -> toolItem(view, "com.ibm.cics.explorer.tables.customize.columns.toolitem").notifyListeners(SWT.Selection, new Event())); //$NON-NLS-1$
			Shell dialog = shell(Messages.CustomizeColumnsDialog_title);
			later(() -> click(dialog, Messages.CustomizeViewDialog_Add));
			Shell add = shell(Messages.CustomizeViewDialog_AddColumns);
			run(() -> {
				Tree tree = find(add, Tree.class);
				TreeItem installTime = Arrays.stream(tree.getItems()).filter(i -> i.getText().equals("Install time")).findFirst().orElseThrow(); //$NON-NLS-1$
				tree.setSelection(installTime);
				Event event = new Event();
				event.item = installTime;
				tree.notifyListeners(SWT.Selection, event);
				click(add, "OK"); //$NON-NLS-1$
			});
			run(() -> {
				Table columns = find(dialog, Table.class);
				choose(columns, "Install time"); //$NON-NLS-1$
				click(dialog, Messages.CustomizeViewDialog_Up);
				click(dialog, Messages.CustomizeViewDialog_Up);
				choose(columns, "Rescount"); //$NON-NLS-1$
				click(dialog, Messages.CustomizeViewDialog_Remove);
				click(dialog, "OK"); //$NON-NLS-1$
			});
			List<String> expected = Arrays.asList("Program", "Region name", "Language", "Status", "Use count", "Length", "Install time", "Cedf status"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			waitFor("the new columns " + expected, () -> { //$NON-NLS-1$
				try {
					return headers(view).equals(expected);
				} catch (Exception e) {
					return false;
				}
			});
			check(rows(view).get(0).get(6).startsWith("2025-11-0"), "install times shown: " + rows(view).get(0)); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			reset(view);
		}
	}

	/** J6: "Remove Column" on a header's popup menu removes that column; every value stays under its own header. */
	public void removeColumnFromTheHeaderMenu() throws Exception {
		TableView view = programs();
		try {
			List<List<String>> expected = rows(view);
			expected.forEach(row -> row.remove(2));
			popup(view, header(view, 2), "Remove Column"); //$NON-NLS-1$
			checkEquals(Arrays.asList("Program", "Region name", "Status", "Use count", "Length", "Rescount", "Cedf status"), headers(view), "columns"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			checkEquals(7, ui(() -> view.getTable().getColumnSettings().size()), "column settings"); //$NON-NLS-1$
			checkEquals(expected, rows(view), "the rows"); //$NON-NLS-1$
		} finally {
			reset(view);
		}
	}

	/** J7: after one column is widened, the view menu's "Equalize Column Widths" gives every column the same width. */
	public void equalizeColumnWidthsFromTheViewMenu() throws Exception {
		TableView view = programs();
		try {
			Table table = table(view);
			run(() -> table.getColumn(table.getColumnOrder()[0]).setWidth(250));
			checkEquals(250, ui(() -> view.getTable().getColumnSettings().get(0).getWidth()), "the widened column's setting"); //$NON-NLS-1$
			MPart part = ui(() -> part(ViewBuilder.getViewIdForTableId(view.getTable().getId())));
			MMenu viewMenu = ui(() -> part.getMenus().stream().filter(m -> m.getTags().contains("ViewMenu")).findFirst().orElseThrow()); //$NON-NLS-1$
			ToolItem button = ui(() -> viewMenuButton(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), part));
			fromMenu(() -> button.notifyListeners(SWT.Selection, new Event()), () -> (Menu) viewMenu.getWidget(), Messages.TableView_equalizeColumns);
			waitFor("equal widths", () -> Arrays.stream(table.getColumns()).mapToInt(TableColumn::getWidth).distinct().count() == 1); //$NON-NLS-1$
			waitFor("equal widths in the settings", () -> view.getTable().getColumnSettings().stream().mapToInt(ColumnSetting::getWidth).distinct().count() == 1); //$NON-NLS-1$
			check(ui(() -> table.getColumn(table.getColumnOrder()[0]).getWidth()) != 250, "the wide column narrowed"); //$NON-NLS-1$
		} finally {
			reset(view);
		}
	}

	/** Runs later in the UI thread, for a click that opens a dialog and waits until it closes. */
	static void later(Runnable runnable) throws Exception {
		run(() -> Display.getDefault().asyncExec(runnable));
	}

	static Shell shell(String title) throws Exception {
		waitFor("the dialog " + title, () -> Arrays.stream(Display.getDefault().getShells()).anyMatch(s -> s.isVisible() && title.equals(s.getText()))); //$NON-NLS-1$
		return ui(() -> Arrays.stream(Display.getDefault().getShells()).filter(s -> s.isVisible() && title.equals(s.getText())).findFirst().orElseThrow());
	}

	static void click(Composite composite, String label) {
		List<Control> controls = new ArrayList<Control>();
		collect(composite, controls);
		Button button = (Button) controls.stream().filter(c -> c instanceof Button && ((Button) c).getText().replace("&", "").equals(label)).findFirst().orElseThrow(); //$NON-NLS-1$ //$NON-NLS-2$
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void choose(Table table, String text) {
		int index = Arrays.asList(table.getItems()).indexOf(Arrays.stream(table.getItems()).filter(i -> i.getText().equals(text)).findFirst().orElseThrow());
		table.setSelection(index);
		Event event = new Event();
		event.item = table.getItem(index);
		table.notifyListeners(SWT.Selection, event);
	}

	/** The tool item that opens the part's view menu (the part stack's toolbar names the part). */
	private static ToolItem viewMenuButton(Composite composite, MPart part) {
		List<Control> controls = new ArrayList<Control>();
		collect(composite, controls);
		return controls.stream().filter(c -> c instanceof ToolBar).flatMap(c -> Arrays.stream(((ToolBar) c).getItems()))
				.filter(i -> i.getData("thePart") == part).findFirst().orElseThrow(); //$NON-NLS-1$
	}
}
