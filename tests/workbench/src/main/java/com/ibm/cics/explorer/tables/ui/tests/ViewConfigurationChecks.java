package com.ibm.cics.explorer.tables.ui.tests;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.preferences.SettingsTransfer;

import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.AllTableDefaults;
import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.LegacyTableRegistry;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.explorer.tables.ui.internal.TableSharingFileHelper;
import com.ibm.cics.explorer.tables.ui.internal.TablesSettingsTransfer;
import com.ibm.cics.explorer.tables.ui.internal.ViewCustomizationPrefPage;

/**
 * The view configurations: the preference page with its customize dialog, the new, import and
 * export wizards, the settings transfer and the first-start migration of old preferences (jobs
 * J17-J21, J28). Each check takes out the views it adds.
 */
public class ViewConfigurationChecks extends WorkbenchCheck {

	/** J17: a copy made, edited, renamed and copied on the preference page, the second copy deleted, reaches the views menu. */
	public void preferencePageCopiesEditsRenamesAndDeletesViews() throws Exception {
		try {
			Shell prefs = openPreferences(defaultTable("Programs")); // the page selects the view it is opened for
			click(button(prefs, "Copy...")); //$NON-NLS-1$
			Shell name = shell("Copy View Programs"); //$NON-NLS-1$
			enter(name, " "); //$NON-NLS-1$
			check(!enabled(button(name, "OK")) && texts(name).contains(com.ibm.cics.explorer.tables.internal.Messages.TableUtilities_emptyName), "empty name refused: " + texts(name)); //$NON-NLS-1$ //$NON-NLS-2$
			enter(name, "tasks"); //$NON-NLS-1$
			check(!enabled(button(name, "OK")) && texts(name).contains(NLS.bind(com.ibm.cics.explorer.tables.internal.Messages.TableUtilities_nameExists, "tasks")), "duplicate name refused: " + texts(name)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			enter(name, "COBOL programs"); //$NON-NLS-1$
			click(button(name, "OK")); //$NON-NLS-1$

			click(button(prefs, "Edit...")); // the copy is selected //$NON-NLS-1$
			Shell edit = shell(Messages.CustomizeViewDialog_CustomizeViewTitle);
			List<org.eclipse.swt.widgets.Table> sections = ui(() -> all(edit, org.eclipse.swt.widgets.Table.class)); // columns, filters, sorts, groups
			int columns = ui(() -> sections.get(0).getItemCount());
			run(() -> select(sections.get(0), columns - 1));
			click(buttons(edit, Messages.CustomizeViewDialog_Remove).get(0));
			addAttribute(buttons(edit, Messages.CustomizeViewDialog_Add).get(2), Messages.CustomizeViewDialog_AddSorts, "Use count"); //$NON-NLS-1$
			addAttribute(buttons(edit, Messages.CustomizeViewDialog_Add).get(1), Messages.CustomizeViewDialog_AddFilters, "Language"); //$NON-NLS-1$
			run(() -> ((FilterSetting) sections.get(1).getItem(0).getData()).setValue("COBOL")); // what the value editor sets //$NON-NLS-1$
			click(button(edit, "OK")); //$NON-NLS-1$

			click(button(prefs, "Rename...")); //$NON-NLS-1$
			name = shell("Rename View COBOL programs"); //$NON-NLS-1$
			enter(name, "My COBOL programs"); //$NON-NLS-1$
			click(button(name, "OK")); //$NON-NLS-1$
			click(button(prefs, "Copy...")); //$NON-NLS-1$
			click(button(shell("Copy View My COBOL programs"), "OK")); // the suggested name //$NON-NLS-1$ //$NON-NLS-2$
			click(button(prefs, "Delete")); //$NON-NLS-1$
			click(button(shell("Delete View Programs (2)"), "OK")); //$NON-NLS-1$ //$NON-NLS-2$
			click(button(prefs, "Apply and Close")); //$NON-NLS-1$
			waitFor("the preferences to close", prefs::isDisposed); //$NON-NLS-1$

			Table mine = defaultTable("My COBOL programs"); //$NON-NLS-1$
			check(findTable("Programs (2)") == null && findTable("COBOL programs") == null, "the copy deleted, the renamed one gone"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			checkEquals(columns - 1, mine.getColumnSettings().size(), "columns"); //$NON-NLS-1$
			checkEquals("useCount", mine.getSortSettings().get(0).getAttribute().getPropertyId(), "sort"); //$NON-NLS-1$ //$NON-NLS-2$
			checkEquals("language=COBOL", mine.getFilterSettings().get(0).getAttribute().getPropertyId() + "=" + mine.getFilterSettings().get(0).getValue(), "filter"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			select("PLEXA", null); //$NON-NLS-1$
			menu("Operations", "Programs", "My COBOL programs"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			TableView view = activeView();
			List<List<String>> rows = waitForRows(view, 6);
			int language = headers(view).indexOf("Language"); //$NON-NLS-1$
			int useCount = headers(view).indexOf("Use count"); //$NON-NLS-1$
			check(rows.stream().allMatch(r -> r.get(language).equals("COBOL")), "only COBOL programs: " + rows); //$NON-NLS-1$ //$NON-NLS-2$
			List<Long> counts = rows.stream().map(r -> Long.valueOf(r.get(useCount))).collect(Collectors.toList());
			checkEquals(counts.stream().sorted().collect(Collectors.toList()), counts, "sorted by use count"); //$NON-NLS-1$
		} finally {
			removeTables("COBOL programs", "My COBOL programs", "Programs (2)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** J17: deleting a view on the preference page takes its open view out of the workbench, so no part is left to restore without a table. */
	public void deletingAViewClosesItsOpenView() throws Exception {
		try {
			Table doomed = ui(() -> TablesPlugin.getDefault().getDefaultRegistry().createNewTable(
					AllTableDefaults.createDefaultTable(null, "Doomed programs", defaultTable("Programs").getType()))); //$NON-NLS-1$ //$NON-NLS-2$
			String viewId = ViewBuilder.getViewIdForTableId(doomed.getId());
			run(() -> ViewBuilder.openView(doomed.getId()));
			waitFor("the view", () -> part(viewId) != null); //$NON-NLS-1$
			Shell prefs = openPreferences(doomed);
			click(button(prefs, "Delete")); //$NON-NLS-1$
			click(button(shell("Delete View Doomed programs"), "OK")); //$NON-NLS-1$ //$NON-NLS-2$
			click(button(prefs, "Apply and Close")); //$NON-NLS-1$
			waitFor("the view to go", () -> part(viewId) == null); //$NON-NLS-1$
			check(ui(() -> PlatformUI.getWorkbench().getService(MApplication.class).getDescriptors().stream().noneMatch(d -> viewId.equals(d.getElementId()))), "no part descriptor left"); //$NON-NLS-1$
		} finally {
			removeTables("Doomed programs"); //$NON-NLS-1$
		}
	}

	/** J18: the views menu's new view wizard refuses a taken name, then creates the view for the chosen type and opens it. */
	public void newViewWizardOpensItsNewView() throws Exception {
		try {
			new Thread(() -> {
				try {
					menu("Operations", "New View..."); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (Exception e) {
					// the check fails below, waiting for the wizard
				}
			}).start();
			Shell wizard = shell(Messages.NewTableWizard_windowTitle);
			run(() -> select(find(wizard, Tree.class), "Tasks")); //$NON-NLS-1$
			Text name = ui(() -> field(wizard, Messages.NewTableWizard_viewName));
			checkEquals("Tasks (2)", ui(name::getText), "suggested name"); //$NON-NLS-1$ //$NON-NLS-2$
			run(() -> name.setText("programs")); //$NON-NLS-1$
			check(!enabled(button(wizard, "Finish")) && shows(wizard, NLS.bind(com.ibm.cics.explorer.tables.internal.Messages.TableUtilities_nameExists, "programs")), "taken name refused: " + texts(wizard)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			run(() -> name.setText("My tasks")); //$NON-NLS-1$
			click(button(wizard, "Finish")); //$NON-NLS-1$
			TableView view = activeView();
			checkEquals("My tasks", ui(() -> view.getTable().getName()), "the new view"); //$NON-NLS-1$ //$NON-NLS-2$
			checkEquals("TASK", ui(() -> view.getTable().getType().getResourceTableName()), "its type"); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			removeTables("My tasks"); //$NON-NLS-1$
		}
	}

	/** J19: File > Import marks the view whose name is taken, a suffix clears the conflict, and finishing adds the views. */
	public void importWizardMarksConflictsAndAddsTheViews() throws Exception {
		Path file = Files.createTempFile("views", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			Table programs = defaultTable("Programs"); //$NON-NLS-1$
			Table tasks = ui(() -> EcoreUtil.copy(defaultTable("Tasks"))); //$NON-NLS-1$
			tasks.setName("Shared tasks"); //$NON-NLS-1$
			AbstractTableRegistry.writeViewsToFile(file.toString(), List.of(programs, tasks));
			Shell wizard = openWizard(PlatformUI.getWorkbench().getImportWizardRegistry().findWizard("com.ibm.cics.explorer.tables.ui.importTables").createWizard(), Messages.ImportTablesWizard_ImportViews); //$NON-NLS-1$
			run(() -> field(wizard, Messages.ViewsExportWizardPage_FileLocation).setText(file.toString()));
			Tree tree = ui(() -> find(wizard, Tree.class));
			waitFor("the views of the file", () -> tree.getItemCount() == 2); //$NON-NLS-1$
			check(shows(wizard, NLS.bind(Messages.ImportTablesWizardPage_ConflictsMessage, 1)), "one conflict: " + texts(wizard)); //$NON-NLS-1$
			checkEquals(new RGB(0xFF, 0xFF, 0xD2), ui(() -> item(tree, "Programs").getBackground(0).getRGB()), "the conflict marked"); //$NON-NLS-1$ //$NON-NLS-2$
			run(() -> {
				Text suffix = field(wizard, Messages.ImportTablesWizardPage_AddSuffix);
				suffix.setText("imported"); //$NON-NLS-1$
				suffix.notifyListeners(SWT.KeyUp, new Event());
			});
			check(!shows(wizard, NLS.bind(Messages.ImportTablesWizardPage_ConflictsMessage, 1)), "no conflict with the suffix"); //$NON-NLS-1$
			click(button(wizard, "Finish")); //$NON-NLS-1$
			waitFor("the wizard to close", wizard::isDisposed); //$NON-NLS-1$
			Table imported = defaultTable("Programs imported"); //$NON-NLS-1$
			check(!imported.getId().equals(programs.getId()) && EcoreUtil.equals(programs.getColumnSettings(), imported.getColumnSettings()), "Programs imported under a new id"); //$NON-NLS-1$
			checkEquals("TASK", defaultTable("Shared tasks imported").getType().getResourceTableName(), "the other view"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			removeTables("Programs imported", "Shared tasks imported"); //$NON-NLS-1$ //$NON-NLS-2$
			Files.deleteIfExists(file);
		}
	}

	/** J19: a lookup still pending when the import wizard closes leaves the next wizard's lookups working. */
	public void importWizardClosedDuringALookupLeavesLookupsWorking() throws Exception {
		Path file = Files.createTempFile("views", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			AbstractTableRegistry.writeViewsToFile(file.toString(), List.of(defaultTable("Programs"))); //$NON-NLS-1$
			for (int wizards = 0; wizards < 2; wizards++) {
				Shell wizard = openWizard(PlatformUI.getWorkbench().getImportWizardRegistry().findWizard("com.ibm.cics.explorer.tables.ui.importTables").createWizard(), Messages.ImportTablesWizard_ImportViews); //$NON-NLS-1$
				run(() -> field(wizard, Messages.ViewsExportWizardPage_FileLocation).setText(file.toString()));
				if (wizards == 0) {
					click(button(wizard, "Cancel")); // within the second before the lookup runs //$NON-NLS-1$
					waitFor("the wizard to close", wizard::isDisposed); //$NON-NLS-1$
					Thread.sleep(1500);
				} else {
					Tree tree = ui(() -> find(wizard, Tree.class));
					waitFor("the views of the file", () -> tree.getItemCount() == 1); //$NON-NLS-1$
					click(button(wizard, "Cancel")); //$NON-NLS-1$
				}
			}
		} finally {
			Files.deleteIfExists(file);
		}
	}

	/**
	 * J20: File > Export writes the checked views to the chosen file, which import reads back; views checked, then
	 * hidden by the filter text before the location is edited, still count.
	 */
	public void exportWizardWritesTheCheckedViews() throws Exception {
		Path file = Files.createTempFile("views", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		Files.delete(file);
		try {
			Shell wizard = openWizard(PlatformUI.getWorkbench().getExportWizardRegistry().findWizard("com.ibm.cics.explorer.tables.ui.exportTables").createWizard(), Messages.ViewsExportWizard_WindowTitle); //$NON-NLS-1$
			Tree tree = ui(() -> find(wizard, Tree.class));
			run(() -> {
				for (String view : new String[] { "Programs", "Tasks" }) { //$NON-NLS-1$ //$NON-NLS-2$
					TreeItem item = item(tree, view);
					item.setChecked(true);
					Event event = new Event();
					event.item = item;
					event.detail = SWT.CHECK;
					tree.notifyListeners(SWT.Selection, event);
				}
				find(wizard, FilteredTree.class).getFilterControl().setText("no such view"); //$NON-NLS-1$
			});
			waitFor("the filter to hide the views", () -> tree.getItemCount() == 0); //$NON-NLS-1$
			run(() -> field(wizard, Messages.ViewsExportWizardPage_FileLocation).setText(file.toString()));
			click(button(wizard, "Finish")); //$NON-NLS-1$
			waitFor("the wizard to close", wizard::isDisposed); //$NON-NLS-1$
			List<Table> read = TableSharingFileHelper.readViews(URI.createFileURI(file.toString())).getTables();
			checkEquals(Set.of("Programs", "Tasks"), read.stream().map(Table::getName).collect(Collectors.toSet()), "views in the file"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			for (Table table : read) {
				check(EcoreUtil.equals(defaultTable(table.getName()), table), table.getName() + " written as configured"); //$NON-NLS-1$
			}
		} finally {
			Files.deleteIfExists(file);
		}
	}

	/** J21: the settings transfer offered by Switch Workspace copies the configured and the active views. */
	public void settingsTransferCopiesTheViewFiles() throws Exception {
		open("PROGRAM"); // a view's active table is kept in the active file //$NON-NLS-1$
		IConfigurationElement element = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.preferenceTransfer")) //$NON-NLS-1$
				.filter(e -> TablesSettingsTransfer.class.getName().equals(e.getAttribute("class"))).findFirst().orElseThrow(); //$NON-NLS-1$
		SettingsTransfer transfer = (SettingsTransfer) element.createExecutableExtension("class"); //$NON-NLS-1$
		Path root = Files.createTempDirectory("workspace"); //$NON-NLS-1$
		IStatus status = transfer.transferSettings(IPath.fromOSString(root.toString()));
		check(status.isOK(), "transferred: " + status); //$NON-NLS-1$
		for (String[] file : new String[][] { { "default", TablesPlugin.PLUGIN_ID }, { "active", "com.ibm.cics.explorer.tables.ui" } }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Path copy = root.resolve(".metadata/.plugins/" + file[1] + "/" + file[0] + ".xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			check(Arrays.equals(Files.readAllBytes(TablesPlugin.getPath(file[0], file[1]).toFile().toPath()), Files.readAllBytes(copy)), copy + " copied"); //$NON-NLS-1$
		}
	}

	/** J28: old column and filter preferences become the columns and filters of the type's active table. */
	public void legacyPreferencesBecomeTheActiveColumnsAndFilters() throws Exception {
		IEclipsePreferences columns = InstanceScope.INSTANCE.getNode("com.ibm.cics.sm.comm.cpsm"); //$NON-NLS-1$
		IEclipsePreferences filters = InstanceScope.INSTANCE.getNode("com.ibm.cics.core.ui"); //$NON-NLS-1$
		IPath file = TablesPlugin.getPath("legacyCheck_active", "com.ibm.cics.explorer.tables.ui"); //$NON-NLS-1$ //$NON-NLS-2$
		columns.put("PROGRAM.columnNames", "program,language,noSuchAttribute,useCount"); //$NON-NLS-1$ //$NON-NLS-2$
		columns.put("PROGRAM.columnWidths", "150,0,40,90"); //$NON-NLS-1$ //$NON-NLS-2$
		filters.put("PROGRAM.filterPropertyIds", "status=ENABLED,language=NOPE"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// as the plug-in's start builds its active registry on first start
			LegacyTableRegistry registry = new LegacyTableRegistry(file);
			Table programs = registry.getTable(LegacyTables.getCicsTypeToIdMap().get(defaultTable("Programs").getType())); //$NON-NLS-1$
			List<String> columnSettings = new ArrayList<String>();
			for (ColumnSetting setting : programs.getColumnSettings()) {
				columnSettings.add(setting.getAttribute().getPropertyId() + ":" + setting.getWidth()); //$NON-NLS-1$
			}
			checkEquals(List.of("program:150", "language:-1", "useCount:90"), columnSettings, "columns"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			checkEquals(1, programs.getFilterSettings().size(), "filters"); //$NON-NLS-1$
			checkEquals("status=ENABLED", programs.getFilterSettings().get(0).getAttribute().getPropertyId() + "=" + programs.getFilterSettings().get(0).getValue(), "filter"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} finally {
			columns.remove("PROGRAM.columnNames"); //$NON-NLS-1$
			columns.remove("PROGRAM.columnWidths"); //$NON-NLS-1$
			filters.remove("PROGRAM.filterPropertyIds"); //$NON-NLS-1$
			file.toFile().delete();
		}
	}

	private static Table findTable(String name) throws Exception {
		return ui(() -> AbstractTableRegistry.getTableWithName(TablesPlugin.getDefault().getDefaultRegistry().getTables(), name));
	}

	private static Table defaultTable(String name) throws Exception {
		Table table = findTable(name);
		check(table != null, "a view named " + name); //$NON-NLS-1$
		return table;
	}

	/** Deletes the views of these names, as the preference page does. */
	private static void removeTables(String... names) throws Exception {
		run(() -> {
			for (String name : names) {
				Table table = AbstractTableRegistry.getTableWithName(TablesPlugin.getDefault().getDefaultRegistry().getTables(), name);
				if (table != null) {
					TablesPlugin.getDefault().getDefaultRegistry().remove(table.getId());
				}
			}
		});
	}

	private static Shell openPreferences(Table table) throws Exception {
		Display.getDefault().asyncExec(() -> ViewCustomizationPrefPage.openPreferencesAndHighlightViewConfiguration(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), table));
		return shell("Preferences"); //$NON-NLS-1$
	}

	private static Shell openWizard(IWorkbenchWizard wizard, String title) throws Exception {
		Display.getDefault().asyncExec(() -> {
			wizard.init(PlatformUI.getWorkbench(), null);
			new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard).open();
		});
		return shell(title);
	}

	/** Picks an attribute in the add dialog that the button opens. */
	private static void addAttribute(Button add, String title, String attribute) throws Exception {
		click(add);
		Shell dialog = shell(title);
		run(() -> select(find(dialog, Tree.class), attribute));
		click(button(dialog, "OK")); //$NON-NLS-1$
		waitFor(title + " to close", dialog::isDisposed); //$NON-NLS-1$
	}

	/** Waits for the visible shell with this title. */
	private static Shell shell(String title) throws Exception {
		waitFor("a shell " + title, () -> Arrays.stream(Display.getDefault().getShells()).anyMatch(s -> s.isVisible() && title.equals(s.getText()))); //$NON-NLS-1$
		return ui(() -> Arrays.stream(Display.getDefault().getShells()).filter(s -> s.isVisible() && title.equals(s.getText())).findFirst().get());
	}

	/** Presses the button later, as a button may open a dialog that waits for the user. */
	private static void click(Button button) throws Exception {
		waitFor("the button " + ui(button::getText) + " to be enabled", button::isEnabled); //$NON-NLS-1$ //$NON-NLS-2$
		Display.getDefault().asyncExec(() -> button.notifyListeners(SWT.Selection, new Event()));
	}

	private static Button button(Shell shell, String text) throws Exception {
		List<Button> buttons = buttons(shell, text);
		check(!buttons.isEmpty(), "a button " + text); //$NON-NLS-1$
		return buttons.get(0);
	}

	private static List<Button> buttons(Shell shell, String text) throws Exception {
		return ui(() -> all(shell, Button.class).stream().filter(b -> b.getText().replace("&", "").equals(text)).collect(Collectors.toList()));
	}

	private static boolean enabled(Button button) throws Exception {
		return ui(button::isEnabled);
	}

	/** Types into the (first) text field of the dialog. */
	private static void enter(Shell shell, String text) throws Exception {
		run(() -> find(shell, Text.class).setText(text));
	}

	/** The text field that follows the label. */
	private static Text field(Shell shell, String label) {
		Label found = all(shell, Label.class).stream().filter(l -> l.getText().equals(label)).findFirst().orElseThrow();
		List<Control> siblings = Arrays.asList(found.getParent().getChildren());
		return (Text) siblings.get(siblings.indexOf(found) + 1);
	}

	private static boolean shows(Shell shell, String text) throws Exception {
		return texts(shell).stream().anyMatch(t -> t.contains(text));
	}

	/** Every text the shell shows. */
	private static Set<String> texts(Shell shell) throws Exception {
		return ui(() -> {
			Set<String> texts = new HashSet<String>();
			for (Control control : all(shell, Control.class)) {
				if (control instanceof Label) {
					texts.add(((Label) control).getText());
				} else if (control instanceof Text) {
					texts.add(((Text) control).getText());
				} else if (control instanceof CLabel) {
					texts.add(((CLabel) control).getText());
				}
			}
			return texts;
		});
	}

	private static <T extends Control> List<T> all(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	private static TreeItem item(Tree tree, String text) {
		for (TreeItem item : tree.getItems()) {
			if (item.getText().equals(text)) {
				return item;
			}
		}
		throw new AssertionError("no item " + text); //$NON-NLS-1$
	}

	/** Selects the item as a click does. */
	private static void select(Tree tree, String text) {
		TreeItem item = item(tree, text);
		tree.setSelection(item);
		Event event = new Event();
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
	}

	private static void select(org.eclipse.swt.widgets.Table table, int index) {
		table.setSelection(index);
		Event event = new Event();
		event.item = table.getItem(index);
		table.notifyListeners(SWT.Selection, event);
	}
}
