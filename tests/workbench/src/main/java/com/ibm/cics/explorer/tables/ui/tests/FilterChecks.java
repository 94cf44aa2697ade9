package com.ibm.cics.explorer.tables.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;

import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.ui.DecoratorHelper;
import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.explorer.tables.ui.internal.QuickFilter;
import com.ibm.cics.explorer.tables.ui.internal.QuickFilterBar;
import com.ibm.cics.model.IllegalCICSAttributeException;

/**
 * Quick filters (job J4): from the filter tool item's drop-down and from the popup menu of a cell or
 * a header, edited in the quick filter bar; the rows shown are the stand-in's matching records.
 * The helpers drive menus the way a click does and are also used by {@link ColumnChecks}.
 */
public class FilterChecks extends WorkbenchCheck {

	/** J4: the drop-down lists the filterable columns; GT and the numeric "=" filter; letters are refused. */
	public void toolBarQuickFilterShowsOnlyMatchingRecords() throws Exception {
		TableView view = programs();
		try {
			List<String> labels = fromMenu(() -> toolItem(view, "com.ibm.cics.explorer.tables.filter.toolitem").notifyListeners(SWT.Selection, arrow()), //$NON-NLS-1$
					() -> (Menu) ((MToolItem) toolBarElement(view, "com.ibm.cics.explorer.tables.filter.toolitem")).getMenu().getWidget(), "Use count"); //$NON-NLS-1$ //$NON-NLS-2$
			checkEquals(Arrays.asList("Program", "Language", "Status", "Use count", "Length", "Rescount", "Cedf status"), labels, "one item per filterable column"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			QuickFilter useCount = quickFilters(view).get(0);
			edit(useCount, ">", "8800"); //$NON-NLS-1$ //$NON-NLS-2$
			checkEquals(Arrays.asList("ROUTPGM"), column(waitForRows(view, 1), 0), "use count > 8800"); //$NON-NLS-1$ //$NON-NLS-2$
			edit(useCount, null, "88x"); //$NON-NLS-1$
			String expected = ui(() -> {
				try {
					view.getTable().getType().findAttributeByID("useCount").externalToInternal("88x"); //$NON-NLS-1$ //$NON-NLS-2$
					return null;
				} catch (IllegalCICSAttributeException e) {
					return e.getLocalizedMessage();
				}
			});
			checkEquals(expected, ui(() -> ((ControlDecoration) useCount.getTextOrComboWidget().getData(DecoratorHelper.ERROR_DECORATION)).getDescriptionText()), "the refusal"); //$NON-NLS-1$
			checkEquals("8800", ui(() -> view.getTable().getFilterSettings().get(0).getValue()), "the filter keeps its last valid value"); //$NON-NLS-1$ //$NON-NLS-2$
			edit(useCount, "=", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			checkEquals(Arrays.asList("MENUPGM", "PAYPROG2"), column(waitForRows(view, 2), 0), "use count = 0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			close(useCount, NLS.bind(Messages.QuickFilter_CloseButtonHint, "Use count")); //$NON-NLS-1$
			waitForRows(view, 11);
			QuickFilterBar bar = quickFilterBar(view);
			waitFor("the filter bar to go", () -> !bar.isVisible()); //$NON-NLS-1$
		} finally {
			reset(view);
		}
	}

	/** J4: "Quick Filter" on a cell filters on its value (enum), on a header adds an empty filter (string); close all. */
	public void popupQuickFilterOnACellAndOnAHeader() throws Exception {
		TableView view = programs();
		try {
			List<List<String>> rows = rows(view);
			int payprog1 = column(rows, 0).indexOf("PAYPROG1"); //$NON-NLS-1$
			List<String> cellMenu = popup(view, cell(view, payprog1, 2), "Quick Filter"); //$NON-NLS-1$
			check(!cellMenu.contains("Remove Column"), "no Remove Column on a cell: " + cellMenu); //$NON-NLS-1$ //$NON-NLS-2$
			List<String> languages = column(waitForRows(view, 6), 2);
			check(languages.stream().allMatch("COBOL"::equals), "language = COBOL: " + languages); //$NON-NLS-1$ //$NON-NLS-2$
			edit(quickFilters(view).get(0), "!=", null); //$NON-NLS-1$
			check(column(waitForRows(view, 5), 2).stream().noneMatch("COBOL"::equals), "language != COBOL"); //$NON-NLS-1$
			List<String> regionName = popup(view, header(view, 1), null);
			check(regionName.contains("Remove Column") && !regionName.contains("Quick Filter"), "no quick filter on the region name: " + regionName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			popup(view, header(view, 0), "Quick Filter"); //$NON-NLS-1$
			QuickFilter program = quickFilters(view).get(1);
			checkEquals("", ui(() -> ((Text) program.getTextOrComboWidget()).getText()), "a header gives an empty filter"); //$NON-NLS-1$ //$NON-NLS-2$
			edit(program, null, "PAY*"); //$NON-NLS-1$
			checkEquals(Arrays.asList("PAYPROG2", "PAYCALC", "PAYPROG2"), column(waitForRows(view, 3), 0), "program = PAY* and language != COBOL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			close(quickFilterBar(view), Messages.QuickFilterBar_CloseButtonHint);
			waitForRows(view, 11);
			checkEquals(0, ui(() -> view.getTable().getFilterSettings().size()), "filters left"); //$NON-NLS-1$
		} finally {
			reset(view);
		}
	}

	/** The PLEXA programs view with its 11 records. */
	static TableView programs() throws Exception {
		select("PLEXA", null); //$NON-NLS-1$
		TableView view = open("PROGRAM"); //$NON-NLS-1$
		waitForRows(view, 11);
		return view;
	}

	/** Puts the view's table back to its configuration, so later checks see the default columns and no filters. */
	static void reset(TableView view) throws Exception {
		run(() -> view.getActiveTableRegistry().resetToConfigurationSettings(view.getTable()));
	}

	static List<String> column(List<List<String>> rows, int index) {
		return rows.stream().map(r -> r.get(index)).collect(Collectors.toList());
	}

	static MToolBarElement toolBarElement(TableView view, String id) {
		MPart part = part(ViewBuilder.getViewIdForTableId(view.getTable().getId()));
		return part.getToolbar().getChildren().stream().filter(e -> id.equals(e.getElementId())).findFirst().orElseThrow();
	}

	static ToolItem toolItem(TableView view, String id) {
		return (ToolItem) toolBarElement(view, id).getWidget();
	}

	/** A click on a drop-down arrow. */
	static Event arrow() {
		Event event = new Event();
		event.detail = SWT.ARROW;
		return event;
	}

	/**
	 * Opens a menu the way its button does (later in the UI thread, since the button waits while the
	 * menu shows), chooses the item with the label (none if null), closes the menu and returns the
	 * labels of its items.
	 */
	static List<String> fromMenu(Runnable opener, Supplier<Menu> menu, String label) throws Exception {
		run(() -> Display.getDefault().asyncExec(opener));
		waitFor("the menu", () -> menu.get() != null && !menu.get().isDisposed() && menu.get().getItemCount() > 0); //$NON-NLS-1$
		List<String> labels = ui(() -> choose(menu.get(), label, false));
		check(label == null || labels.contains(label), "no menu item " + label + " in " + labels); //$NON-NLS-1$ //$NON-NLS-2$
		return labels;
	}

	/**
	 * Right-clicks the table at a point (table coordinates), chooses the item with the label in
	 * the popup menu if it is enabled (none if null) and returns the labels of the enabled items.
	 */
	static List<String> popup(TableView view, Point at, String label) throws Exception {
		Table table = table(view);
		List<String> enabled = ui(() -> {
			Point point = table.toDisplay(at);
			Event detect = new Event();
			detect.x = point.x;
			detect.y = point.y;
			table.notifyListeners(SWT.MenuDetect, detect);
			Menu menu = table.getMenu();
			menu.notifyListeners(SWT.Show, new Event());
			return choose(menu, label, true);
		});
		check(label == null || enabled.contains(label), "no enabled menu item " + label + " in " + enabled); //$NON-NLS-1$ //$NON-NLS-2$
		return enabled;
	}

	/** Chooses the item with the label if it is enabled, hides the menu and returns the labels of its (enabled) items. */
	private static List<String> choose(Menu menu, String label, boolean onlyEnabled) {
		List<String> labels = new ArrayList<String>();
		MenuItem chosen = null;
		for (MenuItem item : menu.getItems()) {
			String text = item.getText().replace("&", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (!onlyEnabled || item.isEnabled()) {
				labels.add(text);
				if (text.equals(label) && item.isEnabled()) {
					chosen = item;
				}
			}
		}
		if (chosen != null) {
			if ((chosen.getStyle() & SWT.CHECK) != 0) {
				chosen.setSelection(!chosen.getSelection());
			}
			chosen.notifyListeners(SWT.Selection, new Event());
		}
		if (onlyEnabled) {
			menu.notifyListeners(SWT.Hide, new Event());
		} else {
			menu.setVisible(false);
		}
		return labels;
	}

	/** The middle of a header, by column index in display order. */
	static Point header(TableView view, int column) throws Exception {
		Table table = table(view);
		return ui(() -> {
			Rectangle cell = table.getItem(0).getBounds(table.getColumnOrder()[column]);
			Rectangle area = table.getClientArea();
			return new Point(cell.x + cell.width / 2, area.y + table.getHeaderHeight() / 2);
		});
	}

	/** The middle of a cell, by row and column index in display order. */
	static Point cell(TableView view, int row, int column) throws Exception {
		Table table = table(view);
		return ui(() -> {
			Rectangle cell = table.getItem(row).getBounds(table.getColumnOrder()[column]);
			return new Point(cell.x + cell.width / 2, cell.y + cell.height / 2);
		});
	}

	static QuickFilterBar quickFilterBar(TableView view) throws Exception {
		return ui(() -> find((Control) part(ViewBuilder.getViewIdForTableId(view.getTable().getId())).getWidget(), QuickFilterBar.class));
	}

	static List<QuickFilter> quickFilters(TableView view) throws Exception {
		QuickFilterBar bar = quickFilterBar(view);
		return ui(() -> Arrays.stream(bar.getFiltersComposite().getChildren()).filter(c -> c instanceof QuickFilter && !c.isDisposed())
				.map(c -> (QuickFilter) c).collect(Collectors.toList()));
	}

	/** Picks an operator (if not null) and types a value (if not null) into a quick filter, as a user does. */
	static void edit(QuickFilter filter, String operator, String value) throws Exception {
		run(() -> {
			List<Control> controls = new ArrayList<Control>();
			collect(filter, controls);
			if (operator != null) {
				// the operator is the first combo (a CCombo with a flat toolkit)
				Control combo = controls.stream().filter(c -> c instanceof Combo || c instanceof CCombo).findFirst().orElseThrow();
				if (combo instanceof Combo) {
					((Combo) combo).select(Arrays.asList(((Combo) combo).getItems()).indexOf(operator));
				} else {
					((CCombo) combo).select(Arrays.asList(((CCombo) combo).getItems()).indexOf(operator));
				}
				combo.notifyListeners(SWT.Selection, new Event());
			}
			if (value != null) {
				Text text = (Text) filter.getTextOrComboWidget();
				text.setText(value);
				Event enter = new Event();
				enter.keyCode = SWT.CR;
				enter.character = SWT.CR;
				text.notifyListeners(SWT.KeyUp, enter);
			}
		});
	}

	/** Releases the mouse on the close button with the tooltip. */
	static void close(Composite composite, String tooltip) throws Exception {
		run(() -> {
			List<Control> controls = new ArrayList<Control>();
			collect(composite, controls);
			Label close = (Label) controls.stream().filter(c -> c instanceof Label && tooltip.equals(c.getToolTipText())).findFirst().orElseThrow();
			close.notifyListeners(SWT.MouseUp, new Event());
		});
	}

	static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}
}
