/*
 * Fetches every record of a resources model and writes it to a comma-separated file as one
 * cancellable, progress-reporting run. The 500 ticks of progress are split into 400 for fetching,
 * 10 for checking the directory and 90 for writing. The outcome is kept in the status field, which
 * getStatus returns afterwards. A fetch error reported through the model listener, a missing or
 * uncreatable directory, or a write failure each set that field, and any stage after a non-OK
 * status or a cancellation is skipped. A summarized model is written one row per group, with an
 * extra leading count column.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.model.AggregatedResourcesModel;
import com.ibm.cics.core.model.IModelListener;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.core.ui.properties.CICSAttributeLabelProvider;
import com.ibm.cics.core.ui.properties.CICSObjectPropertyDescriptor;
import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.eclipse.common.ViewHelper;
import com.ibm.cics.eclipse.common.jobs.CancellableRunnable;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.model.CICSObjectAggregateRecord;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class LoadDataAndExportOperation implements IRunnableWithProgress {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2021 All Rights Reserved.";
	
	private static final Debug DEBUG = new Debug(LoadDataAndExportOperation.class);
	/**
	 * Total ticks for the operation; the three phase constants below must add up to this.
	 */
	private static final int OVERALL_JOB_TICKS = 500;
	private static final int FETCH_CMCI_DATA_TICKS = 400;
	/**
	 * Number of records asked for in each maybeFetch call.
	 */
	private static final int FETCH_CMCI_CHUNK_SIZE = 300;
	private static final int CHECK_DIRECTORY_TICKS = 10;
	/**
	 * Whatever the fetch and directory phases leave: 500 - 400 - 10 = 90 ticks.
	 */
	private static final int WRITE_TO_FILE_TICKS = OVERALL_JOB_TICKS - FETCH_CMCI_DATA_TICKS
			- CHECK_DIRECTORY_TICKS;

	private Table table;
	private IResourcesModel model;
	/**
	 * When true, a missing parent directory is created; when false, it becomes an error status.
	 */
	private boolean makeDirectory;
	private File outputFile;
	/**
	 * Gives the column display names for the header and the property descriptors that summary
	 * cells need.
	 */
	private CICSTypePropertySource propertySource;
	/**
	 * Only read for summarized models, where it is passed to the summary text lookup for each
	 * cell.
	 */
	private List<AggregationFunctionSetting> aggregationFunctionNonDefaultsObserveList;

	/**
	 * Holds the result of the most recent run and is written from the listener callback, the
	 * directory check and the write step.
	 */
	private IStatus status;

	public LoadDataAndExportOperation(Table table, IResourcesModel model, File outputFile,
			List<AggregationFunctionSetting> aggregationFunctionNonDefaultsObserveList,
			CICSTypePropertySource propertySource, boolean makeDirectory) {
		this.table = table;
		this.propertySource = propertySource;
		this.aggregationFunctionNonDefaultsObserveList = aggregationFunctionNonDefaultsObserveList;
		this.model = model;
		this.outputFile = outputFile;
		this.makeDirectory = makeDirectory;
	}

	@Override
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Reset at the start so that a status left by an earlier run cannot stop this one early.
		status = Status.OK_STATUS;

		final SubMonitor overallProgress = SubMonitor.convert(monitor,
				Messages.LoadDataAndExportOperation_exportingData, OVERALL_JOB_TICKS);
		final SubMonitor fetchingProgress = overallProgress.split(FETCH_CMCI_DATA_TICKS);

		// A fetch error arrives through this callback instead of as an exception, so the field is
		// set here and checked after fetching to stop before any file is written. The model
		// outlives this operation, so the listener is removed once fetching ends.
		final IModelListener fetchListener = new IModelListener() {

			@Override
			public void sizeChanged(int newSize, int newTotalSize) {
				// not interested.
			}

			@Override
			public void exceptionOccured(Exception e) {
				status = ResourcesModelMessaging.createErrorStatus(e, table.getType());

				MultiStatus status = new MultiStatus("com.ibm.cics.explorer.tables.ui", -1, //$NON-NLS-1$
						Messages.LoadDataAndExportOperation_ErrorExportingViewContents, e);
				ViewHelper.log(status);
			}

			@Override
			public void contentsRemoved(ICICSObject element) {
				// not interested.
			}

			@Override
			public void contentsInvalid() {
				// not interested.
			}

			@Override
			public void contentsChanged(int firstIndex, int length) {
				// not interested.
			}
		};
		model.addListener(fetchListener);

		CancellableRunnable cancellableRunnable = new CancellableRunnable() {
			@Override
			protected Object performLongWork() throws Exception {
				// Work is counted in records, so each chunk moves progress by its 300 records.
				fetchingProgress.setWorkRemaining(model.size());
				// model.size() is read again on every pass, so the loop follows the size as it
				// changes; with 700 records i takes the values 0, 300 and 600, which gives three
				// fetches.
				for (int i = 0; i < model.size(); i += FETCH_CMCI_CHUNK_SIZE) {
					monitor.subTask(Messages.LoadDataAndExportOperation_fetchingRecords + " " + i + "/" //$NON-NLS-1$ //$NON-NLS-2$
							+ model.size());
					model.maybeFetch(i, FETCH_CMCI_CHUNK_SIZE);
					fetchingProgress.worked(FETCH_CMCI_CHUNK_SIZE);
				}
				return null;
			}
		};

		try {
			cancellableRunnable.run(fetchingProgress, 0);
		} catch (Exception e) {
			// An interrupt is treated as user cancellation and recorded as CANCEL_STATUS, while
			// any other exception is wrapped as IRunnableWithProgress requires.
			if (e instanceof InterruptedException) {
				status = Status.CANCEL_STATUS;
				return;
			} else {
				throw new InvocationTargetException(e);
			}
		} finally {
			// Runs on every path, including the cancel return, so the listener never stays
			// attached to the model.
			model.removeListener(fetchListener);
		}

		if (monitor.isCanceled() || !status.isOK()) {
			return;
		}
		// Checked after fetching so that a failed fetch never leads to a directory being created.
		checkDirectory(outputFile, overallProgress.split(CHECK_DIRECTORY_TICKS));
		if (monitor.isCanceled() || !status.isOK()) {
			return;
		}
		attemptToWritefile(overallProgress.split(WRITE_TO_FILE_TICKS));
	}

	/**
	 * A FileNotFoundException from opening the file becomes an ERROR status and skips done(); an
	 * IOException during writing comes back from writeViewToFile as a status instead.
	 */
	private void attemptToWritefile(SubMonitor monitorSubJob) {
		monitorSubJob.subTask(Messages.LoadDataAndExportOperation_writingToFile);
		try {
			status = writeViewToFile(model.getResourceName(), monitorSubJob, model,
					convertColumnSettingsToAttributes(table.getColumnSettings()), outputFile);
		} catch (FileNotFoundException e) {
			DEBUG.warning("createAndWriteFile", e); //$NON-NLS-1$
			status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", e.getMessage()); //$NON-NLS-1$

			return;
		}
		monitorSubJob.done();
	}

	/**
	 * Returns OK when run has never been called, because status is still null until then.
	 */
	public IStatus getStatus() {
		if (status != null) {
			return status;
		} else {
			return Status.OK_STATUS;
		}
	}

	private void checkDirectory(File outputFile, SubMonitor monitorSubJob) {
		if (monitorSubJob.isCanceled()) {
			return;
		}
		monitorSubJob.subTask(Messages.LoadDataAndExportOperation_makingDirectory);
		File parentDirectory = outputFile.getParentFile();
		// For a relative path or a file with no parent, the existence check and mkdirs are applied
		// to the user's home directory instead.
		if (parentDirectory == null || !outputFile.isAbsolute()) {
			// If the file is a relative path, or we can't find the
			// root, then default to the home directory.
			parentDirectory = new File(System.getProperty("user.home")); //$NON-NLS-1$
		}
		if (!parentDirectory.exists()) {
			if (!makeDirectory) {
				status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", NLS.bind( //$NON-NLS-1$
						Messages.LoadDataAndExportOperation_didNotExist, parentDirectory.getPath()));
				return;
			} else {
				monitorSubJob.subTask(Messages.LoadDataAndExportOperation_makingDirectory);
				// mkdirs returning false, for example because permission is denied, leaves an
				// ERROR status, which makes run return before the file is written.
				if (!parentDirectory.mkdirs()) {
					status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", NLS.bind( //$NON-NLS-1$
							Messages.LoadDataAndExportOperation_CouldntMakeDirectory, parentDirectory.getPath()));
				}
			}
		}
		monitorSubJob.done();
	}

	/**
	 * Keeps the order of the column settings, and that order fixes the column order in the
	 * exported file.
	 */
	private static List<ICICSAttribute<?>> convertColumnSettingsToAttributes(List<ColumnSetting> columnSettings) {
		List<ICICSAttribute<?>> attributes = new ArrayList<ICICSAttribute<?>>();
		for (ColumnSetting column : columnSettings) {
			attributes.add(column.getAttribute());
		}
		return attributes;
	}

	/**
	 * Write a View To A File
	 * 
	 * @param typeName
	 *            The name of the resource type being written.
	 * @param monitorSubJob
	 *            The SubMonitor inside which to write the file.
	 * @param model
	 *            The model to use for the data.
	 * @param attributes
	 *            The list of attributes for which to save the contents. This must
	 *            be ordered.
	 * @param outputFile
	 *            The file to write to.
	 */
	public IStatus writeViewToFile(final String typeName, final SubMonitor monitorSubJob, IResourcesModel model,
			List<ICICSAttribute<?>> attributes, File outputFile) throws FileNotFoundException {
		// Reused buffer for the cells of one row; it is cleared after the header and after each
		// data row.
		List<String> currentLine = new ArrayList<>();
		// One unit of work per row, matching the worked(1) call after each row is written.
		monitorSubJob.setWorkRemaining(model.size());

		// Need try with resources to ensure that the file is closed if there is an
		// exception.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile, false));) { // do not append
			// Label providers are built once per attribute while the header is written and are
			// then reused for every plain row.
			Map<ICICSAttribute<?>, CICSAttributeLabelProvider> attributeToLabelProvider = new HashMap<ICICSAttribute<?>, CICSAttributeLabelProvider>();

			// A summarized model gets an extra leading header cell for the group count.
			if (model.isSummarized()) {
				currentLine.add(Messages.LoadDataAndExportOperation_countColumn);
			}

			for (ICICSAttribute<?> a : attributes) {
				currentLine.add(propertySource.getPropertyDescriptor(a.getPropertyId()).getDisplayName());
				attributeToLabelProvider.put(a, new CICSAttributeLabelProvider(a));
			}
			writer.write(
					CopyCICSObjectHelper.createSeparatedValuesString(typeName, currentLine.toArray(new String[0]),
							',', false));
			writer.write('\n');
			currentLine.clear();

			// Row i comes either from group i of a summarized model or from object i of a plain
			// model, so both kinds of row use the same index range.
			for (int i = 0; i < model.size(); ++i) {

				if (model.isSummarized()) {
					AggregatedResourcesModel aggModel = model.getGroup(i);
					CICSObjectAggregateRecord aggregateRecord = aggModel.getAggregateRecord();
					// The group's object count fills the leading count cell, matching the extra
					// header cell written earlier.
					currentLine.add(Integer.toString(aggregateRecord.getCountOfAggregatedObjects()));
					for (ICICSAttribute<?> a : attributes) {
						IPropertyDescriptor propertyDescriptor = propertySource
								.getPropertyDescriptor(a.getPropertyId());
						// The summary text depends on the aggregate record, the column's
						// descriptor and any non-default aggregation functions.
						currentLine.add(ResourcesLabelProvider.getSummaryText(aggregateRecord,
								(CICSObjectPropertyDescriptor) propertyDescriptor,
								aggregationFunctionNonDefaultsObserveList, false));
					}
				} else {
					ICICSObject object = model.get(i);

					for (ICICSAttribute<?> a : attributes) {
						Object value = object.getAttributeValue(a);
						// The raw attribute value is turned into display text by the label
						// provider that was built for this attribute during the header pass.
						currentLine.add(attributeToLabelProvider.get(a).getText(value));
					}
				}

				writer.write(
						CopyCICSObjectHelper.createSeparatedValuesString(typeName, currentLine.toArray(new String[0]),
								',', false));
				writer.write('\n');

				currentLine.clear();
				monitorSubJob.worked(1);
			}
		} catch (IOException e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
					NLS.bind(Messages.LoadDataAndExportOperation_CouldNotWriteToFile, e.getLocalizedMessage()));
			DEBUG.warning("writeViewToFile", status.getMessage(), e); //$NON-NLS-1$
			return status;
		}
		return Status.OK_STATUS;
	}
}
