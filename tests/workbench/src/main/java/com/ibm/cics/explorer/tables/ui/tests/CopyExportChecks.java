package com.ibm.cics.explorer.tables.ui.tests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

/**
 * Copy, copy value, export of the view's data, zFS links and the default view action (jobs J12, J13,
 * J15, J23, J25).
 */
public class CopyExportChecks extends WorkbenchCheck {

	/** J12: the copy key puts the selected rows on the clipboard, as text with tabs and as a CSV file. */
	public void copyKeyPutsTheSelectedRowsOnTheClipboard() throws Exception {
		TableView view = programs();
		List<List<String>> rows = rows(view);
		Table table = table(view);
		run(() -> {
			table.setSelection(new int[] { 1, 2 });
			table.notifyListeners(SWT.Selection, event(table, 2, 0));
			table.notifyListeners(SWT.MouseDown, event(table, 2, 0));
			setClipboard("nothing"); //$NON-NLS-1$
		});
		run(() -> {
			try {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class).executeCommand("org.eclipse.ui.edit.copy", null); //$NON-NLS-1$
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		checkEquals("# PROGRAM\n" + line(rows.get(1), "\t") + "\n" + line(rows.get(2), "\t"), clipboard(TextTransfer.getInstance()), "copied text"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String file = ((String[]) ui(() -> clipboard(FileTransfer.getInstance())))[0];
		checkEquals("# PROGRAM\n" + line(rows.get(1), ",") + "\n" + line(rows.get(2), ","), Files.readString(Path.of(file)), "copied file"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** J13: Copy Value from the popup menu copies the cell under the pointer, or the CICS name of a column header; an empty cell copies nothing. */
	public void copyValueCopiesTheCellOrTheColumnsCicsName() throws Exception {
		TableView view = programs();
		String cell = rows(view).get(3).get(2);
		Table table = table(view);
		run(() -> setClipboard("nothing")); //$NON-NLS-1$
		popup(table, ui(() -> event(table, 3, 2)), "Copy Value"); //$NON-NLS-1$
		checkEquals(cell, clipboard(TextTransfer.getInstance()), "copied cell"); //$NON-NLS-1$
		Event header = ui(() -> event(table, 0, 2));
		header.y = ui(() -> table.toDisplay(0, table.getClientArea().y + table.getHeaderHeight() / 2).y);
		popup(table, header, "Copy Value"); //$NON-NLS-1$
		checkEquals("LANGUAGE", clipboard(TextTransfer.getInstance()), "copied column name"); //$NON-NLS-1$ //$NON-NLS-2$
		// An empty cell has nothing to copy: the clipboard keeps its text and nothing fails.
		int column = headers(view).indexOf("Cedf status"); //$NON-NLS-1$
		int empty = rows(view).stream().map(r -> r.get(column)).collect(Collectors.toList()).indexOf(""); //$NON-NLS-1$
		checkEquals(List.of(), errorsLoggedBy(() -> {
			popup(table, ui(() -> event(table, empty, column)), "Copy Value"); //$NON-NLS-1$
			return null;
		}), "logged errors"); //$NON-NLS-1$
		checkEquals("LANGUAGE", clipboard(TextTransfer.getInstance()), "kept text"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * J15: the export tool item's wizard names a missing folder in the code's own words, then, told to create
	 * it, writes the view's header and rows to the CSV file and remembers the file for the next export; a
	 * second export there, whose overwrite question is closed without an answer, keeps the file.
	 */
	public void exportWritesTheViewToACsvFile() throws Exception {
		TableView view = programs();
		ToolItem export = ui(() -> (ToolItem) part(ViewBuilder.getViewIdForTableId(view.getTable().getId())).getToolbar().getChildren().stream()
				.filter(i -> "com.ibm.cics.explorer.tables.exportData.toolitem".equals(i.getElementId())).map(MToolBarElement::getWidget).findFirst().orElseThrow()); //$NON-NLS-1$
		Display.getDefault().asyncExec(() -> export.notifyListeners(SWT.Selection, new Event()));
		waitFor("the export wizard", () -> wizard() != null); //$NON-NLS-1$
		Path folder = Files.createTempDirectory("export").resolve("missing"); //$NON-NLS-1$ //$NON-NLS-2$
		String typed = folder.resolve("programs").toString(); //$NON-NLS-1$
		String error = ui(() -> {
			Shell shell = wizard().getShell();
			find(shell, Text.class, t -> (t.getStyle() & SWT.READ_ONLY) == 0).setText(typed);
			finish(shell);
			return wizard().getCurrentPage().getErrorMessage();
		});
		checkEquals(NLS.bind(Messages.LoadDataAndExportOperation_didNotExist, folder), error, "error message"); //$NON-NLS-1$
		run(() -> {
			Shell shell = wizard().getShell();
			find(shell, Button.class, b -> Messages.ExportViewWizard_CreateDirectory.equals(b.getText())).setSelection(true);
			finish(shell);
		});
		waitFor("the wizard to close", () -> wizard() == null); //$NON-NLS-1$
		List<String> expected = new java.util.ArrayList<String>();
		expected.add(line(headers(view), ",")); //$NON-NLS-1$
		rows(view).forEach(r -> expected.add(line(r, ","))); //$NON-NLS-1$
		checkEquals(expected, Files.readAllLines(folder.resolve("programs.csv")), "exported file"); //$NON-NLS-1$ //$NON-NLS-2$
		checkEquals(typed, InstanceScope.INSTANCE.getNode("com.ibm.cics.explorer.tables.ui").node("ExportViewWizard").get("directoryKey", null), "remembered file"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// Exporting to the same file again asks whether to overwrite it; closing that question with
		// the window's close button keeps the file and the wizard, and logs no error.
		Display.getDefault().asyncExec(() -> export.notifyListeners(SWT.Selection, new Event()));
		waitFor("the export wizard", () -> wizard() != null); //$NON-NLS-1$
		checkEquals(List.of(), errorsLoggedBy(() -> {
			run(() -> {
				closeMessageDialogWhenOpen();
				finish(wizard().getShell());
			});
			return null;
		}), "logged errors"); //$NON-NLS-1$
		check(ui(() -> wizard() != null), "the wizard stays open"); //$NON-NLS-1$
		checkEquals(expected, Files.readAllLines(folder.resolve("programs.csv")), "kept file"); //$NON-NLS-1$ //$NON-NLS-2$
		run(() -> wizard().close());
	}

	/** J23: a cell holding a zFS path shows as a link; a click on it asks the host to open the file. */
	public void zfsLinkClickReachesTheHost() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("URIMAP"); //$NON-NLS-1$
		List<List<String>> rows = waitForRows(view, 3);
		int row = rows.stream().map(r -> r.get(0)).collect(Collectors.toList()).indexOf("PAYWEB"); //$NON-NLS-1$
		int column = headers(view).indexOf("Hfs file"); //$NON-NLS-1$
		Table table = table(view);
		run(() -> {
			Event click = event(table, row, column);
			Point point = table.toControl(click.x, click.y);
			click.x = point.x;
			click.y = point.y;
			click.button = 1;
			click.count = 1;
			table.notifyListeners(SWT.MouseDown, click);
		});
		String message = "Would open the zFS file " + rows.get(row).get(column); //$NON-NLS-1$
		waitFor("the host to be asked", () -> dialogWith(message) != null); //$NON-NLS-1$
		run(() -> dialogWith(message).close());
	}

	/** J25: a double-click on a row runs the default view action, the editor action of the host. */
	public void doubleClickRunsTheDefaultViewAction() throws Exception {
		TableView view = programs();
		String name = rows(view).get(0).get(0);
		Table table = table(view);
		run(() -> table.setSelection(0));
		Display.getDefault().asyncExec(() -> table.notifyListeners(SWT.DefaultSelection, event(table, 0, 0)));
		waitFor("the editor action", () -> shell("Attributes of PROGRAM") != null); //$NON-NLS-1$
		checkEquals(name, ui(() -> find(shell("Attributes of PROGRAM"), Table.class, t -> true).getItem(0).getText(1)), "the row's object"); //$NON-NLS-1$ //$NON-NLS-2$
		run(() -> shell("Attributes of PROGRAM").close()); //$NON-NLS-1$
	}

	/** The Programs view of PLEXA with its 11 rows. */
	private static TableView programs() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		waitForRows(view, 11);
		return view;
	}

	/** An event at the centre of a cell (column in display order), in display coordinates. */
	private static Event event(Table table, int row, int column) {
		Rectangle bounds = table.getItem(row).getBounds(table.getColumnOrder()[column]);
		Point point = table.toDisplay(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		Event event = new Event();
		event.item = table.getItem(row);
		event.x = point.x;
		event.y = point.y;
		return event;
	}

	/** Right-clicks at the event's point and chooses the popup menu item. */
	private static void popup(Table table, Event at, String label) throws Exception {
		run(() -> {
			table.notifyListeners(SWT.MenuDetect, at);
			Menu menu = table.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			for (MenuItem item : menu.getItems()) {
				if (item.getText().replace("&", "").split("\t")[0].equals(label)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					item.notifyListeners(SWT.Selection, new Event());
				}
			}
			menu.notifyListeners(SWT.Hide, new Event());
		});
	}

	private static String line(List<String> values, String separator) {
		return values.stream().map(v -> "\"" + v + "\"").collect(Collectors.joining(separator)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void setClipboard(String text) {
		Clipboard clipboard = new Clipboard(Display.getDefault());
		clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	private static Object clipboard(Transfer transfer) throws Exception {
		return ui(() -> {
			Clipboard clipboard = new Clipboard(Display.getDefault());
			try {
				return clipboard.getContents(transfer);
			} finally {
				clipboard.dispose();
			}
		});
	}

	private static WizardDialog wizard() {
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.getData() instanceof WizardDialog) {
				return (WizardDialog) shell.getData();
			}
		}
		return null;
	}

	/** The errors that the workbench logs while the action runs. */
	private static List<String> errorsLoggedBy(Callable<?> action) throws Exception {
		List<String> errors = new CopyOnWriteArrayList<String>();
		ILogListener log = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR) {
				errors.add(status.getMessage() + ": " + status.getException()); //$NON-NLS-1$
			}
		};
		Platform.addLogListener(log);
		try {
			action.call();
		} finally {
			Platform.removeLogListener(log);
		}
		return errors;
	}

	/** Closes the next message dialog with the window's close button once it is open. */
	private static void closeMessageDialogWhenOpen() {
		Display.getDefault().timerExec(100, () -> {
			for (Shell shell : Display.getDefault().getShells()) {
				if (shell.getData() instanceof MessageDialog) {
					shell.close();
					return;
				}
			}
			closeMessageDialogWhenOpen();
		});
	}

	private static void finish(Shell shell) {
		find(shell, Button.class, b -> Integer.valueOf(IDialogConstants.FINISH_ID).equals(b.getData())).notifyListeners(SWT.Selection, new Event());
	}

	private static Shell shell(String titleStart) {
		for (Shell shell : Display.getDefault().getShells()) {
			if (shell.getText().startsWith(titleStart)) {
				return shell;
			}
		}
		return null;
	}

	/** The dialog showing a label that starts with the given text, or null. */
	private static Shell dialogWith(String start) {
		for (Shell shell : Display.getDefault().getShells()) {
			if (find(shell, Label.class, l -> l.getText().startsWith(start)) != null) {
				return shell;
			}
		}
		return null;
	}

	private static <T extends Control> T find(Control control, Class<T> type, java.util.function.Predicate<T> test) {
		if (type.isInstance(control) && test.test(type.cast(control))) {
			return type.cast(control);
		}
		if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				T found = find(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
