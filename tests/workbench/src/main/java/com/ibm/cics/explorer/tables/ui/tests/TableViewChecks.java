package com.ibm.cics.explorer.tables.ui.tests;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

import com.ibm.cics.core.model.IContextProvider;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.SortDirection;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.CommonMessages;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.ContextAdapter;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.explorer.tables.ui.internal.QuickFilterBar;
import com.ibm.cics.explorer.tables.ui.internal.ViewCustomizationPrefPage;
import com.ibm.cics.explorer.tables.ui.internal.map.MapView;
import com.ibm.cics.sm.comm.IDefinitionContext;

/**
 * Opening and browsing a table view (jobs J1, J2, J3, J14, J16, J26, J29), and the map view's
 * close on disconnect (J22).
 */
public class TableViewChecks extends WorkbenchCheck {

	/** J29: the start-up hook hands the workbench selection to the plug-in. */
	public void startupHandsOverTheSelection() throws Exception {
		waitFor("the plug-in to start", () -> InternalTablesUIPlugin.getDefault() != null);
		select("PLEXB", null); //$NON-NLS-1$
		waitFor("the selection to reach the plug-in", () -> String.valueOf(InternalTablesUIPlugin.getDefault().getNavigationProvider().getSelectedObject()).contains("PLEXB")); //$NON-NLS-1$
	}

	/** J1, J2: a view chosen from the views menu shows the selected CICSplex's records, then a region's. */
	public void viewsMenuOpensATableFilledFromTheNavigator() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		menu("Operations", "Programs"); //$NON-NLS-1$ //$NON-NLS-2$
		TableView view = activeView();
		List<List<String>> rows = waitForRows(view, 11);
		checkEquals("Program", headers(view).get(0), "first column"); //$NON-NLS-1$ //$NON-NLS-2$
		check(rows.stream().anyMatch(r -> r.get(0).equals("PAYCALC")), "PAYCALC listed: " + rows); //$NON-NLS-1$ //$NON-NLS-2$
		check(status(view).startsWith("11 PROGRAM records in PLEXA "), "records counted: " + status(view)); //$NON-NLS-1$ //$NON-NLS-2$
		select("PLEXA", "AORA1"); //$NON-NLS-1$ //$NON-NLS-2$
		rows = waitForRows(view, 4);
		check(rows.stream().allMatch(r -> r.get(1).equals("AORA1")), "only AORA1's programs: " + rows); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * J2: two views at once, one over the warning count (its "Show All" button reads every record), one
	 * cut at the table's maximum; both follow a region selection.
	 */
	public void warningCountAndTruncationInTwoViews() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView tasks = open("TASK"); //$NON-NLS-1$
		waitFor("the warning count message", () -> status(tasks).equals(NLS.bind(Messages.ResourcesModelMessaging_warningCountLimits, 10, 8)));
		TableView transactions = open("LOCTRAN"); //$NON-NLS-1$
		waitForRows(transactions, 8);
		check(status(transactions).startsWith("limited to 8 LOCTRAN records in PLEXA "), "truncated: " + status(transactions)); //$NON-NLS-1$ //$NON-NLS-2$
		activate(tasks);
		run(() -> button(widget(tasks), Messages.ResourcesModelMessaging_override).notifyListeners(SWT.Selection, new Event()));
		waitForRows(tasks, 10);
		select("PLEXA", "AORA1"); //$NON-NLS-1$ //$NON-NLS-2$
		activate(tasks);
		check(waitForRows(tasks, 4).stream().allMatch(r -> r.get(1).equals("AORA1")), "AORA1's tasks"); //$NON-NLS-1$ //$NON-NLS-2$
		activate(transactions);
		check(waitForRows(transactions, 3).stream().allMatch(r -> r.get(1).equals("AORA1")), "AORA1's transactions"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** J2: while the connection is down the view says so and is empty; connected again, it fills again. */
	public void disconnectedViewSaysSo() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		waitForRows(view, 11);
		try {
			clickNavigatorButton("Disconnect"); //$NON-NLS-1$
			waitFor("the not connected message", () -> status(view).equals(CommonMessages.ResourcesView_statusDisconnected) && swtTable(view).getItemCount() == 0);
		} finally {
			clickNavigatorButton("Connect"); //$NON-NLS-1$
		}
		select("PLEXA", null); //$NON-NLS-1$
		waitForRows(view, 11);
	}

	/** J22: a disconnect closes the map view of every perspective, not only of the one in use. */
	public void disconnectClosesTheMapViewsOfEveryPerspective() throws Exception {
		IPerspectiveDescriptor operations = ui(() -> page().getPerspective());
		MApplication app = PlatformUI.getWorkbench().getService(MApplication.class);
		EModelService models = PlatformUI.getWorkbench().getService(EModelService.class);
		try {
			for (String perspective : new String[] { operations.getId(), "com.ibm.cics.core.ui.sm.admin.perspective" }) { //$NON-NLS-1$
				run(() -> page().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspective)));
				select("PLEXA", null); //$NON-NLS-1$
				TableView view = open("MAS"); //$NON-NLS-1$
				waitForRows(view, 4);
				FilterChecks.popup(view, FilterChecks.cell(view, 0, 0), "Map Workload"); //$NON-NLS-1$
				waitFor("the map view in " + perspective, () -> part(MapView.getViewId()) != null && part(MapView.getViewId()).getObject() != null); //$NON-NLS-1$
			}
			checkEquals(2, ui(() -> models.findElements(app, MapView.getViewId(), MPart.class, null).size()), "map views"); //$NON-NLS-1$
			clickNavigatorButton("Disconnect"); //$NON-NLS-1$
			waitFor("no map view", () -> models.findElements(app, MapView.getViewId(), MPart.class, null).isEmpty()); //$NON-NLS-1$
		} finally {
			clickNavigatorButton("Connect"); //$NON-NLS-1$
			closeAll();
			run(() -> page().setPerspective(operations));
		}
	}

	/** J22: a map view the user closed no longer listens to the connection; a disconnect leaves its hidden part alone. */
	public void closedMapViewIgnoresADisconnect() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("MAS"); //$NON-NLS-1$
		waitForRows(view, 4);
		FilterChecks.popup(view, FilterChecks.cell(view, 0, 0), "Map Workload"); //$NON-NLS-1$
		waitFor("the map view", () -> part(MapView.getViewId()) != null && part(MapView.getViewId()).getObject() != null); //$NON-NLS-1$
		MPart map = ui(() -> part(MapView.getViewId()));
		run(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).hidePart(map));
		waitFor("the map view closed", () -> map.getObject() == null); //$NON-NLS-1$
		check(ui(() -> map.getParent()) != null, "the closed map view's part is kept in its stack"); //$NON-NLS-1$
		try {
			clickNavigatorButton("Disconnect"); //$NON-NLS-1$
		} finally {
			clickNavigatorButton("Connect"); //$NON-NLS-1$
		}
		check(ui(() -> map.getParent()) != null, "the closed map view's part left alone by the disconnect"); //$NON-NLS-1$
	}

	/** J3: a header click sorts ascending, the next descending, the third clears the sort. */
	public void headerClicksSortUpDownThenClear() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		waitForRows(view, 11);
		List<Long> unsorted = useCounts(view);
		List<Long> ascending = unsorted.stream().sorted().collect(Collectors.toList());
		check(!unsorted.equals(ascending), "not sorted before: " + unsorted); //$NON-NLS-1$
		clickHeader(view, "Use count"); //$NON-NLS-1$
		waitFor("ascending use counts", () -> useCounts(view).equals(ascending));
		checkEquals(SWT.UP, ui(() -> swtTable(view).getSortDirection()), "sort indicator"); //$NON-NLS-1$
		clickHeader(view, "Use count"); //$NON-NLS-1$
		waitFor("descending use counts", () -> useCounts(view).equals(ascending.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList())));
		clickHeader(view, "Use count"); //$NON-NLS-1$
		waitFor("the data's own order", () -> useCounts(view).equals(unsorted));
		check(ui(() -> swtTable(view).getSortColumn() == null && view.getTable().getSortSettings().isEmpty()), "no sort left"); //$NON-NLS-1$
	}

	/** J14: F5 and the refresh tool item each read the records again (the description's time moves on). */
	public void f5AndRefreshButtonReload() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		waitForRows(view, 11);
		String before = status(view);
		Thread.sleep(1100);
		activate(view);
		run(() -> {
			try {
				PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("org.eclipse.ui.file.refresh", null); //$NON-NLS-1$
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		waitFor("F5 to reload", () -> !status(view).equals(before) && status(view).startsWith("11 PROGRAM records")); //$NON-NLS-1$
		String afterF5 = status(view);
		Thread.sleep(1100);
		run(() -> toolItem(view, "com.ibm.cics.explorer.tables.refresh.view.toolitem").notifyListeners(SWT.Selection, new Event())); //$NON-NLS-1$
		waitFor("the refresh button to reload", () -> !status(view).equals(afterF5) && status(view).startsWith("11 PROGRAM records")); //$NON-NLS-1$
	}

	/**
	 * J16: a sort saved to the configuration stays there, a later change is reset to it, and "configure view"
	 * opens the view customization page on the view's table.
	 */
	public void saveResetAndConfigureView() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("LIBRARY"); //$NON-NLS-1$
		waitForRows(view, 4);
		Table configuration = ui(() -> TablesPlugin.getDefault().getDefaultRegistry().getTable(view.getTable().getId()));
		try {
			check(!ui(() -> viewMenuItem(view, "com.ibm.cics.explorer.tables.save.view.toolitem").isEnabled()), "nothing to save yet"); //$NON-NLS-1$ //$NON-NLS-2$
			clickHeader(view, headers(view).get(0));
			waitFor("save enabled", () -> viewMenuItem(view, "com.ibm.cics.explorer.tables.save.view.toolitem").isEnabled()); //$NON-NLS-1$
			execute(view, "com.ibm.cics.explorer.tables.save.view.toolitem"); //$NON-NLS-1$
			checkEquals(SortDirection.ASCENDING, ui(() -> configuration.getSortSettings().get(0).getDirection()), "saved sort"); //$NON-NLS-1$
			check(!ui(() -> viewMenuItem(view, "com.ibm.cics.explorer.tables.reset.view.toolitem").isEnabled()), "nothing to reset after saving"); //$NON-NLS-1$ //$NON-NLS-2$
			clickHeader(view, headers(view).get(0));
			waitFor("descending", () -> view.getTable().getSortSettings().get(0).getDirection() == SortDirection.DESCENDING);
			execute(view, "com.ibm.cics.explorer.tables.reset.view.toolitem"); //$NON-NLS-1$
			checkEquals(SortDirection.ASCENDING, ui(() -> view.getTable().getSortSettings().get(0).getDirection()), "reset sort"); //$NON-NLS-1$
			Display.getDefault().asyncExec(() -> execute(view, "com.ibm.cics.explorer.tables.configure.view.toolitem")); //$NON-NLS-1$
			waitFor("the preference page on the view's table", () -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.getData() instanceof PreferenceDialog && ((PreferenceDialog) shell.getData()).getSelectedPage() instanceof ViewCustomizationPrefPage) {
						Tree tree = find(((ViewCustomizationPrefPage) ((PreferenceDialog) shell.getData()).getSelectedPage()).getControl(), Tree.class);
						return tree.getSelectionCount() == 1 && tree.getSelection()[0].getText().startsWith(view.getTable().getName());
					}
				}
				return false;
			});
		} finally {
			closeAll();
			run(() -> {
				configuration.getSortSettings().clear();
				view.getTable().getSortSettings().clear();
			});
		}
	}

	/**
	 * J26: a CMAS-wide table (the CICSplexes) takes its context from a CMAS, and a region's system resources
	 * come through the region's system resource context adapter.
	 */
	public void contextAdaptersForCMASesAndRegions() throws Exception {
		select("CMAS1", null); //$NON-NLS-1$
		TableView plexes = open("CICSPLEX"); //$NON-NLS-1$
		checkEquals("[PLEXA, PLEXB]", waitForRows(plexes, 2).stream().map(r -> r.get(0)).sorted().collect(Collectors.toList()).toString(), "CMAS1's CICSplexes"); //$NON-NLS-1$ //$NON-NLS-2$
		TableView resources = open("SYSRES"); //$NON-NLS-1$
		select("PLEXA", "TORA1"); //$NON-NLS-1$ //$NON-NLS-2$
		checkEquals("[DFHRPL, HTTPPAY]", waitForRows(resources, 2).stream().map(r -> r.get(0)).sorted().collect(Collectors.toList()).toString(), "TORA1's system resources"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** J26: with no type, as getContextFor allows, an element's definition context is the context it gives. */
	public void aNullTypeKeepsAnElementsDefinitionContext() throws Exception {
		IDefinitionContext definitions = new IDefinitionContext() {
			public String getContext() {
				return "PLEXA"; //$NON-NLS-1$
			}

			public String getResourceGroup() {
				return "GROUPA"; //$NON-NLS-1$
			}
		};
		IContextProvider element = () -> definitions;
		check(ContextAdapter.getContextFor(null, element) == definitions, "the element's definition context"); //$NON-NLS-1$
	}

	/** The use counts shown, top down (null while a row is still empty). */
	private static List<Long> useCounts(TableView view) {
		List<Long> counts = new ArrayList<Long>();
		try {
			int column = headers(view).indexOf("Use count"); //$NON-NLS-1$
			for (List<String> row : rows(view)) {
				counts.add(row.get(column).isEmpty() ? null : Long.valueOf(row.get(column)));
			}
		} catch (Exception e) {
			counts.add(null);
		}
		return counts;
	}

	private static MPart viewPart(TableView view) {
		return part(ViewBuilder.getViewIdForTableId(view.getTable().getId()));
	}

	private static Control widget(TableView view) {
		return (Control) viewPart(view).getWidget();
	}

	private static org.eclipse.swt.widgets.Table swtTable(TableView view) {
		return find(widget(view), org.eclipse.swt.widgets.Table.class);
	}

	private static void activate(TableView view) throws Exception {
		run(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(EPartService.class).activate(viewPart(view)));
	}

	/** Clicks the header of the column with the given text. */
	private static void clickHeader(TableView view, String header) throws Exception {
		run(() -> {
			for (TableColumn column : swtTable(view).getColumns()) {
				if (column.getText().equals(header)) {
					column.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
	}

	/** The texts of the labels above the table (its content description), joined by spaces. */
	private static String status(TableView view) {
		List<String> texts = new ArrayList<String>();
		Display.getDefault().syncExec(() -> labels(widget(view), texts));
		return String.join(" ", texts); //$NON-NLS-1$
	}

	private static Button button(Control control, String text) {
		if (control instanceof Button && ((Button) control).getText().equals(text)) {
			return (Button) control;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void labels(Control control, List<String> texts) {
		if (control instanceof Label && control.isVisible()) {
			texts.add(((Label) control).getText());
		} else if (control instanceof Composite && control.isVisible() && !(control instanceof QuickFilterBar)) {
			for (Control child : ((Composite) control).getChildren()) {
				labels(child, texts);
			}
		}
	}

	private static Item toolItem(TableView view, String id) {
		for (MToolBarElement element : viewPart(view).getToolbar().getChildren()) {
			if (id.equals(element.getElementId())) {
				return (Item) element.getWidget();
			}
		}
		throw new AssertionError("no tool item " + id); //$NON-NLS-1$
	}

	private static MDirectMenuItem viewMenuItem(TableView view, String id) {
		for (MMenu menu : viewPart(view).getMenus()) {
			if (menu.getTags().contains("ViewMenu")) { //$NON-NLS-1$
				for (MMenuElement element : menu.getChildren()) {
					if (id.equals(element.getElementId())) {
						return (MDirectMenuItem) element;
					}
				}
			}
		}
		throw new AssertionError("no view menu item " + id); //$NON-NLS-1$
	}

	/** Runs a view menu item as the menu does when it is chosen. */
	private static void execute(TableView view, String id) {
		Display.getDefault().syncExec(() -> ContextInjectionFactory.invoke(viewMenuItem(view, id).getObject(), Execute.class, viewPart(view).getContext()));
	}

	/** Clicks the navigator's tool bar button whose action has the given text. */
	private static void clickNavigatorButton(String text) throws Exception {
		waitFor("the navigator's " + text + " button", () -> navigatorButton(text) != null); //$NON-NLS-1$ //$NON-NLS-2$
		run(() -> navigatorButton(text).notifyListeners(SWT.Selection, new Event()));
	}

	private static Item navigatorButton(String text) {
		for (IContributionItem item : page().findView(NAVIGATOR_ID).getViewSite().getActionBars().getToolBarManager().getItems()) {
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				return (Item) ((ActionContributionItem) item).getWidget();
			}
		}
		return null;
	}
}
