package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.TablesPlugin;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.preferences.SettingsTransfer;

/**
 * This class allows users to transfer table settings
 * to a new Eclipse workspace.
 */
public class TablesSettingsTransfer extends SettingsTransfer {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor " //$NON-NLS-1$ 
			+ "5655-Y04 " //$NON-NLS-1$ 
			+ "(c) Copyright Example Vendor 2019 All Rights Reserved. " //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " //$NON-NLS-1$ 
			+ "ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$ 

	/**
	 * Gets the transfer name (used to display transfer possibility).
	 * 
	 * @return The name of this transfer
	 */
	@Override
	public String getName() {
		return Messages.TablesSettingsTransfer_Name;
	}
	
	/**
	 * Exception thrown when java.io.IO operations fail.
	 * This class allows us to easily create statuses.
	 * See copyTableToNewWorkspace for usage.
	 */
	private class IOCopyException extends IOException {
		
		private static final long serialVersionUID = 1L;
		
		private String pluginID;
		
		/**
		 * @param id the ID of the plugin that threw the exception
		 * @param cause the cause of the exception
		 */
		public IOCopyException(String id, Throwable cause) {
			super(cause);
			pluginID = id;
		}
		
		/**
		 * Gets the plugin ID of the plugin that threw the exception.
		 * This is used to create statuses.
		 * 
		 * @return The ID of the plugin that threw the exception
		 */
		public String getPluginID() {
			return pluginID;
		}
	}

	/**
	 * Transfers files from an existing workspace to the given workspace.
	 * 
	 * @param newWorkspaceRoot The workspace being transfered to
	 * @return A status indicating whether the transfer succeeded.
	 */
	@Override
	public IStatus transferSettings(IPath newWorkspaceRoot) {
		try {
			// The default table belongs to the core plugin and the active table to the UI plugin.
			// The first failure stops the transfer, so if the default copy fails the active table
			// is not copied.
			copyTableToNewWorkspace(newWorkspaceRoot, "default", "com.ibm.cics.explorer.tables"); //$NON-NLS-1$ //$NON-NLS-2$
			copyTableToNewWorkspace(newWorkspaceRoot, "active", "com.ibm.cics.explorer.tables.ui"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOCopyException e) {
			// The status holds only the plugin ID and a generic message. The underlying
			// IOException is not attached.
			return new Status(IStatus.ERROR, e.getPluginID(), Messages.TablesSettingsTransfer_MigratingErrorMessage);
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * Copies the table file with the given prefix from the current
	 * workspace to the given workspace.
	 * 
	 * @param newWorkspaceRoot the path of the workspace being transfered to
	 * @param tablePrefix the prefix of the table to be transfered
	 * @param pluginID the ID of the plugin which will be transfering from
	 * @throws IOCopyException if the file could not be transfered
	 */
	private void copyTableToNewWorkspace(IPath newWorkspaceRoot, 
									     String tablePrefix, 
										 String pluginID) throws IOCopyException {
		try {
			// Get the previous table location, make it relative to the workspace
			IPath oldPath = TablesPlugin.getPath(tablePrefix, pluginID);
			// The old file keeps its location relative to the current workspace. For example,
			// /ws/.metadata/t.xml relative to /ws becomes .metadata/t.xml, which is then appended
			// to the new root.
			IPath relPath = oldPath.makeRelativeTo(Platform.getLocation());
			
			// Create a new path, relative to this new workspace
			IPath newPath = newWorkspaceRoot.append(relPath);
			
			// Create Files to be used by FileUtils
			File oldFile = oldPath.toFile();
			File newFile = newPath.toFile();
			
			// Copy the old file to the new one
			FileUtils.copyFile(oldFile, newFile);
		} catch (IOException e) {
			throw new IOCopyException(pluginID, e);
		}
	}
}
