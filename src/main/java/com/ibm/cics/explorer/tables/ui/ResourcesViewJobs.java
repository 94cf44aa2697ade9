/*
 * Background jobs that a resources table schedules against one resources model: releasing it,
 * fetching a range of records, or building its groups. Each job keeps its model so the scheduler
 * can derive a per-model scheduling rule from getModel(). The shared run method checks whether the
 * model is already disposed and, if so, returns OK without doing any work. Each job reports an
 * indeterminate task to its monitor and always calls done, even when the model call throws.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ResourcesViewJobs {
	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software 5655-Y04 (c) Copyright Northwind Software 2009, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	private static final DebugOptions DEBUG = new DebugOptions(ResourcesModelJob.class);

	/**
	 * Job names take the form "<job label>: <resource name>" for display in progress views.
	 */
	private static String formatJobName(String jobTypeName, String resourceTypeName) {
		return jobTypeName + ": " + resourceTypeName;
	}
	
	public static abstract class ResourcesModelJob extends Job {

		private final IResourcesModel model;

		public ResourcesModelJob(String name, IResourcesModel model) {
			super(name);
			this.model = model;
		}

		public IResourcesModel getModel() {
			return model;
		}

		/**
		 * Final so every subclass gets the disposed-model guard; a job queued behind a dispose job
		 * finds the model disposed and finishes at once.
		 */
		@Override
		protected final IStatus run(IProgressMonitor monitor) {
			if (!model.isDisposed()) {
				return doRun(monitor);
			} else {
				return Status.OK_STATUS;
			}
		}

		protected abstract IStatus doRun(IProgressMonitor monitor);
	}

	public static class DisposeJob extends ResourcesModelJob {
		public DisposeJob(IResourcesModel model) {
			super(formatJobName(Messages.ResourcesViewJobs_disposeName, model.getResourceName()), model);
			this.model = model;
			// Marked as not user-initiated, so it runs without a progress dialog.
			setUser(false);
		}

		@Override
		protected IStatus doRun(IProgressMonitor monitor) {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event(DisposeJob.class.getName(), "run", "model=" + model); //$NON-NLS-1$ //$NON-NLS-2$
			}
			monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
			try {
				model.dispose();
				if (DebugOptions.DEBUG_ENABLED) {
					DEBUG.event(DisposeJob.class.getName(), "run");
				}
				return Status.OK_STATUS;
			} finally {
				monitor.done();
			}
		}

		private IResourcesModel model;

		@Override
		public IResourcesModel getModel() {
			return model;
		}

	}

	public static class GetJob extends ResourcesModelJob {
		private final IResourcesModel model;
		private final int topIndex;
		private final int count;
		private final boolean reactivate;

		public GetJob(IResourcesModel model, boolean reactivate, int topIndex, int count) {
			super(formatJobName(Messages.ResourcesViewJobs_getJobName, model.getResourceName()), model);
			this.model = model;
			this.reactivate = reactivate;
			this.topIndex = topIndex;
			this.count = count;
		}

		@Override
		protected IStatus doRun(IProgressMonitor monitor) {
			monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
			try {
				// Reactivating first means the model is active again before the range starting at
				// topIndex with count rows is requested.
				if (reactivate) {
					model.reactivate();
				}
				model.maybeFetch(topIndex, count);
				return Status.OK_STATUS;
			} finally {
				monitor.done();
			}
		}

		@Override
		protected void canceling() {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event("cancelling", this); //$NON-NLS-1$
			}
		}

		@Override
		public IResourcesModel getModel() {
			return model;
		}
	}

	public static class GetGroupJob extends ResourcesModelJob {
		private final IResourcesModel model;

		public GetGroupJob(IResourcesModel model) {
			super(formatJobName(Messages.ResourcesViewJobs_getGroupName, model.getResourceName()), model);
			this.model = model;
		}

		@Override
		protected IStatus doRun(IProgressMonitor monitor) {
			monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
			try {
				model.group();
				return Status.OK_STATUS;
			} finally {
				monitor.done();
			}
		}

		@Override
		protected void canceling() {
			if (DebugOptions.DEBUG_ENABLED) {
				DEBUG.event("cancelling", this); //$NON-NLS-1$
			}
		}

		@Override
		public IResourcesModel getModel() {
			return model;
		}
	}
}
