package com.ibm.cics.explorer.tables.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

/**
 * Aggregation: the aggregate tool item and its drop-down (J8), group by from the context menu
 * (J9), the aggregate function toggles (J10) and expand (J11), on PLEXA's 11 programs.
 */
public class AggregationChecks extends WorkbenchCheck {

	/** Opens PLEXA's programs with no groups, no aggregation and default functions. */
	private static TableView programs() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		run(() -> {
			view.getTable().getGroupSettings().clear();
			view.getTable().getAggregationFunctionSettings().clear();
			view.getTable().setAggregated(false);
		});
		waitForRows(view, 11);
		return view;
	}

	/** Leaves the programs table as programs() found it, for the checks that follow. */
	private static void reset(TableView view) throws Exception {
		run(() -> {
			view.getTable().getGroupSettings().clear();
			view.getTable().getAggregationFunctionSettings().clear();
			view.getTable().setAggregated(false);
		});
	}

	/** The row whose cell under the header has the text. */
	private static List<String> row(TableView view, String header, String text) throws Exception {
		int column = headers(view).indexOf(header);
		return rows(view).stream().filter(r -> r.get(column).equals(text)).findFirst().orElseThrow(() -> new AssertionError("no row " + text)); //$NON-NLS-1$
	}

	private static String cell(TableView view, String keyHeader, String key, String header) throws Exception {
		return row(view, keyHeader, key).get(headers(view).indexOf(header));
	}

	/**
	 * Right-clicks the cell of the row (by index) under the header, as a user does, and returns the
	 * context menu, shown.
	 */
	private static Menu contextMenu(TableView view, int rowIndex, String header) throws Exception {
		Table table = table(view);
		return ui(() -> {
			// a click on a view first makes it the active part
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).activate(part(ViewBuilder.getViewIdForTableId(view.getTable().getId())));
			int column = Arrays.stream(table.getColumns()).map(c -> c.getText()).toList().indexOf(header);
			Rectangle bounds = table.getItem(rowIndex).getBounds(column);
			Event down = new Event();
			down.button = 3;
			down.x = bounds.x + bounds.width / 2;
			down.y = bounds.y + bounds.height / 2;
			table.setSelection(rowIndex);
			table.notifyListeners(SWT.MouseDown, down);
			Point point = table.toDisplay(down.x, down.y);
			Event detect = new Event();
			detect.x = point.x;
			detect.y = point.y;
			table.notifyListeners(SWT.MenuDetect, detect);
			table.getMenu().notifyListeners(SWT.Show, new Event());
			return table.getMenu();
		});
	}

	/** The visible item of the menu with that text, or null. */
	private static MenuItem item(Menu menu, String text) {
		return Arrays.stream(menu.getItems()).filter(i -> i.getText().replace("&", "").equals(text)).findFirst().orElse(null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The texts of the visible items of a menu, a check item's preceded by "x " when checked. */
	private static List<String> items(Menu menu) throws Exception {
		return ui(() -> {
			List<String> texts = new ArrayList<String>();
			for (MenuItem item : menu.getItems()) {
				if (!item.getText().isEmpty()) {
					texts.add((item.getSelection() ? "x " : "") + item.getText().replace("&", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
			}
			return texts;
		});
	}

	/** Shows the sub-menu of the item with that text. */
	private static Menu subMenu(Menu menu, String text) throws Exception {
		return ui(() -> {
			Menu sub = item(menu, text).getMenu();
			sub.notifyListeners(SWT.Show, new Event());
			return sub;
		});
	}

	/** The items of the Aggregate Function sub-menu of the first row's cell under the header. */
	private static List<String> functions(TableView view, String header) throws Exception {
		Menu menu = contextMenu(view, 0, header);
		List<String> functions = items(subMenu(menu, "Aggregate Function")); //$NON-NLS-1$
		run(() -> menu.notifyListeners(SWT.Hide, new Event()));
		return functions;
	}

	/** Chooses the item with that text (a check item flips as a click flips it), then closes the menus. */
	private static void choose(Menu menu, String text, Menu... parents) throws Exception {
		run(() -> {
			MenuItem item = item(menu, text);
			check(item != null, "no item " + text + " in " + Arrays.toString(menu.getItems())); //$NON-NLS-1$ //$NON-NLS-2$
			if ((item.getStyle() & SWT.CHECK) != 0) {
				item.setSelection(!item.getSelection());
			}
			item.notifyListeners(SWT.Selection, new Event());
			menu.notifyListeners(SWT.Hide, new Event());
			for (Menu parent : parents) {
				parent.notifyListeners(SWT.Hide, new Event());
			}
		});
	}

	private static MToolItem toolItem(TableView view, String id) throws Exception {
		return ui(() -> {
			for (MToolBarElement element : part(ViewBuilder.getViewIdForTableId(view.getTable().getId())).getToolbar().getChildren()) {
				if (id.equals(element.getElementId())) {
					return (MToolItem) element;
				}
			}
			throw new AssertionError("no tool item " + id); //$NON-NLS-1$
		});
	}

	/** Opens the aggregation and grouping drop-down with its arrow and chooses the item. */
	private static void dropDown(TableView view, String text) throws Exception {
		MToolItem model = toolItem(view, "com.ibm.cics.explorer.tables.aggregationAndGrouping.toolitem"); //$NON-NLS-1$
		// the arrow spins the menu's own event loop until the menu closes, so it is pressed later
		Display.getDefault().asyncExec(() -> {
			Event arrow = new Event();
			arrow.detail = SWT.ARROW;
			((ToolItem) model.getWidget()).notifyListeners(SWT.Selection, arrow);
		});
		waitFor("the drop-down menu", () -> model.getMenu().getWidget() instanceof Menu && ((Menu) model.getMenu().getWidget()).isVisible()); //$NON-NLS-1$
		Menu menu = ui(() -> (Menu) model.getMenu().getWidget());
		// the item may open a dialog, so it too is chosen later
		Display.getDefault().asyncExec(() -> {
			MenuItem item = item(menu, text);
			menu.setVisible(false);
			item.notifyListeners(SWT.Selection, new Event());
		});
	}

	/** The aggregation and grouping dialog, once open. */
	private static Shell dialog() throws Exception {
		waitFor("the dialog", () -> shell(Messages.CustomizeViewDialog_Aggregation) != null); //$NON-NLS-1$
		return ui(() -> shell(Messages.CustomizeViewDialog_Aggregation));
	}

	private static Shell shell(String title) {
		return Arrays.stream(Display.getDefault().getShells()).filter(s -> s.isVisible() && title.equals(s.getText())).findFirst().orElse(null);
	}

	private static Button button(Shell shell, String text) {
		return find(shell, Button.class, b -> b.getText().replace("&", "").equals(text)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@SuppressWarnings("unchecked")
	private static <T extends org.eclipse.swt.widgets.Control> T find(org.eclipse.swt.widgets.Control control, Class<T> type, java.util.function.Predicate<T> test) {
		if (type.isInstance(control) && test.test((T) control)) {
			return (T) control;
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void press(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * J8: the aggregate tool item folds all records into one row, the drop-down's dialog groups
	 * them, Clear Groupings drops the groups but leaves the aggregation chosen by hand, and the
	 * tool item is disabled while disconnected.
	 */
	public void aggregateToolItemAndGroupingDialog() throws Exception {
		TableView view = programs();
		try {
			ToolItem aggregate = ui(() -> (ToolItem) toolItem(view, "com.ibm.cics.explorer.tables.aggregate.toolitem").getWidget()); //$NON-NLS-1$
			run(() -> {
				check(aggregate.isEnabled(), "aggregate enabled while connected"); //$NON-NLS-1$
				aggregate.setSelection(true);
				aggregate.notifyListeners(SWT.Selection, new Event());
			});
			checkEquals("11", waitForRows(view, 1).get(0).get(0), "count of the single aggregated row"); //$NON-NLS-1$ //$NON-NLS-2$

			dropDown(view, "Configure Groupings..."); //$NON-NLS-1$
			Shell shell = dialog();
			run(() -> {
				checkEquals(0, find(shell, TabFolder.class, t -> true).getSelectionIndex(), "tab opened"); //$NON-NLS-1$
				Table attributes = find(shell, Table.class, t -> Arrays.stream(t.getItems()).anyMatch(i -> i.getText().equals("Language"))); //$NON-NLS-1$
				attributes.setSelection(Arrays.stream(attributes.getItems()).map(i -> i.getText()).toList().indexOf("Language")); //$NON-NLS-1$
				attributes.notifyListeners(SWT.Selection, new Event());
				press(button(shell, ">")); //$NON-NLS-1$
				press(button(shell, "OK")); //$NON-NLS-1$
			});
			waitForRows(view, 5);
			checkEquals("6", cell(view, "Language", "COBOL", "Count"), "COBOL programs"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

			dropDown(view, "Configure Aggregate Functions..."); //$NON-NLS-1$
			Shell functions = dialog();
			run(() -> {
				checkEquals(1, find(functions, TabFolder.class, t -> true).getSelectionIndex(), "tab opened"); //$NON-NLS-1$
				Table table = find(functions, Table.class, t -> t.isVisible() && Arrays.stream(t.getItems()).anyMatch(i -> i.getText().equals("Use count"))); //$NON-NLS-1$
				checkEquals("SUM", Arrays.stream(table.getItems()).filter(i -> i.getText().equals("Use count")).findFirst().get().getText(1), "use count function"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				press(button(functions, "Cancel")); //$NON-NLS-1$
			});

			dropDown(view, "Clear Groupings"); //$NON-NLS-1$
			checkEquals("11", waitForRows(view, 1).get(0).get(0), "still aggregated, one row"); //$NON-NLS-1$ //$NON-NLS-2$
			run(() -> {
				aggregate.setSelection(false);
				aggregate.notifyListeners(SWT.Selection, new Event());
			});
			waitForRows(view, 11);

			ConnectionService connections = (ConnectionService) ConnectionsPlugin.getDefault().getConnectionService();
			try {
				connections.disconnect();
				waitFor("aggregate disabled while disconnected", () -> !aggregate.isEnabled());
			} finally {
				connections.connect();
			}
			waitFor("aggregate enabled again", () -> aggregate.isEnabled());
		} finally {
			reset(view);
		}
	}

	/**
	 * J8: in the dialog, Down moves several selected grouped attributes one place together, and
	 * leaves them where they are when the last one is among them.
	 */
	public void downMovesSelectedGroupsTogether() throws Exception {
		TableView view = programs();
		try {
			dropDown(view, "Configure Groupings..."); //$NON-NLS-1$
			Shell shell = dialog();
			try {
				run(() -> {
					Button aggregate = find(shell, Button.class, b -> (b.getStyle() & SWT.CHECK) != 0);
					aggregate.setSelection(true);
					aggregate.notifyListeners(SWT.Selection, new Event());
					Table attributes = find(shell, Table.class, t -> Arrays.stream(t.getItems()).anyMatch(i -> i.getText().equals("Language"))); //$NON-NLS-1$
					attributes.setSelection(new int[] { 1, 2, 3, 4 });
					attributes.notifyListeners(SWT.Selection, new Event());
					press(button(shell, ">")); //$NON-NLS-1$
					Table grouped = find(shell, Table.class, t -> t != attributes && t.getItemCount() == 4);
					checkEquals(Arrays.asList("Region name", "Language", "Status", "Use count"), names(grouped), "grouped"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					grouped.setSelection(new int[] { 0, 1 });
					grouped.notifyListeners(SWT.Selection, new Event());
					press(button(shell, Messages.CustomizeViewDialog_Down));
					checkEquals(Arrays.asList("Status", "Region name", "Language", "Use count"), names(grouped), "two adjacent moved down"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					grouped.setSelection(new int[] { 1, 3 });
					grouped.notifyListeners(SWT.Selection, new Event());
					press(button(shell, Messages.CustomizeViewDialog_Down));
					checkEquals(Arrays.asList("Status", "Region name", "Language", "Use count"), names(grouped), "the last one selected"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				});
			} finally {
				run(() -> press(button(shell, "Cancel"))); //$NON-NLS-1$
			}
		} finally {
			reset(view);
		}
	}

	private static List<String> names(Table table) {
		return Arrays.stream(table.getItems()).map(i -> i.getText()).toList();
	}

	/**
	 * J9: Group By on a cell's context menu shows one row per language with its count; on a grouped
	 * column it is checked and takes the group away, which turns the aggregation off again.
	 */
	public void groupByFromTheContextMenu() throws Exception {
		TableView view = programs();
		try {
			Menu menu = contextMenu(view, 0, "Language"); //$NON-NLS-1$
			check(items(menu).contains("Group By"), "Group By offered: " + items(menu)); //$NON-NLS-1$ //$NON-NLS-2$
			choose(menu, "Group By"); //$NON-NLS-1$
			waitForRows(view, 5);
			checkEquals(Arrays.asList("Count", "Language"), headers(view).subList(0, 2), "count and group columns first"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			List<String> counts = new ArrayList<String>();
			for (String language : Arrays.asList("ASSEMBLER", "C", "COBOL", "JAVA", "PLI")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				counts.add(cell(view, "Language", language, "Count")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			checkEquals(Arrays.asList("1", "1", "6", "1", "2"), counts, "records per language"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

			menu = contextMenu(view, 0, "Language"); //$NON-NLS-1$
			check(items(menu).contains("x Group By"), "Group By checked on the grouped column: " + items(menu)); //$NON-NLS-1$ //$NON-NLS-2$
			choose(menu, "Group By"); //$NON-NLS-1$
			waitForRows(view, 11);
			check(!ui(() -> view.getTable().isAggregated()), "aggregation turned off with the last group"); //$NON-NLS-1$
		} finally {
			reset(view);
		}
	}

	/**
	 * J10: the Aggregate Function sub-menu of a grouped view offers the functions of the clicked
	 * column's type, checks the one in use, and a choice changes the column's values.
	 */
	public void aggregateFunctionFromTheContextMenu() throws Exception {
		TableView view = programs();
		try {
			choose(contextMenu(view, 0, "Language"), "Group By"); //$NON-NLS-1$ //$NON-NLS-2$
			waitForRows(view, 5);
			checkEquals("37110", cell(view, "Language", "COBOL", "Use count"), "default sum"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			checkEquals(Arrays.asList("Average", "Maximum", "Minimum", "x Sum", "Difference"), functions(view, "Use count"), "functions of a number"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			checkEquals(Arrays.asList("x Like"), functions(view, "Status"), "functions of an enumeration"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Menu menu = contextMenu(view, 0, "Use count"); //$NON-NLS-1$
			choose(subMenu(menu, "Aggregate Function"), "Average", menu); //$NON-NLS-1$ //$NON-NLS-2$
			waitFor("COBOL's average use count", () -> { //$NON-NLS-1$
				try {
					return cell(view, "Language", "COBOL", "Use count").equals("6185"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				} catch (Exception e) {
					return false;
				}
			});
			checkEquals(Arrays.asList("x Average", "Maximum", "Minimum", "Sum", "Difference"), functions(view, "Use count"), "only the chosen function checked"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		} finally {
			reset(view);
		}
	}

	/**
	 * J11: Expand on a group's row opens a new expanded view holding just that group's records,
	 * filtered on the group's value; grouped on the region it is shown but disabled.
	 */
	public void expandOpensTheGroupInANewView() throws Exception {
		TableView view = programs();
		try {
			choose(contextMenu(view, 0, "Language"), "Group By"); //$NON-NLS-1$ //$NON-NLS-2$
			waitForRows(view, 5);
			int cobol = rows(view).indexOf(row(view, "Language", "COBOL")); //$NON-NLS-1$ //$NON-NLS-2$
			Menu menu = contextMenu(view, cobol, "Language"); //$NON-NLS-1$
			check(ui(() -> item(menu, "Expand").isEnabled()), "Expand enabled"); //$NON-NLS-1$ //$NON-NLS-2$
			choose(menu, "Expand"); //$NON-NLS-1$
			waitFor("the expanded view", () -> { //$NON-NLS-1$
				Object active = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).getActivePart().getObject();
				return active instanceof TableView && active != view;
			});
			TableView expanded = activeView();
			check(ui(() -> expanded.getTable().isExpanded() && !expanded.getTable().isAggregated()), "an expanded, plain table"); //$NON-NLS-1$
			List<List<String>> records = waitForRows(expanded, 6);
			int language = headers(expanded).indexOf("Language"); //$NON-NLS-1$
			check(records.stream().allMatch(r -> r.get(language).equals("COBOL")), "only COBOL programs: " + records); //$NON-NLS-1$ //$NON-NLS-2$

			run(() -> view.getTable().getGroupSettings().clear());
			choose(contextMenu(view, 0, "Region name"), "Group By"); //$NON-NLS-1$ //$NON-NLS-2$
			waitForRows(view, 4);
			Menu regionMenu = contextMenu(view, 0, "Region name"); //$NON-NLS-1$
			check(ui(() -> !item(regionMenu, "Expand").isEnabled()), "Expand disabled on region groups"); //$NON-NLS-1$ //$NON-NLS-2$
			run(() -> regionMenu.notifyListeners(SWT.Hide, new Event()));
		} finally {
			reset(view);
		}
	}
}
