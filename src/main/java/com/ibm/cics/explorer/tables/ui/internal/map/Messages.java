/*
 * Holds the localized texts of the map view's nodes, inputs and search tool. When the class loads,
 * NLS.initializeMessages assigns each public static String field the value of the bundle key that
 * has the same name, read from the bundle named by BUNDLE_NAME. Callers then read the fields
 * directly, for example as the labels of grouping nodes.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import org.eclipse.osgi.util.NLS;

/**
 * Strings of the map view's nodes, inputs and search. NLS fills each public static field from the
 * bundle key of the same name.
 */
public class Messages extends NLS {

	/**
	 * Base name of the properties bundle. NLS resolves it against the class's loader, so the files
	 * are messages.properties and its locale variants in this package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.cics.explorer.tables.ui.internal.map.messages"; //$NON-NLS-1$

	/**
	 * Each field name is a bundle key. Renaming a field needs the same key change in every
	 * properties file.
	 */
	public static String BASNode_resourceGroupNode;
	public static String BasCICSRegionNode_parenthesised;
	public static String BasCICSRegionNode_usedByResourceAssignmentsNode;
	public static String BasCICSRegionNode_usedByResourceDescriptionsNode;
	public static String BasMapAction_basMap;
	public static String BasMapInputProvider_DefinitionNotBas;
	public static String CICSRegionNode_usageAsRouter;
	public static String CICSRegionNode_usageAsTarget;
	public static String CSDCSDGroups;
	public static String CSDContainsCSDGroup;
	public static String CSDGroupNode_CSDResourceGroupNode;
	public static String CSDMapInputProvider_singleCICSplexOnly;
	public static String CSDMapInputProvider_unknownCSDDefinition;
	public static String CSDMapInputProvider_unknownRegion;
	public static String CSD_CSDList;
	public static String MapAction_map;
	public static String MapHelper_missingOrigin;
	public static String MissingResourceAssignmentNode_assignmentDoesNotExist;
	public static String MissingResourceAssignmentNode_resourceGroupDoesNotExist;
	public static String MissingScopeNode_scopeDoesNotExist;
	public static String MissingTransactionGroupNode_groupDoesNotExist;
	public static String ResourceAssignmentNode_filterDetails;
	public static String ResourceAssignmentNode_filterDetails_both;
	public static String ResourceAssignmentNode_filterDetails_filter;
	public static String ResourceAssignmentNode_filterDetails_noType;
	public static String ResourceAssignmentNode_filterDetails_override;
	public static String ResourceAssignmentNode_fromAssignmentsInDescriptionsNode;
	public static String ResourceAssignmentNode_relatedScopeNode;
	public static String ResourceAssignmentNode_resourceGroupNode;
	public static String ResourceAssignmentNode_targetScopeNode;
	public static String ResourceAssignmentNode_usedByResourceDescriptionsNode;
	public static String ResourceDescriptionNode_resourceAssignmentsNode;
	public static String ResourceDescriptionNode_resourceGroupScopeNode;
	public static String ResourceGroupDefinitionNode_definitionsNode;
	public static String SearchToolItem_allTypes;
	public static String SearchToolItem_search;
	public static String SearchToolItem_searchToolTip;
	public static String TransactionGroupNode_transactions;
	public static String TransactionGroupNode_usedByWorkloadDefinitions;
	public static String WorkloadDefinitionNode_targetScope;
	public static String WorkloadDefinitionNode_transactionGroup;
	public static String WorkloadDefinitionNode_usedByWorkloadGroups;
	public static String WorkloadGroupNode_workloadDefinitions;
	public static String WorkloadGroupNode_workloadSpecification;
	public static String WorkloadMapInputProvider_errorPerformingGraphQuery;
	public static String WorkloadMapInputProvider_missingCICSplex;
	public static String WorkloadMapInputProvider_singleCICSplexOnly;
	public static String WorkloadSpecificationNode_defaultTargetScope;
	public static String WorkloadSpecificationNode_routers;
	public static String WorkloadSpecificationNode_workloadGroups;

	static {
		// Runs once, when the class is first used, so every field is filled before any caller
		// reads it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class is used only through its static fields.
	 */
	private Messages() {
	}
}
