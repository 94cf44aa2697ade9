/*
 * Loads a shared table-definition file into a new Tables container. It fetches the resource
 * through the registry's shared resource set, requires the first entry to be a Table, and adds
 * every Table to the container after the registry applies its empty-name handling. Every load
 * failure the method catches is rethrown as a TableSharingException, with a message chosen by its
 * cause.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.IncompatibleVersionException;
import com.ibm.cics.explorer.tables.internal.TableSharingException;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.Tables;
import com.ibm.cics.explorer.tables.model.TablesFactory;

import java.io.FileNotFoundException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.osgi.util.NLS;

public class TableSharingFileHelper {

	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5655-Y04 (c) Copyright Sample Vendor 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$
	
	private static final Debug debug = new Debug(TableSharingFileHelper.class);	

	public static Tables readViews(URI uri) throws TableSharingException {
		// EMF returns a resource already loaded in this set for the same URI instead of reading
		// the file again.
		ResourceSet resourceSet = AbstractTableRegistry.getResourceSet();
		final Tables tables = TablesFactory.eINSTANCE.createTables();
		try {
			// With loadOnDemand true the file is loaded here, and EMF reports load failures such
			// as a missing file as a WrappedException, caught below.
			Resource resource = resourceSet.getResource(uri, true);

			// A resource with no entries has no first entry, and is refused like a non-Table one.
			Object first = resource.getContents().isEmpty() ? null : resource.getContents().get(0);
			if (first != null && first instanceof Table) {
				// Each pass takes a fresh iterator, so it always reads the current head of the
				// resource contents.
				while(resource.getContents().iterator().hasNext()){
					Object o = resource.getContents().iterator().next();
					if(o instanceof Table){
						// The registry's empty-name handling runs before the table joins the
						// container.
						AbstractTableRegistry.setEmptyTableNameToPluralTableDescription((Table)o);
						tables.getTables().add((Table)o);
					}else{
						// A non-Table entry after the first aborts the whole read, and no Tables
						// result is returned.
						throw new TableSharingException(Messages.ViewSharingFileHelper_NonTableObjectFound);
					}
				}
			} else {
				// Reached both for an empty resource and for one whose first entry is not a Table.
				throw new TableSharingException(Messages.ViewSharingFileHelper_LoadFailed);
			}
		} catch (IncompatibleVersionException e) {
			debug.warning("readViews", "read failed", e); //$NON-NLS-1$ //$NON-NLS-2$
			throw new TableSharingException(e.getMessage(), e);
		} catch (WrappedException e) {
			debug.warning("readViews", "read failed", e); //$NON-NLS-1$ //$NON-NLS-2$
			String message;
			// For example, a URI naming a missing file yields the file-not-found message bound
			// with that URI, and any other cause shows the cause's own message.
			if (e.getCause() instanceof FileNotFoundException) {
				message = NLS.bind(Messages.TableSharingFileHelper_FileNotFound, uri.toString());
			} else {
				message = NLS.bind(Messages.TableSharingFileHelper_couldNotLoadViewConfigs, e.getCause().getMessage());
			}
			throw new TableSharingException(message, e);
		}
		debug.exit("readViewsFromFile", tables); //$NON-NLS-1$
		return tables;
	}
	
}
