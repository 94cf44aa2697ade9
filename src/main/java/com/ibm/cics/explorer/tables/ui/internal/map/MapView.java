/*
 * Shows a tree map of CICS objects and keeps a back/forward history of the maps computed in this
 * view. An input provider placed in the Eclipse context under a fixed key is taken out once by
 * setInput and handed to a background GetInputJob. That job fetches the map origins, records them
 * in mapHistory and posts setHistoryIndex to the UI thread. setHistoryIndex then fills the status
 * link, its tooltip and the tree, and restores any saved expansion. The toolbar, the drop-down
 * history menus, refresh (F5 or the toolbar) and errors all route through setHistoryIndex,
 * setInput and clearMap, which share the tree viewer, status link and mapHistory.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICSDListDefinition;
import com.ibm.cics.model.ui.ICICSWorkbenchActionConstants;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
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
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;

public class MapView implements IContentProviderExceptionHandler {
	static final String COPYRIGHT = "Copyright Example Corp. 2018, 2025."; //$NON-NLS-1$

	/** Debug */
	private static final DebugOptions DEBUG = new DebugOptions(MapView.class);

	private static final String HELP_CTX_ID = "com.ibm.cics.core.ui.views.MapView"; //$NON-NLS-1$

	/**
	 * Context key under which setMapInput stores a MapInputProvider; getMapInput reads it and then
	 * removes it, so each provider is consumed once.
	 */
	private static final String ECLIPSE_CONTEXT_MAP_ROOT = "cicsObjectMapRoot"; //$NON-NLS-1$

	/**
	 * Element id of the tree's popup menu; createMenu uses it both to find and drop old menus on
	 * the part and to register the new one with the menu service.
	 */
	private static final String CONTEXT_MENU_ID = MapView.class.getName() + "_popupMenu"; //$NON-NLS-1$

	/**
	 * Maximum number of names listed per object type in status labels, tooltips and history menu
	 * items; objectsOfTypeToList adds a note for the rest.
	 */
	private static final int STATUS_LABEL_ITEM_LIMIT = 3;

	@Inject
	private IEclipseContext eclipseContext;

	@Inject
	private Composite parent;

	@Inject
	private EMenuService menuService;

	@Inject
	private EModelService modelService;

	@Inject
	private IHandlerService handlerService;

	private MDirectToolItem backItem;

	private MDirectToolItem forwardItem;

	private MDirectToolItem expandAllItem;

	private MDirectToolItem collapseAllItem;

	private TreeViewer treeViewer;

	private Link statusLink;

	/**
	 * Registered with the connection service in setUp and made stale in tearDown, so a disconnect
	 * can close this part.
	 */
	private CloseOnDisconnectListener connectionListener;

	/**
	 * Kept with partService so CloseOnDisconnectListener can close this part from a connection
	 * event.
	 */
	private MPart part;

	private EPartService partService;

	/**
	 * Returned when the F5 refresh handler is activated in setUp, and needed in tearDown to
	 * deactivate that same handler.
	 */
	private IHandlerActivation refreshHandlerActivation;

	/**
	 * Family used for jobs to reload maps.
	 */
	static final Object JOB_FAMILY = new Object();

	/**
	 * A single instance serves the tree's decorating label provider and is also exposed through
	 * getLabelProvider.
	 */
	private MapTreeLabelProvider mapTreeLabelProvider = new MapTreeLabelProvider();

	/**
	 * Created in setUp before the first setInput, because clearMap reads it and GetInputJob adds
	 * to it.
	 */
	MapHistoryHelper mapHistory;

	@PostConstruct
	@jakarta.annotation.PostConstruct
	public void setUp(@Active MPart part) {
		// The order below matters: the status bar must exist before setStatusText and clearMap use
		// statusLink, and the tree must exist before createMenu and the double-click listener
		// attach to treeViewer.
		this.part = part;
		this.partService = eclipseContext.get(EPartService.class);
		Composite mapParent = new Composite(parent, SWT.NONE);
		mapParent.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HELP_CTX_ID);
		createToolbar(part);
		createStatusBar(mapParent);
		createTreeComposite(mapParent);
		createMenu(treeViewer);
		setStatusText(Messages.MapView_to_populate_right_click);
		addDoubleClickListener(treeViewer, part);

		// mapHistory is created before setInput runs, so clearMap and GetInputJob find a history
		// to use.
		mapHistory = new MapHistoryHelper();
		connectionListener = new CloseOnDisconnectListener();
		ConnectionsPlugin.getDefault().getConnectionService().addConnectionServiceListener(connectionListener);

		// This will kick off a job to compute the tree
		setInput();

		// Binds the workbench refresh command to refreshView while this view is active, which
		// backs the "(F5)" shown in the refresh tooltip.
		refreshHandlerActivation = handlerService.activateHandler("org.eclipse.ui.file.refresh", new AbstractHandler() { //$NON-NLS-1$
			@Override
			public Object execute(ExecutionEvent event) throws ExecutionException {
				refreshView();
				return null;
			}
		});
	}

	/**
	 * Double-clicking a CICS object opens it in an editor; double-clicking any other node toggles its expansion.
	 * 
	 * @param treeViewer
	 * @param part
	 */
	private void addDoubleClickListener(TreeViewer treeViewer, MPart part) {
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Only the first selected element is acted on, even though the tree allows
				// multiple selection.
				ITreeSelection selection = (ITreeSelection) event.getSelection();
				if (selection == null || selection.isEmpty()) {
					return;
				}
				Object selectedItem = selection.getFirstElement();
				// Nodes are turned into CICS objects through the adapter manager; a null result
				// means the node is a grouping or structural node, handled in the else branch.
				ICICSObject cicsObject = Platform.getAdapterManager().getAdapter(selectedItem, ICICSObject.class);
				if (cicsObject != null) {
					if (cicsObject instanceof ICSDListDefinition) {
						/*
						 * CSD list definitions are not opened in an editor.
						 */
						return;
					}
					/*
					 * Launch the editor through EditCICSObjectAction, loaded reflectively from the editors bundle.
					 */
					try {
						// The action class is loaded by name from the editors bundle, so this
						// plugin needs no compile-time dependency on it; a missing class or a
						// failed instantiation is only logged.
						Bundle editorsBundle = Platform.getBundle("com.ibm.cics.core.ui.editors"); //$NON-NLS-1$
						@SuppressWarnings("rawtypes")
						Class editCICSObjectAction = editorsBundle.loadClass("com.ibm.cics.core.ui.editors.actions.EditCICSObjectAction"); //$NON-NLS-1$
						IObjectActionDelegate editResourceDefinitionAction = (IObjectActionDelegate) editCICSObjectAction.newInstance();
						// The action is given the workbench's active part and a one-element
						// selection before run, the same steps a workbench action delegate goes
						// through.
						editResourceDefinitionAction.setActivePart(null, PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart());
						editResourceDefinitionAction.selectionChanged(null, new StructuredSelection(cicsObject));
						editResourceDefinitionAction.run(null);
					} catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
						DEBUG.error("doubleClick", e); //$NON-NLS-1$
					}
				} else {
					// For a non-object node, a node with no children is ignored, an expanded node
					// is collapsed through all its levels, and a collapsed node opens by one
					// level.
					ITreeContentProvider provider = (ITreeContentProvider) treeViewer.getContentProvider();
					TreePath selectedItemTreePath = selection.getPaths()[0];
					if (!provider.hasChildren(selectedItem)) {
						return;
					}
					if (treeViewer.getExpandedState(selectedItemTreePath)) {
						treeViewer.collapseToLevel(selectedItemTreePath, TreeViewer.ALL_LEVELS);
					} else {
						/*
						 * Expand one level only.
						 */
						treeViewer.expandToLevel(selectedItemTreePath, 1);
					}
				}
			}
		});
	}

	@PreDestroy
	@jakarta.annotation.PreDestroy
	public void tearDown() {
		// Deactivating here undoes the activateHandler call in setUp, so the refresh command no
		// longer reaches this view once it is disposed.
		this.handlerService.deactivateHandler(refreshHandlerActivation);
		// A stale listener is dropped by the connection service and gets no further events.
		connectionListener.makeStale();
	}

	/**
	 * Take the map input from the context and remove it, so that the input is used only once.
	 * 
	 * @return the input
	 */
	private MapInputProvider getMapInput() {
		// The provider is read first, and only then is the key removed from this context and from
		// each ancestor up to, but not including, the topmost one, so a later lookup finds nothing
		// until setMapInput runs again.
		MapInputProvider inputProvider = (MapInputProvider)eclipseContext.get(ECLIPSE_CONTEXT_MAP_ROOT);
		IEclipseContext context = eclipseContext;
		do {
			context.remove(ECLIPSE_CONTEXT_MAP_ROOT);
			context = context.getParent();
		} while (context.getParent() != null);
		return inputProvider;
	}

	/**
	 * Set the map input in the given context.
	 * 
	 * @param context
	 * @param inputProvider
	 */
	public static void setMapInput(IEclipseContext context, MapInputProvider inputProvider) {
		// Callers set the provider here before the view is created, or before setInput is called,
		// so that getMapInput can take it.
		context.set(ECLIPSE_CONTEXT_MAP_ROOT, inputProvider);
	}

	private void createToolbar(MPart part) {
		// The search field is a tool control whose widget class is created from the bundleclass
		// contribution URI.
		MToolControl searchItem = MMenuFactory.INSTANCE.createToolControl();
		searchItem.setElementId("com.ibm.cics.explorer.tables.mapview.search.toolitem"); //$NON-NLS-1$
		searchItem.setContributionURI("bundleclass://com.ibm.cics.explorer.tables.ui/com.ibm.cics.explorer.tables.ui.internal.map.SearchToolItem"); //$NON-NLS-1$
		searchItem.setVisible(true);

		MDirectToolItem refreshItem = MMenuFactory.INSTANCE.createDirectToolItem();
		refreshItem.setElementId("com.ibm.cics.explorer.tables.mapview.refresh.toolitem"); //$NON-NLS-1$
		refreshItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/refresh.png"); //$NON-NLS-1$
		refreshItem.setLabel(Messages.TableView_refresh);
		refreshItem.setTooltip(Messages.TableView_refresh + " (F5)"); //$NON-NLS-1$
		// The toolbar items run the @Execute methods of the objects passed to setObject;
		// RefreshAction forwards to refreshView, as the F5 handler does.
		refreshItem.setObject(new RefreshAction());
		refreshItem.setVisible(true);
		refreshItem.setEnabled(true);
		
		backItem = MMenuFactory.INSTANCE.createDirectToolItem();
		backItem.setElementId("com.ibm.cics.explorer.tables.ui.mapview.back.toolitem"); //$NON-NLS-1$
		backItem.setIconURI("platform:/plugin/org.eclipse.ui/icons/full/elcl16/backward_nav.png"); //$NON-NLS-1$
		backItem.setLabel(Messages.MapView_back);
		backItem.setTooltip(Messages.MapView_back);
		// Back moves one step toward older maps, and first saves the current tree expansion into
		// the current history item so that it is restored on return.
		backItem.setObject(new Object() {
			
			@CanExecute
			public boolean enabled() {
				return mapHistory.hasBackHistory();
			}

			@Execute
			public void back() {
				if (mapHistory.hasBackHistory()) {
					saveTreeExpansionToHistory();
					MapView.this.setHistoryIndex(mapHistory.currentIndex() - 1);
				}
			}
		});
		backItem.setVisible(true);
		backItem.setEnabled(true);
		// The drop-down lists all earlier maps, newest first; see getBackMapHistory.
		backItem.setMenu(createBackHistoryMenu());

		forwardItem = MMenuFactory.INSTANCE.createDirectToolItem();
		forwardItem.setElementId("com.ibm.cics.explorer.tables.ui.mapview.forward.toolitem"); //$NON-NLS-1$
		forwardItem.setIconURI("platform:/plugin/org.eclipse.ui/icons/full/elcl16/forward_nav.png"); //$NON-NLS-1$
		forwardItem.setLabel(Messages.MapView_forward);
		forwardItem.setTooltip(Messages.MapView_forward);
		// Forward mirrors Back: it saves the expansion and then moves to currentIndex + 1, only
		// when forward history exists.
		forwardItem.setObject(new Object() {

			@CanExecute
			public boolean enabled() {
				return mapHistory.hasForwardHistory();
			}

			@Execute
			public void forward() {
				if (mapHistory.hasForwardHistory()) {
					saveTreeExpansionToHistory();
					setHistoryIndex(mapHistory.currentIndex() + 1);
				}
			}
		});
		forwardItem.setVisible(true);
		forwardItem.setEnabled(true);
		forwardItem.setMenu(createForwardHistoryMenu());

		expandAllItem = MMenuFactory.INSTANCE.createDirectToolItem();
		expandAllItem.setElementId("com.ibm.cics.explorer.tables.ui.mapview.expandAll.toolitem"); //$NON-NLS-1$
		expandAllItem.setIconURI("platform:/plugin/com.ibm.cics.core.ui/icons/expandall.gif"); //$NON-NLS-1$
		expandAllItem.setLabel(Messages.MapView_expandAll);
		expandAllItem.setTooltip(Messages.MapView_expandAll);
		expandAllItem.setObject(new ExpandAllAction());
		expandAllItem.setVisible(true);
		expandAllItem.setEnabled(true);

		collapseAllItem = MMenuFactory.INSTANCE.createDirectToolItem();
		collapseAllItem.setElementId("com.ibm.cics.explorer.tables.ui.mapview.collapseAll.toolitem"); //$NON-NLS-1$
		collapseAllItem.setIconURI("platform:/plugin/com.ibm.cics.core.ui/icons/collapseall.gif"); //$NON-NLS-1$
		collapseAllItem.setLabel(Messages.MapView_collapseAll);
		collapseAllItem.setTooltip(Messages.MapView_collapseAll);
		collapseAllItem.setObject(new CollapseAllAction());
		collapseAllItem.setVisible(true);
		collapseAllItem.setEnabled(true);
		
		// Separators split the toolbar into search, refresh, history navigation and
		// expand/collapse groups, in that order.
		MToolBar toolbar = MMenuFactory.INSTANCE.createToolBar();
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator());
		toolbar.getChildren().add(searchItem);
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator()); 
		toolbar.getChildren().add(refreshItem);
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator());
		toolbar.getChildren().add(backItem);
		toolbar.getChildren().add(forwardItem);
		toolbar.getChildren().add(MMenuFactory.INSTANCE.createToolBarSeparator());
		toolbar.getChildren().add(expandAllItem);
		toolbar.getChildren().add(collapseAllItem);

		part.setToolbar(toolbar);
	}

	private void createStatusBar(Composite parent) {
		Composite statusBarComposite = new Composite(parent, SWT.NONE);
		// The status composite grabs horizontal space but not vertical, so the tree composite
		// below takes all the remaining height.
		statusBarComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(5, 0).create());
		statusBarComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		// A Link is used rather than a Label; setStatusText and cleanStatusText write its text and
		// tooltip.
		statusLink = new Link(statusBarComposite, SWT.NONE);
		statusLink.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).indent(5, 0).create());

		Label separator = new Label(statusBarComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
	}

	/**
	 * Clear the map and, if a new input has been set in the context, start a job to compute it.
	 */
	public void setInput() {
		// getMapInput also clears the context key, so calling setInput again without a new
		// setMapInput only clears the map and starts no job.
		MapInputProvider inputProvider = getMapInput();
		DEBUG.event("refresh", inputProvider); //$NON-NLS-1$
		// Passing false saves the current tree expansion into the current history item before the
		// tree is emptied.
		clearMap(false);
		if (inputProvider!=null) {
			// This will cause an async exec on the main thread which will in turn set the map viewer input
			new GetInputJob(inputProvider).schedule();
		}
	}

	private void createTreeComposite(Composite parent) {
		Composite treeComposite = new Composite(parent, SWT.NONE);
		treeComposite.setLayout(GridLayoutFactory.fillDefaults().create());
		treeComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		Tree tree = new Tree(treeComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		tree.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		tree.setData(new GridLayout());

		treeViewer = new TreeViewer(tree);
		// The content provider receives this view as its IContentProviderExceptionHandler, so
		// child-loading failures come back through handleException.
		treeViewer.setContentProvider(new MapTreeContentProvider(this));
		treeViewer.setLabelProvider(new DecoratingStyledCellLabelProvider(mapTreeLabelProvider, null, null));
		// The custom comparer decides when two tree elements count as the same, which expansion
		// and selection restoring rely on.
		treeViewer.setComparer(new MapViewElementComparer());

		ColumnViewerToolTipSupport.enableFor(treeViewer);
	}

	private void setStatusText(String text) {
		statusLink.setText(text);
		// requestLayout is needed because the new text may change the Link's preferred size within
		// the grid layout.
		statusLink.requestLayout();
	}

	private void setStatusTooltip(String text) {
		statusLink.setToolTipText(text);
	}

	/**
	 * Escape ampersands so that the Link does not treat them as mnemonics.
	 *
	 * @param input The text to be cleaned
	 */
	private String cleanStatusText(String input) {
		// A single ampersand would be read as a mnemonic marker and hidden; doubling it shows it
		// literally, so "A&B" becomes "A&&B".
		return input.replaceAll("&", "&&"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Type descriptions, e.g.: service(s), URI map, file, PSB, etc followed by trimmed lists of the map-on names, one type per line, sorted by type
	 * description. Resource definitions have their version appended, so e.g.:
	 * 
	 * <pre>
	 * files 'FILE1' v0, 'FILE1' v2 ...
	 * </pre>
	 * 
	 * unless the node is a CSD resource definition node.
	 */
	protected String makeMappingOnTooltip(MapItem mapItem) {
		// groupingBy gives a map with no defined order, so the entries are sorted by their table
		// description to keep the lines in a stable order.
		Map<ICICSType<? extends ICICSObject>, List<CICSObjectNode>> groupedByType = mapItem.getNodes().stream()
				.collect(Collectors.groupingBy(node -> node.getCICSObject().getObjectType()));
		String tooltipDescriptions = groupedByType.entrySet().stream()
				.sorted((entry1, entry2) -> TableDescriptions.getTableDescription(entry1.getKey()).compareTo(TableDescriptions.getTableDescription(entry2.getKey())))
				.map(MapView::objectsOfTypeToList).collect(Collectors.joining("\n"));
		// The provider type picks the message template; any type not listed falls back to the
		// workload template.
		switch (mapItem.getProviderType()) {
		case WORKLOAD:
			return NLS.bind(Messages.MapView_workloadMappingOnStatusTooltip, tooltipDescriptions);
		case BAS:
			return NLS.bind(Messages.MapView_basMappingOnStatusTooltip, tooltipDescriptions);
		case CSD:
			return NLS.bind(Messages.MapView_csdListMappingOnStatusTooltip, tooltipDescriptions);
		default:
			return NLS.bind(Messages.MapView_workloadMappingOnStatusTooltip, tooltipDescriptions);
		}
	}

	/**
	 * The map-on label consists of type, e.g. service(s), URI map, file, PSB, etc followed by map-on names. Resource definitions have their version appended, so e.g. "files 'FILE1' v0,
	 * 'FILE1' v2 ...", but not CSD resource definition nodes.
	 */
	String makeMappingOnLabel(MapItem mapItem) {
		// Built the same way as makeMappingOnTooltip, but the groups are joined with ", " on one
		// line instead of one per line.
		Map<ICICSType<? extends ICICSObject>, List<CICSObjectNode>> itemsForLabel = mapItem.getNodes().stream()
				.collect(Collectors.groupingBy(item -> item.getCICSObject().getObjectType()));

		String labelDescriptions = itemsForLabel.entrySet().stream()
				.sorted((entry1, entry2) -> TableDescriptions.getTableDescription(entry1.getKey()).compareTo(TableDescriptions.getTableDescription(entry2.getKey())))
				.map(MapView::objectsOfTypeToList).collect(Collectors.joining(", "));

		switch (mapItem.getProviderType()) {
		case WORKLOAD:
			return NLS.bind(Messages.MapView_workloadMap0, labelDescriptions);
		case BAS:
			return NLS.bind(Messages.MapView_basMap0, labelDescriptions);
		case CSD:
			return NLS.bind(Messages.MapView_csdMap0, labelDescriptions);
		default:
			return NLS.bind(Messages.MapView_workloadMap0, labelDescriptions);
		}
	}

	public static String getViewId() {
		return "com.ibm.cics.explorer.tables.ui.mapView"; //$NON-NLS-1$
	}

	public static String getName() {
		return Messages.MapView_mapViewTitle;
	}

	private void createMenu(TreeViewer treeViewer) {
		// Popup menus left on the part with this id from an earlier creation are removed first, so
		// the part never holds two menus with the same id.
		List<MPopupMenu> menusModel = modelService.findElements(part, CONTEXT_MENU_ID, MPopupMenu.class, null, EModelService.IN_PART);
		part.getMenus().removeAll(menusModel);
		final MPopupMenu popupMenu = MMenuFactory.INSTANCE.createPopupMenu();
		popupMenu.setElementId(CONTEXT_MENU_ID);
		part.getMenus().add(popupMenu);

		/* Add separators defined in ICICSWorkbenchActionConstants so that menu actions can be grouped */
		for (String separatorName : ICICSWorkbenchActionConstants.getMenuSeparatorNames()) {
			addSeparator(popupMenu, separatorName);
		}

		menuService.registerContextMenu(treeViewer.getControl(), CONTEXT_MENU_ID);

		// Pass the tree selection to the popup menu's context when the menu is about to show.
		MDynamicMenuContribution menuSelectionSetter = MMenuFactory.INSTANCE.createDynamicMenuContribution();
		menuSelectionSetter.setObject(new Object() {
			@AboutToShow
			void aboutToShow(List<MMenuElement> items) {
				IEclipseContext menuContext = popupMenu.getContext();
				menuContext.set("activeMenuSelection", treeViewer.getSelection()); //$NON-NLS-1$
			}
		});
		popupMenu.getChildren().add(menuSelectionSetter);

		// Keep the popup menu's context selection in step with the tree selection.
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IEclipseContext menuContext = popupMenu.getContext();
				menuContext.set("activeMenuSelection", event.getSelection()); //$NON-NLS-1$
			}
		});
	}

	private void addSeparator(MPopupMenu menu, String groupName) {
		MMenuSeparator separator = MMenuFactory.INSTANCE.createMenuSeparator();
		separator.setElementId(groupName);
		menu.getChildren().add(separator);
	}

	void setHistoryIndex(int index) {
		// The label, tooltip and tree are all rebuilt from the history item that becomes current
		// after the index is updated.
		mapHistory.updateCurrentIndex(index);
		MapItem mapItem = mapHistory.getCurrentMapItem();
		String labelDescriptions = makeMappingOnLabel(mapItem);
		setStatusText(cleanStatusText(labelDescriptions));
		
		String tooltipDescriptions = makeMappingOnTooltip(mapItem);
		setStatusTooltip(cleanStatusText(tooltipDescriptions));

		// If setting the input fails, handleException shows the load error and clears the tree
		// without saving expansion, since the tree no longer shows this item.
		try {
			treeViewer.setInput(mapItem.getNodes());
		} catch (Exception e) {
			handleException(e, true);
		}
		TreePath[] expandedTreePaths = mapItem.getExpandedTreePaths();
		// A history item that has been left before carries its saved expansion; a new item has
		// none and opens three levels deep.
		if (expandedTreePaths != null) {
			treeViewer.setExpandedTreePaths(expandedTreePaths);
		} else {
			// Expand to level 3 by default.
			treeViewer.expandToLevel(3);
		}
		
		// Ensures that history arrows are greyed out when this cannot be used 
		backItem.setEnabled(mapHistory.hasBackHistory());
		forwardItem.setEnabled(mapHistory.hasForwardHistory());
	}

	private void saveTreeExpansionToHistory() {
		// Stored on whichever item is current, so it must run before the history index changes;
		// back, forward and the history menu items all call it first.
		TreePath[] expandedTreePaths = treeViewer.getExpandedTreePaths();
		mapHistory.getCurrentMapItem().setExpandedTreePaths(expandedTreePaths);
	}

	/**
	 * The singular or plural table description of the type, followed by up to STATUS_LABEL_ITEM_LIMIT sorted names and a note of how many more
	 * there are.
	 *
	 * @param entry
	 */
	private static String objectsOfTypeToList(Map.Entry<ICICSType<? extends ICICSObject>, List<CICSObjectNode>> entry) {
		ICICSType<? extends ICICSObject> type = entry.getKey();
		List<CICSObjectNode> objects = entry.getValue();

		// For example, five file nodes give the plural description, the first three names in
		// sorted order, then the plural remainder message bound with 2; four nodes give the
		// single-remainder message instead.
		String typeIntro = objects.size() < 2 ? TableDescriptions.getTableDescription(type) : TableDescriptions.getPluralTableDescription(type);
		
		// Names are sorted after formatting, so the comparison includes the quotes and any version
		// suffix.
		String names = objects.stream()
			.map(cicsObjectNode -> getObjectDisplayedName(cicsObjectNode))
			.sorted()
			.limit(STATUS_LABEL_ITEM_LIMIT)
			.collect(Collectors.joining(", ")); //$NON-NLS-1$
		
		// Append number of truncated items if needed.
		if (objects.size() > STATUS_LABEL_ITEM_LIMIT) {
			int remainder = objects.size() - STATUS_LABEL_ITEM_LIMIT;
			
			if (remainder == 1) {
				names = Messages.bind(Messages.MapView_mappingOnStatusSingleRemainder, names);
			} else {
				names = Messages.bind(Messages.MapView_mappingOnStatusPluralRemainder, names, remainder);
			}
		}
		
		return typeIntro + " " + names; //$NON-NLS-1$
	}

	/**
	 * The quoted displayed name, with the version appended if the object is a CICS definition and the node is not a CSD resource definition node.
	 *
	 * @param node
	 */
	private static String getObjectDisplayedName(CICSObjectNode node) {
		// For example, a definition named FILE1 at version 2 shows as 'FILE1' v2, while a CSD
		// resource definition node shows only 'FILE1'.
		String displayedName = "'" + node.getDisplayedName() + "'"; //$NON-NLS-1$ //$NON-NLS-2$
		if (node.getCICSObject() instanceof ICICSDefinition && !(node instanceof CSDResourceDefinitionNode)) {
			return displayedName + " v" + ((ICICSDefinition) node.getCICSObject()).getVersion().toString(); //$NON-NLS-1$
		}
		return displayedName;
	}

	/**
	 * Recompute the current map from the references in the tree, or show the current history item again if the tree has no input.
	 */
	private void refreshView() {
		// With a tree input, the map is recomputed from its top-level elements that adapt to
		// object references; elements that do not adapt are dropped.
		if (treeViewer.getInput() != null) {
			List<ICICSObjectReference<?>> references = ((List<?>)treeViewer.getInput()).stream()
					.map(object -> (ICICSObjectReference<?>)Platform.getAdapterManager().getAdapter(object, ICICSObjectReference.class))
					.filter(Objects::nonNull).collect(Collectors.toList());
			if (!references.isEmpty()) {
				MapInputProvider inputProvider = null;
				// The new provider is built the same way as the current history item's, so a
				// refresh keeps the map type.
				switch (mapHistory.getCurrentMapItem().getProviderType()) {
				case WORKLOAD:
					inputProvider = MapHelper.getWorkloadMapInputProvider(references);
					break;
				case BAS:
					inputProvider = MapHelper.getBasMapInputProvider(references);
					break;
				case CSD:
					inputProvider = MapHelper.getCSDMapInputProvider(references);
					break;
				default:
					handleException(new RuntimeException("No input provider found for map."), true); //$NON-NLS-1$
				}
				// The history is told a refresh is under way before setInput starts the job that
				// will add the recomputed map.
				mapHistory.refreshTriggered();
				// setMapInput has to come before setInput, because setInput takes its provider
				// from the context.
				setMapInput(eclipseContext, inputProvider);
				setInput();
				return;
			} else {
				handleException(new RuntimeException("No CICS object references found in map refresh."), true); //$NON-NLS-1$
			}
		} else if (mapHistory.size() > 0 && mapHistory.getCurrentMapItem() != null) {
			setHistoryIndex(mapHistory.currentIndex());
		}
	}

	/**
	 * Fully expands the given grouping nodes.
	 *
	 * @param groupingNodes
	 */
	public void expandGroup(List<GroupingNode> groupingNodes) {
		for (GroupingNode group : groupingNodes) {
			// ALL_LEVELS opens each group's whole subtree, not just its direct children.
			treeViewer.expandToLevel(group, TreeViewer.ALL_LEVELS);
		}
	}

	private MMenu createBackHistoryMenu() {
		MDynamicMenuContribution menu = MMenuFactory.INSTANCE.createDynamicMenuContribution();

		menu.setObject(new Object() {
			@AboutToShow
			void aboutToShow(List<MMenuElement> items) {
				// The list is rebuilt each time the drop-down opens, so it matches the history at
				// that moment.
				items.clear();
				if (backItem.isEnabled()) {
					items.addAll(getBackMapHistory());
				}
			}
		});

		MMenu backHistoryMenu = MMenuFactory.INSTANCE.createMenu();
		backHistoryMenu.getChildren().add(menu);

		return backHistoryMenu;
	}

	private MMenu createForwardHistoryMenu() {
		MDynamicMenuContribution menu = MMenuFactory.INSTANCE.createDynamicMenuContribution();

		menu.setObject(new Object() {
			@AboutToShow
			void aboutToShow(List<MMenuElement> items) {
				items.clear();
				items.addAll(getForwardMapHistory());
			}
		});

		MMenu forwardHistoryMenu = MMenuFactory.INSTANCE.createMenu();
		forwardHistoryMenu.getChildren().add(menu);

		return forwardHistoryMenu;
	}

	private MDirectMenuItem createMapMenuItem(int index) {
		MDirectMenuItem mapMenuItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		// Each entry is a CHECK item built from the history item at the given index; an index at
		// or beyond the history size gives an item with no label and no action.
		mapMenuItem.setType(ItemType.CHECK);
		if (index < mapHistory.size()) {
			MapItem mapItem = mapHistory.getMapHistoryItem(index);
			mapMenuItem.setLabel(makeMappingOnLabel(mapItem));
			// Maps with several origins get the multimap icon and the full tooltip; a single
			// origin shows its type's icon; an empty map gets neither.
			if (mapItem.getNodes().size() > 1) {
				mapMenuItem.setIconURI("platform:/plugin/com.ibm.cics.explorer.tables.ui/icons/full/elcl16/multimap.png"); //$NON-NLS-1$
				mapMenuItem.setTooltip(makeMappingOnTooltip(mapItem));
			} else if (mapItem.getNodes().size() > 0) {
				ICICSType<?> type = (mapItem.getNodes().get(0)).getCICSObject().getObjectType();
				mapMenuItem.setIconURI(ModelUIPlugin.getTypeImageURI(type).toString());
			}
			mapMenuItem.setObject(new Object() {
				// The captured index is applied directly, so one menu choice can move several
				// steps; the current expansion is saved first.
				@Execute
				void execute() {
					saveTreeExpansionToHistory();
					MapView.this.setHistoryIndex(index);
				}
			});
		}
		return mapMenuItem;
	}

	protected List<MDirectMenuItem> getBackMapHistory() {
		// Indices run from currentIndex - 1 down to 0, newest first; for example, currentIndex 3
		// gives items for 2, 1 and 0.
		return IntStream.range(0, mapHistory.currentIndex()).map(i -> mapHistory.currentIndex() - i - 1).mapToObj(this::createMapMenuItem).collect(Collectors.toList());
	}

	protected List<MDirectMenuItem> getForwardMapHistory() {
		// Covers every index after the current one, oldest first; for example, currentIndex 1 with
		// four items gives 2 and 3.
		return IntStream.range(mapHistory.currentIndex() + 1, mapHistory.size()).mapToObj(this::createMapMenuItem).collect(Collectors.toList());
	}

	@Override
	public void handleException(Exception e, boolean isInternalError) {
		// Internal errors are logged as errors and shown as a general load error; other failures
		// are logged as warnings and show their own message in the status text.
		if (isInternalError) {
			DEBUG.error("handleException", e); //$NON-NLS-1$
		} else {
			DEBUG.warning("handleException", e); //$NON-NLS-1$
		}
		handleException(e.getMessage(), isInternalError);
	}
	
	private void handleException(String message, boolean isInternalError) {
		if (isInternalError) {
			setStatus(Messages.MapView_loadError);
		} else {
			setStatus(NLS.bind(Messages.MapView_expansionFailure, message));
		}
		// true skips saving expansion, because the failed map's tree state is not worth keeping.
		clearMap(true);
	}

	private void setStatus(String status) {
		// asyncExec lets this be called from the job's worker thread; the status text is updated
		// later on the UI thread.
		statusLink.getDisplay().asyncExec(() -> setStatusText(status));
	}

	/**
	 * Clear any map that is in memory.
	 * 
	 * @param doNotSaveTreeExpansionThisTime Skip saving the current tree expansion.
	 */
	private void clearMap(boolean doNotSaveTreeExpansionThisTime) {
		// syncExec runs the block on the UI thread and waits, so GetInputJob and the UI thread can
		// both call this and the tree is empty when it returns.
		statusLink.getDisplay().syncExec(() -> {
			// Expansion is saved only when history exists and has a current position, and the
			// caller has not asked to skip it.
			if (mapHistory != null && mapHistory.currentIndex() > -1 && !doNotSaveTreeExpansionThisTime) {
				saveTreeExpansionToHistory();
			}
			treeViewer.setInput(null);
		});
	}

	protected TreeViewer getTreeViewer() {
		return treeViewer;
	}
	
	protected MapTreeLabelProvider getLabelProvider() {
		return mapTreeLabelProvider;
	}

	protected MapHistoryHelper.InputProviderType getMapInputType() {
		// null while the history has no current item, for example before the first map has loaded.
		return mapHistory.getCurrentMapItem() == null ? null : mapHistory.getCurrentMapItem().getProviderType();
	}

	private final class CloseOnDisconnectListener extends ConnectionServiceListener {

		@Override
		public void event(ConnectionServiceEvent event) {
			// Only disconnect events from this connection category close the view; every other
			// event is ignored.
			if ("com.ibm.cics.sm.connection".equals(event.getConnectionCategoryId()) && event instanceof DisconnectedEvent) { //$NON-NLS-1$
				// Runs on the UI thread and waits, since closing a part has to happen there while
				// events may come from another thread.
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						MapViewBuilder.closeView(partService, part);
					}
				});
			}
		}

	}

	private class CollapseAllAction extends Action {
		@Execute
		public void collapse() {
			treeViewer.collapseAll();
		}

		@CanExecute
		public boolean canExecute() {
			return true;
		}

	}

	private class ExpandAllAction extends Action {
		@Execute
		public void expand() {
			treeViewer.expandAll();
		}

		@CanExecute
		public boolean canExecute() {
			return true;
		}
	}

	private class GetInputJob extends Job {

		private final MapInputProvider inputProvider;

		public GetInputJob(MapInputProvider inputProvider) {
			// The job name is the computing-map message, which is what progress reporting shows
			// for this job.
			super(Messages.MapView_computingMap);
			this.inputProvider = inputProvider;
		}

		@Override
		public boolean belongsTo(Object family) {
			// Matching on the shared JOB_FAMILY object lets job manager calls that take a family,
			// such as join or cancel, address every map-loading job at once.
			if (JOB_FAMILY == family) {
				return true;
			}
			return false;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			setStatus(Messages.MapView_fetching);

			try {
				if (!monitor.isCanceled()) {
					// Blocks until the input provider returns the map origins.
					List<CICSObjectNode> origins = inputProvider.getMapOrigins();
					mapHistory.add(origins, inputProvider);
					Control control = treeViewer.getControl();
					// The view may be closed while origins are loading, so nothing is posted to a
					// disposed control.
					if (!control.isDisposed()) {
						control.getDisplay().asyncExec(() -> setHistoryIndex(-1));
					}
					return Status.OK_STATUS;
				}
				return Status.CANCEL_STATUS;
			} catch (GetChildrenFailedException e) {
				handleException(e, false);
				return new Status(IStatus.WARNING, "com.ibm.cics.explorer.tables.ui", e.getMessage(), e); //$NON-NLS-1$
			} catch (Exception e) {
				handleException(e, true);
				return new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", e.getMessage(), e); //$NON-NLS-1$
			} finally {
				// Runs on every path, including cancellation and failure, so the progress monitor
				// is always closed.
				monitor.done();
			}
		}

	}

	private class RefreshAction extends Action {
		@Execute
		public void refresh() {
			refreshView();
		}
	}

}
