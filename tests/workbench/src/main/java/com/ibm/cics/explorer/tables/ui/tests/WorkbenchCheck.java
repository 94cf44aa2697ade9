/*
 * Lets checks running off the UI thread drive and observe the workbench. Every widget access goes
 * through ui, which runs a callable on the display thread with syncExec and rethrows what it threw
 * on the caller's thread; run and waitFor build on it, and waitFor polls a condition every 200 ms
 * for up to 20 seconds. The select, menu and open helpers act as a user would, while part, find,
 * rows, headers and waitForRows read back a table view's widget. closeAll removes what a check
 * left open.
 */
package com.ibm.cics.explorer.tables.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.ui.TableView;

/**
 * Base of the workbench checks. WorkbenchDriver runs every public no-argument method of each
 * class named *Checks in this package, in name order; a check runs on a background thread and
 * reaches the UI through {@link #ui}. Helpers drive the program the way a user does: the
 * navigator's selection, the views menu's command, the table widget.
 */
public abstract class WorkbenchCheck {

	static final String NAVIGATOR_ID = "com.ibm.cics.core.ui.navigator"; //$NON-NLS-1$

	/**
	 * A lambda cannot assign locals, so the callable's result and failure leave syncExec through
	 * atomic references. An AssertionError raised by check inside the callable reaches the caller
	 * as that same Error, so a failed check stops the calling thread.
	 */
	static <T> T ui(Callable<T> callable) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(callable.call());
			} catch (Throwable e) {
				failure.set(e);
			}
		});
		if (failure.get() instanceof Error) {
			throw (Error) failure.get();
		} else if (failure.get() != null) {
			throw (Exception) failure.get();
		}
		return result.get();
	}

	/**
	 * Wraps the runnable as a callable that returns null, so it gets ui's rethrow.
	 */
	static void run(Runnable runnable) throws Exception {
		ui(() -> {
			runnable.run();
			return null;
		});
	}

	/**
	 * The condition is evaluated on the display thread, but the 200 ms sleep happens on the
	 * caller's thread, so the UI keeps handling events between polls. The deadline is checked only
	 * after a false result: a true condition returns at once, and a false one polled after 20 s
	 * throws.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!ui(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what); //$NON-NLS-1$
			}
			Thread.sleep(200);
		}
	}

	static void check(boolean condition, String message) {
		if (!condition) {
			throw new AssertionError(message);
		}
	}

	/**
	 * A null expected value matches only a null actual value; otherwise expected.equals decides.
	 */
	static <T> void checkEquals(T expected, T actual, String what) {
		if (expected == null ? actual != null : !expected.equals(actual)) {
			throw new AssertionError(what + ": expected <" + expected + "> but was <" + actual + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Selects a CICSplex, or one of its regions (region null for the CICSplex), in the host's navigator. */
	static void select(String plex, String region) throws Exception {
		// The navigator may still be loading, so the item is awaited first. It is then looked up
		// again inside run, because waitFor keeps only the boolean. The viewer is given the item's
		// data rather than the TreeItem, so its selection listeners see the same element a click
		// would select.
		waitFor(plex + " in the navigator", () -> item(plex, region) != null);
		run(() -> {
			TreeItem item = item(plex, region);
			((TreeViewer) navigator().getSite().getSelectionProvider()).setSelection(new StructuredSelection(item.getData()));
		});
	}

	private static TreeItem item(String plex, String region) {
		TreeViewer viewer = (TreeViewer) navigator().getSite().getSelectionProvider();
		// expandAll creates the region TreeItems before they are searched. A plex item with the
		// right name but no matching region does not stop the search; later plex items are still
		// tried, and null means no match.
		viewer.expandAll();
		for (TreeItem plexItem : viewer.getTree().getItems()) {
			if (plexItem.getText().equals(plex)) {
				if (region == null) {
					return plexItem;
				}
				for (TreeItem regionItem : plexItem.getItems()) {
					if (regionItem.getText().equals(region)) {
						return regionItem;
					}
				}
			}
		}
		return null;
	}

	private static IViewPart navigator() {
		try {
			// showView opens the navigator if it is closed. The PartInitException is rethrown
			// unchecked so callers can use this inside lambdas.
			return page().showView(NAVIGATOR_ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the default view of a resource table as the views menu does, and returns it. */
	static TableView open(String resourceTableName) throws Exception {
		// The default view is the first registered table of the type that is not expanded;
		// orElseThrow fails the check if there is none. The part can exist before its TableView
		// object does, so both are awaited.
		String viewId = ui(() -> {
			String tableId = TablesPlugin.getDefault().getDefaultRegistry().getTables().stream()
					.filter(t -> t.getType().getResourceTableName().equals(resourceTableName) && !t.isExpanded())
					.findFirst().orElseThrow().getId();
			String id = ViewBuilder.getViewIdForTableId(tableId);
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("com.ibm.cics.open.view.command.viewid", id); //$NON-NLS-1$
			ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
			ParameterizedCommand command = ParameterizedCommand.generateCommand(commands.getCommand("com.ibm.cics.open.view.command"), parameters); //$NON-NLS-1$
			PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
			return id;
		});
		waitFor("view " + viewId, () -> part(viewId) != null && part(viewId).getObject() != null);
		return ui(() -> (TableView) part(viewId).getObject());
	}

	/** Clicks a menu item of the workbench window's menu bar, e.g. menu("Operations", "Programs"). */
	static void menu(String... path) throws Exception {
		// SWT.Show is sent to each menu before its items are read, so menus that are filled on
		// show have their items. Ampersands are stripped, and if several items match, the last one
		// wins. Because the final Selection is sent inside run, an item that opens a modal dialog
		// keeps the caller blocked until that dialog closes.
		run(() -> {
			Menu menu = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getMenuBar();
			for (int i = 0; i < path.length; i++) {
				menu.notifyListeners(SWT.Show, new Event());
				MenuItem found = null;
				for (MenuItem item : menu.getItems()) {
					if (item.getText().replace("&", "").equals(path[i])) { //$NON-NLS-1$ //$NON-NLS-2$
						found = item;
					}
				}
				check(found != null, "no menu item " + path[i]); //$NON-NLS-1$
				if (i == path.length - 1) {
					found.notifyListeners(SWT.Selection, new Event());
				} else {
					menu = found.getMenu();
				}
			}
		});
	}

	/** The table view whose part is active. */
	static TableView activeView() throws Exception {
		// Waits until the active part is a TableView, not merely any part.
		waitFor("an active table view", () -> {
			MPart active = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).getActivePart();
			return active != null && active.getObject() instanceof TableView;
		});
		return ui(() -> (TableView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).getActivePart().getObject());
	}

	static MPart part(String id) {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).findPart(id);
	}

	static Table table(TableView view) throws Exception {
		// The part is found through the view id derived from the table's id. The first SWT Table
		// in its widget tree is returned.
		return ui(() -> find((Control) part(ViewBuilder.getViewIdForTableId(view.getTable().getId())).getWidget(), Table.class));
	}

	/**
	 * Searches depth-first and checks the control itself before its children. Returns null if
	 * nothing matches.
	 */
	static <T extends Control> T find(Control control, Class<T> type) {
		if (type.isInstance(control)) {
			return type.cast(control);
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The cell texts of the table's rows, columns in display order. */
	static List<List<String>> rows(TableView view) throws Exception {
		Table table = table(view);
		return ui(() -> {
			List<List<String>> rows = new ArrayList<List<String>>();
			for (int i = 0; i < table.getItemCount(); i++) {
				TableItem item = table.getItem(i);
				List<String> row = new ArrayList<String>();
				// getColumnOrder gives creation indices in display order. For example, the order
				// [2,0,1] puts column 2's text first in each row.
				for (int column : table.getColumnOrder()) {
					row.add(item.getText(column));
				}
				rows.add(row);
			}
			return rows;
		});
	}

	/** The header texts, in display order. */
	static List<String> headers(TableView view) throws Exception {
		Table table = table(view);
		return ui(() -> Arrays.stream(table.getColumnOrder()).mapToObj(i -> table.getColumn(i).getText()).collect(java.util.stream.Collectors.toList()));
	}

	/** Waits until the view shows the given number of rows with no empty first cell. */
	static List<List<String>> waitForRows(TableView view, int count) throws Exception {
		try {
			// A read that throws counts as not ready, and so does a row with an empty first cell.
			// For example, six rows with one blank first cell keep the wait going. On timeout, the
			// message is extended with the rows last shown.
			waitFor(count + " rows", () -> { //$NON-NLS-1$
				try {
					List<List<String>> rows = rows(view);
					return rows.size() == count && rows.stream().noneMatch(r -> r.get(0).isEmpty());
				} catch (Exception e) {
					return false;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", shown: " + rows(view)); //$NON-NLS-1$
		}
		return rows(view);
	}

	/** Closes dialogs left open by a check, then every view it opened but the navigator. */
	static void closeAll() {
		// Shells that have a parent shell, such as dialogs, are closed; a top-level shell is kept.
		// Parts whose id starts with ViewBuilder.PART_ID_PREFIX are hidden with force set, which
		// removes them rather than only hiding them.
		Display.getDefault().syncExec(() -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (shell.getParent() != null) {
					shell.close();
				}
			}
			EPartService parts = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class);
			for (MPart part : parts.getParts()) {
				if (part.getElementId() != null && part.getElementId().startsWith(ViewBuilder.PART_ID_PREFIX)) {
					parts.hidePart(part, true);
				}
			}
		});
	}
}
