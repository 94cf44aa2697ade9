package com.ibm.cics.explorer.tables.ui;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;

/**
 * Class which registers and receives part events, so it can deal with manually refreshing views which have become stale.
 * If the view is marked stale whilst it isn't visible, a single refresh is performed when it is made visible or activated again.
 */
class ViewRefreshManager {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5655-Y04 (c) Copyright IBM Corp. 2016 All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";
	
	private final TableView tableView;
	private MPart part;
	private EPartService partService;
	private IPartListener partListener;

	/**
	 * Registers the listener as soon as the object is built, so dispose must be called to remove
	 * it.
	 */
	public ViewRefreshManager(final TableView tableView, EPartService partService, MPart part){
		this.tableView = tableView;
		this.partService = partService;
		this.part = part;
		
		partListener = new IPartListener(){

			@Override
			public void partVisible(MPart part) {
				refreshContentsIfStale(part);
			}

			@Override
			public void partHidden(MPart part) { }

			@Override
			public void partDeactivated(MPart part) { }

			@Override
			public void partBroughtToTop(MPart part) { }

			@Override
			public void partActivated(MPart part) {
				refreshContentsIfStale(part);
			} };
			
		partService.addPartListener(partListener);
	}

	/**
	 * Set only while the part is hidden, and cleared by refresh.
	 */
	private boolean stale = false;
	
	/**
	 * Calls refresh(), unless we are hidden right now.
	 */
	public void setViewContentsStale(){
		// A visible part is refreshed at once and never marked stale.
		if(partService.isPartVisible(part)){
			refresh();
		}else{
			stale = true;
		}
	}
	
	/**
	 * Refresh the table if the part is stale.
	 * @param part the part the event was received for
	 */
	private void refreshContentsIfStale(final MPart part){
		// Events for other parts are ignored. Several stale marks while hidden lead to only one
		// refresh.
		if(part.equals(this.part) && stale){
			refresh();
		}
	}
	
	private void refresh(){
		tableView.refreshModelAndTableInput();
		// Cleared only after the refresh returns, so if it throws, the part stays stale and is
		// tried again on the next event.
		stale = false;
	}

	public void dispose() {
		partService.removePartListener(partListener);
	}
	
}
