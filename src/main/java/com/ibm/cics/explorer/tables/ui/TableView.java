/*
 * Shows one resource table in an Eclipse 4 part, using an SWT table viewer that stays in step with
 * an EMF Table model holding columns, filters, sorts, groupings, aggregation functions and the
 * aggregated flag. setUp reads the table id from the part's persisted state and builds the
 * controls, menus and toolbar. It then observes the Table's setting lists and binds the columns,
 * and only at its end registers the connection listener. Later setting changes either mark the
 * view stale through ViewRefreshManager or call refreshModelAndTableInput directly. That method
 * wraps the base context in filter, sort and warning-count contexts, asks the connected ICPSM for
 * a ResourcesModel and hands it to the viewer through a half-second delayed observable. The
 * menu-detect listener records the clicked attribute, cell text and header flag, and the public
 * command methods read them afterwards, so those methods depend on a context menu having been
 * detected first.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.eclipse.common.ViewerProperties;
import com.ibm.cics.core.model.AbstractDefinitionType;
import com.ibm.cics.core.model.AggregatedResourcesModel;
import com.ibm.cics.core.model.CICSDateAttribute;
import com.ibm.cics.core.model.CICSEnumAttribute;
import com.ibm.cics.core.model.CICSLongAttribute;
import com.ibm.cics.core.model.CICSStringAttribute;
import com.ibm.cics.core.model.FilteredContext;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.core.model.ModelStatus;
import com.ibm.cics.core.model.ResourcesModel;
import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.core.ui.properties.CICSTypePropertySourceAdapterFactory;
import com.ibm.cics.core.ui.properties.ICICSObjectPropertyDescriptor;
import com.ibm.cics.explorer.tables.DebugHelper;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.internal.ShadowTableUtils;
import com.ibm.cics.explorer.tables.internal.TableViewCommandState;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterOperator;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.SortDirection;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.explorer.tables.ui.internal.AbstractAggregationFunctionHandler;
import com.ibm.cics.explorer.tables.ui.internal.AggregationAndGroupingDialog;
import com.ibm.cics.explorer.tables.ui.internal.CICSAttributeLabelProvider;
import com.ibm.cics.explorer.tables.ui.internal.ConnectionStateContextProvider;
import com.ibm.cics.explorer.tables.ui.internal.ContextChangedContextProvider;
import com.ibm.cics.explorer.tables.ui.internal.CustomizeColumnsDialog;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.explorer.tables.ui.internal.OperatorLabelProvider;
import com.ibm.cics.explorer.tables.ui.internal.QuickFilter;
import com.ibm.cics.explorer.tables.ui.internal.QuickFilterBar;
import com.ibm.cics.explorer.tables.ui.internal.SelectionContextProvider;
import com.ibm.cics.explorer.tables.ui.internal.TableManager;
import com.ibm.cics.explorer.tables.ui.internal.ViewCustomizationPrefPage;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.CICSDateAttributeAggregation;
import com.ibm.cics.model.CICSNumericAttributeAggregation;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSAttributeHint;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.IllegalCICSAttributeException;
import com.ibm.cics.model.ui.ICICSWorkbenchActionConstants;
import com.ibm.cics.sm.comm.ComplexFilteredContext;
import com.ibm.cics.sm.comm.ICICSOperation;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.OverrideWarningCountContext;
import com.ibm.cics.sm.comm.SortOrder;
import com.ibm.cics.sm.comm.context.OrderedContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateListStrategy;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.ComputedList;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffVisitor;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.databinding.observable.masterdetail.MasterDetailObservables;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.impl.UiPackageImpl;
import org.eclipse.e4.ui.model.application.ui.menu.ItemType;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectToolItem;
import org.eclipse.e4.ui.model.application.ui.menu.MDynamicMenuContribution;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuSeparator;
import org.eclipse.e4.ui.model.application.ui.menu.MPopupMenu;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.services.EContextService;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.swt.WidgetValueProperty;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.services.ISourceProviderService;

public class TableView {

	static final String COPYRIGHT = "Copyright IBM Corp. 2015, 2025."; //$NON-NLS-1$
	/**
	 * Trace output for this class; the more detailed traces are guarded by
	 * DebugOptions.DEBUG_ENABLED so their arguments are not built when tracing is off.
	 */
	private static final DebugOptions DEBUG = new DebugOptions(TableView.class);

	@Inject
	private Composite parent;

	@Inject
	private EModelService modelService;

	@Inject
	private EContextService contextService;

	@Inject
	private EHandlerService handlerService;

	@Inject
	ESelectionService selectionService;

	@Inject
	private ECommandService commandService;
	
	@Inject
	EMenuService menuService;
	
	@Inject
	IEclipseContext eclipseContext;
	
	private static final String ACTIVE_SETTINGS_HAVE_CHANGES = "hasChanges"; //$NON-NLS-1$
	private static final String AGGREGATE_IS_ENABLED = "aggregateIsEnabled"; //$NON-NLS-1$
	private static final String EXPORT_IS_ENABLED = "exportIsEnabled"; //$NON-NLS-1$
	// Delay for the table input when refreshing
	private static final int TABLE_INPUT_DELAY_MILLIS = 500;
	/**
	 * Both ids are also used to find and remove menus of the same id that are already in the part
	 * model before new ones are added, so a recreated part does not end up with duplicate menus.
	 */
	private static final String CONTEXT_MENU_ID = "cicsObject.context.menu"; //$NON-NLS-1$
	private static final String VIEW_MENU_ID = "tableview.viewmenu.id"; //$NON-NLS-1$
	
	/**
	 * The context menu keeps this command's toggle state equal to whether the clicked attribute is
	 * currently grouped on.
	 */
	private static final String GROUP_BY_COMMAND = "com.ibm.cics.explorer.tables.ui.groupBy.command"; //$NON-NLS-1$

	private MPopupMenu popupMenu;

	private DefaultTableRegistry defaultTableRegistry;

	private ActiveTableRegistry activeTableRegistry;
	/**
	 * Owns the column binding, the aggregate-button binding and the viewer-input binding; dispose
	 * releases it last.
	 */
	private DataBindingContext dbc = new DataBindingContext();

	/**
	 * table holds the live, editable settings of this part from the active registry. defaultTable
	 * is the saved configuration: updateButtonEnablement compares against it, and its filters are
	 * placed ahead of the table's own filters in getActiveFilterSettings.
	 */
	TableManager tableManager;
	private Table table;
	private Table defaultTable;

	/**
	 * tableInputWriteableValue receives each new model, and delayedTableInput follows it after
	 * TABLE_INPUT_DELAY_MILLIS and is bound to the viewer input, so the viewer sees only the last
	 * model of a quick burst of refreshes.
	 */
	private IObservableValue<IResourcesModel> delayedTableInput;
	private IObservableValue<Table> tableObservable = new WritableValue<Table>();
	private IObservableValue<Table> defaultTableObservable = new WritableValue<Table>();
	private IObservableValue<IResourcesModel> tableInputWriteableValue;
	/**
	 * Becomes true near the end of setUp, just before opened connects. Before that, getContext
	 * returns null and refreshModelAndTableInput sets no input, because the context provider and
	 * the model messaging do not exist yet.
	 */
	private boolean isSetUp = false;
	/**
	 * Set by connected only when no connection is held, and cleared by disconnected only when the
	 * same connectable disconnects; null means the view is not connected.
	 */
	private ICPSM cpsm;
	private ResourcesTableContentProvider contentProvider;
	private ResourcesModelMessaging modelMessaging;

	private Composite resourcesAvailableComposite;
	private Composite resourcesTableComposite;


	/**
	 * Connection category this view follows; connection events of any other category are ignored.
	 */
	private final String connectionCategoryId;

	private ConnectionServiceListener connectionServiceListener;
	/**
	 * getContext stores the base context here, and refreshModelAndTableInput then replaces it with
	 * the filtered, sorted and override-wrapped context it builds. Every getContext call resets it
	 * to the base context first, so the wrappers do not pile up from one refresh to the next.
	 */
	private IContext context;
	private ColumnSettingsBinder columnSettingsBinder;

	private IBaseContextProvider baseContextProvider;
	/**
	 * Observables over the Table's EMF lists, created in bindFiltersToQuickFilterBar and
	 * bindAllSettingsForRefresh. The detail lists follow whatever Table tableObservable holds,
	 * while columnSettingsObserveList and groupSettingsObserveList observe the table object
	 * directly.
	 */
	private IObservableList<FilterSetting> filterSettingsObserveList;
	private IObservableList<SortSetting> sortSettingsObserveList;
	private IObservableList<FilterSetting> activeFiltersObserveList;
	private IObservableList<FilterSetting> defaultFiltersObserveList;
	private IObservableList<ColumnSetting> columnSettingsObserveList;
	private IObservableList<GroupSetting> groupSettingsObserveList;
	/**
	 * Holds one element per non-default aggregation-function setting, each being that setting's
	 * current function. Changing a function in place therefore fires a list change even though the
	 * settings list itself is unchanged.
	 */
	private IObservableList<AggregationFunction> aggregationFunctionDetailValues;
	private IObservableList<AggregationFunctionSetting> aggregationFunctionNonDefaultsObserveList;
	/**
	 * One watcher for each filter setting added to the active or default filter lists; the watcher
	 * is removed and disposed when its setting is removed.
	 */
	private Map<FilterSetting, QuickFilterWatcher> quickFilterWatcherMap = new HashMap<FilterSetting, QuickFilterWatcher>();
	/**
	 * When this becomes true the view is marked stale, and the next refresh wraps the context in
	 * OverrideWarningCountContext and sets it back to false, so each true value affects one query.
	 */
	private IObservableValue<Boolean> overrideWarningCount = new WritableValue<Boolean>(AlwaysRealm.INSTANCE, Boolean.FALSE, Boolean.class);
	/**
	 * Shared placeholder with width 50 and no attribute. A null attribute is how the count column
	 * is recognised in ColumnSettingToDataConverter and in the bindColumns strategy, and the
	 * placeholder appears in visibleColumnOrder only while aggregated.
	 */
	private static ColumnSetting countColumn = TablesHelper.createColumnSetting(50, null);
	/**
	 * Position of the count column within the visible order. It is updated when a column is
	 * dragged in the widget and reset to 0 when the last grouping is removed.
	 */
	private IObservableValue<Integer> countColumnIndex = new WritableValue<>(AlwaysRealm.INSTANCE, Integer.valueOf(0), Integer.class);

	/*
	 * The visible order of the columns. When aggregated, the grouped columns are
	 * moved to the front and the count column is inserted at countColumnIndex.
	 */
	ComputedList<ColumnSetting> visibleColumnOrder = new ComputedList<ColumnSetting>(tableObservable.getRealm(), ColumnSetting.class) {
		// The ComputedList recomputes whenever a tracked observable it reads changes: the column
		// and group lists, isAggregated or countColumnIndex. isAggregated is assigned only in
		// createObservables, so this list must not be evaluated before that. For each grouping,
		// the grouping's position and its column's current position go to TablesHelper.move. For
		// example, with columns A,B,C and groupings C then A, the first pass passes 0 and 2 for C.
		protected List<com.ibm.cics.explorer.tables.model.ColumnSetting> calculate() {
			List<ColumnSetting> calculatedOrder = new ArrayList<>();
			calculatedOrder.addAll(columnSettingsObserveList);
			if (isAggregated.getValue()) {
				for (GroupSetting groupSetting : groupSettingsObserveList) {
					List<ICICSAttribute<?>> columnAttributes = TablesHelper.getAttributes(calculatedOrder);
					ICICSAttribute<?> attribute = groupSetting.getAttribute();
					int newIndex = groupSettingsObserveList.indexOf(groupSetting);
					int oldIndex = columnAttributes.indexOf(attribute);
					TablesHelper.move(calculatedOrder, newIndex, oldIndex);
				}
				handleCountColumn(calculatedOrder);
				return calculatedOrder;
				
			} else {
				return calculatedOrder;
			}
		}

		// List.add needs 0 <= index <= size, so countColumnIndex must not exceed the number of
		// columns. With columns C,A,B and an index of 2, the result is C,A,count,B.
		private void handleCountColumn(List<ColumnSetting> calculatedOrder) {
			calculatedOrder.add(countColumnIndex.getValue().intValue(), countColumn);
		}


	};
	private QuickFilterBar quickFilterBar;
	/**
	 * Written by the menu-detect listener each time a context menu opens, and read afterwards by
	 * addQuickFilter, copyValue, groupBy, removeGroupBy, removeColumn, expand and
	 * setClickedAggregationFunction. They keep the values of the last menu opened until the next
	 * one.
	 */
	private TableItem tableItemClicked;
	ICICSAttribute<?> attributeClicked;
	private boolean isColumnHeaderClicked = false;
	String textClicked;
	/**
	 * Property ids that get no quick filter. selectionIsExpandable also refuses expansion while
	 * the table is grouped on any of them.
	 */
	private List<String> unfilterableAttributes = Arrays.asList("regionName", "CICSRelease"); //$NON-NLS-1$ //$NON-NLS-2$
	private ViewRefreshManager refreshManager;
	private MDirectMenuItem resetToConfigItem;
	private MDirectMenuItem saveToConfigItem;

	private TableViewContentDescriber contentDescriber;

	private CICSTypePropertySource propertySource;

	private Composite stackTableComposite;
	private StackLayout stackLayout;
	private TableViewErrorComposite errorComposite;
	private Binding columnBinding;
	private MDirectToolItem quickFilterItem;
	private MDirectToolItem aggregateAndGroupItem;
	private MDirectToolItem aggregateItem;
	private MDirectToolItem exportData;
	/**
	 * True only after groupBy switched aggregation on by itself. removeGroupBy and the
	 * clear-groupings item then switch aggregation off again, while a manual toggle in
	 * AggregateAction resets the flag so the user's own choice is left alone.
	 */
	boolean wasAggregatedTurnedOnAutomatically = false;
	
	/**
	 * Set from cpsm.isAggregatable when connected and reset to false on disconnect.
	 */
	IObservableValue<Boolean> isAggregatable = new WritableValue<Boolean>(AlwaysRealm.INSTANCE, Boolean.FALSE, Boolean.class);
	/**
	 * True only when the connection can aggregate this type and the table's aggregated flag is
	 * set, so a saved aggregated table shows plain rows until a connection that supports
	 * aggregation exists.
	 */
	IObservableValue<Boolean> isAggregated;
	private IObservableValue<Boolean> isAggregationSelected;
	private DarkModeDetector darkModeDetector;

	/**
	 * Registries come from the plugin singletons. The writable input value is created here because
	 * createObservables wraps it in the delayed value.
	 */
	@Inject
	public TableView() {
		defaultTableRegistry = TablesPlugin.getDefault().getDefaultRegistry();
		activeTableRegistry = InternalTablesUIPlugin.getDefault().getActiveRegistry();
		connectionCategoryId = "com.ibm.cics.sm.connection"; //$NON-NLS-1$
		tableInputWriteableValue = new WritableValue<IResourcesModel>();
	}

	/**
	 * Searches the whole application model for parts with the workbench part's site id. It returns
	 * a TableView only when exactly one MPart matches and its object is a TableView; with no match
	 * or several matches it returns null.
	 */
	public static TableView getTableViewForIWorkbenchPart(IWorkbenchPart workbenchPart) {
		IEclipseContext eclipseContext = PlatformUI.getWorkbench().getService(IEclipseContext.class);
		MApplication app = eclipseContext.get(MApplication.class);
		EModelService modelService = eclipseContext.get(EModelService.class);
		String partId = workbenchPart.getSite().getId();
		List<MPart> mParts = modelService.findElements(app, partId, MPart.class, null);
		if (mParts.size() == 1) {
			MPart mPart = mParts.get(0);
			if (mPart.getObject() instanceof TableView) {
				return (TableView) mPart.getObject();
			}
		}
		return null;
	}

	/**
	 * The order of the steps matters. The controls and toolbar must exist before
	 * createObservables, which reads aggregateItem. The refresh manager and the observe lists from
	 * bindAllSettingsForRefresh must exist before createObservables and bindColumns use them, and
	 * before setting tableObservable fires the list add events. isSetUp turns true only after
	 * everything is wired, so the first real query comes from opened or from the stale marks.
	 */
	@PostConstruct
	@jakarta.annotation.PostConstruct
	public void setUp(@Active EPartService partService, @Active MPart part) {
		// The part must carry a TableID entry that the active registry knows, because the table is
		// dereferenced straight away.
		Map<String, String> persistedState = part.getPersistedState();
		String id = persistedState.get("TableID"); //$NON-NLS-1$
		table = activeTableRegistry.getTable(id);
		propertySource = new CICSTypePropertySource(table.getType());

		defaultTable = activeTableRegistry.getDefaultTable(table.getId());
		
		// Also builds the toolbar items and the view-menu items that later steps and listeners
		// use.
		createControls(part);

		setUpContentProvider();

		bindFiltersToQuickFilterBar();

		refreshManager = new ViewRefreshManager(this, partService, part);
		bindAllSettingsForRefresh();

		// Must follow bindAllSettingsForRefresh, because it registers listeners on
		// aggregationFunctionDetailValues and reads columnSettingsObserveList.
		createObservables();
		
		visibleColumnOrder.addListChangeListener(new IListChangeListener<ColumnSetting>() {
			
			@Override
			public void handleListChange(ListChangeEvent<? extends ColumnSetting> event) {
				event.diff.getDifferences();
			}
		});
		// Binds the widget columns to visibleColumnOrder; this must come after createObservables,
		// since computing the order reads isAggregated.
		bindColumns(table.getType());
		// Filling tableObservable populates the detail lists. The add events this fires create the
		// quick-filter bar rows and the quick-filter watchers for filters that already exist, and
		// apply the stored sort to the header.
		tableObservable.setValue(table);
		defaultTableObservable.setValue(defaultTable);
		applySortsToTableManager();
		// Marks the view stale through the refresh manager, which is why refreshManager is created
		// earlier in setUp.
		createBaseContextProvider(part);
		updateButtonEnablement();
		updateAggregateButtonEnablement();
		setUpModelMessaging();

		// Handles the workbench refresh command while this part is active by querying again at
		// once, without going through the stale mark.
		handlerService.activateHandler("org.eclipse.ui.file.refresh", new Object() { //$NON-NLS-1$
			@Execute
			public void refresh() {
				refreshModelAndTableInput();
			}
		});
		isSetUp = true;
		opened();
	}

	/**
	 * The stack layout holds two children: resourcesTableComposite, which carries the quick filter
	 * bar, the content describer and the table, and errorComposite, which replaces it when filters
	 * or sorts cannot be applied. showErrorComposite and hideErrorComposite switch topControl
	 * between the two.
	 */
	private void createControls(MPart part) {
		stackLayout = new StackLayout();
		stackTableComposite = new Composite(parent, SWT.NONE);
		stackTableComposite.setLayout(stackLayout);
		
		resourcesTableComposite = new Composite(stackTableComposite, SWT.NONE);
		resourcesTableComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(0, 0).create());
		resourcesTableComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
		stackLayout.topControl = resourcesTableComposite;
		
		// Created before the describer and the table, so in the GridLayout it sits above them.
		quickFilterBar = new QuickFilterBar(resourcesTableComposite);
		
		contentDescriber = new TableViewContentDescriber(resourcesTableComposite, new CachingStatusProviderManager());
		contentDescriber.setTableView(this);
		resourcesAvailableComposite = new Composite(resourcesTableComposite, SWT.NONE);
		resourcesAvailableComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		// isNewMenuSupported reads table, so table must be set before the controls are built. The
		// listeners passed here route header clicks to applySortToModel and mouse events to
		// publishing this view as the active table view.
		tableManager = new TableManager(resourcesAvailableComposite, SWT.MULTI, isNewMenuSupported(), getColumnSortListener(), getMouseListener(this));
		
		darkModeDetector = new DarkModeDetector(tableManager.getTableViewer().getTable());

		addMenuDetectListener(tableManager, this);

		addListeners(tableManager.getTableViewer(), part);
		createPopupMenu(tableManager.getTableViewer(), part);
		createViewMenu(part);
		fillToolBar(part);
		
		// Created after the table composite and not made top here, so it stays hidden until
		// showErrorComposite switches to it.
		errorComposite = new TableViewErrorComposite(stackTableComposite, table.getType());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, LegacyTables.getHelpContextId(table.getType()));
	}

	/**
	 * Builds the aggregation observables and their bindings, then the delayed input binding; the
	 * table's setting lists must already be observed when this runs.
	 */
	private void createObservables() {
		isAggregationSelected = EMFObservables.observeValue(table, TablesPackage.Literals.TABLE__AGGREGATED);
		isAggregated = new ComputedValue<Boolean>(AlwaysRealm.INSTANCE, Boolean.class) {

			@Override
			protected Boolean calculate() {
				if (Boolean.TRUE.equals(isAggregatable.getValue()) && Boolean.TRUE.equals(isAggregationSelected.getValue())) {
					return true;
				} else {
					return false;
				}
			}
		};
		// A change in aggregation fixes or frees the column dragging, queries again at once and
		// updates the reset and save enablement.
		isAggregated.addValueChangeListener(new IValueChangeListener<Boolean>() {

			@Override
			public void handleValueChange(ValueChangeEvent<? extends Boolean> event) {
				for (ColumnSetting columnSetting : columnSettingsObserveList) {
					setMoveable(columnSetting.getAttribute());
				}
				refreshModelAndTableInput();
				updateButtonEnablement();
			}
		});
		
		// Puts the model item's check state in line with the computed value before the binding
		// starts.
		aggregateItem.setSelected(isAggregated.getValue());
			
		// The value follows the rendered widget of aggregateItem through the UI_ELEMENT__WIDGET
		// feature, and ToolItemSelectionProperty reads that widget's selection. The binding
		// therefore works even though the ToolItem exists only once the toolbar is rendered.
		IObservableValue<Boolean> aggregateButtonState = EMFProperties.value(UiPackageImpl.Literals.UI_ELEMENT__WIDGET)
				.value(ToolItemSelectionProperty.instance
						).observe(aggregateItem);

		// A ComputedValue cannot be set, so the target-to-model strategy overrides doSet to copy
		// the current isAggregated value back onto the model tool item whenever the two differ.
		// The actual toggle happens in AggregateAction, and this keeps the check mark from showing
		// aggregation that isAggregated does not allow, for example on a type that cannot be
		// aggregated.
		dbc.bindValue(aggregateButtonState, isAggregated, new UpdateValueStrategy() {
			protected org.eclipse.core.runtime.IStatus doSet(IObservableValue observableValue, Object value) {
				if (!observableValue.getValue().equals(aggregateItem.isSelected())) {
					aggregateItem.setSelected((Boolean) observableValue.getValue());
				}
				return Status.OK_STATUS;
			};
		}, new UpdateValueStrategy());
		// Aggregated cell labels depend on each column's function, so a function change while
		// aggregated relabels the rows without a new query.
		aggregationFunctionDetailValues.addListChangeListener(new IListChangeListener<AggregationFunction>() {
			@Override
			public void handleListChange(ListChangeEvent<? extends AggregationFunction> event) {
				if (Boolean.TRUE.equals(isAggregated.getValue())) {
					tableManager.getTableViewer().refresh(true);
				}
			};
		});
		// The writable value gets new models, and the viewer input follows it after the delay.
		delayedTableInput = Observables.observeDelayedValue(TABLE_INPUT_DELAY_MILLIS, tableInputWriteableValue);
		dbc.bindValue(ViewerProperties.input().observe(tableManager.getTableViewer()), delayedTableInput);
		// Set the contents only once delayedTableInput has been bound
		tableInputWriteableValue.setValue(null);
	}

	private String getDisplayName(ICICSAttribute<?> attribute) {
		return propertySource.getPropertyDescriptor(attribute.getPropertyId()).getDisplayName();
	}

	/**
	 * Header clicks, including default selection, go to applySortToModel; any widget other than a
	 * TableColumn is ignored.
	 */
	private SelectionListener getColumnSortListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.widget instanceof TableColumn) {
					TableColumn newSortColumn = (TableColumn) e.widget;
					applySortToModel(newSortColumn);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	/**
	 * Joins the filter, sort and group texts and puts a newline only between non-empty parts. With
	 * filters and groups but no sorts, for example, the result is the filter text, one newline,
	 * then the group text; with nothing set it is empty.
	 */
	static String getDescriptionTooltip(Table activeTable, Table defaultTable, CICSTypePropertySource propertySource) {
		String sortTooltip = getSortTooltip(activeTable.getSortSettings(), propertySource);
		String filterTooltip = getFilterTooltip(getActiveFilterSettings(activeTable, defaultTable), activeTable.getType(), propertySource);
		String groupTooltip = getGroupTooltip(activeTable.getGroupSettings(), propertySource);
		String tooltip = filterTooltip;
		if (filterTooltip.length() > 0 && sortTooltip.length() > 0) {
			tooltip += "\n"; //$NON-NLS-1$
		}
		tooltip += sortTooltip;
		if ((filterTooltip.length() > 0 || sortTooltip.length() > 0) && groupTooltip.length() > 0) {
			tooltip += "\n"; //$NON-NLS-1$
		}
		tooltip += groupTooltip;
		return tooltip;
	}

	String getDescriptionTooltip() {
		return getDescriptionTooltip(table, defaultTable, propertySource);
	}

	/**
	 * Each sort adds its display name, a direction marker and ", ", and the last two characters
	 * are trimmed before NLS.bind. Sorts on A ascending and B descending give A with the ascending
	 * marker, a comma, then B with the descending marker. Any direction other than ASCENDING gets
	 * the descending marker, and an empty list returns an empty string without binding.
	 */
	private static String getSortTooltip(List<SortSetting> sortSettings, CICSTypePropertySource propertySource) {
		String upTriangle = "\u25B2"; //$NON-NLS-1$
		String downTriangle = "\u25BC"; //$NON-NLS-1$
		String sortTooltip = ""; //$NON-NLS-1$
		for (SortSetting sortSetting : sortSettings) {
			sortTooltip += getShortName(sortSetting.getAttribute(), propertySource) + (sortSetting.getDirection() == SortDirection.ASCENDING ? upTriangle : downTriangle) + ", "; //$NON-NLS-1$
		}
		if (sortTooltip.length() > 0) {
			sortTooltip = sortTooltip.substring(0, sortTooltip.length() - 2);
			sortTooltip = NLS.bind(Messages.TableView_contentSortTooltip, new Object[] { sortTooltip });
		}
		return sortTooltip;
	}

	/**
	 * Uses the same join and trim as the sort tooltip: groupings on A and B give "A, B" before
	 * binding, and no groupings give an empty string.
	 */
	private static String getGroupTooltip(List<GroupSetting> groupSettings, CICSTypePropertySource propertySource) {
		String groupTooltip = ""; //$NON-NLS-1$
		for (GroupSetting groupSetting : groupSettings) {
			groupTooltip += getShortName(groupSetting.getAttribute(), propertySource) + ", "; //$NON-NLS-1$
		}
		if (groupTooltip.length() > 0) {
			groupTooltip = groupTooltip.substring(0, groupTooltip.length() - 2);
			groupTooltip = NLS.bind(Messages.TableView_contentGroupTooltip, new Object[] { groupTooltip });
		}
		return groupTooltip;
	}

	/**
	 * Every event this listener receives publishes this view under a fixed context key, so
	 * handlers elsewhere can find the table view the user last worked in.
	 */
	private Listener getMouseListener(TableView tableView) {
		return new Listener() {

			@Override
			public void handleEvent(Event event) {
				eclipseContext.set("com.ibm.cics.explorer.tables.ui.active.table.view", tableView); //$NON-NLS-1$
			}
		};
	}

	private void addMenuDetectListener(TableManager tableManager, TableView tableView) {
		MenuDetectListener menuListener = new MenuDetectListener() {
			// Runs before the context menu shows. It records the clicked attribute, cell text and
			// header flag, and sets the TableViewCommandState flags that the menu contributions
			// read for their enablement and visibility.
			public void menuDetected(MenuDetectEvent event) {
                org.eclipse.swt.widgets.Table tbl = (org.eclipse.swt.widgets.Table) tableManager.getTableViewer().getControl();
                tbl.setFocus();
                // If nothing is selected, a right-click selects the first row so commands have a
                // target; on an empty table the menu selection in the context is cleared instead.
                if (tbl.getSelectionCount() == 0) {
                	if (tbl.getItemCount() > 0) {
                		tbl.setSelection(0);
                		eclipseContext.set("com.ibm.cics.explorer.tables.ui.active.table.view", tableView); //$NON-NLS-1$
                	} else {
                		eclipseContext.set("activeMenuSelection", null);
                	}
                }
                // Flags are worked out only with a context, a live connection and the
                // table-view-active state enabled; otherwise the quick filter, group and both
                // expand flags are switched off.
                boolean isContextValid = (context != null) && (cpsm != null) && (cpsm.isConnected()) && (getTableViewCommandState().getCurrentState().get("com.ibm.cics.explorer.tables.ui.tableviewactive") == "ENABLED"); //$NON-NLS-1$ //$NON-NLS-2$
                if (isContextValid) {
                	// Maps the display-relative event point into table coordinates. A point whose
                	// y lies within header height of the client area top counts as a header click:
                	// with a client-area y of 0 and a header height of 20, y 5 is a header click
                	// and y 25 is a row.
                	Point mousePoint = Display.getCurrent().map(null, tbl, new Point(event.x, event.y));
                	Rectangle tableClientArea = tbl.getClientArea();
                	isColumnHeaderClicked = mousePoint.y >= tableClientArea.y && mousePoint.y < tableClientArea.y + tbl.getHeaderHeight();
                	boolean expandEnabled = selectionIsExpandable();
                	// These are first guesses from the header flag, and the branches below narrow
                	// them once the clicked attribute and value are known.
                	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewquickfilter", isColumnHeaderClicked); //$NON-NLS-1$
                	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewexpand.enablement", expandEnabled); //$NON-NLS-1$
                	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewexpand.visibility", isAggregated.getValue() && !isColumnHeaderClicked); //$NON-NLS-1$
                	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewremovecolumn", isColumnHeaderClicked); //$NON-NLS-1$
                    if (isColumnHeaderClicked) {
                    	attributeClicked = getColumnHeaderClicked(mousePoint, tbl);
                    	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewquickfilter", isAttributeUseableForQuickFilter(attributeClicked)); //$NON-NLS-1$
                    	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewremovecolumn", attributeClicked != null); //$NON-NLS-1$
                    } else {
                        // For a row click, the loop finds the column whose cell bounds contain the
                        // point and stops there; a point outside every cell leaves textClicked and
                        // attributeClicked as they were.
                        TableItem tableItem = tableManager.getTableViewer().getTable().getItem(mousePoint);
                        if (tableItem != null) {
                            tableItemClicked = tableItem;
                            for (int columnIndex = 0, n = tableManager.getTableViewer().getTable().getColumnCount(); columnIndex < n; columnIndex++) {
                            	if (tableItem.getBounds(columnIndex).contains(mousePoint)) {
                                    textClicked = null;
                                    Object itemData = tableItem.getData();
                                    attributeClicked = tableManager.getCICSAttributeForColumn(columnIndex);
                                    // For a plain resource, the value is taken from the object. It
                                    // is usable for a quick filter unless it is the attribute's
                                    // unsupported or unexpected marker, compared by reference, and
                                    // the filter text comes from getAppropriateFilterText.
                                    if (attributeClicked != null && itemData != null && itemData instanceof ICICSObject) {
                                        Object attributeValue = ((ICICSObject) itemData).getAttributeValue(attributeClicked);
                                        boolean attributeUseable = isAttributeValueUseableForQuickFilter(attributeClicked, attributeValue);
                                        getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewquickfilter", attributeUseable); //$NON-NLS-1$
                                        textClicked = getAppropriateFilterText(tableItem, attributeClicked);
                                    } else if (attributeClicked != null && itemData != null && itemData instanceof AggregatedResourcesModel) {
                                        ICICSObjectPropertyDescriptor propertyDescriptor = propertySource.getPropertyDescriptor(attributeClicked.getPropertyId());
                                        ResourcesLabelProvider labelProvider = new ResourcesLabelProvider(propertyDescriptor, groupSettingsObserveList, aggregationFunctionNonDefaultsObserveList, isAggregated, darkModeDetector);
                                        String attributeValue = labelProvider.getText((AggregatedResourcesModel) itemData);
                                        boolean attributeUseable = isAttributeValueUseableForQuickFilter(attributeClicked, attributeValue);
                                        getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewquickfilter", attributeUseable); //$NON-NLS-1$
                                        textClicked = getAppropriateAggregatedFilterText(attributeClicked, attributeValue, aggregationFunctionNonDefaultsObserveList, (AggregatedResourcesModel) itemData);
                                	}
                                    break;
                            	}
                            }
                            // Expand stays enabled only for aggregated rows that report themselves
                            // expandable.
                            if (expandEnabled && tableItem.getData() instanceof AggregatedResourcesModel) {
                                AggregatedResourcesModel srm = (AggregatedResourcesModel) tableItem.getData();                            
                                if (!srm.isExpandable()) {
                                	getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewexpand.enablement", false); //$NON-NLS-1$
                                }                            	
                            }
                        }
                    }
                    // Publishes the attribute's type for menu visibility and shows that
                    // attribute's current aggregation function as the toggled entry in the
                    // function menu.
                    if (attributeClicked != null) {
                    	getTableViewCommandState().setValue("com.ibm.cics.explorer.tables.ui.tableviewattributetypeclicked", TableViewCommandState.getAttributeTypeAsString(attributeClicked)); //$NON-NLS-1$
                    	setTogglesOnAggregationFunctionMenu(TableUtilities.getAggregationFunction(attributeClicked, table.getAggregationFunctionSettings()));
                    }
                	// Grouping needs a type the connection can aggregate and a clicked attribute;
                	// the toggle is synced only when the entry is enabled.
                	boolean groupByEnabled = cpsm.isAggregatable(table.getType()) && attributeClicked != null;
        			getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewgroup", groupByEnabled); //$NON-NLS-1$
        			if (groupByEnabled) {
        				updateGroupCommandToggle(tbl);
        			}

                } else {
            		getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewquickfilter", false);
            		getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewgroup", false);
            		getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewexpand.enablement", false);
            		getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewexpand.visibility", false);
                }
			}

			// Clears the aggregation-function command states, then toggles the one for the given
			// function. If the toggle fails, the error is logged and the states stay as the clear
			// left them.
			private void setTogglesOnAggregationFunctionMenu(AggregationFunction aggregationFunction) {
				try {
					AbstractAggregationFunctionHandler.unsetAllCommandStates();
					HandlerUtil.toggleCommandState(commandService.getCommand(AbstractAggregationFunctionHandler.getCommandId(aggregationFunction)));
				} catch (ExecutionException e) {
					DEBUG.error("setTogglesOnAggregationFunctionMenu", e.getMessage());
				}
			}

			// toggleCommandState flips the state rather than setting it, so the command is toggled
			// only when the old and the wanted state differ. The wanted state is true only when
			// aggregated and the clicked attribute is among the grouping attributes. The parameter
			// hides the table field, which is why the field is reached through TableView.this.
			private void updateGroupCommandToggle(org.eclipse.swt.widgets.Table table) {
				Command command = commandService.getCommand(GROUP_BY_COMMAND);
				boolean oldState = (boolean) command.getState("org.eclipse.ui.commands.toggleState").getValue(); //$NON-NLS-1$
				boolean newState = isAggregated.getValue() ? TablesHelper.getAttributes(TableView.this.table.getGroupSettings()).contains(attributeClicked) : false;
				
				try {
					if (oldState != newState) {
						HandlerUtil.toggleCommandState(command);
					}
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		};
		((org.eclipse.swt.widgets.Table) tableManager.getTableViewer().getControl()).addMenuDetectListener(menuListener);
	}

	/**
	 * A header click adds an empty-valued filter for the attribute, for the user to fill in on the
	 * quick filter bar. A cell click adds a filter with the clicked text, or goes through
	 * addAggregatedQuickFilter while aggregated. Nothing is added when the attribute or the text
	 * is missing.
	 */
	public void addQuickFilter() {
		FilterSetting filterSetting = null;
		if (isColumnHeaderClicked) {
			filterSetting = TablesHelper.createFilterSetting(attributeClicked, ""); //$NON-NLS-1$
			table.getFilterSettings().add(filterSetting);
		} else {
			if (attributeClicked != null && textClicked != null) {
				if (isAggregated.getValue()) {
					addAggregatedQuickFilter();
				} else {
					filterSetting = TablesHelper.createFilterSetting(attributeClicked, textClicked);
					table.getFilterSettings().add(filterSetting);
				}
			}
		}
	}

	/**
	 * The filter is added with an empty value first, so the filter-list listener creates its row
	 * in the bar during the add. The clicked text is then put into that row's QuickFilter, so it
	 * reaches the setting the same way typed input does.
	 */
	public QuickFilter addAggregatedQuickFilter() {
		FilterSetting filterSetting = TablesHelper.createFilterSetting(attributeClicked, ""); //$NON-NLS-1$
		table.getFilterSettings().add(filterSetting);
		QuickFilter quickFilter = quickFilterBar.getQuickFilter(filterSetting);
		quickFilter.setText(textClicked);
		return quickFilter;
	}
		
	/**
	 * Shortens any run of trailing asterisks to one and turns a lone asterisk into an empty
	 * string. "AB***" becomes "AB*", while "*" and "**" both become "". Only the end is changed,
	 * so "A*B" stays as it is. The input must not be null.
	 */
	public static String removeTrailingWildcards(String filterText) {
		String newFilterText = filterText;
		while (newFilterText.endsWith("**")) { //$NON-NLS-1$
			newFilterText = newFilterText.substring(0, newFilterText.length() - 1);
		}
		if (newFilterText.equals("*")) { //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		} else {
			return newFilterText;
		}
	}

	/**
	 * Returns false for a null attribute and for the property ids in unfilterableAttributes.
	 */
	private boolean isAttributeUseableForQuickFilter(ICICSAttribute<?> attribute) {
		if (attribute != null) {
			if (!unfilterableAttributes.contains(attribute.getPropertyId())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * A usable attribute still fails when the value is identical to its unsupported or unexpected
	 * marker.
	 */
	private boolean isAttributeValueUseableForQuickFilter(ICICSAttribute<?> attribute, Object attributeValue) {
		if (isAttributeUseableForQuickFilter(attribute)) {
			if (attribute.getUnsupportedValue() == attributeValue || attribute.getUnexpectedValue() == attributeValue) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * Produces filter text in the attribute's own value form rather than the cell's display text,
	 * except for types other than Date and Long. expand also calls it, with the remembered row,
	 * for each grouping attribute.
	 */
	private String getAppropriateFilterText(TableItem tableItem, ICICSAttribute<?> attribute) {
		String filterText = null;
		Object itemData = tableItem.getData();
		// A date on a plain resource is formatted as year-month-day, a T, then time with
		// milliseconds. On an aggregated row the maximum of the date aggregation is used, or null
		// when there is none.
		if (attribute.getType() == Date.class) {
			ICICSAttribute<Date> dateAttribute = (ICICSAttribute<Date>) attribute;
			if (itemData instanceof ICICSObject) {
				Date attributeValue = ((ICICSObject) itemData).getAttributeValue(dateAttribute);
				filterText = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(attributeValue); //$NON-NLS-1$
			} else if (itemData instanceof AggregatedResourcesModel) {
				CICSDateAttributeAggregation dateAggregation = ((AggregatedResourcesModel) itemData).getAggregateRecord()
						.getDateAggregation(dateAttribute);
				filterText = dateAggregation.getMax().orElse(null);
			}
		} else if (attribute.getType() == Long.class) {
			ICICSAttribute<Long> longAttribute = (ICICSAttribute<Long>) attribute;
			Long attributeValue = null;
			if (itemData instanceof ICICSObject) {
				attributeValue = ((ICICSObject) itemData).getAttributeValue(longAttribute);
			} else if (itemData instanceof AggregatedResourcesModel) {
				CICSNumericAttributeAggregation numericAggregation = ((AggregatedResourcesModel) itemData).getAggregateRecord()
						.getNumericAggregation(longAttribute);
				attributeValue = numericAggregation.getMax().orElse(0L);
			}
			ICICSAttributeHint valuesHint = longAttribute.getValuesHint();
			if (valuesHint.hasSpecialValues() && valuesHint.getSpecialValues().values().contains(attributeValue)) {
				filterText = longAttribute.internalToExternal(attributeValue);
			} else {
				filterText = attributeValue.toString();
			}
		} else {
			int columnIndex = tableManager.getColumnIndex(attribute);
			filterText = tableItem.getText(columnIndex);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.event("getAppropriateFilterText", filterText); //$NON-NLS-1$
		}
		return filterText;
	}

	/**
	 * Turns a rendered aggregate label into text for a quick filter. The three placeholder labels
	 * listed give an empty filter, and so does any attribute class not handled below.
	 */
	protected static String getAppropriateAggregatedFilterText(ICICSAttribute<?> attribute, String filterValue, List<AggregationFunctionSetting> aggregationFunctionNonDefaults, AggregatedResourcesModel itemData) {
		String filterText = ""; //$NON-NLS-1$
		if (!"N/C".equals(filterValue) && !"N/A".equals(filterValue) && !"?".equals(filterValue)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (attribute instanceof CICSDateAttribute) {
				// A date label without a wildcard is replaced by the formatted minimum, maximum or
				// average, chosen by the attribute's aggregation function; if that aggregate is
				// missing the label is kept. A label that contains an asterisk is kept unchanged.
				if (!filterValue.contains("*")) { //$NON-NLS-1$
					AggregationFunction aggregationFunction = TableUtilities.getAggregationFunction(attribute, aggregationFunctionNonDefaults);
					CICSDateAttributeAggregation dateAggregation = itemData.getAggregateRecord().getDateAggregation((CICSDateAttribute) attribute);
					Optional<String> dateLabel;
					if (aggregationFunction.equals(AggregationFunction.MINIMUM)) {
						dateLabel = dateAggregation.getMin();
					} else if (aggregationFunction.equals(AggregationFunction.MAXIMUM)) {
						dateLabel = dateAggregation.getMax();
					} else {
						dateLabel = dateAggregation.getAverage();
					}
					filterText = dateLabel.isPresent() ? TablesHelper.formatDateFilter(dateLabel.get()) : filterValue;
				} else {
					filterText = filterValue;
				}
			} else if (attribute instanceof CICSLongAttribute) {
				filterText = filterValue.replaceAll(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (attribute instanceof CICSEnumAttribute) {
				try {
					Enum<?> internalValue = ((CICSEnumAttribute) attribute).externalToInternal(filterValue);
					((CICSEnumAttribute) attribute).validate(internalValue);
					filterText = filterValue;
				} catch (IllegalCICSAttributeException e) {
					filterText = ""; //$NON-NLS-1$
				}
			} else if (attribute instanceof CICSStringAttribute) {
				filterText = removeTrailingWildcards(filterValue);
			}

			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event("getAppropriateFilterText", filterText); //$NON-NLS-1$
			}
		}
		return filterText;
	}

	/**
	 * Clicking the current sort column steps from ascending to descending to no sort, and clicking
	 * any other column starts ascending. For example: X ascending, click X gives X descending,
	 * click X again gives no sort, then click Y gives Y ascending. At most one sort is kept,
	 * because the list is cleared each time, and the count column, which has no attribute, is
	 * ignored.
	 */
	void applySortToModel(TableColumn newSortColumn) {
		if (((TableManager.ColumnData) newSortColumn.getData("COLUMN_DATA")).getCicsAttribute() == null) { //$NON-NLS-1$
			return;
		}
		org.eclipse.swt.widgets.Table swtTable = tableManager.getTableViewer().getTable();
		TableColumn currentSortColumn = swtTable.getSortColumn();
		// a newly clicked column starts with an ascending sort
		int direction = SWT.UP;
		if (newSortColumn.equals(currentSortColumn)) {
			switch (swtTable.getSortDirection()) {
			case SWT.UP:
				direction = SWT.DOWN;
				break;
			case SWT.DOWN:
				direction = SWT.NONE;
				break;
			}
		}
		// Clearing and adding fire the sort-list listener, which updates the header indicator and
		// queries again; the header is not changed here.
		table.getSortSettings().clear();
		if (direction != SWT.NONE) {
			SortSetting sortSetting = TablesFactory.eINSTANCE.createSortSetting();
			TableManager.ColumnData columnData = (TableManager.ColumnData) newSortColumn.getData("COLUMN_DATA"); //$NON-NLS-1$
			sortSetting.setAttribute(columnData.getCicsAttribute());
			SortDirection sortDir = direction == SWT.UP ? SortDirection.ASCENDING : SortDirection.DESCENDING;
			sortSetting.setDirection(sortDir);
			table.getSortSettings().add(sortSetting);
		}
	};

	/**
	 * The removal fires the sort-list listener, which clears the header indicator and queries
	 * again.
	 */
	private void clearSort() {
		table.getSortSettings().clear();
	}

	/**
	 * The count column adds a null entry, so callers must skip nulls.
	 */
	private List<ICICSAttribute<?>> getAttributesForVisibleColumns() {
		List<ICICSAttribute<?>> attributes = new ArrayList<ICICSAttribute<?>>();
		List<TableManager.ColumnData> columnData = tableManager.getColumnData();
		for (TableManager.ColumnData column : columnData) {
			ICICSAttribute<?> cicsAttribute = column.getCicsAttribute();
			attributes.add(cicsAttribute);
		}
		return attributes;
	}

	/**
	 * Create the view menu model and add it to this part's menu models.
	 */
	protected void createViewMenu(MPart part) {
		// Any earlier menu with the view menu id or the ViewMenu tag is removed first. The save
		// and reset items are kept in fields because updateButtonEnablement enables them only
		// while the settings differ from the saved configuration.
		List<MMenu> existingMenus = new ArrayList<MMenu>(part.getMenus());
		for (MMenu existingMenu : existingMenus) {
			if (existingMenu.getElementId().equals(VIEW_MENU_ID) || existingMenu.getTags().contains("ViewMenu")) { //$NON-NLS-1$
				part.getMenus().remove(existingMenu);
			}
		}

		MMenu viewMenu = MMenuFactory.INSTANCE.createMenu();
		viewMenu.setElementId(VIEW_MENU_ID);
		viewMenu.getTags().add("ViewMenu"); //$NON-NLS-1$

		MDirectMenuItem configureViewItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		configureViewItem.setElementId("com.ibm.cics.explorer.tables.configure.view.toolitem"); //$NON-NLS-1$
		configureViewItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/spanner.png"); //$NON-NLS-1$
		configureViewItem.setLabel(Messages.TableView_openViewConfiguration);
		configureViewItem.setTooltip(Messages.TableView_openViewConfiguration);
		configureViewItem.setObject(new ConfigureViewAction());
		configureViewItem.setVisible(true);
		configureViewItem.setEnabled(true);

		resetToConfigItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		resetToConfigItem.setElementId("com.ibm.cics.explorer.tables.reset.view.toolitem"); //$NON-NLS-1$
		resetToConfigItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/reset_config_tsk.png"); //$NON-NLS-1$
		resetToConfigItem.setLabel(Messages.TableView_resetToConfiguration);
		resetToConfigItem.setTooltip(Messages.TableView_resetToConfiguration);
		resetToConfigItem.setObject(new ResetToConfigurationAction());
		resetToConfigItem.setVisible(true);
		resetToConfigItem.setEnabled(true);

		saveToConfigItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		saveToConfigItem.setElementId("com.ibm.cics.explorer.tables.save.view.toolitem"); //$NON-NLS-1$
		saveToConfigItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/save_config_tsk.png"); //$NON-NLS-1$
		saveToConfigItem.setLabel(Messages.TableView_saveToConfiguration);
		saveToConfigItem.setTooltip(Messages.TableView_saveToConfiguration);
		saveToConfigItem.setObject(new SaveToConfigurationAction());
		saveToConfigItem.setVisible(true);
		saveToConfigItem.setEnabled(true);

		MDirectMenuItem clearSort = MMenuFactory.INSTANCE.createDirectMenuItem();
		clearSort.setLabel(Messages.TableView_clearSort);
		clearSort.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/clear_sort.png"); //$NON-NLS-1$
		clearSort.setObject(new Object() {

			@Execute
			void execute() {
				clearSort();
			}
		});

		MDirectMenuItem equalizeColumns = MMenuFactory.INSTANCE.createDirectMenuItem();
		equalizeColumns.setLabel(Messages.TableView_equalizeColumns);
		equalizeColumns.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/equal_columns.png"); //$NON-NLS-1$
		equalizeColumns.setObject(new Object() {

			@Execute
			void execute() {
				for (ColumnSetting colSetting : table.getColumnSettings()) {
					colSetting.setWidth(-1);
				}

			}
		});

		viewMenu.getChildren().add(configureViewItem);
		viewMenu.getChildren().add(saveToConfigItem);
		viewMenu.getChildren().add(resetToConfigItem);
		viewMenu.getChildren().add(MMenuFactory.INSTANCE.createMenuSeparator());
		viewMenu.getChildren().add(equalizeColumns);
		viewMenu.getChildren().add(clearSort);

		part.getMenus().add(viewMenu);
	}

	/**
	 * The dynamic contribution is rebuilt each time the drop-down opens. It gives one check item
	 * per filterable visible column, checked when the active table already has a filter on that
	 * attribute.
	 */
	private MMenu createQuickFilterMenu() {
		MDynamicMenuContribution filterListMenu = MMenuFactory.INSTANCE.createDynamicMenuContribution();
		filterListMenu.setObject(new Object() {

			@AboutToShow
			void aboutToShow(List<MMenuElement> items) {
				for (ICICSAttribute<?> icicsAttribute : getAttributesForVisibleColumns()) {
					if (icicsAttribute != null && !unfilterableAttributes.contains(icicsAttribute.getPropertyId())) {
						MDirectMenuItem item = createMenuItemForAttribute(icicsAttribute);
						items.add(item);
					}
				}
			}

			@SuppressWarnings("restriction")
			private MDirectMenuItem createMenuItemForAttribute(ICICSAttribute<?> icicsAttribute) {
				MDirectMenuItem item = MMenuFactory.INSTANCE.createDirectMenuItem();
				item.setType(ItemType.CHECK);
				item.setLabel(getDisplayName(icicsAttribute));
				if (!getFilterSettingsForAttribute(icicsAttribute).isEmpty()) {
					item.setSelected(true);
				}
				item.setObject(new Object() {

					// The check state has already flipped when execute runs, so an unchecked item
					// means the user just cleared it: every active filter on that attribute is
					// removed. Checking adds one empty filter.
					@Execute
					void execute() {
						if (!item.isSelected()) {
							List<FilterSetting> filterSettings = getFilterSettingsForAttribute(icicsAttribute);
							for (FilterSetting filterSetting : filterSettings) {
								table.getFilterSettings().remove(filterSetting);
							}
						} else {
							table.getFilterSettings().add(TablesHelper.createFilterSetting(icicsAttribute));
						}
					}
				});

				return item;
			}

		});

		MMenu filterMenu = MMenuFactory.INSTANCE.createMenu();
		filterMenu.setLabel(Messages.TableView_quickFilters);
		filterMenu.getChildren().add(filterListMenu);

		return filterMenu;
	}

	/**
	 * Looks only at the active table's filters, so filters from the saved configuration neither
	 * check an item nor get removed by unchecking it.
	 */
	private List<FilterSetting> getFilterSettingsForAttribute(ICICSAttribute<?> att) {
		List<FilterSetting> filterSettingsForAtt = new ArrayList<FilterSetting>();
		for (FilterSetting filter : table.getFilterSettings()) {
			if (att.equals(filter.getAttribute())) {
				filterSettingsForAtt.add(filter);
			}
		}
		return filterSettingsForAtt;
	}

	/**
	 * The items are rebuilt each time the menu opens, and none are offered while the toolbar item
	 * is disabled.
	 */
	private MMenu createAggregateAndGroupMenu() {
		MDynamicMenuContribution menu = MMenuFactory.INSTANCE.createDynamicMenuContribution();
		menu.setObject(new Object() {

			@AboutToShow
			void aboutToShow(List<MMenuElement> items) {
				items.clear();
				if (aggregateAndGroupItem.isEnabled()) {

					items.add(createConfigureGroupingsMenuItem());
					items.add(createClearGroupingsMenuItem());
					items.add(createConfigureAggregateTypeMenuItem());
				
				}
			}
		});

		MMenu aggregateMenu = MMenuFactory.INSTANCE.createMenu();
		aggregateMenu.setLabel(Messages.TableView_aggregate);
		aggregateMenu.getChildren().add(menu);

		return aggregateMenu;
	}

	/**
	 * The popup menu in the part model gets one separator per standard action group, for
	 * contributions to attach to, plus a dynamic entry that refreshes menu state just before the
	 * menu shows.
	 */
	protected void createPopupMenu(TableViewer tableViewer, MPart part) {
		List<MPopupMenu> menusModel = modelService.findElements(part, CONTEXT_MENU_ID, MPopupMenu.class, null, EModelService.IN_PART);
		part.getMenus().removeAll(menusModel);

		popupMenu = MMenuFactory.INSTANCE.createPopupMenu();
		popupMenu.setElementId(CONTEXT_MENU_ID);
		part.getMenus().add(popupMenu);

		/*
		 * Populate the basic action groups
		 */
		for (String separatorName : ICICSWorkbenchActionConstants.getMenuSeparatorNames()) {
			addSeparator(popupMenu, separatorName);
		}
		MDynamicMenuContribution dynamicMenuContribution = MMenuFactory.INSTANCE.createDynamicMenuContribution();
		dynamicMenuContribution.setLabel("Dummy dynamic contribution");

		dynamicMenuContribution.setObject(new Object() {

			// Publishes the current viewer selection as the menu selection. For definition types
			// it also enables the New entry, and publishes the context and type it needs, only
			// when there is a context and a create-definition context is active.
			@AboutToShow
			public void aboutToShow(List<MMenuElement> items) {
				eclipseContext.set("activeMenuSelection", tableManager.getTableViewer().getSelection());
				if (isNewMenuSupported()) {
					IContext context = baseContextProvider.getContext();
					boolean enableNewMenuItem = context != null && isDefinitionCreationSupported();
					getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewnew", enableNewMenuItem); //$NON-NLS-1$
					if (enableNewMenuItem) {
						eclipseContext.set("com.ibm.cics.explorer.tables.ui.context", context); //$NON-NLS-1$
						eclipseContext.set("com.ibm.cics.explorer.tables.ui.cicstype", table.getType()); //$NON-NLS-1$
					}
				}
			}
		});

		popupMenu.getChildren().add(dynamicMenuContribution);
		menuService.registerContextMenu(tableViewer.getControl(), CONTEXT_MENU_ID);

	}

	private void addSeparator(MPopupMenu menu, String groupName) {
		MMenuSeparator separator = MMenuFactory.INSTANCE.createMenuSeparator();
		separator.setElementId(groupName);
		menu.getChildren().add(separator);
	}

	/**
	 * Builds the part toolbar in the order refresh, customize columns, quick filters, aggregate,
	 * aggregation settings and export. The drop-down items get their menus here, and the export
	 * item starts disabled until updateExportEnablement decides.
	 */
	protected void fillToolBar(MPart part) {
		quickFilterItem = MMenuFactory.INSTANCE.createDirectToolItem();
		quickFilterItem.setElementId("com.ibm.cics.explorer.tables.filter.toolitem"); //$NON-NLS-1$
		quickFilterItem.setIconURI("platform:/plugin/org.eclipse.ui.ide/icons/full/elcl16/filter_ps.png"); //$NON-NLS-1$
		quickFilterItem.setLabel(Messages.TableView_quickFilters);
		quickFilterItem.setTooltip(Messages.TableView_quickFilters);
		quickFilterItem.setObject(new QuickFilterAction());
		quickFilterItem.setVisible(true);
		quickFilterItem.setEnabled(true);
		quickFilterItem.setMenu(createQuickFilterMenu());

		MDirectToolItem customizeColItem = MMenuFactory.INSTANCE.createDirectToolItem();
		customizeColItem.setElementId("com.ibm.cics.explorer.tables.customize.columns.toolitem"); //$NON-NLS-1$
		customizeColItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/customize_columns.gif"); //$NON-NLS-1$
		customizeColItem.setLabel(Messages.TableView_customizeColumns);
		customizeColItem.setTooltip(Messages.TableView_customizeColumns);
		customizeColItem.setObject(new CustomizeColumnsAction());
		customizeColItem.setVisible(true);
		customizeColItem.setEnabled(true);

		MDirectToolItem refreshItem = MMenuFactory.INSTANCE.createDirectToolItem();
		refreshItem.setElementId("com.ibm.cics.explorer.tables.refresh.view.toolitem"); //$NON-NLS-1$
		refreshItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/refresh.png"); //$NON-NLS-1$
		refreshItem.setLabel(Messages.TableView_refresh);
		refreshItem.setTooltip(Messages.TableView_refresh + " (F5)"); //$NON-NLS-1$
		refreshItem.setObject(new RefreshViewAction());
		refreshItem.setVisible(true);
		refreshItem.setEnabled(true);

		aggregateItem = MMenuFactory.INSTANCE.createDirectToolItem();

		aggregateItem.setType(ItemType.CHECK);
		aggregateItem.setElementId("com.ibm.cics.explorer.tables.aggregate.toolitem"); //$NON-NLS-1$
		aggregateItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/summary.png"); //$NON-NLS-1$
		aggregateItem.setLabel(Messages.TableView_aggregateRecordsButton);
		aggregateItem.setTooltip(Messages.TableView_aggregateRecordsButton);
		aggregateItem.setObject(new AggregateAction());
		aggregateItem.setVisible(true);
		aggregateItem.setEnabled(true);
		aggregateItem.setSelected(table.isAggregated());
			
		aggregateAndGroupItem = MMenuFactory.INSTANCE.createDirectToolItem();
		aggregateAndGroupItem.setElementId("com.ibm.cics.explorer.tables.aggregationAndGrouping.toolitem");
		aggregateAndGroupItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/aggregate_settings.png");
		aggregateAndGroupItem.setLabel(Messages.TableView_aggregationAndGrouping);
		aggregateAndGroupItem.setTooltip(Messages.TableView_aggregationAndGrouping);
		aggregateAndGroupItem.setVisible(true);
		aggregateAndGroupItem.setEnabled(true);
		aggregateAndGroupItem.setObject(new AggregateAndGroupAction());
		aggregateAndGroupItem.setMenu(createAggregateAndGroupMenu());

		exportData = MMenuFactory.INSTANCE.createDirectToolItem();
		exportData.setElementId("com.ibm.cics.explorer.tables.exportData.toolitem"); //$NON-NLS-1$
		exportData.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/export_table_to_csv_file.png"); //$NON-NLS-1$
		exportData.setLabel(Messages.TableView_exportData);
		exportData.setTooltip(Messages.TableView_exportData);
		exportData.setVisible(true);
		this.enableExportButton(false);

		exportData.setObject(new ExportDataAction());
		updateExportEnablement();

		MToolBar toolbar = MMenuFactory.INSTANCE.createToolBar();
		toolbar.getChildren().add(refreshItem);
		toolbar.getChildren().add(customizeColItem);
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator());
		toolbar.getChildren().add(quickFilterItem);
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator());
		toolbar.getChildren().add(aggregateItem);
		toolbar.getChildren().add(aggregateAndGroupItem);
		toolbar.getChildren().add(exportData);

		part.setToolbar(toolbar);
		// Set again once the toolbar is attached to the part, so the check state matches the
		// table's flag after rendering.
		aggregateItem.setSelected(table.isAggregated());
	}

	/**
	 * Passes the first Selection listener a synthetic event whose detail is ARROW, the detail SWT
	 * uses for a click on a tool item's drop-down arrow, so clicking the button itself opens its
	 * menu. The item must already be rendered; nothing happens when it has no Selection listener.
	 */
	private void forceActionMenuToOpen(MDirectToolItem item) {
		ToolItem toolItem = (ToolItem) item.getWidget();
		Listener[] listeners = toolItem.getListeners(SWT.Selection);
		if (listeners.length > 0) {
			Listener listener = listeners[0];
			Event e = new Event();
			e.type = SWT.Selection;
			e.widget = toolItem;
			e.detail = SWT.ARROW;
			listener.handleEvent(e);
		}
	}

	/**
	 * Only the first sort setting is shown in the header; with no sorts the indicator is cleared.
	 */
	private void applySortsToTableManager() {
		if (table.getSortSettings().size() == 0) {
			tableManager.getTableViewer().getTable().setSortColumn(null);
			tableManager.getTableViewer().getTable().setSortDirection(SWT.NONE);
		} else {
			TableColumn column = tableManager.getTableColumn(table.getSortSettings().get(0).getAttribute());
			tableManager.getTableViewer().getTable().setSortColumn(column);
			int sortDirection = getSWTSortDirection(table.getSortSettings().get(0).getDirection());
			tableManager.getTableViewer().getTable().setSortDirection(sortDirection);
		}
	}

	/**
	 * Directions other than ascending and descending leave the header without an indicator.
	 */
	private int getSWTSortDirection(SortDirection direction) {
		switch (direction) {
		case ASCENDING:
			return SWT.UP;
		case DESCENDING:
			return SWT.DOWN;
		default:
			return SWT.NONE;
		}
	}

	private void addListeners(TableViewer tableViewer, MPart part) {

		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			Menu menu = null;

			// The selection is forwarded to the selection service, the menu-selection context key
			// and post selection, so other views and command handlers see the same rows.
			public void selectionChanged(SelectionChangedEvent event) {

				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection) {
					selectionService.setSelection(selection);
					eclipseContext.set("activeMenuSelection", selection);
					selectionService.setPostSelection(selection);
					int viewerSelectionSize = ((IStructuredSelection) selection).size();
					int tableSelectionSize = tableViewer.getTable().getSelection().length;

					// The table's current menu is remembered so it can be put back after being
					// detached.
					if (tableViewer.getTable().getMenu() != null) {
						menu = tableViewer.getTable().getMenu();
					}

					// The viewer selection holds only loaded elements, so a smaller count than the
					// table's selected rows means some selected rows are not loaded yet. For
					// example, with 100 rows selected and 40 loaded, the popup menu is detached
					// and the status offers a button that loads every row, except while
					// aggregated.
					boolean someItemsNotLoaded = viewerSelectionSize < tableSelectionSize;

					if (someItemsNotLoaded) {
						DEBUG.event("selectionChanged", this, viewerSelectionSize, tableSelectionSize);
						tableViewer.getTable().setMenu(null);
						// The popup menu switched off
						contentDescriber.setStatusMessageWithUserChangeButton(NLS.bind(CommonMessages.ResourcesView_popupmenuDisabled, new Object[] { viewerSelectionSize, tableSelectionSize }), Messages.TableView_popupmenuLoadAll,
								new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										if (Boolean.TRUE != isAggregated.getValue()) {
											contentProvider.fetchRecords(0, tableViewer.getTable().getItemCount());
											((Button) e.widget).setEnabled(false);
										}
									}
								});
					} else {
						DEBUG.event("selectionChanged", this, viewerSelectionSize, popupMenu);
						DEBUG.event("selectionChanged", event, ((IStructuredSelection) event.getSelection()).getFirstElement());
						// Once every selected row is loaded, the menu is reattached and the status
						// cleared.
						tableViewer.getTable().setMenu(menu);
						contentDescriber.finishedWithStatus();
					}

					// Copy & Paste
					boolean validSelectionToCopy = !(selection.isEmpty() || someItemsNotLoaded);
					getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewcopy", validSelectionToCopy); //$NON-NLS-1$

				}
			}
		});
		// Disposing the table widget also disposes the view's observables and removes this view
		// from the active-table-view key.
		tableViewer.getTable().addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				TableView.this.dispose();
				eclipseContext.set("com.ibm.cics.explorer.tables.ui.active.table.view", null); //$NON-NLS-1$
			}
		});
	}

	/**
	 * A single source provider, looked up in the active workbench window under the copy variable's
	 * name, holds every tableview flag used here, so an active window must exist.
	 */
	private TableViewCommandState getTableViewCommandState() {
		ISourceProviderService sourceProviderService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ISourceProviderService.class);
		return (TableViewCommandState) sourceProviderService.getSourceProvider("com.ibm.cics.explorer.tables.ui.tableviewcopy"); //$NON-NLS-1$
	}

	/**
	 * Bind from the {@link TableManager#getColumnData() list of ColumnData} that
	 * control the columns to the list of {@link ColumnSetting} in the table
	 * 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void bindColumns(ICICSType<?> type) {
		// Binds TableManager's column data to visibleColumnOrder in both directions. The
		// model-to-widget strategy turns off move and replace, so order changes reach the widget
		// as removes and adds converted to ColumnData.
		IObservableList<ColumnSetting> columnSettings = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__COLUMN_SETTINGS);
		UpdateListStrategy dataToSettingConverter = new UpdateListStrategy(UpdateValueStrategy.POLICY_UPDATE) {

			@Override
			protected IStatus doAdd(IObservableList observableList, Object element, int index) {
				// From the widget side only adds at a real index are acted on, which is how a
				// column dragged to a new position arrives. The visible order is copied, the
				// column is moved, the count column is taken out with its index remembered,
				// grouped columns are put back when aggregated, and the result is merged into the
				// table's column settings.
				if (index != -1) {
					List<ColumnSetting> copy = new ArrayList<ColumnSetting>();
					copy.addAll(EcoreUtil.copyAll(visibleColumnOrder));
					List<ICICSAttribute<?>> columnAttributes = TablesHelper.getAttributes(copy);
					int oldIndex = columnAttributes.indexOf(((ColumnSetting)element).getAttribute());
					
					TablesHelper.move(copy, index, oldIndex);
					// For example, if after the move the copy is B,A,count, the index is 2: the
					// settings get B,A, and the count column reappears at 2. With no count column
					// present the index is set to 0.
					int countIndex = TablesHelper.getAttributes(copy).indexOf(null);
					if (countIndex != -1) {
						copy.remove(countIndex);
					} else {
						countIndex = 0;
					}
					if (isAggregated.getValue()) {
						ShadowTableUtils.moveGroupColumnsBack(table.getColumnSettings(), copy, table.getGroupSettings());
					}
					ShadowTableUtils.mergeColumnChangesBack(table.getColumnSettings(), copy);
					countColumnIndex.setValue(countIndex);

				}
				return Status.OK_STATUS;
			}

			// Removes and replaces from the widget are ignored, so the widget cannot delete or
			// overwrite column settings.
			@Override
			protected IStatus doRemove(IObservableList observableList, int index) {
				return Status.OK_STATUS;
			}

			@Override
			protected IStatus doReplace(IObservableList observableList, int index, Object element) {
				return Status.OK_STATUS;
			}

		};
		dataToSettingConverter.setConverter(new ColumnDataToSettingConverter());

		UpdateListStrategy updateListStrategy = new UpdateListStrategy(UpdateValueStrategy.POLICY_UPDATE) {
			@Override
			protected boolean useMoveAndReplace() {
				return false;
			}
		};
		UpdateListStrategy settingToDataConverter = updateListStrategy.setConverter(new ColumnSettingToDataConverter(type, groupSettingsObserveList, aggregationFunctionNonDefaultsObserveList, isAggregated, darkModeDetector));	
		// Any earlier binding and binder are disposed first, so calling bindColumns again replaces
		// them rather than adding more.
		if (columnBinding != null) {
			columnBinding.dispose();
		}
		if (columnSettingsBinder != null) {
			columnSettingsBinder.dispose();
		}
		columnBinding = dbc.bindList(tableManager.getColumnData(), visibleColumnOrder, dataToSettingConverter, settingToDataConverter);
		columnSettingsBinder = new ColumnSettingsBinder(columnSettings, tableManager, table, defaultTable);
	}

	/**
	 * Bind from the quickFilterBar to the filter settings in the table
	 */
	private void bindFiltersToQuickFilterBar() {
		// The quick filter bar mirrors the active table's filter list: an add creates a row
		// labelled with the attribute's name, a remove drops that row, and moves are ignored.
		// Filters from the saved configuration get no row.
		filterSettingsObserveList = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable,
				TablesPackage.Literals.TABLE__FILTER_SETTINGS);

		IListChangeListener<FilterSetting> filterSettingsChangeListener = new IListChangeListener<FilterSetting>() {

			public void handleListChange(ListChangeEvent<? extends FilterSetting> event) {
				acceptVisitor(event);
			}

			private <T extends FilterSetting> void acceptVisitor(ListChangeEvent<T> event) {
				ListDiffVisitor<T> visitor = new ListDiffVisitor<T>() {

					@Override
					public void handleMove(int oldIndex, int newIndex, FilterSetting element) {
					}

					@Override
					public void handleAdd(int index, FilterSetting element) {
						FilterSetting filterSetting = element;
						CICSAttributeLabelProvider labelProvider = new CICSAttributeLabelProvider(table.getType());
						ICICSAttribute<?> attribute = filterSetting.getAttribute();
						quickFilterBar.addFilter(table.getFilterSettings(), filterSetting, labelProvider.getText(attribute));
					}

					@Override
					public void handleRemove(int index, FilterSetting element) {
						quickFilterBar.removeFilter(element);
					}
				};
				event.diff.accept(visitor);
			}
		};
		filterSettingsObserveList.addListChangeListener(filterSettingsChangeListener);

	}

	private void bindAllSettingsForRefresh() {
		// Observes every setting list that affects what the table shows, including the saved
		// configuration's filters, and hands all of them to one listener.
		activeFiltersObserveList = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__FILTER_SETTINGS);
		defaultFiltersObserveList = EMFObservables.observeDetailList(defaultTableObservable.getRealm(), defaultTableObservable, TablesPackage.Literals.TABLE__FILTER_SETTINGS);
		sortSettingsObserveList = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__SORT_SETTINGS);
		columnSettingsObserveList = EMFObservables.observeList(table, TablesPackage.Literals.TABLE__COLUMN_SETTINGS);
		groupSettingsObserveList = EMFObservables.observeList(table, TablesPackage.Literals.TABLE__GROUP_SETTINGS);
		aggregationFunctionNonDefaultsObserveList = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, TablesPackage.Literals.TABLE__AGGREGATION_FUNCTION_SETTINGS);
		aggregationFunctionDetailValues = MasterDetailObservables.detailValues(aggregationFunctionNonDefaultsObserveList, new IObservableFactory<AggregationFunctionSetting, IObservableValue<AggregationFunction>>() {
			@Override
			public IObservableValue<AggregationFunction> createObservable(AggregationFunctionSetting target) {
				return EMFObservables.observeValue(target, TablesPackage.Literals.AGGREGATION_FUNCTION_SETTING__AGGREGATION_FUNCTION);
			}
		}, AggregationFunction.class);
		

		// Sort adds and column adds update the header indicator. A sort add marks the view stale,
		// and a sort removal queries again at once. Column adds mark it stale only while
		// aggregated, because aggregated queries pass the visible columns. Groupings change column
		// dragging and mark it stale. Filter changes go through QuickFilterWatcher, which
		// refreshes only when a non-blank value is involved. Every change updates the reset and
		// save enablement.
		IListChangeListener settingsChangeListener = new IListChangeListener() {

			public void handleListChange(ListChangeEvent event) {
				event.diff.accept(new ListDiffVisitor() {

					@Override
					public void handleMove(int oldIndex, int newIndex, Object element) {
						updateButtonEnablement();
					}

					@Override
					public void handleAdd(int index, Object element) {
						if (element instanceof SortSetting) {
							applySortsToTableManager();
							refreshManager.setViewContentsStale();
						} else if (element instanceof FilterSetting) {
							FilterSetting filterSetting = (FilterSetting) element;
							quickFilterWatcherMap.put(filterSetting, new QuickFilterWatcher(filterSetting));
						} else if (element instanceof ColumnSetting) {
							applySortsToTableManager();
							setMoveable(((ColumnSetting) element).getAttribute());
							if (Boolean.TRUE.equals(isAggregated.getValue())) {
								refreshManager.setViewContentsStale();
							}
						} else if (element instanceof GroupSetting) {						
							setMoveable(((GroupSetting) element).getAttribute());
							refreshManager.setViewContentsStale();
						}
						updateButtonEnablement();
					}

					@Override
					public void handleRemove(int index, Object element) {
						if (element instanceof SortSetting) {
							applySortsToTableManager();
							refreshModelAndTableInput();
						} else if (element instanceof FilterSetting) {
							QuickFilterWatcher quickFilterWatcher = quickFilterWatcherMap.remove(element);
							if (quickFilterWatcher != null) {
								quickFilterWatcher.dispose();
							}
						} else if (element instanceof GroupSetting) {
							// With the last grouping gone, the count column goes back to the first
							// position.
							if (groupSettingsObserveList.isEmpty()) {
								countColumnIndex.setValue(Integer.valueOf(0));
							}
							setMoveable(((GroupSetting) element).getAttribute());
							refreshManager.setViewContentsStale();
						}
						updateButtonEnablement();
					}
				});
			}
		};
		// Only a change to true marks the view stale; the reset to false inside
		// applyWarningCountOverride causes no further refresh.
		overrideWarningCount.addValueChangeListener(new IValueChangeListener<Boolean>() {
			
			@Override
			public void handleValueChange(ValueChangeEvent<? extends Boolean> event) {
				if (Boolean.TRUE == event.diff.getNewValue()) {
					refreshManager.setViewContentsStale();
				}
			}
		});

		sortSettingsObserveList.addListChangeListener(settingsChangeListener);
		activeFiltersObserveList.addListChangeListener(settingsChangeListener);
		defaultFiltersObserveList.addListChangeListener(settingsChangeListener);
		columnSettingsObserveList.addListChangeListener(settingsChangeListener);
		groupSettingsObserveList.addListChangeListener(settingsChangeListener);
		aggregationFunctionDetailValues.addListChangeListener(settingsChangeListener);
		aggregationFunctionNonDefaultsObserveList.addListChangeListener(settingsChangeListener);
	
	}

	private void setUpContentProvider() {
		// The content provider's fetchRecords is what the load-all button uses to load the rest of
		// the rows.
		contentProvider = new ResourcesTableContentProvider(tableManager.getTableViewer(), null);
		tableManager.getTableViewer().setContentProvider(contentProvider);
	}

	private void setUpModelMessaging() {
		// Gets the content describer and overrideWarningCount; each refresh attaches the new model
		// to it.
		modelMessaging = new ResourcesModelMessaging(tableManager.getTableViewer().getTable().getDisplay(), null, contentDescriber, overrideWarningCount);
	}

	/**
	 * Gets the short name.
	 * 
	 * @return the short name
	 */
	private static String getShortName(ICICSAttribute<?> attribute, CICSTypePropertySource propertySource) {
		return propertySource.getPropertyDescriptor(attribute.getPropertyId()).getDisplayName();
	}

	/**
	 * Only filters with a non-blank value appear, each as display name, operator label and value,
	 * joined by ", ". A filter on A with operator label "=" and value 5 gives "A=5" before
	 * binding; with no such filters the result is empty.
	 */
	private static String getFilterTooltip(List<FilterSetting> filterSettings, ICICSType<?> type, CICSTypePropertySource propertySource) {
		String filterTooltip = ""; //$NON-NLS-1$
		OperatorLabelProvider labelProvider = new OperatorLabelProvider(false);
		for (FilterSetting filterSetting : filterSettings) {
			if (!filterSetting.getValue().trim().isEmpty()) {
				filterTooltip += getShortName(filterSetting.getAttribute(), propertySource) + labelProvider.getText(filterSetting.getOperator()) + filterSetting.getValue() + ", "; //$NON-NLS-1$
			}
		}
		if (filterTooltip.length() > 0) {
			filterTooltip = filterTooltip.substring(0, filterTooltip.length() - 2);
			filterTooltip = NLS.bind(Messages.TableView_contentFilterTooltip, new Object[] { filterTooltip });
		}
		return filterTooltip;
	}

	/**
	 * Dispose.
	 */
	@PreDestroy
	@jakarta.annotation.PreDestroy
	public void dispose() {
		// Each release is null-guarded so dispose works however far setUp got. The connection
		// listener is made stale rather than removed from the connection service. The data-binding
		// context is disposed last, after the observables its bindings use.
		if (connectionServiceListener != null) {
			connectionServiceListener.makeStale();
		}
		if (baseContextProvider != null) {
			baseContextProvider.dispose();
		}
		if (this.delayedTableInput != null) {
			this.delayedTableInput.dispose();
		}

		if (this.modelMessaging != null) {
			this.modelMessaging.dispose();
		}
		if (this.filterSettingsObserveList != null) {
			this.filterSettingsObserveList.dispose();
		}
		if (this.sortSettingsObserveList != null) {
			this.sortSettingsObserveList.dispose();
		}
		if (this.activeFiltersObserveList != null) {
			this.activeFiltersObserveList.dispose();
		}
		if (this.defaultFiltersObserveList != null) {
			this.defaultFiltersObserveList.dispose();
		}
		if (this.columnSettingsObserveList != null) {
			this.columnSettingsObserveList.dispose();
		}
		if (this.columnSettingsBinder != null) {
			this.columnSettingsBinder.dispose();
		}
		if (this.quickFilterBar != null) {
			quickFilterBar.dispose();
		}
		
		if (this.contentProvider != null) {
			this.contentProvider.dispose();
		}
		if (this.isAggregated != null) {
			isAggregated.dispose();
		}
		if (this.groupSettingsObserveList != null) {
			groupSettingsObserveList.dispose();
		}
		if (aggregationFunctionNonDefaultsObserveList != null) {
			aggregationFunctionNonDefaultsObserveList.dispose();
		}
		if (aggregationFunctionDetailValues != null) {
			aggregationFunctionDetailValues.dispose();
		}
		if (refreshManager != null) {
			refreshManager.dispose();
		}
		if (visibleColumnOrder != null) {
			visibleColumnOrder.dispose();
		}
		if (countColumnIndex != null) {
			countColumnIndex.dispose();
		}
		if (isAggregationSelected != null) {
			isAggregationSelected.dispose();
		}
		for (QuickFilterWatcher quickFilterWatcher : quickFilterWatcherMap.values()) {
			quickFilterWatcher.dispose();
		}
		dbc.dispose();
	}

	/**
	 * Before setUp finishes, this returns null without touching the field.
	 */
	public IContext getContext() {
		if (isSetUp) {
			this.context = baseContextProvider.getContext();
			return context;
		} else {
			return null;
		}
	}

	public IStructuredSelection getSelection() {
		return tableManager.getTableViewer().getStructuredSelection();
	}

	/**
	 * Re-reads the base context, then builds and sets a new model. The model is null, which
	 * empties the viewer after the delay, when there is no context or no read access.
	 */
	public void refreshModelAndTableInput() {
		getContext();
		IResourcesModel model;
		if (isSetUp) { // nothing to do until the view has been set up
			if (context == null) {
				contentDescriber.setStatusMessage(CommonMessages.ResourcesView_statusNoContext);
				model = null;
			} else {
				if (isConnectedWithAccess()) {
					// Filter and sort failures are collected rather than stopping the query. A
					// failed step leaves the context as it was, so the query runs without that
					// step while the error composite lists what was skipped.
					List<UnsupportedCustomizationException> exceptions = new ArrayList<UnsupportedCustomizationException>();
					try {
						context = applyFilters(context);
					} catch (UnsupportedCustomizationException uce) {
						exceptions.add(uce);
					}

					try {
						context = applySort(context);
					} catch (UnsupportedCustomizationException uce) {
						exceptions.add(uce);
					}

					// Added after filters and sorts, so the override wraps the fully built
					// context.
					context = applyWarningCountOverride(context);
		
					if (exceptions.isEmpty()) {
						hideErrorComposite();
					} else {
						showErrorComposite(exceptions);
					}

					boolean isAggregatedValue = Boolean.TRUE.equals(isAggregated.getValue());

					// When aggregated, the query gets the grouping attributes and the visible
					// column attributes. Otherwise it gets an empty grouping list and no column
					// list.
					List<ICICSAttribute<?>> columnsToGroupOn = isAggregatedValue ? TablesHelper.getAttributes(table.getGroupSettings()) : Collections.<ICICSAttribute<?>>emptyList();
					List<ICICSAttribute<?>> visibleColumns = isAggregatedValue ? TablesHelper.getAttributes(table.getColumnSettings()) : null;
					ResourcesModel rModel = (ResourcesModel) cpsm.getModel(table.getType(), context, columnsToGroupOn, isAggregatedValue, TableUtilities.getSortProperties(table), visibleColumns);
					aggregateItem.setSelected(isAggregatedValue);
					// The messaging is attached before the input is set, so status messages for
					// this model reach the describer.
					modelMessaging.attachTo(rModel, table.getType());
					model = rModel;
					model.addListener(new ModelListenerAdapter() {
						@Override
						public void sizeChanged(int newSize, int totalSize) {
							// Reported by the fetching job, which may run before the viewer holds the
							// model as its input; the UI thread looks once the input is set.
							Display.getDefault().asyncExec(() -> updateExportEnablement());
						};
					});
				} else {
					model = null;
				}
			}
			// The input is set later in the value's realm, and the viewer follows it only after
			// the delay.
			tableInputWriteableValue.getRealm().asyncExec(new Runnable() {

				@Override
				public void run() {
					// no need to update delayedTableInput as this will happen via listener
					tableInputWriteableValue.setValue(model);
				}
			});
		}
		// At this point the viewer still holds the previous input; the sizeChanged listener checks
		// again once the new model reports its size.
		updateExportEnablement();
	}

	/**
	 * Export is enabled only when there is a connection, the viewer input is a model with OK
	 * status, a context exists, and the model is activated or summarized. It reads the viewer's
	 * current input, which can lag behind the newest model.
	 */
	public void updateExportEnablement() {

		IResourcesModel model = (IResourcesModel) tableManager.getTableViewer().getInput();

		boolean isConnected = (cpsm != null && cpsm.isConnected());

		this.enableExportButton(isConnected);

		if (!isConnected) {
			return;
		}

		if (model == null) {
			this.enableExportButton(false);
		} else if (model.getStatus() != ModelStatus.OK || context == null) {
			this.enableExportButton(false);
		} else {

			// Export needs an activated or summarized model
			if (model.isActivated() || model.isSummarized()) {
				// Nothing to do here
			} else {
				this.enableExportButton(false);
			}
		}
	}

	private void enableExportButton(boolean enable) {

		this.eclipseContext.set(EXPORT_IS_ENABLED, enable);
		Display.getDefault().asyncExec(() -> {
			exportData.setEnabled(enable);
		});

	}

	/**
	 * Applies the override once: the flag goes back to false as soon as it is used, so the
	 * following refresh uses the plain context.
	 */
	private IContext applyWarningCountOverride(IContext context) {
		if (overrideWarningCount.getValue()) {
			overrideWarningCount.setValue(Boolean.FALSE);
			return new OverrideWarningCountContext(context);
		} else {
			return context;
		}
	}

	/**
	 * Merges the configured filters, quick filters and sorts from all exceptions into one set of
	 * lists. The error composite is shown on the UI thread, because refreshes can be triggered
	 * from other threads.
	 */
	private void showErrorComposite(List<UnsupportedCustomizationException> exceptions) {
		final List<FilterSetting> configuredFilters = new ArrayList<FilterSetting>();
		final List<FilterSetting> quickFilters = new ArrayList<FilterSetting>();
		final List<SortSetting> sorts = new ArrayList<SortSetting>();
		for (UnsupportedCustomizationException unsupportedCustomizationException : exceptions) {
			configuredFilters.addAll(unsupportedCustomizationException.getConfiguredFilters());
			quickFilters.addAll(unsupportedCustomizationException.getQuickFilters());
			sorts.addAll(unsupportedCustomizationException.getSorts());
		}
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				if (errorComposite != null) {
					stackLayout.topControl = errorComposite;
					errorComposite.setErrorSources(configuredFilters, quickFilters, sorts, table, cpsm);
					stackTableComposite.layout();			
				}
			}
		});


	}

	private IContext applyFilters(IContext context) throws UnsupportedCustomizationException {
		// Support for complex filters is probed by asking for read permission on a complex
		// filtered context with an empty expression.
		boolean connectionSupportsComplexFilters = cpsm.checkPermission(ICICSOperation.GET, table.getType(), new ComplexFilteredContext(context, FilterExpression.NULL));
		return connectionSupportsComplexFilters ? applyComplexFilters(context) : applyBasicFilters(context);
	}

	/**
	 * Only EQ filters can be expressed here; blank values are skipped, and values that fail
	 * conversion are logged and skipped. The context is wrapped only when at least one attribute
	 * was set. Any non-EQ filter makes the method throw, so the caller keeps the unfiltered
	 * context and shows which filters could not be used.
	 */
	private IContext applyBasicFilters(IContext context) throws UnsupportedCustomizationException {
		IContext result = context;

		List<FilterSetting> filterSettings = getActiveFilterSettings(table, activeTableRegistry.getDefaultTable(table.getId()));
		
		final ArrayList<FilterSetting> invalidConfiguredFilters = new ArrayList<FilterSetting>();
		final ArrayList<FilterSetting> invalidQuickFilters = new ArrayList<FilterSetting>();

		if (!filterSettings.isEmpty()) {
			FilteredContext filteredContext = new FilteredContext(context);

			for (FilterSetting filterSetting : filterSettings) {
				if (filterSetting.getOperator().equals(FilterOperator.EQ)) {
					ICICSAttribute<?> attribute = filterSetting.getAttribute();
					String filterString = filterSetting.getValue();
					try {
						if (filterString.trim().length() > 0) {
							setAttributeValue(filteredContext, attribute, filterString.trim());
						}
					} catch (IllegalCICSAttributeException icae) {
						DEBUG.error("applyBasicFilters", icae); //$NON-NLS-1$
					}
				} else {
					// A non-EQ filter is reported as configured when it belongs to the saved
					// configuration, and as a quick filter otherwise.
					if (defaultTable.getFilterSettings().contains(filterSetting)) {
						invalidConfiguredFilters.add(filterSetting);
					} else {
						invalidQuickFilters.add(filterSetting);
					}
				}
			}
			if (!filteredContext.getAttributeNames().isEmpty()) {
				result = filteredContext;
			}
		}

		if (invalidConfiguredFilters.isEmpty() && invalidQuickFilters.isEmpty()) {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event("applyBasicFilters", result); //$NON-NLS-1$
			}
			return result;
		} else {
			throw UnsupportedCustomizationException.createFilterException(invalidConfiguredFilters, invalidQuickFilters);
		}
	}

	/**
	 * Saved-configuration filters come first, followed by the active table's own filters. The
	 * result cannot be changed by callers.
	 */
	static List<FilterSetting> getActiveFilterSettings(Table activeTable, Table defaultTable) {
		List<FilterSetting> combinedFilterSettings = new ArrayList<FilterSetting>(defaultTable.getFilterSettings());
		combinedFilterSettings.addAll(activeTable.getFilterSettings());
		if (DebugOptions.DEBUG_ENABLED) {
			debugFilters("getActiveFilterSettings", defaultTable.getFilterSettings(), activeTable.getFilterSettings(), combinedFilterSettings); //$NON-NLS-1$
		}
		return Collections.unmodifiableList(combinedFilterSettings);
	}

	public static void debugFilters(String callingMethod, List<FilterSetting> defaultFilters, List<FilterSetting> quickFilters, List<FilterSetting> combinedFilters) {
		StringBuffer sb = new StringBuffer();
		DebugHelper.debugFilters(defaultFilters, sb, "Default filters:"); //$NON-NLS-1$
		DebugHelper.debugFilters(quickFilters, sb, "Quick filters:"); //$NON-NLS-1$
		DebugHelper.debugFilters(combinedFilters, sb, "Combined filters:"); //$NON-NLS-1$
		DEBUG.event(callingMethod, sb.toString());
	}

	/**
	 * Keeps the converted value and the attribute on the same type T, which a wildcard attribute
	 * could not do.
	 */
	private static <T> void setAttributeValue(FilteredContext fc, ICICSAttribute<T> attr, String stringValue) {
		T value = attr.externalToInternal(stringValue);
		fc.setAttributeValue(attr, value);
	}

	/**
	 * Combines every non-empty filter with and, starting from FilterExpression.NULL. Filters whose
	 * values fail conversion are logged and left out. With at least one filter the context is
	 * wrapped, even when every filter turned out empty.
	 */
	private IContext applyComplexFilters(IContext context) {
		IContext result = context;

		List<FilterSetting> filterSettings = getActiveFilterSettings(table, activeTableRegistry.getDefaultTable(table.getId()));
		if (!filterSettings.isEmpty()) {
			FilterExpression aFilterExpression = FilterExpression.NULL;

			for (FilterSetting filterSetting : filterSettings) {
				try {
					FilterExpression filterExpression = getFilterExpression(filterSetting);
					if (filterExpression != FilterExpression.NULL) {
						aFilterExpression = aFilterExpression.and(filterExpression);
					}
				} catch (IllegalCICSAttributeException icae) {
					DEBUG.error("applyComplexFilters", icae); //$NON-NLS-1$
				}
			}
			result = new ComplexFilteredContext(context, aFilterExpression);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.event("applyComplexFilters", result); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * A blank value gives FilterExpression.NULL, so that filter adds nothing. Conversion errors
	 * are not caught here; they reach the caller as IllegalCICSAttributeException.
	 */
	private static <T> FilterExpression getFilterExpression(FilterSetting filterSetting) {
		String trimmedValue = filterSetting.getValue().trim();
		if (trimmedValue.length() == 0) {
			// a filter with an empty value has no effect, so convert it to NULL
			return FilterExpression.NULL;
		}

		ICICSAttribute<T> attribute = filterSetting.getAttribute();

		T internalValue = attribute.externalToInternal(trimmedValue);
		switch (filterSetting.getOperator()) {
		case LT:
			return FilterExpression.lt(attribute, internalValue);
		case LE:
			return FilterExpression.le(attribute, internalValue);
		case IS:
			return FilterExpression.is(attribute, internalValue);
		case GE:
			return FilterExpression.ge(attribute, internalValue);
		case GT:
			return FilterExpression.gt(attribute, internalValue);
		case NE:
			return FilterExpression.ne(attribute, internalValue);		
		// EQ, and any operator not listed above, becomes an equality test.
		default:
			return FilterExpression.eq(attribute, internalValue);
		}
	}

	/**
	 * A null input comes back as null. A non-context input or a missing sort list is rejected with
	 * IllegalArgumentException. An empty sort list returns the context unchanged.
	 */
	private IContext applySort(Object input) throws UnsupportedCustomizationException {

		EList<SortSetting> sortSettings = table.getSortSettings();

		if (input == null) {
			// if input is null do nothing
			return (IContext) input;
		}
		if (!(input instanceof IContext)) {
			throw new IllegalArgumentException("Input not an instance of IContext"); //$NON-NLS-1$
		}
		if (sortSettings == null) {
			throw new IllegalArgumentException("Sort data is null"); //$NON-NLS-1$
		}
		IContext baseContext = (IContext) input;

		List<SortOrder> sortOrders = new ArrayList<SortOrder>();
		if (!sortSettings.isEmpty()) {
			for (SortSetting sortSetting : sortSettings) {
				sortOrders.add(new SortOrder(sortSetting.getAttribute().getCicsName(), sortSetting.getDirection().equals(SortDirection.ASCENDING)));
			}

			// The orders are reversed before being wrapped: sorts [A ascending, B descending]
			// reach OrderedContext as [B descending, A ascending].
			Collections.reverse(sortOrders);

			OrderedContext orderedContext = new OrderedContext(baseContext, sortOrders);
			// If the connection does not allow reading with these orders, every sort setting is
			// reported as unsupported in the exception.
			boolean connectionSupportsSorts = cpsm.checkPermission(ICICSOperation.GET, table.getType(), orderedContext);
			if (!connectionSupportsSorts) {
				throw UnsupportedCustomizationException.createSortException(sortSettings);
			} else {
				return orderedContext;
			}
		} else {
			return baseContext;
		}
	}

	/**
	 * With a context, permission is checked against that context; without one, against the type
	 * alone. Without a live connection the result is false.
	 */
	private boolean isConnectedWithAccess() {
		if (cpsm != null && cpsm.isConnected()) {
			if (context != null) {
				return cpsm.checkPermission(ICICSOperation.GET, table.getType(), context);
			} else {
				return cpsm.checkPermission(ICICSOperation.GET, table.getType());
			}
		} else {
			return false;
		}
	}

	/**
	 * The listener is registered before the current state is read, so a connection made earlier is
	 * picked up now and later changes arrive as events.
	 */
	private void opened() {
		IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
		createConnectionServiceListener();
		connectionService.addConnectionServiceListener(connectionServiceListener);
		IConnectable cpsm = connectionService.getConnectable(connectionCategoryId);
		if (cpsm != null && cpsm.isConnected()) {
			connected(cpsm);
		} else {
			contentDescriber.setStatusMessage(CommonMessages.ResourcesView_statusDisconnected);
		}
	}

	/**
	 * <p>
	 * Create the connection service listener.
	 * </p>
	 * 
	 */
	private void createConnectionServiceListener() {
		// Events of other categories are ignored, and handling moves to the UI thread. An
		// ExceptionEvent without an exception counts as connected, and one with an exception
		// counts as disconnected.
		connectionServiceListener = new ConnectionServiceListener() {
			@Override
			public synchronized void makeStale() {
				super.makeStale();
			}

			@Override
			public void event(final ConnectionServiceEvent event) {
				if (connectionCategoryId.equals(event.getConnectionCategoryId())) {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							if (event instanceof ConnectionServiceListener.ConnectedEvent || (event instanceof ConnectionServiceListener.ExceptionEvent && ((ConnectionServiceListener.ExceptionEvent) event).getException() == null)) {
								connected(event.getConnectable());
							} else if (event instanceof ConnectionServiceListener.ConnectingEvent) {
								connecting(event.getConnectable());
							} else if (event instanceof ConnectionServiceListener.DisconnectingEvent) {
								disconnecting(event.getConnectable());
							} else if (event instanceof ConnectionServiceListener.DisconnectedEvent || (event instanceof ConnectionServiceListener.ExceptionEvent && ((ConnectionServiceListener.ExceptionEvent) event).getException() != null)) {
								disconnected(event.getConnectable());
							}
						}
					});
				}
			}
		};
	}

	/**
	 * Definitions can be created when either the CICS-definition or the CPSM-definition creation
	 * context is active.
	 */
	private boolean isDefinitionCreationSupported() {
		Collection<String> activeContextIds = contextService.getActiveContextIds();
		boolean canCreate = false;
		if (activeContextIds.contains("com.ibm.cics.explorer.cancreatecicsdef.context") || activeContextIds.contains("com.ibm.cics.explorer.cancreatecpsmdef.context")) { //$NON-NLS-1$ //$NON-NLS-2$
			canCreate = true;
		}
		return canCreate;
	}

	/**
	 * Only definition types get the New entry in the context menu.
	 */
	private boolean isNewMenuSupported() {
		return table.getType() instanceof AbstractDefinitionType;
	}

	/**
	 * Only the first connectable is taken; further connected events are ignored while one is held.
	 * isAggregatable is set last, so a change to isAggregated queries again with cpsm already in
	 * place.
	 */
	private void connected(IConnectable cpsm) {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("connected", this, cpsm); //$NON-NLS-1$
		}
		if (this.cpsm == null) {
			this.cpsm = (ICPSM) cpsm;
			boolean resourceAvailable = this.cpsm.checkPermission(ICICSOperation.GET, table.getType());
			if (!resourceAvailable) {
				contentDescriber.setStatusMessage(CommonMessages.ResourcesView_statusResourceUnavailable);
			}
			refreshManager.setViewContentsStale();
			boolean isSum = this.cpsm.isAggregatable(table.getType());
			updateAggregateButtonEnablement();
			updateExportEnablement();
			isAggregatable.setValue(isSum);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("connected"); //$NON-NLS-1$
		}
	}

	private void connecting(IConnectable cpsm) {
		contentDescriber.setStatusMessage(CommonMessages.ResourcesView_statusConnecting);
	}

	/**
	 * Only hides the error composite; the table content is cleared later by disconnected.
	 */
	private boolean disconnecting(IConnectable cpsm) {
		hideErrorComposite();
		return false;
	}

	/**
	 * Aggregation is turned off for any disconnect, but the connection is cleared, and the table
	 * emptied by a refresh with no connection, only when the disconnecting connectable is the one
	 * held.
	 */
	private void disconnected(IConnectable cpsm) {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("disconnected", this, cpsm); //$NON-NLS-1$
		}
		isAggregatable.setValue(Boolean.FALSE);
		if (cpsm != null && cpsm.equals(this.cpsm)) {
			this.cpsm = null;
			updateAggregateButtonEnablement();
			updateExportEnablement();
			tableManager.getTableViewer().setSelection(StructuredSelection.EMPTY);
			refreshModelAndTableInput();
			if (isNewMenuSupported()) {
				getTableViewCommandState().setEnabled("com.ibm.cics.explorer.tables.ui.tableviewnew", false); //$NON-NLS-1$
			}
		}
		contentDescriber.setStatusMessage(CommonMessages.ResourcesView_statusDisconnected);
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("disconnected"); //$NON-NLS-1$
		}
	}

	@Focus
	void grantFocus() {
		tableManager.getTableViewer().getTable().setFocus();
	}

	/**
	 * Follows the selection of the navigation provider to find the context for this table's type.
	 */
	private void createBaseContextProvider(MPart part) {
		setBaseContextProvider(new SelectionContextProvider(InternalTablesUIPlugin.getDefault().getNavigationProvider(), table.getType(), part));
	}

	/**
	 * The given provider is wrapped first in a connection-state provider and then in a
	 * context-changed provider. Any context-change event marks the view stale, and so does
	 * installing the provider.
	 */
	public void setBaseContextProvider(IBaseContextProvider baseContextProvider) {
		baseContextProvider = new ConnectionStateContextProvider(connectionCategoryId, ConnectionsPlugin.getDefault().getConnectionService(), baseContextProvider);
		baseContextProvider = new ContextChangedContextProvider(baseContextProvider);
		this.baseContextProvider = baseContextProvider;
		refreshManager.setViewContentsStale();
		baseContextProvider.addListener(new IBaseContextProvider.Listener() {

			@Override
			public void event(IBaseContextProvider.ContextChangedEvent event) {
				refreshManager.setViewContentsStale();
			}
		});
	}

	/**
	 * Acts only when the error composite is on top; the switch back to the table happens on the UI
	 * thread.
	 */
	private void hideErrorComposite() {
		final StackLayout sl = (StackLayout) stackTableComposite.getLayout();
		if (sl.topControl.equals(errorComposite)) {
			Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {
					sl.topControl = resourcesTableComposite;
					stackTableComposite.layout();			
				}
			});

		}
	}

	/**
	 * Any filter on the active table counts as a change, because those filters are layered over
	 * the saved ones. The other settings are compared structurally with the saved configuration
	 * through EcoreUtil.equals.
	 */
	private void updateButtonEnablement() {
		boolean hasChanges = !table.getFilterSettings().isEmpty() || 
				!EcoreUtil.equals(table.getSortSettings(), defaultTable.getSortSettings()) ||
				!EcoreUtil.equals(table.getColumnSettings(), defaultTable.getColumnSettings()) ||
				!EcoreUtil.equals(table.getGroupSettings(), defaultTable.getGroupSettings()) ||
				!EcoreUtil.equals(table.getAggregationFunctionSettings(), defaultTable.getAggregationFunctionSettings()) ||
				table.isAggregated() != defaultTable.isAggregated();				
		eclipseContext.set(ACTIVE_SETTINGS_HAVE_CHANGES, hasChanges);
		resetToConfigItem.setEnabled(hasChanges);
		saveToConfigItem.setEnabled(hasChanges);
	}
	
	/**
	 * The tooltip says why aggregation is unavailable: not connected, or not supported for this
	 * type.
	 */
	private void updateAggregateButtonEnablement() {
		boolean isConnected = (cpsm != null && cpsm.isConnected());
		boolean isEnabled = isConnected && cpsm.isAggregatable(table.getType());
		
		eclipseContext.set(AGGREGATE_IS_ENABLED, isEnabled);
		
		String message;

		if (isEnabled) {
			message = Messages.TableView_aggregateRecordsButton;
		} else if (!isConnected) {
			message = Messages.TableView_aggregateRecords_not_connected;
		} else {
			message = Messages.TableView_aggregateRecords_not_supported;
		}

		aggregateItem.setTooltip(message);
	}

	public ActiveTableRegistry getActiveTableRegistry() {
		return activeTableRegistry;
	}

	public Table getTable() {
		return table;
	}

	public CICSTypePropertySource getPropertySource() {
		return propertySource;
	}

	/**
	 * If not aggregated yet, existing groupings are cleared and aggregation is turned on, with a
	 * note that this was automatic. The clicked attribute is then added as a grouping. Redraw is
	 * off while several model changes go through.
	 */
	public void groupBy() {
		tableManager.getTableViewer().getTable().setRedraw(false);
		if (Boolean.FALSE.equals(isAggregated.getValue())) {
			table.getGroupSettings().clear();
			table.setAggregated(true);
			wasAggregatedTurnedOnAutomatically = true;
		}

		table.getGroupSettings().add(TablesHelper.createGroupSetting(attributeClicked));
		tableManager.getTableViewer().getTable().setRedraw(true);
		
	}

	/**
	 * Removes every grouping on the clicked attribute. Aggregation is turned off only when groupBy
	 * turned it on and no groupings are left.
	 */
	public void removeGroupBy() {
		table.getGroupSettings().removeIf(groupSetting -> groupSetting.getAttribute().equals(attributeClicked));
		if (wasAggregatedTurnedOnAutomatically && groupSettingsObserveList.isEmpty()) {
			table.setAggregated(false);
			wasAggregatedTurnedOnAutomatically = false;
		}
	}

	/**
	 * Expansion needs aggregation, and is refused while grouped on any attribute in
	 * unfilterableAttributes.
	 */
	private boolean selectionIsExpandable() {
		if (isAggregated.getValue() && !isGroupedOn(unfilterableAttributes)) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isGroupedOn(List<String> invalidAttributesForGrouping) {
		for (GroupSetting grouping : groupSettingsObserveList) {
			if (invalidAttributesForGrouping.contains(grouping.getAttribute().getPropertyId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens a new view for the members of the clicked aggregate row. A copy of the saved
	 * configuration is registered under a new name with the expanded flag. A copy of the active
	 * settings, with no groupings and aggregation off, gets one filter per former grouping
	 * attribute, using that row's values. It relies on tableItemClicked from the last context
	 * menu.
	 */
	public void expand() {	
		Table currentActiveTable = table;
		Table currentDefaultTable = activeTableRegistry.getDefaultTable(currentActiveTable.getId());
		Table newDefaultTable = EcoreUtil.copy(currentDefaultTable);
		newDefaultTable.setName(currentDefaultTable.getName() + " " + CommonMessages.ResourcesView_expandedViewSuffix); //$NON-NLS-1$
		newDefaultTable.setExpanded(true);
		
		// The registry returns the table to use from here on, and its id and name go to the active
		// copy.
		newDefaultTable = defaultTableRegistry.createNewTable(newDefaultTable);
		
		Table newActiveTable = EcoreUtil.copy(currentActiveTable);
		newActiveTable.setId(newDefaultTable.getId());
		newActiveTable.setName(newDefaultTable.getName());
		newActiveTable.setExpanded(newDefaultTable.isExpanded());
		newActiveTable.getGroupSettings().clear();
		newActiveTable.setAggregated(false);
		
		for (ICICSAttribute<?> groupByAttribute : TablesHelper.getAttributes(table.getGroupSettings())) {
			String filterText = getAppropriateFilterText(tableItemClicked, groupByAttribute);
			FilterSetting filterSetting = TablesHelper.createFilterSetting(groupByAttribute, filterText);
			newActiveTable.getFilterSettings().add(filterSetting);
		}
		activeTableRegistry.update(newActiveTable);

		ViewBuilder.openView(newDefaultTable.getId());
	}

	/**
	 * The header has no items, so the point is moved down by the header height into the first
	 * visible row and the cell containing it gives the column. With a header height of 20, a click
	 * at (130, 5) probes (130, 25). It returns null when no row is there, for example on an empty
	 * table.
	 */
	private ICICSAttribute<?> getColumnHeaderClicked(Point mousePoint, org.eclipse.swt.widgets.Table table) {
		ICICSAttribute<?> columnHeaderClicked = null;
		Point pointOfFirstRow = new Point(mousePoint.x, mousePoint.y + table.getHeaderHeight());
		TableItem tableItem = tableManager.getTableViewer().getTable().getItem(pointOfFirstRow);
		if (tableItem == null) {
			return null;
		}
		for (int columnIndex = 0, n = tableManager.getTableViewer().getTable().getColumnCount(); columnIndex < n; columnIndex++) {
			if (tableItem.getBounds(columnIndex).contains(pointOfFirstRow)) {
				columnHeaderClicked = tableManager.getCICSAttributeForColumn(columnIndex);
				break;
			}
		}
		return columnHeaderClicked;
	}
	
	/**
	 * Changes the function of the attribute from the last context menu; the aggregation-function
	 * list listeners then relabel or refresh the view.
	 */
	public void setClickedAggregationFunction(AggregationFunction aggregationFunction) {
		TablesHelper.setAggregationFunction(table, attributeClicked, aggregationFunction);
	}

	private MDirectMenuItem createConfigureGroupingsMenuItem() {
		MDirectMenuItem configureGroupingsItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		configureGroupingsItem.setLabel(Messages.TableView_configureGroupings);
		configureGroupingsItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/aggregate_group.png");
		configureGroupingsItem.setObject(new Object() {
			@Execute
			void execute() {
				AggregationAndGroupingDialog aggregationAndGroupingDialog = new AggregationAndGroupingDialog(Display.getCurrent().getActiveShell(), table, 0);
				aggregationAndGroupingDialog.open();
			}
		});
		return configureGroupingsItem;
	}

	private MDirectMenuItem createConfigureAggregateTypeMenuItem() {
		MDirectMenuItem configureAggregateTypeItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		configureAggregateTypeItem.setLabel(Messages.TableView_configureAggregateTypes);
		configureAggregateTypeItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/aggregate_function.png");
		configureAggregateTypeItem.setObject(new Object() {
			@Execute
			void execute() {
				AggregationAndGroupingDialog aggregationAndGroupingDialog = new AggregationAndGroupingDialog(Display.getCurrent().getActiveShell(), table, 1);
				aggregationAndGroupingDialog.open();
			}
		});
		return configureAggregateTypeItem;
	}

	/**
	 * Removes every grouping; aggregation is switched off only when groupBy had switched it on.
	 */
	private MDirectMenuItem createClearGroupingsMenuItem() {
		MDirectMenuItem clearGroupingsItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		clearGroupingsItem.setLabel(Messages.TableView_clearGroupings);
		clearGroupingsItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/clear_groups.png");
		clearGroupingsItem.setObject(new Object() {
			@Execute
			void execute() {
				table.getGroupSettings().clear();
				if (wasAggregatedTurnedOnAutomatically) {
					table.setAggregated(false);
					wasAggregatedTurnedOnAutomatically = false;
				}
			}
		});
		return clearGroupingsItem;
	}

	/**
	 * Observes a ToolItem's selection through SWT.Selection events, so the aggregate binding sees
	 * button clicks.
	 */
	private static class ToolItemSelectionProperty extends WidgetValueProperty {
		public static ToolItemSelectionProperty instance = new ToolItemSelectionProperty();

		public ToolItemSelectionProperty() {
			super(SWT.Selection);
		}

		public Object getValueType() {
			return Boolean.TYPE;
		}

		protected Object doGetValue(Object source) {
			ToolItem button = (ToolItem) source;
			boolean selection = button.getSelection();
			return selection ? Boolean.TRUE : Boolean.FALSE;
		}

		/**
		 * A null value is written as not selected.
		 */
		protected void doSetValue(Object source, Object value) {
			ToolItem button = (ToolItem) source;
			if (value == null) {
				value = false;
			}
			button.setSelection((Boolean) value);
		}
	}


	
	/**
	 * The merge of filters and groupings is put off until the current UI event has finished.
	 */
	void reapplyFiltersAndGroups(final List<ColumnSetting> currentColumns, final Collection<FilterSetting> filtersBeforeMove, final Collection<GroupSetting> groupsBeforeMove, final EList<FilterSetting> filterSettings, final EList<GroupSetting> groupSettings) {
		Display.getCurrent().asyncExec(new Runnable() {

			@Override
			public void run() {
				final List<FilterSetting> filtersToBe = new ArrayList<FilterSetting>(filtersBeforeMove);
				final List<GroupSetting> groupsToBe = new ArrayList<GroupSetting>(groupsBeforeMove);
				
				ShadowTableUtils.mergeFilterChangesBack(filtersToBe, filterSettings);
				ShadowTableUtils.mergeGroupChangesBack(groupsToBe, groupSettings);
				
			}
		});
		
	}

	/**
	 * Columns can be dragged only while not aggregated, because their aggregated order comes from
	 * visibleColumnOrder. The count column, which has no attribute, and attributes without a
	 * column are skipped.
	 */
	private void setMoveable(ICICSAttribute<?> attribute) {
		TableColumn tableColumn = tableManager.getTableColumn(attribute);
		if (attribute != null && tableColumn != null) {
			tableColumn.setMoveable(!isAggregated.getValue());	
		}		
	}

	/**
	 * Removing the setting goes through the observed list, so the column binding and the listeners
	 * react to it.
	 */
	public void removeColumn() {
		TablesHelper.removeColumnSetting(columnSettingsObserveList, attributeClicked);
	}

	/**
	 * The type's resource table name, the selected objects and the displayed cell text grid are
	 * handed to the copy helper.
	 */
	public void copy() {
		String typeName = table.getType().getResourceTableName();
		IStructuredSelection selection = (IStructuredSelection) tableManager.getTableViewer().getSelection();
		String[][] selectionData = tableManager.getSelectionData();
		CopyCICSObjectHelper.setClipboardContent(typeName, selection, selectionData);
	}

	/**
	 * A header click copies the attribute's name; a cell click copies the text chosen for quick
	 * filters, not necessarily the text shown in the cell.
	 */
	public void copyValue() {
		String value = null;
		if (isColumnHeaderClicked) {
			value = attributeClicked.getCicsName();
		} else if (attributeClicked != null && textClicked != null) {
			value = textClicked;
		}
		// The clipboard takes no empty text, so an empty cell copies nothing.
		if (value != null && !value.isEmpty()) {
			Clipboard clipboard = new Clipboard(Display.getDefault());
			clipboard.setContents(new Object[] { value }, new Transfer[] { TextTransfer.getInstance() });
			clipboard.dispose();
		}
	}
	
	/**
	 * Each column gets its own label provider, all sharing the grouping, function and aggregated
	 * observables, so cell text follows aggregation changes. The property source is the decorated
	 * one for the type.
	 */
	private static class ColumnSettingToDataConverter extends Converter {

		private final CICSTypePropertySource propertySource;
		private IObservableList<GroupSetting> groupByColumns;
		private IObservableList<AggregationFunctionSetting> aggregationFunctionNonDefaults;
		private IObservableValue<Boolean> isAggregated;
		private DarkModeDetector darkModeDetector;

		public ColumnSettingToDataConverter(ICICSType<?> type, IObservableList<GroupSetting> groupSettingsObserveList, IObservableList<AggregationFunctionSetting> aggregationFunctionNonDefaults, IObservableValue<Boolean> isAggregated, DarkModeDetector darkModeDetector) {
			super(ColumnSetting.class, TableManager.ColumnData.class);
			this.groupByColumns = groupSettingsObserveList;
			this.aggregationFunctionNonDefaults = aggregationFunctionNonDefaults;
			this.isAggregated = isAggregated;
			this.darkModeDetector = darkModeDetector;
			this.propertySource = CICSTypePropertySourceAdapterFactory.getDecoratedCICSTypePropertySource(type);
		}

		/**
		 * The width comes from the setting, and the name and description from the property
		 * descriptor.
		 */
		public Object convert(Object fromObject) {
			ColumnSetting columnSetting = (ColumnSetting) fromObject;
			if (columnSetting.getAttribute() == null) {
				// A setting without an attribute is the count column
				ResourcesLabelProvider labelProvider = new ResourcesLabelProvider(null, groupByColumns, aggregationFunctionNonDefaults, isAggregated, darkModeDetector);
				return new TableManager.ColumnData(null, Messages.TableView_countColumn, Messages.TableView_countColumnDesc, columnSetting.getWidth(), labelProvider);
			} else {
				ICICSObjectPropertyDescriptor propertyDescriptor = propertySource.getPropertyDescriptor(columnSetting.getAttribute().getPropertyId());
				ResourcesLabelProvider labelProvider = new ResourcesLabelProvider(propertyDescriptor, groupByColumns, aggregationFunctionNonDefaults, isAggregated, darkModeDetector);
				return new TableManager.ColumnData(columnSetting.getAttribute(), propertyDescriptor.getDisplayName(), propertyDescriptor.getDescription(), columnSetting.getWidth(), labelProvider);
			}
		}
	}

	private static class ColumnDataToSettingConverter extends Converter {

		public ColumnDataToSettingConverter() {
			super(TableManager.ColumnData.class, ColumnSetting.class);
		}

		/**
		 * Keeps only the width and the attribute; the count column's data gives a setting with no
		 * attribute, which is how bindColumns finds it.
		 */
		public Object convert(Object fromObject) {
			TableManager.ColumnData columnData = (TableManager.ColumnData) fromObject;
			ICICSAttribute<?> cicsAttribute = columnData.getCicsAttribute();

			return TablesHelper.createColumnSetting(columnData.getWidth(), cicsAttribute);
		}
	}

	/**
	 * Opens the view-configuration preferences with this table's configuration highlighted.
	 */
	private class ConfigureViewAction {
		@Execute
		public void openViewConfigurations() {
			ViewCustomizationPrefPage.openPreferencesAndHighlightViewConfiguration(parent.getShell(), table);
		}
	}

	private class ResetToConfigurationAction {
		@Execute
		public void reset() {
			// Redraw is off while the registry replaces many settings at once.
			tableManager.getTableViewer().getTable().setRedraw(false);
			activeTableRegistry.resetToConfigurationSettings(table);
			tableManager.getTableViewer().getTable().setRedraw(true);
			updateButtonEnablement();
		}

		@CanExecute
		public boolean canExecute(@Named(ACTIVE_SETTINGS_HAVE_CHANGES) boolean hasChanges) {
			return hasChanges;
		}
	}

	/**
	 * After saving, the active settings match the saved configuration, so Reset and Save turn
	 * disabled.
	 */
	private class SaveToConfigurationAction {
		@Execute
		public void save() {
			activeTableRegistry.saveToConfigurationSettings(table);
			updateButtonEnablement();
		}

		@CanExecute
		public boolean canExecute(@Named(ACTIVE_SETTINGS_HAVE_CHANGES) boolean hasChanges) {
			return hasChanges;
		}
	}

	private class RefreshViewAction {
		@Execute
		public void refreshView() {
			refreshModelAndTableInput();
		}
	}

	/**
	 * Clicking the button opens its drop-down list of filterable columns.
	 */
	private class QuickFilterAction {
		@Execute
		public void execute() {
			forceActionMenuToOpen(quickFilterItem);
		}

		@CanExecute
		public boolean canExecute() {
			return true;
		}
	}

	private class CustomizeColumnsAction {
		@Execute
		public void customizeColumns() {
			// The dialog edits a shadow copy, so Cancel leaves the table untouched. On OK,
			// groupings on removed columns are dropped before the column changes are merged back.
			Table shadowTable = ShadowTableUtils.shadowTable(table);
			CustomizeColumnsDialog dialog = new CustomizeColumnsDialog(Display.getCurrent().getActiveShell(), shadowTable);
			dialog.open();
			if (dialog.getReturnCode() == Window.OK) { 
				tableManager.getTableViewer().getTable().setRedraw(false);
				ShadowTableUtils.removeGroupsFromDeletedColumns(shadowTable, table);
				ShadowTableUtils.mergeColumnChangesBack(shadowTable, table);
				tableManager.getTableViewer().getTable().setRedraw(true);
			}
		}
	}

	private class AggregateAction {

		@Execute
		public void aggregate() {
			// Flips the stored flag; isAggregated follows it only where the connection can
			// aggregate this type.
			table.setAggregated(!table.isAggregated());
			wasAggregatedTurnedOnAutomatically = false;			
		}

		@CanExecute
		public boolean canExecute(@Named(AGGREGATE_IS_ENABLED) boolean isEnabled) {
			return isEnabled;
		}
	}

	/**
	 * Clicking the button opens its drop-down of grouping and function settings.
	 */
	private class AggregateAndGroupAction {

		@Execute
		public void execute() {
			forceActionMenuToOpen(aggregateAndGroupItem);
		}

		@CanExecute
		public boolean canExecute(@Named(AGGREGATE_IS_ENABLED) boolean isEnabled) {
			return isEnabled;
		}
	}

	private class ExportDataAction {

		@Execute
		public void export() {
			handleExport();
		}

		@CanExecute
		public boolean canExecute(@Named(EXPORT_IS_ENABLED) boolean isEnabled) {
			return isEnabled;
		}

		/**
		 * Checks the model again when run, because enablement can lag behind: a missing model and
		 * a model not in OK status each get an error dialog instead of the wizard. The wizard gets
		 * a copy of the current non-default function settings.
		 */
		private void handleExport() {
			IResourcesModel model = (IResourcesModel) tableManager.getTableViewer().getInput();
			if (model == null) {
				MessageDialog.open(MessageDialog.ERROR, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.ExportViewWizard_errorExportingFile, Messages.LoadDataAndExportOperation_noTableFound, SWT.SHEET);
			} else if (model.getStatus() != ModelStatus.OK) {
				MessageDialog.open(MessageDialog.ERROR, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Messages.ExportViewWizard_errorExportingFile, Messages.TableView_TableNotLoaded, SWT.SHEET);
			} else {
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), new ExportViewWizard(table, model, new ArrayList<AggregationFunctionSetting>(aggregationFunctionNonDefaultsObserveList), propertySource));
					dialog.open();
			}
		}
	}

	/**
	 * Marks the view contents stale when the operator or value of a quick
	 * filter changes.
	 */
	private class QuickFilterWatcher {
		/**
		 * filterSetting is the live setting; lastFilterSetting is a copy of the state that last
		 * caused a refresh.
		 */
		private FilterSetting filterSetting;
		private FilterSetting lastFilterSetting;
		private IObservableValue<FilterSetting> observeFilterSettingOperator;
		private IObservableValue<FilterSetting> observeFilterSettingValue;

		public QuickFilterWatcher(FilterSetting filterSetting) {
			this.filterSetting = filterSetting;
			// Starting from an empty value means a new filter that already has a value triggers a
			// refresh at once, while a new empty filter does not.
			this.lastFilterSetting = EcoreUtil.copy(filterSetting);
			lastFilterSetting.setValue("");
			observeFilterSettingOperatorAndValue();
			filterSettingChanged();
		}

		private void filterSettingChanged() {
			// A refresh happens only if something differs and at least one side has a non-blank
			// value. For example, changing the operator while the value is blank causes no refresh
			// and leaves the copy unchanged.
			if (!EcoreUtil.equals(filterSetting, lastFilterSetting)) {
				if (!isFilterValueStillEmpty()) {
					refreshManager.setViewContentsStale();
					lastFilterSetting = EcoreUtil.copy(filterSetting);
				}
			}
		}

		private boolean isFilterValueStillEmpty() {
			if (isFilterValueEmpty(lastFilterSetting) && isFilterValueEmpty(filterSetting)) {
				return true;
			} else {
				return false;
			}
		}

		private boolean isFilterValueEmpty(FilterSetting fs) {
			return fs.getValue().trim().isEmpty();
		}

		/**
		 * A removed filter that last applied a non-blank value triggers a refresh, unless the
		 * filter list has already been disposed because the view is closing.
		 */
		public void dispose() {
			if (observeFilterSettingOperator != null) {
				observeFilterSettingOperator.dispose();
			}
			if (observeFilterSettingValue != null) {
				observeFilterSettingValue.dispose();
			}
			if (!isFilterValueEmpty(lastFilterSetting) && !filterSettingsObserveList.isDisposed()) {
				refreshManager.setViewContentsStale();
			}
		}

		/**
		 * Operator and value changes both go to the same check.
		 */
		private void observeFilterSettingOperatorAndValue() {
			observeFilterSettingOperator = EMFObservables.observeValue(filterSetting, TablesPackage.Literals.FILTER_SETTING__OPERATOR);
			observeFilterSettingValue = EMFObservables.observeValue(filterSetting, TablesPackage.Literals.FILTER_SETTING__VALUE);

			IValueChangeListener<FilterSetting> listener = new IValueChangeListener<FilterSetting>() {
				public void handleValueChange(ValueChangeEvent<? extends FilterSetting> event) {
					filterSettingChanged();
				}
			};

			observeFilterSettingOperator.addValueChangeListener(listener);
			observeFilterSettingValue.addValueChangeListener(listener);
		}

	}

}
