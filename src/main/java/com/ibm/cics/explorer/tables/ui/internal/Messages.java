/*
 * Holds the user-visible text of the tables UI as public static String fields, which Eclipse's NLS
 * mechanism fills from a properties bundle when the class is first initialised. Each field name is
 * the key looked up in that bundle, so other code reads a string simply as a field, for example
 * Messages.NewTableWizard_title. Two helper methods send table description lookups through
 * TableDescriptions, so a caller can get a description either from a CICS type or from its
 * resource table name.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.model.ICICSType;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so the static initializer can call NLS.initializeMessages, which sets every public
 * static String field below by reflection, matching each field to the bundle entry of the same
 * name.
 */
public class Messages extends NLS
{

	/**
	 * Compile-time licence notice; the NON-NLS markers tell Eclipse's externalisation checks that
	 * these literals are deliberately left untranslated.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp " + //$NON-NLS-1$
			"5655-Y04 (c) Copyright Example Corp. 2015,2021 " + //$NON-NLS-1$
			"All Rights Reserved. US Government Users Restricted " + //$NON-NLS-1$
			"Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Base name of the bundle in dotted form; NLS turns it into a resource path ending in
	 * internal/messages.properties in this package. It first looks for locale variants such as
	 * messages_fr.properties and then falls back to the base file.
	 */
	private static final String BUNDLE_NAME = "com.ibm.cics.explorer.tables.ui.internal.messages"; //$NON-NLS-1$

	/**
	 * Each field name is also its key in the bundle and must match it exactly, including case. If
	 * a field is renamed without renaming its key, NLS fills it with a placeholder message instead
	 * of the translated text. The fields must stay public, static and non-final, because NLS
	 * assigns them reflectively while the class initialises; a final field would not receive a
	 * value.
	 */
	public static String ActiveTableRegistry_SettingsHaveBeenSaved;
	/**
	 * The part before the underscore names the class that shows the text. This keeps keys distinct
	 * when several dialogs need the same word, such as the separate Browse and SaveAs entries
	 * further down.
	 */
	public static String AggregateFunctionsComposite_aggregateFunctionsExplanation;
	public static String AggregationAndGroupingDialog_aggregationAndGrouping;
	public static String AggregationAndGroupingDialog_aggregationMergesMultipleRecords;
	public static String ColumnsSectionPart_description;
	public static String ColumnsAndTypesSectionPart_description;
	public static String ConfirmOverwriteMessage;
	public static String CustomizeColumnsDialog_title;
	/**
	 * Paired titles and prompts, such as RenameViewTitle and RenameViewMessage, are separate keys.
	 * A caller that builds a dialog from them must read both, and each pair can be translated on
	 * its own.
	 */
	public static String CustomizeViewDialog_Add;
	public static String CustomizeViewDialog_AddSorts;
	public static String CustomizeViewDialog_AddFilters;
	public static String CustomizeViewDialog_AddColumns;
	public static String CustomizeViewDialog_AddGroups;
	public static String CustomizeViewDialog_Columns;
	public static String CustomizeViewDialog_CustomizeViewTitle;
	public static String CustomizeViewDialog_DeleteView;
	public static String CustomizeViewDialog_DeleteViewMessage;
	public static String CustomizeViewDialog_DeleteViewTitle;
	public static String CustomizeViewDialog_Down;
	public static String CustomizeViewDialog_Filters;
	public static String CustomizeViewDialog_Remove;
	public static String CustomizeViewDialog_Rename;
	public static String CustomizeViewDialog_RenameViewTitle;
	public static String CustomizeViewDialog_RenameViewMessage;
	public static String CustomizeViewDialog_ResetToDefaults;
	public static String CustomizeViewDialog_SetAsDefaults;
	public static String CustomizeViewDialog_SaveAs;
	public static String CustomizeViewDialog_SaveAsViewTitle;
	public static String CustomizeViewDialog_SaveAsViewMessage;
	public static String CustomizeViewDialog_EmptyFilterMessage;
	public static String CustomizeViewDialog_Aggregation;
	public static String CustomizeViewDialog_Sorting;
	public static String CustomizeViewDialog_Up;
	/**
	 * Keys with the same suffix under different prefixes, such as ExportViewWizard_SaveAs and
	 * CustomizeViewDialog_SaveAs, are independent entries. Changing one translation leaves the
	 * other unchanged, and removing one field does not affect the other.
	 */
	public static String ExportViewWizard_Browse;
	public static String ExportViewWizard_ToFile;
	public static String ExportViewWizard_subTitle;
	public static String ExportViewWizard_OverwriteExisting;
	public static String ExportViewWizard_CreateDirectory;
	public static String ExportViewWizard_errorExportingFile;
	public static String ExportViewWizard_ErrorParsingPath;
	public static String ExportViewWizard_ExportComplete;
	public static String ExportViewWizard_IsADirectory;
	public static String ExportViewWizard_windowTitle;
	public static String ExportViewWizard_Options;
	public static String ExportViewWizard_SaveAs;
	/**
	 * ExportViewWizardPage is a different prefix from ExportViewWizard, so these keys are separate
	 * bundle entries even where the suffix names look alike.
	 */
	public static String ExportViewWizardPage_Description;
	public static String ExportViewWizardPage_FileAlreadyExists;
	public static String ExportViewWizardPage_OverwriteFile;
	public static String ExportViewWizardPage_Untitled;
	public static String ExportViewWizardPage_WouldYouLikeToOverwrite;
	public static String FiltersEditingHelper_DateFilterFormatExpected;
	public static String FiltersEditingHelper_invalidFilter;
	public static String FiltersSectionPart_description;
	public static String GroupingSectionPart_description;
	public static String ImportTablesWizard_ImportViews;
	public static String ImportTablesWizardPage_AddSuffix;
	public static String ImportTablesWizardPage_Browse;
	public static String ImportTablesWizardPage_ConflictsMessage;
	public static String ImportTablesWizardPage_ConflictTooltip;
	public static String ImportTablesWizardPage_DeselectAll;
	public static String ImportTablesWizardPage_FileNotFound;
	public static String ImportTablesWizardPage_ImportViews;
	public static String ImportTablesWizardPage_SelectAll;
	public static String ImportTablesWizardPage_SelectImportFile;
	public static String ImportTablesWizardPage_SelectViewsToImport;
	/**
	 * The mapping status text has separate singular and plural remainder keys. NLS does no plural
	 * selection itself, so the code that shows the count must choose which field to use.
	 */
	public static String MapView_back;
	public static String MapView_collapseAll;
	public static String MapView_computingMap;
	public static String MapView_expandAll;
	public static String MapView_forward;
	public static String MapView_mappingOnStatusPluralRemainder;
	public static String MapView_mappingOnStatusSingleRemainder;
	public static String MapView_workloadMappingOnStatusTooltip;
	public static String MapView_basMappingOnStatusTooltip;
	public static String MapView_csdListMappingOnStatusTooltip;
	public static String MapView_mapViewTitle;
	public static String MapView_to_populate_right_click;
	public static String MapView_fetching;
	public static String MapView_loadError;
	public static String MapView_expansionFailure;
	/**
	 * Map0 is the whole key name; the trailing digit is part of the key, not an argument index.
	 */
	public static String MapView_workloadMap0;
	public static String MapView_basMap0;
	public static String MapView_csdMap0;
	public static String MessageHelper_Attribute;
	public static String MessageHelper_AttributeReason;
	public static String MessageHelper_Cpsm;
	public static String MessageHelper_CpsmNoReason;
	public static String MessageHelper_Http;
	public static String MessageHelper_Unknown;
	public static String MessageHelper_Perform;
	/**
	 * These keys are read by NewTableWizard in this package: the window title in init, the page
	 * title and message in the page constructor, viewName as the label beside the name field, and
	 * noViewType as the error shown while no resource type is selected.
	 */
	public static String NewTableWizard_message;
	public static String NewTableWizard_noViewType;
	public static String NewTableWizard_title;
	public static String NewTableWizard_viewName;
	public static String NewTableWizard_windowTitle;
	/**
	 * One label per comparison operator. Adding an operator needs both a new field here and a
	 * matching key in the bundle, or the new field will show placeholder text.
	 */
	public static String OperatorLabelProvider_EqualTo;
	public static String OperatorLabelProvider_GreaterThan;
	public static String OperatorLabelProvider_GreaterThanOrEqualTo;
	public static String OperatorLabelProvider_LessThan;
	public static String OperatorLabelProvider_LessThanOrEqualTo;
	public static String OperatorLabelProvider_NotEqualTo;
	public static String QuickFilter_CloseButtonHint;
	public static String QuickFilter_bytes;
	public static String QuickFilterBar_CloseButtonHint;
	/**
	 * Singular and plural forms, such as contentSingular and contentPlural or
	 * errorThresholdSingular and errorThresholdPlural, are separate keys. The caller chooses the
	 * wording by count.
	 */
	public static String ResourcesModelMessaging_contentPlural;
	public static String ResourcesModelMessaging_contentSingular;
	public static String ResourcesModelMessaging_error;
	public static String ResourcesModelMessaging_errorCsdUnsupported;
	public static String ResourcesModelMessaging_errorFilter;
	public static String ResourcesModelMessaging_errorThresholdPlural;
	public static String ResourcesModelMessaging_errorThresholdSingular;
	public static String ResourcesModelMessaging_errorUnsupported;
	public static String ResourcesModelMessaging_getDescription;
	public static String ResourcesModelMessaging_override;
	public static String ResourcesModelMessaging_recordsTruncated;
	public static String ResourcesModelMessaging_statusContentFiltered;
	public static String ResourcesModelMessaging_statusContentSorted;
	public static String ResourcesModelMessaging_statusContentAggregated;
	public static String ResourcesModelMessaging_limitedTo;
	public static String ResourcesModelMessaging_warningCountLimits;
	public static String ResourcesLabelProvider_ActionsUnavailableBecauseBundleInstalled;
	public static String ResourcesLabelProvider_Unsupported_Tooltip;
	public static String ResourcesViewJobs_activateName;
	public static String ResourcesViewJobs_disposeName;
	public static String ResourcesViewJobs_getGroupName;
	public static String ResourcesViewJobs_getJobName;
	public static String SortingSectionPart_description;
	public static String SortingSectionPart_Ascending;
	public static String SortingSectionPart_Descending;
	public static String GroupingComposite_aggregationDescription;
	public static String GroupingComposite_attributeNames;
	public static String GroupingComposite_quickTipAddGrouping;
	public static String GroupingComposite_quickTips;
	public static String GroupingComposite_groupedAttributes;
	/**
	 * LoadDataAndExportOperation_countColumn and TableView_countColumn are distinct keys, so the
	 * two texts are translated independently even though their suffixes match.
	 */
	public static String LoadDataAndExportOperation_CouldNotWriteToFile;
	public static String LoadDataAndExportOperation_CouldntMakeDirectory;
	public static String LoadDataAndExportOperation_countColumn;
	public static String LoadDataAndExportOperation_exportingData;
	public static String LoadDataAndExportOperation_fetchingRecords;
	public static String LoadDataAndExportOperation_didNotExist;
	public static String LoadDataAndExportOperation_ErrorExportingViewContents;
	public static String LoadDataAndExportOperation_FileNameAndPathNeeded;
	public static String LoadDataAndExportOperation_makingDirectory;
	public static String LoadDataAndExportOperation_noTableFound;
	public static String LoadDataAndExportOperation_writingToFile;
	public static String SummaryTypesTableComposite_visibleAttributes;
	public static String SummaryTypesTableComposite_quickTipChangeAggregateFunction;
	public static String SummaryTypesTableComposite_aggregateFunction;
	public static String SummaryTypesTableComposite_aggregateFunctionDescription;
	/**
	 * Prefixes such as TableSharingFileHelper and ViewSharingFileHelper are separate namespaces in
	 * the same bundle. Keys with similar suffixes in each, such as FileNotFound, do not share a
	 * value.
	 */
	public static String TableSharingFileHelper_couldNotLoadViewConfigs;
	public static String TableSharingFileHelper_FileNotFound;
	public static String TableSharingFileHelper_NoTablesFoundAtLocation;
	public static String TablesExportWizardPage_SelectExportFile;
	public static String TablesImportWizardPage_CheckURLForXML;
	public static String TablesImportWizardPage_DirectoryError;
	public static String TablesImportWizardPage_exampleDriveLetter;
	public static String TablesImportWizardPage_exampleDriveLetterLabel;
	public static String TablesImportWizardPage_exampleHttpUrl;
	public static String TablesImportWizardPage_exampleHttpUrlLabel;
	public static String TablesImportWizardPage_NoConnectionMade;
	public static String TablesImportWizardPage_URLEndWithXML;
	public static String TablesImportWizardPage_URLMalformed;
	public static String TablesImportWizardPage_URLNotChecked;
	public static String TablesSettingsTransfer_MigratingErrorMessage;
	public static String TablesSettingsTransfer_Name;
	/**
	 * TableView_countColumn and TableView_countColumnDesc are two entries, so a heading and its
	 * longer description can be changed separately.
	 */
	public static String TableView_countColumn;
	public static String TableView_countColumnDesc;
	public static String TableView_quickFilters;
	public static String TableView_clearGroupings;
	public static String TableView_clearSort;
	public static String TableView_configureAggregateTypes;
	public static String TableView_configureGroupings;
	public static String TableView_contentFilterTooltip;
	public static String TableView_contentSortTooltip;
	public static String TableView_contentGroupTooltip;
	public static String TableView_customizeColumns;
	public static String TableView_customizeView;
	public static String TableView_equalizeColumns;
	public static String TableView_openViewConfiguration;
	public static String TableView_popupmenuLoadAll;
	public static String TableView_refresh;
	public static String TableView_resetToConfiguration;
	public static String TableView_saveToConfiguration;
	/**
	 * Like every field here, these are read as plain strings. NLS only assigns them and does not
	 * format them; any argument substitution happens where they are used.
	 */
	public static String TableViewErrorComposite_attributeSpecification;
	public static String TableViewErrorComposite_clearQuickFilters;
	public static String TableViewErrorComposite_clearSorts;
	public static String TableViewErrorComposite_connectionDoesntSupportSort;
	public static String TableViewErrorComposite_connectionOnlySupportsEquality;
	public static String TableViewErrorComposite_editYourViewConfig;
	public static String TableViewErrorComposite_orSwitchConnections;
	public static String TableViewErrorComposite_viewConfigurationFilterError;
	public static String TableViewErrorComposite_viewQuickFilterError;
	public static String ViewCustomizationPrefPage_CICSDefinitions;
	public static String ViewCustomizationPrefPage_CICSOperations;
	public static String ViewCustomizationPrefPage_confirmDeleteViews;
	public static String ViewCustomizationPrefPage_copyView;
	public static String ViewCustomizationPrefPage_CPSMDefinition;
	public static String ViewCustomizationPrefPage_CPSMOperations;
	public static String ViewCustomizationPrefPage_createNewView;
	public static String ViewCustomizationPrefPage_deleteViews;
	public static String ViewCustomizationPrefPage_editView;
	public static String ViewCustomizationPrefPage_ExportViews;
	public static String ViewCustomizationPrefPage_ImportViews;
	public static String ViewCustomizationPrefPage_viewCustomizationsTitle;
	public static String ViewsExportWizard_FileAlreadyExists;
	public static String ViewsExportWizard_OverwriteFile;
	public static String ViewsExportWizard_WindowTitle;
	public static String ViewsExportWizardPage_Browse;
	public static String ViewsExportWizardPage_CannotExportToLocation;
	public static String ViewsExportWizardPage_CollapseAll;
	public static String ViewsExportWizardPage_Description;
	public static String ViewsExportWizardPage_ExpandAll;
	public static String ViewsExportWizardPage_FileLocation;
	public static String ViewsExportWizardPage_FileWillBeOverwritten;
	public static String ViewsExportWizardPage_InvalidFileName;
	public static String ViewsExportWizardPage_PageName;
	public static String ViewsExportWizardPage_Title;
	public static String ViewSharingFileHelper_LoadFailed;
	public static String ViewSharingFileHelper_NonTableObjectFound;
	public static String ViewSharingFileHelper_NoTablesFound;
	/**
	 * This second TableView group sits apart from the first. NLS matches fields to keys by name
	 * only, so declaration order has no effect on loading, and new keys may go anywhere in the
	 * class.
	 */
	public static String TableView_aggregate;
	public static String TableView_aggregateRecords;
	public static String TableView_aggregateRecords_not_connected;
	public static String TableView_aggregateRecords_not_supported;
	public static String TableView_aggregateRecordsButton;
	public static String TableView_aggregationAndGrouping;
	public static String TableView_exportData;
	public static String TableView_TableNotLoaded;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; all access is through static members. The first
	 * access to any of them runs the static initializer that loads the bundle, so callers need no
	 * setup call before reading a field.
	 */
	private Messages() {
	}

	/**
	 * Looks up the description by the type's resource table name, so two types that report the
	 * same table name get the same description. A null type throws NullPointerException here,
	 * before any lookup.
	 */
	public static String getTableDescription(ICICSType<?> type) {
		return getTableDescription(type.getResourceTableName());
	}

	/**
	 * Passes the name unchanged to TableDescriptions.getTableDescription and returns its result as
	 * is. The type-based overload above funnels into this method.
	 */
	public static String getTableDescription(String tableName) {
		return TableDescriptions.getTableDescription(tableName);
	}
}
