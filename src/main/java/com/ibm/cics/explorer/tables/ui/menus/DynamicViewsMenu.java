/*
 * Builds the menus that open table views from the default table registry, and rebuilds them each
 * time the dynamic menu is filled. getContributionItems resets the debug buffer and calls
 * getContributionItemsList, which sorts visible tables into four buckets by main category.
 * convertTablesToMenuItems then turns each bucket into alphabetically ordered sub-category
 * submenus, same-type group submenus or single items. Each table item runs the open-view command
 * with a view id, built in createMenuItem. The active perspective id and capability flags decide
 * which menus are returned, and both list methods append to the instance debugMessage that the
 * entry point logs.
 */
package com.ibm.cics.explorer.tables.ui.menus;

import com.ibm.cics.core.model.CSDGroupDefinitionType;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.SystemResourceType;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Dynamically create menu items to open views for the current registry.
 */
public class DynamicViewsMenu extends CompoundContributionItem {

	static final String COPYRIGHT = "Copyright IBM Corp. 2015, 2025."; //$NON-NLS-1$
	//For ids we are working under com.ibm.cics.explorer.tables.ui
	

	private static final String DYNAMIC_MENU_PREFIX = "com.ibm.cics.explorer.tables.ui.dynamicViewsMenu"; //$NON-NLS-1$
	
	/**
	 * Used only for the change-filtered event log and the icon URL error.
	 */
	private static final DebugOptions debug = new DebugOptions(DynamicViewsMenu.class);
	
	/**
	 * Static, so the comparison is made against the last text produced by any instance, not just
	 * this one.
	 */
	private static String lastDebugMessage = ""; //$NON-NLS-1$
	/**
	 * Filled by getContributionItemsList and convertTablesToMenuItems during a single build and
	 * replaced at the start of each call.
	 */
	private StringBuffer debugMessage = new StringBuffer();

	@Override
	protected IContributionItem[] getContributionItems() {
		// A fresh buffer is needed because convertTablesToMenuItems appends to it; keeping the old
		// text would make it differ from lastDebugMessage on every call.
		debugMessage = new StringBuffer();
		List<IContributionItem> contributionItems = getContributionItemsList();
		
		// With debugging off nothing is appended, so the empty buffer equals the initial empty
		// lastDebugMessage and nothing is logged or stored.
		if (!debugMessage.toString().equals(lastDebugMessage)) {
			// Only log when something has changed to avoid flooding log
			if (DebugOptions.DEBUG_ENABLED) {
				debug.event("getContributionItems", debugMessage.toString()); //$NON-NLS-1$
			}
			lastDebugMessage = debugMessage.toString();
		}
		
		return contributionItems.toArray(new IContributionItem[contributionItems.size()]);
	}

	private List<IContributionItem> getContributionItemsList() {
		List<IContributionItem> contributionItems = new ArrayList<IContributionItem>();

		// With no workbench, window, page or perspective, an empty list is returned before any
		// registry tables are read.
		if (getActivePerspectiveId() == null) {
			if (DebugOptions.DEBUG_ENABLED) {
				debugMessage.append("Active perspective was null so menu was not populated."); //$NON-NLS-1$
			}
			return contributionItems;
		}

		// The CICS and CPSM menus share the same labels but have distinct ids; at most one pair is
		// returned, chosen by perspective below.
		MenuManager cicsDefinitionsMenu = new MenuManager(Messages.administration, DYNAMIC_MENU_PREFIX + ".menu.cicsDefinitions"); //$NON-NLS-1$
		MenuManager cicsOperationsMenu = new MenuManager(Messages.operations, DYNAMIC_MENU_PREFIX + ".menu.cicsOperations"); //$NON-NLS-1$
		MenuManager cpsmDefinitionsMenu = new MenuManager(Messages.administration, DYNAMIC_MENU_PREFIX + ".menu.cpsmDefinitions"); //$NON-NLS-1$
		MenuManager cpsmOperationsMenu = new MenuManager(Messages.operations, DYNAMIC_MENU_PREFIX + ".menu.cpsmOperations"); //$NON-NLS-1$
		
		List<Table> cicsDefinitionsTables = new ArrayList<Table>();
		List<Table> cicsOperationsTables = new ArrayList<Table>();
		List<Table> cpsmDefinitionsTables = new ArrayList<Table>();
		List<Table> cpsmOperationsTables = new ArrayList<Table>();
		
		/*
		 * Groups & Lists are a subset of the "cics.definitions" main category. They are
		 * collected separately and listed after a separator in the CICS definitions menu.
		 */
		List<Table> cicsGroupsAndListsTables = new ArrayList<Table>();
		// Matched with contains, so only tables whose type equals one of these six instances are
		// moved to the groups-and-lists list.
		List<ICICSType<?>> groupsAndListsTypes = new ArrayList<ICICSType<?>>();
		groupsAndListsTypes.add(ResourceGroupDefinitionType.getInstance());
		groupsAndListsTypes.add(ResourceDescriptionDefinitionType.getInstance());
		groupsAndListsTypes.add(CSDGroupDefinitionType.getInstance());
		groupsAndListsTypes.add(CSDListDefinitionType.getInstance());
		groupsAndListsTypes.add(ResourceAssignmentDefinitionType.getInstance());
		groupsAndListsTypes.add(SystemResourceType.getInstance());
		
		List<String> disabledTables = new ArrayList<String>();
		List<String> uncategorisedTables = new ArrayList<String>();
		
		// Every table in the default registry is examined, including ones later hidden.
		Collection<Table> tables = TablesPlugin.getDefault().getDefaultRegistry().getTables();
		if (DebugOptions.DEBUG_ENABLED) {
			debugMessage.append("Tables in registry: ").append(tables.size()).append(". "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		for (Table table : tables) {
			// Expanded tables and tables disabled by capabilities are not shown
			boolean shouldTableBeVisible = MenuCapabilities.getInstance().isResourceTableEnabled(table.getType().getResourceTableName());
			// A table is shown only if its resource table is enabled by capabilities and it is not
			// expanded; failing either check hides it.
			shouldTableBeVisible &= !table.isExpanded();
			
			if (!shouldTableBeVisible) {
				// Hidden tables are recorded by resource table name only for the debug message.
				disabledTables.add(table.getType().getResourceTableName());
			} else {
			
				// The main category string picks the bucket; for example a table whose category is
				// "cics.operations" goes to cicsOperationsTables, while any unmatched string sends
				// it to uncategorisedTables, so it appears in no menu.
				String mainCategory = MenuCategories.getInstance().getMainCategory(table.getType().getResourceTableName());
				
				if (mainCategory.equals("cics.definitions")) { //$NON-NLS-1$
					// The groups-and-lists split applies only inside the CICS definitions
					// category.
					if (groupsAndListsTypes.contains(table.getType())) {
						cicsGroupsAndListsTables.add(table);
					} else {
						cicsDefinitionsTables.add(table);
					}
				} else if (mainCategory.equals("cics.operations")) { //$NON-NLS-1$
					cicsOperationsTables.add(table);
				} else if (mainCategory.equals("cpsm.definitions")) { //$NON-NLS-1$
					cpsmDefinitionsTables.add(table);
				} else if (mainCategory.equals("cpsm.operations")) { //$NON-NLS-1$
					cpsmOperationsTables.add(table);
				} else {
					// Uncategorised table type
					uncategorisedTables.add(table.getType().getResourceTableName());
				}
			}
		}

		// Add the new sub-menu items, in alphabetical order within sub-categories
		for (IContributionItem contributionItem : convertTablesToMenuItems(cicsDefinitionsTables)) {
			// Each convert call also appends its own count summary to debugMessage.
			cicsDefinitionsMenu.add(contributionItem);
		}
		for (IContributionItem contributionItem : convertTablesToMenuItems(cicsOperationsTables)) {
			cicsOperationsMenu.add(contributionItem);
		}
		for (IContributionItem contributionItem : convertTablesToMenuItems(cpsmDefinitionsTables)) {
			cpsmDefinitionsMenu.add(contributionItem);
		}
		for (IContributionItem contributionItem : convertTablesToMenuItems(cpsmOperationsTables)) {
			cpsmOperationsMenu.add(contributionItem);
		}
		
		// Append groups and lists after a separator in cicsDefinitionsMenu
		cicsDefinitionsMenu.add(new Separator());
		// Sorted as a separate batch, so these entries stay below the separator rather than mixing
		// with the other definitions.
		for (IContributionItem contributionItem : convertTablesToMenuItems(cicsGroupsAndListsTables)) {
			cicsDefinitionsMenu.add(contributionItem);
		}

		//Add Cloud explorer item to CICS Operations menu
		cicsOperationsMenu.add(new Separator());
		
		// Although named commandId, this string is handed to createMenuItem as its viewId, so the
		// item runs the open-view command with it as the view id parameter.
		String commandId = "com.ibm.cics.core.ui.internal.cloud.explorer"; //$NON-NLS-1$
		String label = Messages.cloudExplorer;
		ImageDescriptor imageDescriptor = null;
		// If the URL is malformed, the error is logged and the item is still added, with a null
		// icon.
		try {
			imageDescriptor = ImageDescriptor.createFromURL(new URL("platform:/plugin/com.ibm.cics.core.ui/icons/CICSCloud.GIF")); //$NON-NLS-1$
		} catch (MalformedURLException e) {
			debug.error("getContributionItemsList", "Unable to get Cloud Explorer icon", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IContributionItem cloudContributionItem = createMenuItem(commandId, label, imageDescriptor);
		
		cicsOperationsMenu.add(cloudContributionItem);
		
		// Separator prior to Add View
		cicsDefinitionsMenu.add(new Separator());
		// Each menu gets a separator so the Add View entries sit apart from the table entries.
		cicsOperationsMenu.add(new Separator());
		cpsmDefinitionsMenu.add(new Separator());
		cpsmOperationsMenu.add(new Separator());
		// Add View - opens the new table view wizard
		cicsDefinitionsMenu.add(createNewTableWizardCommand("cicsDefinitions")); //$NON-NLS-1$
		cicsOperationsMenu.add(createNewTableWizardCommand("cicsOperations")); //$NON-NLS-1$
		// Only the CPSM definitions menu also gets the batched repository command, placed before
		// its Add View entry.
		cpsmDefinitionsMenu.add(createNewBatchedRepositoryCommand("cpsmDefinitions")); //$NON-NLS-1$
		cpsmDefinitionsMenu.add(createNewTableWizardCommand("cpsmDefinitions")); //$NON-NLS-1$

		cpsmOperationsMenu.add(createNewTableWizardCommand("cpsmOperations")); //$NON-NLS-1$

		String cicsSMPerspective = "com.ibm.cics.core.ui.sm.perspective"; //$NON-NLS-1$
		String smAdminPerspective = "com.ibm.cics.core.ui.sm.admin.perspective"; //$NON-NLS-1$
		String cmPerspective = "com.ibm.cics.cm.ui.perspective"; //$NON-NLS-1$
		// Looked up again for the perspective choice; a null result here leaves menusShown false.
		String activePerspectiveId = getActivePerspectiveId();
		
		boolean menusShown = false;
		if (activePerspectiveId != null) {
			// Prefix matching, so any perspective id that begins with one of these strings also
			// qualifies.
			if (activePerspectiveId.startsWith(cicsSMPerspective) || activePerspectiveId.startsWith(cmPerspective)) {
				// Operations needs development or administration capability; definitions needs
				// administration alone. menusShown is set even if neither menu is added.
				if (MenuCapabilities.isDevelopmentCapabilityEnabled() || MenuCapabilities.isAdministrationCapabilityEnabled()) {
					contributionItems.add(cicsOperationsMenu);
				}
				if (MenuCapabilities.isAdministrationCapabilityEnabled()) {
					contributionItems.add(cicsDefinitionsMenu);
				}
				menusShown = true;
			} else if (activePerspectiveId.startsWith(smAdminPerspective)) {
				// Both CPSM menus depend on the administration capability alone.
				if (MenuCapabilities.isAdministrationCapabilityEnabled()) {
					contributionItems.add(cpsmOperationsMenu);
				}
				if (MenuCapabilities.isAdministrationCapabilityEnabled()) {
					contributionItems.add(cpsmDefinitionsMenu);
				}
				menusShown = true;
			}
		}
		if (!menusShown) {
			if (DebugOptions.DEBUG_ENABLED) {
				// Inserted at the start so the perspective message leads the table counts appended
				// earlier.
				debugMessage.insert(0, "No menus shown for perspective: " + activePerspectiveId + ". "); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			if (DebugOptions.DEBUG_ENABLED) {
				debugMessage.insert(0, "Menus shown for perspective: " + activePerspectiveId + ". "); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if (!disabledTables.isEmpty() && DebugOptions.DEBUG_ENABLED) {
			debugMessage.append("Tables hidden by capabilities: ").append(disabledTables).append(". "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (!uncategorisedTables.isEmpty() && DebugOptions.DEBUG_ENABLED) {
			debugMessage.append("Tables with no category: ").append(uncategorisedTables).append(". "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return contributionItems;
	}

	/**
	 * Walks workbench, active window, active page and perspective in turn; a null at any step
	 * yields null.
	 */
	private String getActivePerspectiveId() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null) {
			return null;
		}

		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}

		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return null;
		}

		IPerspectiveDescriptor perspective = page.getPerspective();
		if (perspective == null) {
			return null;
		}

		return perspective.getId();
	}

	/**
	 * Counts tables per resource table name, then places each table in one of three kinds of
	 * entry. A table whose resource name has a sub-category joins that submenu. Otherwise, if two
	 * or more tables share its resource name, it joins a group submenu labelled with the plural
	 * type description. Any other table becomes a single item. For example, tables named B and A
	 * of one uncategorised type become a group submenu listing A then B, and one table of another
	 * type becomes a single item labelled with its name.
	 */
	private List<IContributionItem> convertTablesToMenuItems(List<Table> tables) {

		int categorizedTablesCount = 0;
		int groupedTablesCount = 0;
		int individualTablesCount = 0;
		
		// Find out how many of each resource table type exist
		Map<String, Integer> typeCounts = new HashMap<String, Integer>();
		// First pass: for each resource table name, the number of tables that have it.
		for (Table table : tables) {
			String type = table.getType().getResourceTableName();
			if (!typeCounts.containsKey(type)) {
				typeCounts.put(type, 1);
			} else {
				typeCounts.put(type, typeCounts.get(type) + 1);
			}
		}

		// Separate tables in to sub-categories, groups and singles
		Map<String, Map<String, Table>> categorizedTables = new HashMap<String, Map<String, Table>>();
		Map<String, Map<String, Table>> groupedTables = new HashMap<String, Map<String, Table>>();
		List<Table> individualTables = new ArrayList<Table>();
		
		for (Table table : tables) {
			String resourceName = table.getType().getResourceTableName();
			String categoryId = MenuCategories.getInstance().getSubCategory(resourceName);
			
			// A sub-category takes precedence over grouping, even when several tables share a
			// type.
			if (categoryId != null) {
				Map<String, Table> tablesInCategory = categorizedTables.get(categoryId);
				if (tablesInCategory == null) {
					tablesInCategory = new TreeMap<String, Table>();
					categorizedTables.put(categoryId, tablesInCategory);
				}
				// Keyed by table name in a TreeMap, so items are ordered by name; a second table
				// with the same name replaces the first.
				tablesInCategory.put(table.getName(), table);
				categorizedTablesCount++;
			} else if (typeCounts.get(resourceName) > 1) {
				Map<String, Table> tablesInGroup = groupedTables.get(resourceName);
				if (tablesInGroup == null) {
					tablesInGroup = new TreeMap<String, Table>();
					groupedTables.put(resourceName, tablesInGroup);
				}
				tablesInGroup.put(table.getName(), table);
				groupedTablesCount++;
			} else {
				individualTables.add(table);
				individualTablesCount++;
			}
		}

		// Tables are in a Map sorted by sub-menu name, which is either a sub-category, group or table name
		Map<String, IContributionItem> contributionItemsMap = new TreeMap<String, IContributionItem>();
		
		// Create sub-category menus
		for (String categoryId : categorizedTables.keySet()) {
			Map<String, Table> tablesInCategory = categorizedTables.get(categoryId);
			// The localized sub-category label is both the submenu text and its sort key.
			String submenuName = Messages.getString(categoryId);
			String submenuId = DYNAMIC_MENU_PREFIX + ".category." + categoryId; //$NON-NLS-1$
			ImageDescriptor imageDescriptor = null;
			MenuManager submenu = new MenuManager(submenuName, imageDescriptor, submenuId);
			for (Table tableInCategory : tablesInCategory.values()) {
				submenu.add(createMenuItemFromTable(tableInCategory));
			}
			// Keys are display labels, so submenus, groups and single items sort together
			// alphabetically, and an entry with an equal label replaces an earlier one.
			contributionItemsMap.put(submenuName, submenu);
		}

		// Create groups menus
		for (String resourceName : groupedTables.keySet()) {
			Map<String, Table> tablesInGroup = groupedTables.get(resourceName);
			// Any table in the group works here, because all of them share this resource table
			// name.
			ICICSType<?> type = tablesInGroup.values().iterator().next().getType();
			String submenuName = TableDescriptions.getPluralTableDescription(type);
			String submenuId = DYNAMIC_MENU_PREFIX + ".group." + resourceName; //$NON-NLS-1$
			ImageDescriptor imageDescriptor = getImageDescriptorForCicsType(type);
			MenuManager submenu = new MenuManager(submenuName, imageDescriptor, submenuId);
			for (Table tableInGroup : tablesInGroup.values()) {
				submenu.add(createMenuItemFromTable(tableInGroup));
			}
			contributionItemsMap.put(submenuName, submenu);
		}

		// Add individual table menu items
		for (Table individualTable : individualTables) {
			// Keyed by table name, so it sorts among the submenu labels.
			contributionItemsMap.put(individualTable.getName(), createMenuItemFromTable(individualTable));
		}
		
		// Convert the Map to a List of menu items
		List<IContributionItem> contributionItems = new ArrayList<IContributionItem>(contributionItemsMap.values());
		if (DebugOptions.DEBUG_ENABLED) {
			debugMessage.append(tables.size()).append(" tables -> ") //$NON-NLS-1$
					.append(categorizedTablesCount).append(" categorized, ") //$NON-NLS-1$
					.append(groupedTablesCount).append(" grouped, ") //$NON-NLS-1$
					.append(individualTablesCount).append(" individual. "); //$NON-NLS-1$
		}
		return contributionItems;
	}

	private IContributionItem createMenuItemFromTable(Table table) {
		// The view id comes from the table id, so each table opens its own view; the label is the
		// table name and the icon follows its type.
		return createMenuItem(ViewBuilder.getViewIdForTableId(table.getId()), table.getName(), getImageDescriptorForCicsType(table.getType()));
	}

	private IContributionItem createMenuItem(String viewId, String label, ImageDescriptor imageDescriptor) {
		// Items are bound to whichever workbench window is active when the menu is built.
		IServiceLocator serviceLocator = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The item ID is derived from the view ID, so it is the same for all items opening the same view
		String id = DYNAMIC_MENU_PREFIX + ".item." + viewId; //$NON-NLS-1$
		String commandId = "com.ibm.cics.open.view.command"; //$NON-NLS-1$
		CommandContributionItemParameter commandContributionItemParameter = new CommandContributionItemParameter(
				serviceLocator, id, commandId, CommandContributionItem.STYLE_PUSH);
		// The view id is the command's single parameter, which tells the command which view to
		// open.
		commandContributionItemParameter.parameters = Collections.singletonMap("com.ibm.cics.open.view.command.viewid", viewId); //$NON-NLS-1$
		commandContributionItemParameter.icon = imageDescriptor;
		commandContributionItemParameter.label = label;
		return new CommandContributionItem(commandContributionItemParameter);
	}

	private IContributionItem createNewTableWizardCommand(String menuId) {
		IServiceLocator serviceLocator = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// menuId makes each of the four Add View items' ids distinct, although all open the same
		// wizard.
		String id = DYNAMIC_MENU_PREFIX + ".newWizard." + menuId; //$NON-NLS-1$
		String commandId = "org.eclipse.ui.newWizard"; //$NON-NLS-1$
		CommandContributionItemParameter commandContributionItemParameter = new CommandContributionItemParameter(
				serviceLocator, id, commandId, CommandContributionItem.STYLE_PUSH);
		// The standard new-wizard command is given the id of the new table wizard through its
		// newWizardId parameter; no label is set, unlike the table items.
		commandContributionItemParameter.parameters = Collections.singletonMap("newWizardId", "com.ibm.cics.explorer.tables.ui.newTable"); //$NON-NLS-1$ //$NON-NLS-2$
		commandContributionItemParameter.icon = InternalTablesUIPlugin.getImageDescriptor("IMGD_ADD_VIEW"); //$NON-NLS-1$
		return new CommandContributionItem(commandContributionItemParameter);
	}
	
	private IContributionItem createNewBatchedRepositoryCommand(String menuId) {
		IServiceLocator serviceLocator = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		String id = DYNAMIC_MENU_PREFIX + ".batchedRepository." + menuId; //$NON-NLS-1$
		// This command is given no parameters; only its id and icon are set.
		String commandId = "com.ibm.cics.core.ui.editors.submitBatchRep.menu.command"; //$NON-NLS-1$
		CommandContributionItemParameter commandContributionItemParameter = new CommandContributionItemParameter(
				serviceLocator, id, commandId, CommandContributionItem.STYLE_PUSH);
		commandContributionItemParameter.icon = InternalTablesUIPlugin.getImageDescriptor("IMGD_BATCH_REP"); //$NON-NLS-1$
		return new CommandContributionItem(commandContributionItemParameter);
	}

	private ImageDescriptor getImageDescriptorForCicsType(ICICSType<?> type) {
		// Table items and group submenus both take their icons from this lookup, so a type's icon
		// matches in both.
		return ModelUIPlugin.getTypeImageDescriptor(type);
	}
}
