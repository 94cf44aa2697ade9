/*
 * Lets the user pick which of a table's columns to group by, with the ungrouped column settings in
 * the left list and the table's group settings in the right. Both viewers show observable lists
 * over the Table model. The add, remove, up and down buttons edit the model directly, and the
 * lists and the button enablement computed from them then refresh on their own. The ungrouped list
 * is recomputed as the column settings whose attribute no group setting uses. setUpBindings must
 * run before any widget is built, because the viewers take its lists as input.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.ViewerProperties;
import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.explorer.tables.ui.AlwaysRealm;
import com.ibm.cics.model.ICICSAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.ComputedList;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class GroupingComposite extends Composite {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 "
			+ "(c) Copyright Examplesoft Ltd. 2018 All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Examplesoft Ltd.";
	
	/**
	 * Holds the table this composite edits; groupSettings and allColumnSettings follow whatever
	 * value it holds.
	 */
	private IObservableValue<Table> tableObservable = new WritableValue<>();
	private IObservableList<GroupSetting> groupSettings;
	private IObservableList<ColumnSetting> allColumnSettings;
	private ComputedList<ColumnSetting> ungroupedColumnSettings;
	private CICSAttributeLabelProvider cicsAttributeLabelProvider;
	/**
	 * Live selections of the two viewers, read both by the button listeners and by the enablement
	 * values.
	 */
	private IViewerObservableList ungroupedSelectedItems;
	private IViewerObservableList groupedSelectedItems;
	private Table table;
	private IObservableList<ICICSAttribute<?>> allColumnAttributes;
	private TableViewer ungroupedTableViewer;
	private TableViewer groupedTableViewer;
	/**
	 * Enablement states for the four buttons, bound into dbc and also read by setEnabled.
	 */
	private ComputedValue<Boolean> computedUpButtonEnabled;
	private ComputedValue<Boolean> computedDownButtonEnabled;
	private ComputedValue<Boolean> computedAddButtonEnabled;
	private ComputedValue<Boolean> computedRemoveButtonEnabled;
	private DataBindingContext dbc = new DataBindingContext();
	private Button removeButton;
	private Button addButton;
	private Button upButton;
	private Button downButton;

	public GroupingComposite(Composite parent, Table table) {
		super(parent, SWT.NONE);
		this.table = table;
		// Runs before any widget is created, because the viewers take groupSettings and
		// ungroupedColumnSettings as input and the dispose listener releases fields set here.
		setUpBindings();
		// A dispose listener also runs when the dialog shell is disposed, which skips dispose().
		// It releases the observables and bindings this composite creates, none of which are
		// disposed along with the widgets.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				tableObservable.dispose();
				groupSettings.dispose();
				allColumnSettings.dispose();
				ungroupedColumnSettings.dispose();
				ungroupedSelectedItems.dispose();
				groupedSelectedItems.dispose();
				allColumnAttributes.dispose();
				computedAddButtonEnabled.dispose();
				computedDownButtonEnabled.dispose();
				computedRemoveButtonEnabled.dispose();
				computedUpButtonEnabled.dispose();
				dbc.dispose();
			}
		});
		// Two equal-width columns: the ungrouped list with add and remove on the left, the grouped
		// list with up and down on the right; the description and quick tips span both.
		setLayout(GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create());
		setLayoutData(new GridData(SWT.FILL, SWT.FILL));
		
		Label description = new Label(this, SWT.WRAP);
		description.setText(Messages.GroupingComposite_aggregationDescription);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).span(2, 1).indent(-1, 12).applyTo(description);
		
		Label attributeNamesLabel = new Label(this, SWT.NONE);
		attributeNamesLabel.setText(Messages.GroupingComposite_attributeNames);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).span(1, 1).indent(-1, 12).applyTo(attributeNamesLabel);
		
		Label groupedAttributesLabel = new Label(this, SWT.NONE);
		groupedAttributesLabel.setText(Messages.GroupingComposite_groupedAttributes);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).span(1, 1).indent(-1, 12).applyTo(groupedAttributesLabel);
		
		Composite ungroupedComposite = new Composite(this, SWT.NONE);
		ungroupedComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).create());
		ungroupedComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createUngroupedTable(ungroupedComposite);
		createAddRemoveButtonSection(ungroupedComposite);
		
		Composite groupedComposite = new Composite(this, SWT.NONE);
		groupedComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).create());
		groupedComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createGroupedTable(groupedComposite);
		// Bound here rather than when the remove button is made, because its value reads
		// groupedSelectedItems, which exists only once createGroupedTable has run.
		bindRemoveButtonEnablement(removeButton);
		
		createUpDownButtonSection(groupedComposite);
		
		createQuickTipsSection(this);
		
		pack();
	}

	private void setUpBindings() {
		tableObservable.setValue(table);
		cicsAttributeLabelProvider = new CICSAttributeLabelProvider(table.getType());
		// Detail lists follow the named feature of whatever table tableObservable holds, in that
		// observable's realm.
		groupSettings = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__GROUP_SETTINGS);
		allColumnSettings = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__COLUMN_SETTINGS);
		// Maps each column setting to its attribute in the same order, so an index found here is
		// also an index into table.getColumnSettings().
		allColumnAttributes = EMFProperties.value(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE).observeDetail(allColumnSettings);
		// Both groupSettings and allColumnSettings are read inside calculate, so the list
		// recomputes when either changes; e.g. columns A, B, C with a group on B give A, C.
		ungroupedColumnSettings = new ComputedList<ColumnSetting>(AlwaysRealm.INSTANCE) {

			@Override
			protected List<ColumnSetting> calculate() {
				// contains compares attributes with equals, so a column is hidden as soon as any
				// group setting uses an equal attribute.
				List<ICICSAttribute<?>> groupSettingAttributes = groupSettings.stream().map(ITableSetting::getAttribute).collect(Collectors.toList());
				List<ColumnSetting> ungroupedColumnSettings = new ArrayList<ColumnSetting>();
				for (ColumnSetting columnSetting : allColumnSettings) {
					if (!groupSettingAttributes.contains(columnSetting.getAttribute())) {
						ungroupedColumnSettings.add(columnSetting);
					}
				}
				return ungroupedColumnSettings;
			}
			
		};
	}

	private void createUngroupedTable(Composite body) {
		org.eclipse.swt.widgets.Table ungroupedTable = new org.eclipse.swt.widgets.Table(body, 
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(ungroupedTable);
		ungroupedTableViewer = new TableViewer(ungroupedTable);
		ColumnViewerToolTipSupport.enableFor(ungroupedTableViewer);
		// This observed selection drives the add button's enablement and supplies the add
		// listener's items.
		ungroupedSelectedItems = ViewerProperties.multipleSelection().observe(ungroupedTableViewer);
		// The content provider tracks the observable input, so rows appear and vanish as the
		// computed list recomputes.
		ungroupedTableViewer.setContentProvider(new ObservableListContentProvider());
		ungroupedTableViewer.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				// Elements here are ColumnSettings; the text comes from the label provider built
				// for the table's type.
				cell.setText(cicsAttributeLabelProvider.getText(((ColumnSetting) cell.getElement()).getAttribute()));
			}
		});
		ungroupedTableViewer.setInput(ungroupedColumnSettings);
	}

	private void createGroupedTable(Composite body) {
		org.eclipse.swt.widgets.Table groupedTable = new org.eclipse.swt.widgets.Table(body, 
				SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(groupedTable);
		groupedTableViewer = new TableViewer(groupedTable);
		ColumnViewerToolTipSupport.enableFor(groupedTableViewer);
		groupedSelectedItems = ViewerProperties.multipleSelection().observe(groupedTableViewer);
		groupedTableViewer.setContentProvider(new ObservableListContentProvider());
		groupedTableViewer.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				cell.setText(cicsAttributeLabelProvider.getText(((GroupSetting) cell.getElement()).getAttribute()));
			}
		});
		// Rows are the table's group settings in stored order, which the up and down buttons
		// change.
		groupedTableViewer.setInput(groupSettings);
	}

	/**
	 * Returns 50 horizontal dialog units in pixels or the button's preferred width, whichever is
	 * larger, so a short label such as ">" still gets at least the dialog-unit width.
	 */
	private int getButtonWidthHint(Button button) {
		PixelConverter converter = new PixelConverter(button);
		int widthHint = converter.convertHorizontalDLUsToPixels(50);
		return Math.max(widthHint, button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
	}

	private void createAddRemoveButtonSection(Composite body) {
		Composite buttonSection = new Composite(body, SWT.NONE);
		GridLayoutFactory.fillDefaults().spacing(5, 5).applyTo(buttonSection);
		GridDataFactory.fillDefaults().applyTo(buttonSection);
		
		addButton = new Button(buttonSection, SWT.PUSH);
		addButton.setText(">"); //$NON-NLS-1$
		addButton.addSelectionListener(getAddGroupButtonSelectionListener());
		// Bound here, after createUngroupedTable has created ungroupedSelectedItems, which the
		// value reads.
		bindAddButtonEnablement(addButton);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(false, false).hint(getButtonWidthHint(addButton), SWT.DEFAULT).applyTo(addButton);
		
		removeButton = new Button(buttonSection, SWT.PUSH);
		removeButton.setText("<"); //$NON-NLS-1$
		removeButton.addSelectionListener(getRemoveGroupButtonSelectionListener());
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(false, false).hint(getButtonWidthHint(removeButton), SWT.DEFAULT).applyTo(removeButton);
	}
	
	private void createUpDownButtonSection(Composite body) {
		Composite buttonSection = new Composite(body, SWT.NONE);
		GridLayoutFactory.fillDefaults().spacing(5, 5).applyTo(buttonSection);
		GridDataFactory.fillDefaults().applyTo(buttonSection);
		
		upButton = new Button(buttonSection, SWT.PUSH);
		upButton.setText(Messages.CustomizeViewDialog_Up);
		upButton.addSelectionListener(getUpButtonSelectionListener());
		bindUpButtonEnablement(upButton);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(false, false).hint(getButtonWidthHint(upButton), SWT.DEFAULT).applyTo(upButton);
		
		downButton = new Button(buttonSection, SWT.PUSH);
		downButton.setText(Messages.CustomizeViewDialog_Down);
		downButton.addSelectionListener(getDownGroupButtonSelectionListener());
		bindDownButtonEnablement(downButton);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).grab(false, false).hint(getButtonWidthHint(downButton), SWT.DEFAULT).applyTo(downButton);
	}
	
	
	/**
	 * The icon and heading share the first row; the tip text below spans both columns and wraps.
	 */
	private void createQuickTipsSection(Composite body) {
		Composite quickTipSection = new Composite(body, SWT.NULL);
		GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(quickTipSection);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).applyTo(quickTipSection);
		
		Label label = new Label(quickTipSection, SWT.NONE);
		label.setImage(InternalTablesUIPlugin.getImage("IMGD_QUICK_TIP")); //$NON-NLS-1$
		GridDataFactory.fillDefaults().grab(false, true).align(SWT.LEFT, SWT.FILL).applyTo(label);
		
		label = new Label(quickTipSection, SWT.NONE);
		label.setText(Messages.GroupingComposite_quickTips);
		GridDataFactory.fillDefaults().grab(true, true).align(SWT.LEFT, SWT.FILL).applyTo(label);
		
		label = new Label(quickTipSection, SWT.WRAP);
		label.setText(Messages.GroupingComposite_quickTipAddGrouping);
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).span(2, 1).grab(true, false).applyTo(label);
	}

	private SelectionAdapter getAddGroupButtonSelectionListener() {
	    return new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	        List<ColumnSetting> itemsToMove = new ArrayList<ColumnSetting>();
	        // Copied first, because each add removes a column from ungroupedColumnSettings, which
	        // can change the viewer's selection and so the observed list during the loop.
	        itemsToMove.addAll(ungroupedSelectedItems);
	        for (ColumnSetting cs : itemsToMove) {
	  		  // Each selected column gets a new group setting appended to the group list, and the
	  		  // column drops out of the ungrouped list when it recomputes.
	  		  GroupSetting newGroupSetting = TablesHelper.createGroupSetting(cs.getAttribute());
	  		  table.getGroupSettings().add(newGroupSetting);
	  		  // Each call replaces the previous selection, so after the loop only the last added
	  		  // setting stays selected and revealed.
	  		  groupedTableViewer.setSelection(new StructuredSelection(newGroupSetting), true);
	  	    }
	      }
	    };
	  }
	private SelectionAdapter getRemoveGroupButtonSelectionListener() {
	    return new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	        List<GroupSetting> itemsToMove = new ArrayList<GroupSetting>();
	        // Copied for the same reason as in the add listener: each removal changes the grouped
	        // viewer's selection.
	        itemsToMove.addAll(groupedSelectedItems);
	        for (GroupSetting gs : itemsToMove) {
	  			// Once the group is gone, its column reappears in the ungrouped list on recompute.
	  			table.getGroupSettings().remove(gs);
	  			// Because allColumnAttributes maps the column settings in order, this index also
	  			// locates the column in table.getColumnSettings().
	  			int indexOfRemoved = allColumnAttributes.indexOf(gs.getAttribute());
	  			// attribute has no column yet, so append one and select it
	  			if (indexOfRemoved == -1) {
	  				// The old size is where the appended column lands; e.g. with 5 columns the new
	  				// one is index 5.
	  				indexOfRemoved = allColumnAttributes.size();
	  				TablesHelper.createColumnSettingInTable(-1, gs.getAttribute(), table);
	  			}
	  			// The selection is replaced each time, so only the column of the last removed
	  			// group ends up selected.
	  			ungroupedTableViewer.setSelection(new StructuredSelection(table.getColumnSettings().get(indexOfRemoved)), true);
	  	    }
	      }
	    };
	  }
	
	private SelectionAdapter getUpButtonSelectionListener() {
	    return new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	        List<GroupSetting> itemsToMove = new ArrayList<GroupSetting>();
	        itemsToMove.addAll(groupedSelectedItems);
	        for (GroupSetting gs : itemsToMove) {
	  			// Moves each selected setting one place up; e.g. [A, B, C] with B selected becomes
	  			// [B, A, C]. Enablement requires the first selected item to sit above index 0.
	  			table.getGroupSettings().move(table.getGroupSettings().indexOf(gs) - 1, gs);
	  	    }
	      }
	    };
	  }
	private SelectionAdapter getDownGroupButtonSelectionListener() {
	    return new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	        List<GroupSetting> itemsToMove = new ArrayList<GroupSetting>();
	        itemsToMove.addAll(groupedSelectedItems);
	        // Bottom-first, so a setting never swaps back with the selected one below it.
	        Collections.reverse(itemsToMove);
	        for (GroupSetting gs : itemsToMove) {
	  			// Each selected setting moves down one place. Enablement checks only the first
	  			// selected item, so when the bottom one is already last, none of them moves.
	  			int index = table.getGroupSettings().indexOf(gs);
	  			if (index == table.getGroupSettings().size() - 1) {
	  				break;
	  			}
	  			// e.g. [A, B, C] with A selected: index 0 moves to 1, giving [B, A, C].
	  			table.getGroupSettings().move(index + 1, gs);
	  	    }
	      }
	    };
	  }
	private void bindUpButtonEnablement(Button upButton) {
		ISWTObservableValue upButtonEnabled = WidgetProperties.enabled().observe(upButton);
		computedUpButtonEnabled = new ComputedValue<Boolean>(boolean.class) {
			@Override
			protected Boolean calculate() {
				// True only when something is selected and the first selected item is not at the
				// top; e.g. groups [A, B, C] with B selected first gives index 1, so enabled. It
				// recomputes when groupSettings or the grouped selection changes.
				if (groupSettings.size() > 0 && groupedSelectedItems.size() >= 1 &&
						groupSettings.indexOf(groupedSelectedItems.get(0)) > 0) {
					return true;
				}
				return false;
			}
		};
		// The binding pushes each recomputed value into the button's enabled state.
		dbc.bindValue(upButtonEnabled, computedUpButtonEnabled);
	}
	private void bindDownButtonEnablement(Button downButton) {
		ISWTObservableValue downButtonEnabled = WidgetProperties.enabled().observe(downButton);
		computedDownButtonEnabled = new ComputedValue<Boolean>(boolean.class) {
			@Override
			protected Boolean calculate() {
				// Mirror of the up test: with [A, B, C] and C selected first, index 2 is not below
				// 2, so the button is disabled.
				if (groupSettings.size() > 0 && groupedSelectedItems.size() >= 1 &&
						groupSettings.indexOf(groupedSelectedItems.get(0)) < groupSettings.size() - 1) {
					return true;
				}
				return false;
			}
		};
		dbc.bindValue(downButtonEnabled, computedDownButtonEnabled);
	}
	private void bindAddButtonEnablement(Button addButton) {
		ISWTObservableValue addButtonEnabled = WidgetProperties.enabled().observe(addButton);
		computedAddButtonEnabled = new ComputedValue<Boolean>(boolean.class) {
			@Override
			protected Boolean calculate() {
				// Needs a non-empty ungrouped list and at least one selected row in it.
				if (ungroupedColumnSettings.size() > 0 && ungroupedSelectedItems.size() >= 1) {
					return true;
				}
				return false;
			}
		};
		dbc.bindValue(addButtonEnabled, computedAddButtonEnabled);
	}
	private void bindRemoveButtonEnablement(Button removeButton) {
		ISWTObservableValue removeButtonEnabled = WidgetProperties.enabled().observe(removeButton);
		computedRemoveButtonEnabled = new ComputedValue<Boolean>(boolean.class) {
			@Override
			protected Boolean calculate() {
				// Needs at least one group setting and at least one selected row in the grouped
				// list.
				if (groupSettings.size() > 0 && groupedSelectedItems.size() >= 1) {
					return true;
				}
				return false;
			}
		};
		dbc.bindValue(removeButtonEnabled, computedRemoveButtonEnabled);
	}

	@Override
	public void setEnabled(boolean enabled) {
		ungroupedTableViewer.getTable().setEnabled(enabled);
		groupedTableViewer.getTable().setEnabled(enabled);
		// Each computed state is combined with the flag, so disabling turns every button off and
		// enabling restores what the current model and selections allow.
		addButton.setEnabled(computedAddButtonEnabled.getValue() && enabled);
		removeButton.setEnabled(computedRemoveButtonEnabled.getValue() && enabled);
		upButton.setEnabled(computedUpButtonEnabled.getValue() && enabled);
		downButton.setEnabled(computedDownButtonEnabled.getValue() && enabled);
		super.setEnabled(enabled);
	}
	
	@Override
	public void dispose() {
		// The observables and bindings this composite created are released by the dispose
		// listener added in the constructor.
		super.dispose();
	}
}
