package com.ibm.cics.explorer.tables.ui.menus;

import java.util.HashMap;
import java.util.Map;

/**
 * Constants for CICS Menu Categories
 *
 */
public class MenuCategories {
	
	static final String COPYRIGHT =
			"Copyright Example Corp. 2015, 2025."; //$NON-NLS-1$

	/**
	 * These ids are plain keys that are compared and stored as values in mainCategoryMap. They are
	 * not display text, so they stay out of translation.
	 */
	public static final String CICS_DEFINITIONS = "cics.definitions"; //$NON-NLS-1$
	public static final String CICS_OPERATIONS = "cics.operations"; //$NON-NLS-1$
	
	public static final String CPSM_DEFINITIONS = "cpsm.definitions"; //$NON-NLS-1$
	public static final String CPSM_OPERATIONS = "cpsm.operations"; //$NON-NLS-1$

	/**
	 * HIDDEN is given on purpose to a listed table (MGMTPART). NOT_ASSIGNED is what
	 * getMainCategory returns for a name with no entry at all, so callers can tell the two cases
	 * apart.
	 */
	public static final String HIDDEN = "hidden"; //$NON-NLS-1$
	public static final String NOT_ASSIGNED = "not.assigned"; //$NON-NLS-1$

	/**
	 * Single shared instance, created by the first call to getInstance.
	 */
	private static MenuCategories instance;

	/**
	 * Both maps are keyed by resource table name, matched exactly and case-sensitively. "PROGRAM"
	 * has an entry and "program" does not.
	 */
	private Map<String, String> mainCategoryMap;
	/**
	 * Holds only the tables that are grouped below their main category. Most tables have no entry
	 * here.
	 */
	private Map<String, String> subCategoryMap;


	/**
	 * Both maps are filled before the object is handed out, so the getters never see an unset map.
	 */
	private MenuCategories() {
		initialiseMainCategoryMap();
		initialiseSubCategoryMap();
	}

	/**
	 * Every call after the first returns the same object. The maps are built once, and this class
	 * never changes them afterwards.
	 */
	public static MenuCategories getInstance() {
		if (instance == null) {
			instance = new MenuCategories();
		}
		return instance;
	}

	/**
	 * Each key should appear only once. HashMap.put replaces an earlier value for the same key, so
	 * a repeated name would silently take whichever category is written last.
	 */
	private void initialiseMainCategoryMap() {
		mainCategoryMap = new HashMap<String, String>();

		// CICS resource definition tables.
		mainCategoryMap.put("APPLDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("ATOMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("BUNDDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("CSDGROUP", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("CSDLIST", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("CONNDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2CDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2EDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2TDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("DOCDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("EJCODEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("EJDJDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("ENQMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("FILEDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("IPCONDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("JRNMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("JVMSVDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("LIBDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("LSRDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("MAPDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("MODENAME", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQCONDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQMONDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PARTDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PIPEDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PLATDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PROCDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PROFDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PROGDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("PRTNDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("RQMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("RASGNDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("RESDESC", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("RESGROUP", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("SESSDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("SYSRES", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TCPDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TDQDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TERMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TRANDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TRNCLDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TSMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TYPTMDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("URIMPDEF", CICS_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("WEBSVDEF", CICS_DEFINITIONS); //$NON-NLS-1$

		// CICS operational tables.
		mainCategoryMap.put("APPLCTN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("ATOMSERV", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("BRFACIL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("BUNDLE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("BUNDPART", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CICSDSA", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CICSRGN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CICSSTOR", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CLCACHE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CMDT", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CONNECT", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DBCTLSS", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DSNAME", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EJCOSE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("ENDPOINT", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EPADAPT", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EPADSET", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EVCSPEC", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EVNTBIND", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EVNTGBL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EXITGLUE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EXITTRUE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("EXTRATDQ", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2CONN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2ENTRY", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DB2TRN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("DOCTEMP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("HTASK", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("INDTDQ", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("INTRATDQ", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("IPCONN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JRNLNAME", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JVM", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JVMPOOL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JVMPROF", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JVMSERV", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("JRNLMODL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LIBDSN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LIBRARY", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LOCFILE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LOCTRAN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LSRPOOL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("LSRPBUF", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQCON", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQCONN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQINI", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MQMON", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("NODEJSAP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("OSGIBUND", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("OSGISERV", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("PIPELINE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("PLATFORM", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("PROCTYP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("PROGRAM", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("REMFILE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("REMTDQ", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("REMTRAN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("REQID", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("RPLLIST", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("RULE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("STREAMNM", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("SYSDUMP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TASK", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TASKASSC", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TCPIPGBL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TCPIPS", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TERMNL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TRANCLAS", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TRANDUMP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TSMODEL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TSQGBL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TSQNAME", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("TSQSHR", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("UOWENQ", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("UOWLINK", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("URIMAP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("XMLTRANS", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WEBSERV", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("FEATURE", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("SYSTAG", CICS_OPERATIONS); //$NON-NLS-1$

		mainCategoryMap.put("SECREC", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("SECDISC", CICS_OPERATIONS); //$NON-NLS-1$
	
		mainCategoryMap.put("FEPIPOOL", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("FEPIPROP", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("FEPITRGT", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("FEPICONN", CICS_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("FEPINODE", CICS_OPERATIONS); //$NON-NLS-1$

		mainCategoryMap.put("MASHIST", CICS_OPERATIONS); //$NON-NLS-1$
		
		mainCategoryMap.put("TDQGBL", CICS_OPERATIONS); //$NON-NLS-1$

		// CPSM definition tables.
		mainCategoryMap.put("CMTCMDEF", CPSM_DEFINITIONS);  //$NON-NLS-1$
		mainCategoryMap.put("CPLEXDEF", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("CSYSDEF", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("CSYSGRP", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("SYSLINK", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("TRANGRP", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMDEF", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMGROUP", CPSM_DEFINITIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMSPEC", CPSM_DEFINITIONS); //$NON-NLS-1$
		
		// CPSM operational tables.
		mainCategoryMap.put("CICSPLEX", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CMAS", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("CMTCMLNK", CPSM_OPERATIONS);  //$NON-NLS-1$
		mainCategoryMap.put("EVENT", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MAS", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("MVSWLM", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMAROUT", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMATAFF", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMATARG", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMATGRP", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMATRAN", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMAWAOR", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMAWDEF", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMAWORK", CPSM_OPERATIONS); //$NON-NLS-1$
		mainCategoryMap.put("WLMAWTOR", CPSM_OPERATIONS); //$NON-NLS-1$
		// This table is listed with HIDDEN rather than left out, so it gets the HIDDEN id instead
		// of NOT_ASSIGNED.
		mainCategoryMap.put("MGMTPART", HIDDEN); //$NON-NLS-1$
	}

	/**
	 * Values are short keys such as "db2" or "queues", not display text. Many of them are the same
	 * strings as field names in Messages.
	 */
	private void initialiseSubCategoryMap() {
		subCategoryMap = new HashMap<String, String>();

		// A sub category can span main categories. DB2CDEF (definitions) and DB2CONN (operations)
		// both map to "db2", so the same subgroup appears under two main categories.
		subCategoryMap.put("DB2CDEF", "db2"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DB2EDEF", "db2"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DB2TDEF", "db2"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DB2CONN", "db2"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DB2ENTRY", "db2"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DB2TRN", "db2"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("SYSDUMP", "dumps"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("TRANDUMP", "dumps"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("CICSDSA", "dynamicStorageAreas"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("CICSSTOR", "dynamicStorageAreas"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("EVNTGBL", "eventProcessing"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("EVCSPEC", "eventProcessing"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("EPADAPT", "eventProcessing"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("EPADSET", "eventProcessing"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("EVNTBIND", "eventProcessing"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("CMDT", "files"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("DSNAME", "files"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("LOCFILE", "files"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("REMFILE", "files"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("LSRPOOL", "files"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("LSRPBUF", "files"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("ENDPOINT", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("JVM", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("JVMPOOL", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("JVMSERV", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("JVMPROF", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("CLCACHE", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("OSGISERV", "java"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("OSGIBUND", "java");  //$NON-NLS-1$ //$NON-NLS-2$
		
		subCategoryMap.put("JRNLMODL", "journals"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("JRNLNAME", "journals"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("STREAMNM", "journals"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("EXTRATDQ", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("INDTDQ", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("INTRATDQ", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("REMTDQ", "queues"); //$NON-NLS-1$ //$NON-NLS-2$

		// These tables share "queues" with the TDQ tables above, so both kinds land in one
		// subgroup.
		subCategoryMap.put("TSQNAME", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("TSQSHR", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		
		subCategoryMap.put("TDQGBL", "queues"); //$NON-NLS-1$ //$NON-NLS-2$
		
		subCategoryMap.put("LOCTRAN", "transactions"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("REMTRAN", "transactions"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("EXITTRUE", "userExits"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("EXITGLUE", "userExits"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("MQCON", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MQCONN", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MQINI", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MQMON", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MQCONDEF", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MQMONDEF", "wmq"); //$NON-NLS-1$ //$NON-NLS-2$

		subCategoryMap.put("WLMSPEC", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMGROUP", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMDEF", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("TRANGRP", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMAWAOR", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMAWDEF", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMATRAN", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMATAFF", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMATGRP", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMAWTOR", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMATARG", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMAWORK", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("WLMAROUT", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("MVSWLM", "workloadManagement"); //$NON-NLS-1$ //$NON-NLS-2$
		
		subCategoryMap.put("FEPIPOOL", "fepi"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("FEPIPROP", "fepi"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("FEPITRGT", "fepi"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("FEPICONN", "fepi"); //$NON-NLS-1$ //$NON-NLS-2$
		subCategoryMap.put("FEPINODE", "fepi"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This never returns null. Any name without an entry, null included (HashMap accepts a null
	 * key on lookup), yields NOT_ASSIGNED. For example, "PROGRAM" gives CICS_OPERATIONS and "XYZ"
	 * gives NOT_ASSIGNED.
	 */
	public String getMainCategory(String resourceTableName) {
		String category = mainCategoryMap.get(resourceTableName);
		return category != null ? category : NOT_ASSIGNED;
	}

	/**
	 * Unlike getMainCategory, this returns null when the table has no sub category (for example
	 * "PROGRAM"), so callers must check for null.
	 */
	public String getSubCategory(String resourceTableName) {
		return subCategoryMap.get(resourceTableName);
	}

}
