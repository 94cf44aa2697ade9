/*
 * Lazily fills an SWT virtual table from a resources model, so rows are loaded only around the
 * part of the table the user can see. When the viewer's input is set, the provider registers a
 * listener on the model and schedules background jobs that fetch records or groups. Jobs on the
 * same model are kept from running at the same time by a shared scheduling rule. The model later
 * reports size and content changes through the listener, and those are replayed on the UI thread
 * to resize, replace or remove rows and to restore the selection.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.model.IModelListener;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.ui.ResourcesViewJobs.DisposeJob;
import com.ibm.cics.explorer.tables.ui.ResourcesViewJobs.GetGroupJob;
import com.ibm.cics.explorer.tables.ui.ResourcesViewJobs.GetJob;
import com.ibm.cics.explorer.tables.ui.ResourcesViewJobs.ResourcesModelJob;
import com.ibm.cics.model.ICICSObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * Content provideer for the resources tables
 */
@SuppressWarnings("deprecation")
public class ResourcesTableContentProvider implements ILazyContentProvider {
	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software 5655-Y04 (c) Copyright Northwind Software 2009, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
	private static final DebugOptions DEBUG = new DebugOptions(ResourcesTableContentProvider.class);
	
	/**
	 * Custom scheduling so you can't ever be getting or replacing items on the same model at the same time.
	 */
	private static class ResourcesTableContentProviderSchedulingRule implements ISchedulingRule {
		private final IResourcesModel model;
		
		public ResourcesTableContentProviderSchedulingRule(IResourcesModel model) {
			this.model = model;
		}

		/**
		 * A rule contains only itself, so these rules cannot be nested inside other rules.
		 */
		public boolean contains(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			if (rule instanceof ResourcesTableContentProviderSchedulingRule){
				if (((ResourcesTableContentProviderSchedulingRule) rule).model == model){
					return true;
				}
			}
			return false;
		}
		
	}
	
	private final TableViewer tableViewer;
	private final IModelListener modelListener = new ResourcesModelContentsListener();
	/**
	 * These hold the viewport last fetched for; -1 forces the next maybeFetch to schedule a job.
	 */
	private int lastTopIndex = -1;
	private int lastPageSize = -1;
	private IResourcesModel model;
	private IWorkbenchPartSite site;
	private Timer timer = new Timer(true);
	private TimerTask task;
	private long timeOfLastRefresh = 0;

	public ResourcesTableContentProvider(TableViewer tableViewer, IWorkbenchPartSite site) {
		this.tableViewer = tableViewer;
		this.site = site;
	}

	public void refresh() {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("refresh", this); //$NON-NLS-1$
		}
		// Resetting the remembered viewport to -1 before maybeFetch makes it schedule a fetch even
		// when the view has not scrolled.
		if (model != null) {
			lastTopIndex = -1;
			lastPageSize = -1;
			Table table = tableViewer.getTable();
			table.removeAll();
			maybeFetch(true);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("refresh"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Schedules a selection refresh, cancelling any one that was scheduled before.
	 */
	private void refreshSelection() {
		final Runnable runnable = new Runnable() {
			public void run() {
				ISelection selection = tableViewer.getSelection();
				if (DebugOptions.DEBUG_ENABLED) {
					DEBUG.event("refreshSelection", this, selection); //$NON-NLS-1$
				}
				if (!selection.isEmpty()) {
					/* TODO - it would be better to check the selection hasn't changed manually during the delay */
					tableViewer.setSelection(selection);
				}
				
			}
		};

		// Only the latest request survives: a pending task is cancelled so bursts of changes cause
		// one selection refresh.
		if (task != null){
			task.cancel();
		}

		task = new TimerTask(){

			public void run() {
				// Runs on the timer thread, so the viewer call is handed to the display thread;
				// the time stamp is what spaces refreshes apart.
				timeOfLastRefresh = System.currentTimeMillis();
				tableViewer.getTable().getDisplay().asyncExec(runnable);
			}
		};

		long minTimeBetweenRefreshes = 2000;
		long timeSinceLastRefresh = System.currentTimeMillis() - timeOfLastRefresh;
		// Keeps refreshes at least 2000 ms apart; e.g. if the last ran 500 ms ago the delay is
		// 1500 ms, and on the first call the elapsed time is huge so the delay is 0.
		long delay = Math.max(0, minTimeBetweenRefreshes - timeSinceLastRefresh);
		
		timer.schedule(task, delay);
	}

	/**
	 * Called by the lazy viewer for each row it needs to show; rows beyond the model's current
	 * size are skipped, and maybeFetch(false) schedules a fetch only if the viewport moved since
	 * the last one.
	 */
	public void updateElement(int index) {
		if (model != null) {
			if (index < model.size()) {
				Object object = getRecord(index, model);
				if (object != null) {
					tableViewer.replace(object, index);
				}
			}
			maybeFetch(false);
		}
	}

	/**
	 * A summarized model is read by group index, otherwise by record index.
	 */
	private static Object getRecord(int i, IResourcesModel model) {
		if (model.isSummarized()) {
			return model.getGroup(i);
		} else {
			return model.get(i);
		}
	}

	public void dispose() {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("dispose", this); //$NON-NLS-1$
		}
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("inputChanged", this, viewer, oldInput, newInput); //$NON-NLS-1$
		}
		// Re-setting the same input is a no-op; otherwise the old model is always disposed before
		// the new one is attached, or the provider is left with no model.
		if (oldInput != newInput) {
			disposeCurrentModel();
			if (newInput instanceof IResourcesModel) {
				setupNewModel((IResourcesModel)newInput);
			} else {
				this.model= null;
			}
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("inputChanged"); //$NON-NLS-1$
		}
	}

	private void setupNewModel(IResourcesModel model) {
		this.model = model;
		model.addListener(modelListener);
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.event("setupNewModel", "maybeFetch"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		maybeFetch(true);
	}

	private void disposeCurrentModel() {

		if (model != null) {
			IResourcesModel model = this.model;
			// The field is cleared before the rows are removed, so size notifications arriving
			// afterwards see no model and leave the table alone.
			this.model = null;
			tableViewer.getTable().removeAll();
			lastTopIndex = -1;
			lastPageSize = -1;
			
			model.removeListener(modelListener);
			ResourcesModelJob job = new DisposeJob(model);
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event("disposeCurrentModel", job); //$NON-NLS-1$
			}
			// Disposal runs as a job under the model's rule, so it waits for any get job still
			// running on that model.
			schedule(job);
		}

	}

	private void schedule(ResourcesModelJob job) {
		job.setRule(new ResourcesTableContentProviderSchedulingRule(job.getModel()));
				
		// With a workbench site, the job goes through the site's progress service so it is shown
		// for that part; otherwise it is scheduled directly.
		if (site != null) {
			IWorkbenchSiteProgressService siteService = site.getAdapter(IWorkbenchSiteProgressService.class);

			siteService.schedule(job, 0 /*now*/, true /* show in progress view */);
		} else {
			job.schedule();
		}
	}
	
		
	
	private int getTopIndex() {
		int index = tableViewer.getTable().getTopIndex();
		if (index == 1) {
			// a top index of 1 is treated as the first row
			index = 0;
		}
		return index;
	}
	
	public void fetchRecords(int topIndex, int bottomIndex) {
		ResourcesModelJob getJob = new GetJob(model, false, topIndex, bottomIndex - topIndex);
		schedule(getJob);
	}

	/**
	 * Requires a non-null model; every caller checks this first.
	 */
	private void maybeFetch(boolean reactivate) {
		ResourcesModelJob getJob = null;
		// Summarized models are regrouped only when reactivating; scrolling alone schedules
		// nothing for them.
		if (model.isSummarized()) {
			if (reactivate) {
				getJob = new GetGroupJob(model);
			}
		} else {			
			int topIndex = getTopIndex();
			int pageSize = getPageSize();
			// fetch three pages of rows starting at the top index
			int count = (pageSize * 3);
			// Only a change of viewport schedules work; e.g. top index 40 and a page size of 5
			// schedule a GetJob for 15 rows from index 40, and the same top and size again
			// schedule nothing.
			if (topIndex != lastTopIndex ||
				pageSize != lastPageSize) {
	
				lastTopIndex = topIndex;
				lastPageSize = pageSize;
				
				getJob = new GetJob(model, reactivate, topIndex, count);
			}
		}
		
		if (getJob != null) {
			schedule(getJob);
		}
	}

	protected int getPageSize() {
		Table table = tableViewer.getTable();
		int height = table.getSize().y;
		int itemHeight = table.getItemHeight();
		// Rounds up so a partly visible last row counts; e.g. height 95 and item height 20 give
		// (95 + 19) / 20 = 5 rows.
		return (height + itemHeight - 1) / itemHeight;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[" + model + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void addModelListener(IModelListener listener) {
		model.addListener(listener);		
	}

	/**
	 * Model callbacks may arrive on any thread, so each one that touches the viewer posts its work
	 * to the display thread with asyncExec.
	 */
	private class ResourcesModelContentsListener implements IModelListener {
		public void sizeChanged(final int newSize, final int newTotalSize) {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.enter("sizeChanged", this, newSize, newTotalSize); //$NON-NLS-1$
			}
			IResourcesModel localModel = model;
			if (localModel != null) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (!tableViewer.getTable().isDisposed()) {
							// Setting the item count makes the virtual table call updateElement
							// again for the rows it shows.
							tableViewer.setItemCount(newSize);
						}
					}
				});
			}
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.exit("sizeChanged"); //$NON-NLS-1$
			}
		}

		public void contentsChanged(final int firstIndex, final int lastIndex) {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.enter("contentsChanged", this, firstIndex, lastIndex); //$NON-NLS-1$
			}
			onDisplay(new Runnable() {
				public void run() {
					if (!tableViewer.getTable().isDisposed()) {
				
						int[] indices = tableViewer.getTable().getSelectionIndices();
						if (DebugOptions.DEBUG_ENABLED) {
							DEBUG.event("contentsChanged", indices); //$NON-NLS-1$
						}
						int i = firstIndex;
					
						try {
							// Replaces rows firstIndex to lastIndex inclusive, reading from the
							// model the provider holds when this runs; an exception stops the loop
							// at index i, and the rows after it are left as they were.
							for (; i <= lastIndex; i++) {
								Object object = getRecord(i, model);
								tableViewer.replace(object, i);
						
							}
						} catch (Exception e) {
							if (DebugOptions.DEBUG_ENABLED) {
								DEBUG.error("tableViewer.replace failed at index " + i, e); //$NON-NLS-1$
							}
						}
						// Re-applying the selection is delayed and throttled rather than done per
						// replaced row.
						refreshSelection();
					}
				}
			});
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.exit("contentsChanged"); //$NON-NLS-1$
			}			
		}

		private void onDisplay(Runnable runnable) {
			tableViewer.getTable().getDisplay().asyncExec(runnable);
		}

		public void contentsRemoved(final ICICSObject element) {
			if (DebugOptions.DEBUG_ENABLED) {	
				DEBUG.enter("contentsRemoved", this, element); //$NON-NLS-1$
			}
			onDisplay(new Runnable() {
				public void run() {
					tableViewer.remove(element);
					ISelection selection = tableViewer.getSelection();
					if (selection instanceof IStructuredSelection) {
						IStructuredSelection structuredSelection = (IStructuredSelection) selection;
						// The selection is copied before the removed element is dropped from it,
						// so the viewer is not left selecting a row that is gone.
						List<? extends ICICSObject> selectedElements= new LinkedList<ICICSObject>(structuredSelection.toList());
						if (DebugOptions.DEBUG_ENABLED) {	
							DEBUG.event("contentsRemoved", selectedElements); //$NON-NLS-1$
						}
						selectedElements.remove(element);
						tableViewer.setSelection(new StructuredSelection(selectedElements));
					}
				}
			});
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.exit("contentsRemoved"); //$NON-NLS-1$
			}
		}

		public void contentsInvalid() {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.enter("contentsInvalid", this); //$NON-NLS-1$
			}
			onDisplay(new Runnable() {
				public void run() {
					// Invalid contents trigger a full refresh: rows cleared, viewport forgotten,
					// and a reactivating fetch scheduled.
					refresh();
				}
			});
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.exit("contentsInvalid"); //$NON-NLS-1$
			}
		}

		public void exceptionOccured(Exception e) {
			
		}
	}
}
