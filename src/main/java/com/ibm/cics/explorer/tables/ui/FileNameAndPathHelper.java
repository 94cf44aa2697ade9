package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.ui.internal.Messages;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Helper class that takes in a filename/path and does it's best to normalize it.
 * 
 *
 */
public class FileNameAndPathHelper {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2021 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Status Enum - Can indicate various failure conditions.
	 */
	public static enum STATUS {
		OK,
		PARENT_DIRECTORY_NOT_FOUND,
		EMPTY_PATH_SUPPLIED,
		BAD_PATH_SUPPLIED
	}
	private String fileName = "";
	private String filePath = "";
	
	private STATUS status = STATUS.OK;

	/**
	 * Parsing runs first. The extension is then appended to whatever name resulted, including the
	 * Untitled placeholder.
	 */
	public FileNameAndPathHelper(String unparsedPath, String extension) {
		parse(unparsedPath);
		addExtension(extension);
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @return status
	 */
	public STATUS getStatus() {
		return status;
	}

	/**
	 * @return fileNameAndPath
	 */
	public File getFile() {
		return new File(filePath + File.separator + fileName);
	}


	/*
	 * Try to work out filepath/filename given what we've got.
	 */
	private void parse (String unparsedPath){
		
		// Null or empty input leaves both name and path empty with status EMPTY_PATH_SUPPLIED.
		if (unparsedPath!=null && (!unparsedPath.toString().isEmpty())) {
			try {
				Path fileNameAndPath = FileSystems.getDefault().getPath(unparsedPath);

				// If we're given just a filename (ie example.csv)
				// Then FileNameAndPath.getParent() will be null.
				Path parent = fileNameAndPath.getParent();

				/*
				 *  If we have a file but we're not an absolute path (ie exists in current directory)
				 *  Assume the file is in the "user home" directory.
				 */
				if (fileNameAndPath.toFile().exists() && !fileNameAndPath.isAbsolute()) {
					// An existing relative path is re-rooted under user.home, e.g. "data/out.csv"
					// becomes user.home/data/out.csv.
					fileNameAndPath = Paths.get(System.getProperty("user.home"), fileNameAndPath.toString());
					if (fileNameAndPath != null) {
						parent = fileNameAndPath.getParent();
					}
				}

				
				// A missing parent keeps the path exactly as given, without making it absolute,
				// and still takes the name.
				if ((parent != null) && (Files.notExists(parent, LinkOption.NOFOLLOW_LINKS))) {
					filePath = parent.toString();
					setFileNameFromFileNamePath(fileNameAndPath.getFileName());
					status = STATUS.PARENT_DIRECTORY_NOT_FOUND;
				} 
				else {
					if (fileNameAndPath != null) {
						// A directory is used as the folder, with the Untitled placeholder as the
						// name.
						if (Files.isDirectory(fileNameAndPath,LinkOption.NOFOLLOW_LINKS)) {
							fileName = Messages.ExportViewWizardPage_Untitled;
							filePath=fileNameAndPath.toString();
						} else {
							if (parent==null) {
								// A bare name such as "out.csv" is placed in user.home.
								filePath=System.getProperty("user.home");

								fileName=fileNameAndPath.toString();
							} else {
								Path fileNamePath = fileNameAndPath.getFileName();
								// The parent is made absolute and normalized, e.g. "a/../b/x.csv"
								// gives <working dir>/b.
								filePath = parent.toAbsolutePath().normalize().toString();
								setFileNameFromFileNamePath(fileNamePath);
							}
						}
					}
				}
			} catch (Exception ex) {
				// Any failure, such as an invalid path string, sets BAD_PATH_SUPPLIED and keeps
				// whatever fields were already assigned.
				status = STATUS.BAD_PATH_SUPPLIED;
			}
		} else {
			status = STATUS.EMPTY_PATH_SUPPLIED;
		}
	}

	/* Set fileName given the Path object */
	private void setFileNameFromFileNamePath(Path fileNamePath) {
		if (fileNamePath != null) {
			fileName = fileNamePath.toString();
		} else {
			fileName = Messages.ExportViewWizardPage_Untitled;
		}
	}
	
	private void addExtension(String extension) {
		// The check is case-sensitive: "report" becomes "report.csv", "report.csv" stays as it is,
		// and "REPORT.CSV" becomes "REPORT.CSV.csv".
		if (extension!=null && !extension.isEmpty() && !fileName.endsWith(extension)) {
			fileName = fileName + extension;
		}
	}
}
