/*
 * Carries the configured filters, quick filters and sorts that could not be applied, as three
 * separate lists. These match the config, quick and sort parameters of
 * TableViewErrorComposite.setErrorSources. The factory methods copy the given lists and leave the
 * other kind empty.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.SortSetting;

import java.util.ArrayList;
import java.util.List;

public class UnsupportedCustomizationException extends Exception {
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5655-Y04 (c) Copyright IBM Corp. 2016 All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";
	
	private static final long serialVersionUID = 1L;
	private List<FilterSetting> configuredFilters;
	private List<FilterSetting> quickFilters;
	private List<SortSetting> sorts;

	/**
	 * Stores the lists as given, without copying.
	 */
	public UnsupportedCustomizationException(List<FilterSetting> configuredFilters, List<FilterSetting> quickFilters, List<SortSetting> sorts) {
		super();
		this.configuredFilters = configuredFilters;
		this.quickFilters = quickFilters;
		this.sorts = sorts;
	}
	
	/**
	 * The getters return the stored lists themselves, so a caller's changes show through.
	 */
	public List<FilterSetting> getConfiguredFilters(){
		return configuredFilters;
	}
	
	public List<FilterSetting> getQuickFilters(){
		return quickFilters;
	}
	
	public List<SortSetting> getSorts(){
		return sorts;
	}
	
	/**
	 * Copies both filter lists, so later changes to the passed lists do not affect this exception;
	 * the sort list is empty.
	 */
	public static UnsupportedCustomizationException createFilterException(List<FilterSetting> invalidConfiguredFilters, List<FilterSetting> invalidQuickFilters){
		return new UnsupportedCustomizationException(new ArrayList<FilterSetting>(invalidConfiguredFilters), new ArrayList<FilterSetting>(invalidQuickFilters), new ArrayList<SortSetting>());
	}
	
	/**
	 * Only the sort list is filled; both filter lists are empty.
	 */
	public static UnsupportedCustomizationException createSortException(List<SortSetting> invalidSorts){
		return new UnsupportedCustomizationException(new ArrayList<FilterSetting>(), new ArrayList<FilterSetting>(), new ArrayList<SortSetting>(invalidSorts));
	}
}
