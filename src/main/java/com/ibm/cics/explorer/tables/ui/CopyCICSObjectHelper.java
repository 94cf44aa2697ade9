package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.meta.IAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Helper class to allow a copy of various representations of the selected CICS
 * objects to be placed onto the clipboard.
 * Call {@code setClipboardContent} to set the contents of the local clipboard
 * to the current selection and a String representation of the selection, which
 * is what gets used if the contents are copied to another program.
 */
public class CopyCICSObjectHelper {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2009, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * LocalSelectionTransfer keeps the selection inside this process instead of serialising it.
	 * Only pastes within this workbench get the objects. Other programs get the text or file
	 * forms.
	 */
	private static final LocalSelectionTransfer SUPPORTED_TRANSFER = LocalSelectionTransfer.getTransfer();



	/**
	 * Sets the contents of the clipboard to various representations of the
	 * supplied selection:
	 * <ol>
	 * <li>The selection itself, associated with {@code SUPPORTED_TRANSFER}
	 * and retrieved with {@code getClipboardSelectionAsList}.
	 * <li>A representation of the selection as tab separated plain text
	 * <li>A temporary CSV file, copied using {@code FileTransfer}
	 * </ol>
	 * All the above transfer types that have data are set so that the data can be pasted
	 * in whichever form the target supports, for example within CICS Explorer
	 * or into a different program, such as a spreadsheet.
	 * @param typeName the name of the type written as a header line
	 * @param selection the selection to be copied
	 * @param tableData the rows of values to be copied
	 * 
	 **/
	public static void setClipboardContent(String typeName, IStructuredSelection selection, String[][] tableData) {
		// Tab-separated text with a "# typeName" header line. It is empty when there are no rows
		// or the first row has no columns.
		String tsvRepresentation = createSeparatedValuesString(typeName, tableData, '\t', true);
		// The same rows with commas, written to a temporary file so that paste targets accepting
		// files receive a .csv.
		File csvRepresentation = createCsvFile(typeName, tableData);
		setClipboardContent(selection, tsvRepresentation, csvRepresentation);
	}

	public static void setClipboardContent(IStructuredSelection selection, String tsvRepresentation,
			File csvRepresentation) {
		// The selection is held by the transfer itself, so it must be stored here. The clipboard
		// entry for this transfer only signals that a local selection is available.
		SUPPORTED_TRANSFER.setSelection(selection);
		// A new Clipboard is made for each copy and disposed once the contents are set. Disposing
		// releases the handle, not the contents placed on the system clipboard.
		Clipboard clipboard = new Clipboard(Display.getDefault());

		// The data entries match the transfers by index. FileTransfer takes an array of paths. The
		// clipboard takes no null data, so empty text and a file that could not be created are
		// left out.
		List<Object> data = new ArrayList<Object>();
		List<Transfer> transfers = new ArrayList<Transfer>();
		data.add(selection);
		transfers.add(SUPPORTED_TRANSFER);
		if (tsvRepresentation.length() > 0) {
			data.add(tsvRepresentation);
			transfers.add(TextTransfer.getInstance());
		}
		if (csvRepresentation != null) {
			data.add(new String[] { csvRepresentation.getAbsolutePath() });
			transfers.add(FileTransfer.getInstance());
		}
		clipboard.setContents(data.toArray(), transfers.toArray(new Transfer[0]));
		clipboard.dispose();

	}

	/**
	 * Returns the contents of the clipboard as a typed list. The contents are
	 * only returned if all of the objects are of the specified type
	 * (for example, all JVMServers) otherwise it will return {@code null}.
	 *
	 * @param selectionType
	 *            the class that all contents must be of
	 * @return the contents as a typed {@link List}, or {@code null}
	 */
	public static <T> List<T> getClipboardSelectionAsList(Class<T> selectionType) {
		Clipboard clipboard = new Clipboard(Display.getCurrent());

		// A local selection is detected from the available types. The selection itself is read
		// from the transfer's holder, not from the clipboard contents.
		TransferData[] transferDataArray = clipboard.getAvailableTypes();
		for (TransferData transferData : transferDataArray) {
			if (SUPPORTED_TRANSFER.isSupportedType(transferData)) {
				ISelection definitionSelection = SUPPORTED_TRANSFER.getSelection();
				clipboard.getContents(SUPPORTED_TRANSFER);
				// An empty or non-structured selection skips this type, and if no other type
				// matches the result is null.
				if (!definitionSelection.isEmpty() && definitionSelection instanceof IStructuredSelection) {
					// Check that the contents are of the specified class
					for (Iterator<?> selectionIterator = ((IStructuredSelection) definitionSelection)
							.iterator(); selectionIterator.hasNext();) {
						Object o = selectionIterator.next();
						// One element that is not assignable rejects the whole selection.
						// Subclasses and implementations of selectionType count as matching.
						if (!selectionType.isAssignableFrom(o.getClass())) {
							clipboard.dispose();
							return null;
						}
					}
					// The unchecked cast holds because every element was checked against
					// selectionType above.
					@SuppressWarnings("unchecked")
					List<T> list = (List<T>) ((IStructuredSelection) definitionSelection).toList();
					clipboard.dispose();
					return list;
				}
			}
		}

		clipboard.dispose();
		return null;
	}

	/**
	 * Returns the contents of the clipboard.
	 *
	 * @return the contents, or {@code null}
	 */
	public static ISelection getClipboardSelection() {
		Clipboard clipboard = new Clipboard(Display.getCurrent());

		TransferData[] transferDataArray = clipboard.getAvailableTypes();
		// Only the list of types is needed, so the clipboard can be released before the loop. The
		// selection comes from the transfer.
		clipboard.dispose();
		for (TransferData transferData : transferDataArray) {
			if (SUPPORTED_TRANSFER.isSupportedType(transferData)) {
				return SUPPORTED_TRANSFER.getSelection();
			}
		}
		return null;
	}

	/**
	 *
	 * @param entityName
	 *            the name of the type, used as the file name prefix and header
	 * @param labelValueData
	 *            the rows whose text representation should be copied to a file.
	 * @return the temporary file containing the CSV data.
	 */
	private static File createCsvFile(String entityName, String[][] labelValueData) {
		// process the data into comma separated format and place
		// them in buffer.
		StringBuffer csvRepresentationBuffer = new StringBuffer();
		// This includes the "# entityName" header line, so the CSV and text forms have the same
		// layout.
		csvRepresentationBuffer.append(createSeparatedValuesString(entityName, labelValueData, ',', true));
		// Temporary file named after the type into which the
		// data is to be written
		File file = null;
		try {
			// The type name is the file name prefix; random characters are added so repeated
			// copies of one type do not collide. createTempFile rejects prefixes shorter than
			// three characters.
			file = File.createTempFile(entityName, ".csv"); //$NON-NLS-1$
			// The stream is closed whether or not the write succeeds.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				// The text is encoded with the platform default charset.
				fos.write(csvRepresentationBuffer.toString().getBytes());
			}
		} catch (IOException e) {
			// file is still null when createTempFile itself failed, and null is then returned.
			String absolutePath = "(null)";
			if (file != null) {
				absolutePath = file.getAbsolutePath();
			}
			InternalTablesUIPlugin.logWarning(new StringBuilder(
					"Couldn't create or write to temporary file ").append(absolutePath).toString(), e);
		} finally {
			// The file is kept until the JVM exits, so a paste later in the session can still read
			// it.
			if (file != null) {
				// Delete even if the above failed.
				file.deleteOnExit();
			}
		}
		return file;
	}

	/**
	 * Creates a separated values String containing the single row
	 * <code>dataColumnNames</code>.
	 */
	static String createSeparatedValuesString(String entityName, String[] dataColumnNames, char separator, boolean addEntityName) {
		// The single row is wrapped as a one-row table, for example a row of column names.
		return createSeparatedValuesString(entityName, new String[][] { dataColumnNames }, separator, addEntityName);
	}

	private static String createSeparatedValuesString(String entityName, String[][] labelValueData, char separator, boolean addEntityName) {
		StringBuffer stringRepresentation = new StringBuffer();
		// Only the first row is tested. With no rows or an empty first row the result is "" even
		// when addEntityName is set, while an empty later row becomes an empty line.
		if (labelValueData.length > 0 && labelValueData[0].length > 0) {
			if (addEntityName) {
				stringRepresentation.append("# "); //$NON-NLS-1$
				stringRepresentation.append(entityName);
				stringRepresentation.append("\n"); //$NON-NLS-1$
			}
			stringRepresentation.append(convertToSeparatedValues(labelValueData[0], separator));
			// Rows are joined with "\n" and there is no trailing newline. For example, "Program"
			// with {{"A","B"},{"1","2"}} and ',' gives # Program, then "A","B", then "1","2" on
			// three lines.
			for (int i = 1; i < labelValueData.length; i++) {
				stringRepresentation.append("\n"); //$NON-NLS-1$
				stringRepresentation.append(convertToSeparatedValues(labelValueData[i], separator));
			}
		}
		return stringRepresentation.toString();
	}

	/**
	 * Converts an array of values into a line of separated values,
	 * quoting each value and doubling any embedded quotes.
	 * @param values - the values to be formatted
	 * @param separator - the character to add between the values
	 */
	static String convertToSeparatedValues(String[] values, char separator) {
		StringBuffer line = new StringBuffer();
		for (String value : values) {
			line.append("\""); //$NON-NLS-1$
			// Embedded quotes are doubled, so a"b is written as "a""b".
			line.append(value.replace("\"", "\"\"")); //$NON-NLS-1$ //$NON-NLS-2$
			line.append("\""); //$NON-NLS-1$
			line.append(separator);
		}
		// This drops the trailing separator: {"a","b"} with ',' gives "a","b". An empty array
		// gives "".
		return line.length() > 0 ? line.substring(0, line.length() - 1) : line.toString();
	}

	/**
	 * Get a {@link List} of the values of a CICS object's attributes.
	 *
	 * @param cicsObject
	 * @param columns
	 * @return list containing attribute values
	 */
	static List<String> getAttributeValues(
			final ICICSObject cicsObject, final Collection<IPropertyDescriptor> columns) {
		List<String> values = new ArrayList<String>();
		// With no adapter registered, an empty list is returned.
		IPropertySourceProvider propertySourceProvider = Platform.getAdapterManager().getAdapter(
				cicsObject, IPropertySourceProvider.class);
		if (propertySourceProvider != null) {
			IPropertySource propSource = propertySourceProvider.getPropertySource(cicsObject);
			for (IPropertyDescriptor propDescriptor : columns) {
				ILabelProvider labelProvider = propDescriptor.getLabelProvider();
				Object id = propDescriptor.getId();
				// Descriptors keyed by an IAttribute are looked up by that attribute's property
				// id.
				if (id instanceof IAttribute<?>) {
					IAttribute<?> idAttrib = (IAttribute<?>) id;
					id = idAttrib.getPropertyId();
				}
				Object propValue = propSource.getPropertyValue(id);
				// There is one value per column in column order, so a row lines up with the names
				// from getAttributeNames.
				values.add(labelProvider.getText(propValue));
			}
			return values;
		} else {
			return values;
		}
	}

	/**
	 * Get a {@link List} of the names of a CICS object's attributes.
	 *
	 * @param cicsObject
	 * @param columns
	 * @return list containing attribute names
	 */
	static List<String> getAttributeNames(
			final ICICSObject cicsObject, final Collection<IPropertyDescriptor> columns) {
		List<String> values = new ArrayList<String>();
		for (IPropertyDescriptor propDescriptor : columns) {
			// Names come from the descriptors alone, in the same column order as
			// getAttributeValues.
			values.add(propDescriptor.getDisplayName());
		}
		return values;

	}

}
