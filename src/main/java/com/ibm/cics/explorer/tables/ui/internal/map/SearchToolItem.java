/*
 * Adds a search box and a type-filter drop-down to a map view. Typed text is delayed by 100 ms,
 * lowercased and stored in searchValue. A listener on that value then updates the label provider
 * on the display thread and re-expands the tree along paths where a node, or one of its direct
 * children, matches. The filter drop-down opens only while the search text is non-empty. It offers
 * types that depend on the map's input type, and choosing one sets searchTypeValue and the label
 * provider's type. Loading a new map changes the history list, which clears both values and resets
 * the button. createWidget must run first, because every other method uses the view, viewer and
 * provider it fetches.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.CSDGroupDefinitionType;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.core.model.TransactionGroupEntryType;
import com.ibm.cics.core.model.TransactionGroupType;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.core.model.WorkloadGroupType;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.explorer.tables.ui.AlwaysRealm;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Handles search functionality for a MapView.
 *
 */
public class SearchToolItem {
	
	static final String COPYRIGHT = "Copyright IBM Corp. 2019, 2025."; //$NON-NLS-1$
	
	@Inject
	private MPart mPart;
	
	private MapView mapView;
	
	private Text text;
	
	private TreeViewer treeViewer;
	
	private MapTreeLabelProvider labelProvider;
	
	/**
	 * Lowercased search text; null or empty means no search is active.
	 */
	private IObservableValue<String> searchValue = new WritableValue<>(AlwaysRealm.INSTANCE);
	
	/**
	 * Selected type filter; null means all types.
	 */
	private IObservableValue<ICICSType<?>> searchTypeValue = new WritableValue<>(AlwaysRealm.INSTANCE);
	
	private DataBindingContext dbc = new DataBindingContext();

	private ToolItem searchTypeButton;

	/**
	 * The last popup built, kept so the next click can dispose it.
	 */
	private Menu filterMenu;
	
	/**
	 * Created once when the class loads and shared by all instances as the default filter button
	 * icon.
	 */
	private static Image FILTER_IMAGE = ModelUIPlugin.getImageDescriptor("platform:/plugin/org.eclipse.ui.ide/icons/full/elcl16/filter_ps.png").createImage(); //$NON-NLS-1$

	@PostConstruct
	@jakarta.annotation.PostConstruct
	private void createWidget(Composite parent) {
		// The injected part's object must be a MapView, or this cast fails.
		mapView = (MapView) mPart.getObject();
		
		treeViewer = mapView.getTreeViewer();
		
		labelProvider = mapView.getLabelProvider();
		
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		parent.setLayout(GridLayoutFactory.fillDefaults().create());

		/** box containing search text field and 'filter' button */
		Composite searchArea = new Composite(parent, SWT.NONE);
		searchArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		searchArea.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());

		text = new Text(searchArea, SWT.SEARCH);
		GridData data = new GridData(SWT.FILL, SWT.TOP, false, true);
		data.heightHint = 20;
		data.widthHint = 80;
		text.setLayoutData(data);
		text.setMessage(Messages.SearchToolItem_search);
		text.setToolTipText(Messages.SearchToolItem_searchToolTip);
		
		// Update search string with a delay
		final ISWTObservableValue textObserved = WidgetProperties.text(SWT.Modify).observeDelayed(100, text);
		dbc.bindValue(textObserved, searchValue, new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE) {
			@Override
			public Object convert(Object value) {
				// Text-to-model conversion lowercases, so "ProgA" is stored as "proga".
				return super.convert(((String) value).toLowerCase());
			}
		}, new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		
		searchValue.addValueChangeListener(new IValueChangeListener<String>() {
			@Override
			public void handleValueChange(final ValueChangeEvent<? extends String> event) {
				// Runs on the UI thread because it changes widgets and the tree.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						String newValue = event.diff.getNewValue();
						// Empty text resets the filter and disables the button through
						// resetFilterType; any text enables the button.
						if (newValue == null || newValue.isEmpty()) {
							resetFilterType();
						} else {
							searchTypeButton.setEnabled(true);
						}
						
						labelProvider.setSearchString(newValue);
						// The search string is set before expansion so that the refresh at the end
						// renders matches with the new string.
						updateTreeExpansions();
					}
				});
			}
		});
		
		createCicsTypeMenu(searchArea);
		
		mapView.mapHistory.mapHistory.addListChangeListener(new IListChangeListener<MapItem>() {
			@Override
			public void handleListChange(ListChangeEvent<? extends MapItem> event) {
				// Clears the values inside the history list's realm.
				mapView.mapHistory.mapHistory.getRealm().exec(new Runnable() {
					@Override
					public void run() {
						// On load of new map, always clear search values
						searchValue.setValue(null);
						searchTypeValue.setValue(null);
					}
				});
				// Button and label-provider reset runs on the UI thread.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// reset to default
						resetFilterType();
					}
				});
			}
		});
	}
	
	private void updateTreeExpansions() {
		if (searchValue.getValue() == null || searchValue.getValue().isEmpty()) {
			// With no search, the tree shows its first three levels again, for example after the
			// box is cleared.
			treeViewer.collapseAll();
			treeViewer.expandToLevel(3);
		} else {
			expandTreeToItemsContainingSearchString();
		}
		treeViewer.refresh();
	}
	
	private void expandTreeToItemsContainingSearchString() {
		// Expanding everything first makes getExpandedTreePaths return every expandable path; the
		// tree is then collapsed and only matching paths are reopened by one level, so the
		// matching node's children become visible.
		treeViewer.expandAll();
		TreePath[] expandedTreePaths = treeViewer.getExpandedTreePaths();
		treeViewer.collapseAll();
		
		for (TreePath treePath : expandedTreePaths) {
			Object lastSegment = treePath.getLastSegment();
			if (lastSegment instanceof CICSObjectNode) {
				boolean containsSearchString = matchesSearch((CICSObjectNode) lastSegment);
				if (containsSearchString) {
					treeViewer.expandToLevel(treePath, 1);
				}
			}

			// Also check for children which may match label or type
			boolean childContainsSearchString = childrenMatchSearch((MapTreeItem) lastSegment);
			if (childContainsSearchString) {
				treeViewer.expandToLevel(treePath, 1);
			}
		}
	}
	
	private boolean matchesSearch(CICSObjectNode node) {
		boolean matchesCicsType = MapTreeLabelProvider.matchesCicsType(node, searchTypeValue.getValue());
		// Case-insensitive substring match that needs a non-null search string, so label "MYPROG"
		// matches "prog"; callers reach it after the search has been checked as non-empty.
		boolean containsSearchString = node.getLabel().toLowerCase().contains(searchValue.getValue().toLowerCase());
		if (matchesCicsType && containsSearchString) {
			return true;
		}
		
		return false;
	}

	private boolean childrenMatchSearch(MapTreeItem parent) {
		boolean hasChildContainingSearchString = false;
		try {
			// Checks every child; failing to get the children counts as no match.
			for (MapTreeItem child : parent.getChildren()) {
				if (child instanceof CICSObjectNode && matchesSearch((CICSObjectNode) child)) {
					hasChildContainingSearchString = true;
				}
			}
		} catch (GetChildrenFailedException e) {
			hasChildContainingSearchString = false;
		}
		return hasChildContainingSearchString;
	}

	private void createCicsTypeMenu(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
		toolBar.setLayoutData(data);
		
		searchTypeButton = new ToolItem(toolBar, SWT.DROP_DOWN);
		searchTypeButton.setImage(FILTER_IMAGE);
		searchTypeButton.setToolTipText(Messages.SearchToolItem_allTypes);
		// Stays disabled until search text exists.
		searchTypeButton.setEnabled(false);
		
		searchTypeButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (searchValue.getValue() == null || searchValue.getValue().isEmpty()) {
					// no menu if null or empty search string
					return;
				}
				
				// A new popup menu is built on each click, so the check marks reflect the current
				// filter; the one built on the click before is disposed.
				if (filterMenu != null) {
					filterMenu.dispose();
				}
				filterMenu = new Menu(parent.getShell(), SWT.POP_UP);
				createFilterMenuContents(filterMenu, mapView.getMapInputType());
				filterMenu.setVisible(true);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}
	
	private void createFilterMenuContents(Menu menu, MapHistoryHelper.InputProviderType mapInputType) {
		// A null input type means the full local map, so only the all-types entry is offered.
		if (mapInputType == null) {
			// search within full local map
			createFilterTypes(menu, Collections.emptyList());
			return;
		}
		
		switch (mapInputType) {
		case WORKLOAD:
			createWLMFilterTypes(menu);
			break;
		case BAS:
			createBASFilterTypes(menu);
			break;
		case CSD:
			createCSDFilterTypes(menu);
			break;
		default:
			createFilterTypes(menu, Collections.emptyList());
		}
	}

	private void createBASFilterTypes(Menu menu) {
		List<ICICSType<?>> types = Arrays.asList(ResourceAssignmentDefinitionType.getInstance(), 
												 ResourceDescriptionDefinitionType.getInstance(),
												 ResourceGroupDefinitionType.getInstance(), 
												 CICSRegionDefinitionType.getInstance(),
												 CICSRegionGroupDefinitionType.getInstance());
		createFilterTypes(menu, types);
	}

	private void createWLMFilterTypes(Menu menu) {
		List<ICICSType<?>> types = Arrays.asList(WorkloadSpecificationType.getInstance(),
												 WorkloadGroupType.getInstance(),
												 WorkloadDefinitionType.getInstance(),
												 TransactionGroupType.getInstance(),
												 CICSRegionDefinitionType.getInstance(),
												 CICSRegionGroupDefinitionType.getInstance(),
												 TransactionGroupEntryType.getInstance());
		createFilterTypes(menu, types);
	}
	
	private void createCSDFilterTypes(Menu menu) {
		List<ICICSType<?>> types = Arrays.asList(CSDListDefinitionType.getInstance(),
												 CSDGroupDefinitionType.getInstance());
		createFilterTypes(menu, types);
	}

	private void createFilterTypes(Menu menu, List<ICICSType<?>> types) {
		// The first item stands for all types (null) and is checked when no filter is set.
		MenuItem item = new MenuItem(menu, SWT.CHECK);
		item.setText(Messages.SearchToolItem_allTypes);
		item.setSelection(isSelectedType(null));
		addSelectionListenerToMenuItem(item, null);

		// Index -1 appends the separator after the all-types item.
		new Separator().fill(menu, -1);
		
		for (ICICSType<?> cicsType : types) {
			item = new MenuItem(menu, SWT.CHECK);
			item.setText(TableDescriptions.getTableDescription(cicsType));
			item.setImage(ModelUIPlugin.getTypeImage(cicsType));
			item.setSelection(isSelectedType(cicsType));
			addSelectionListenerToMenuItem(item, cicsType);
		}
	}

	private void addSelectionListenerToMenuItem(MenuItem item, ICICSType<?> cicsType) {
		item.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The all-types item has no image, so the button falls back to the filter icon.
				final Image buttonImage = item.getImage() != null ? item.getImage() : FILTER_IMAGE;
				searchTypeButton.setImage(buttonImage);
				searchTypeButton.setToolTipText(getFilterButtonTooltip(cicsType));

				searchTypeValue.setValue(cicsType);
				labelProvider.setSearchCicsType(cicsType);

				// Re-applies expansion with the new type so that only nodes matching both text and
				// type open.
				expandTreeToItemsContainingSearchString();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
	}

	private String getFilterButtonTooltip(ICICSType<?> cicsType) {
		if (cicsType == null) {
			return Messages.SearchToolItem_allTypes;
		}

		return TableDescriptions.getTableDescription(cicsType);
	}

	private boolean isSelectedType(ICICSType<?> cicsType) {
		// null matches null, so all-types is checked when no filter is set; otherwise the types
		// are compared with equals.
		if (searchTypeValue.getValue() == null && cicsType == null) {
			return true;
		}
		if (searchTypeValue.getValue() != null && searchTypeValue.getValue().equals(cicsType)) {
			return true;
		}
		return false;
	}

	private void resetFilterType() {
		searchTypeValue.setValue(null);
		searchTypeButton.setImage(FILTER_IMAGE);
		searchTypeButton.setToolTipText(getFilterButtonTooltip(null));
		// Enabled only when search text is present, so after a map load clears the search the
		// button stays disabled.
		searchTypeButton.setEnabled(searchValue.getValue() != null && !searchValue.getValue().isEmpty());
		labelProvider.setSearchCicsType(null);
	}
}
