/*
 * Decides whether a resource table should be offered, based on which workbench activities the user
 * currently has enabled. A single lazily created instance builds a fixed map from two activity IDs
 * to the sets of table names each one unlocks. isResourceTableEnabled asks the workbench activity
 * manager which activities are on, and answers true when any of their sets holds the name. Every
 * name under the developer ID is also listed under the administration ID, so enabling
 * administration alone shows all developer tables too. The two static helpers test one activity
 * each and never touch the map. Enabled activities are read fresh on every query, while the table
 * lists are fixed once the map is built.
 */
package com.ibm.cics.explorer.tables.ui.menus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;

/**
 * The constructor is private, so getInstance is the only way to obtain an object, and the map is
 * built once per instance.
 */
public class MenuCapabilities {
	
	final static String COPYRIGHT = "Copyright Example Corp. 2015, 2025.";

	/**
	 * Holds the one instance, created on the first getInstance call and returned by every later
	 * call.
	 */
	private static MenuCapabilities instance;

	/**
	 * Keyed by activity ID, with each value the set of resource table names that activity unlocks.
	 * It is filled only by initialiseMap, and the shown code never changes it after that.
	 */
	protected Map<String, Set<String>> capabilitiesMap;
	
	/**
	 * Used both as a key into capabilitiesMap and as a value compared with the IDs the workbench
	 * activity manager reports as enabled, so it must match exactly.
	 */
	public static final String DEVELOPER_CAPABILITY_ID = "com.ibm.cics.explorer.developer.activity";
	/**
	 * Its set in capabilitiesMap is a superset of the developer set, so this activity alone
	 * unlocks every table the developer one does.
	 */
	public static final String ADMIN_CAPABILITY_ID = "com.ibm.cics.explorer.systemadmin.activity";
	
	/**
	 * Building the map here means any instance returned by getInstance already has both sets
	 * filled before a query can run.
	 */
	private MenuCapabilities() {
		initialiseMap();
	}
	
	/**
	 * Creates the instance on first use and reuses it afterwards. Callers always get the same map,
	 * while the enabled-activity state is re-read on each call to isResourceTableEnabled.
	 */
	public static MenuCapabilities getInstance() {
		if (instance == null) {
			instance = new MenuCapabilities();
		}
		return instance;
	}
	
	/**
	 * Starts from a new empty map, so the sets hold exactly the names registered below. Because
	 * the values are HashSets, listing a name twice under one ID stores it once, and the order of
	 * the calls does not affect any answer.
	 */
	private void initialiseMap() {
		// Must be created before the first addResourceTableToCapability call, because that method
		// reads and writes this map.
		capabilitiesMap = new HashMap<String, Set<String>>();
		// The developer group starts here. Names are matched as exact, case-sensitive strings, so
		// a caller asking for "program" would not match "PROGRAM".
		addResourceTableToCapability("APPLCTN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("ATOMSERV", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("BRFACIL", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("BUNDLE", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("BUNDPART", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("CICSRGN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("CMDT", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("DB2ENTRY", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("DB2TRN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("DOCTEMP", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("DSNAME", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("ENDPOINT", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("EPADAPT", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("EPADSET", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("EVCSPEC", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("EVNTBIND", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("EXTRATDQ", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("INDTDQ", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("INTRATDQ", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("JVMSERV", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("LOCFILE", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("LOCTRAN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("MODENAME", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("OSGIBUND", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("OSGISERV", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("PIPELINE", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("PLATFORM", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("PROCTYP", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("PROGRAM", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("REMFILE", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("REMTDQ", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("REMTRAN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("RPLLIST", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("TASK", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("TSQNAME", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("TSQSHR", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("URIMAP", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("WEBSERV", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("XMLTRANS", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("FEPIPOOL", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("FEPIPROP", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("FEPITRGT", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("FEPICONN", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("FEPINODE", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("MASHIST", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("SYSRES", DEVELOPER_CAPABILITY_ID);
		addResourceTableToCapability("TDQGBL", DEVELOPER_CAPABILITY_ID);
		
		// The administration group starts here. It repeats every developer name and adds more,
		// such as CSDGROUP and the WLM tables. With only the developer activity enabled,
		// isResourceTableEnabled("CSDGROUP") returns false. With administration enabled it returns
		// true. Dropping a shared name from this group would leave that table visible only while
		// the developer activity is on.
		addResourceTableToCapability("APPLCTN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("APPLDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("ATOMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("ATOMSERV", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("BRFACIL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("BUNDDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("BUNDLE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("BUNDPART", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CICSDSA", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CICSPLEX", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CICSRGN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CICSSTOR", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CLCACHE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CONNDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CONNECT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CMAS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CMDT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CMTCMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CMTCMLNK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CPLEXDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CSDGROUP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CSDLIST", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CSYSDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("CSYSGRP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2CDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2CONN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2EDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2ENTRY", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2TDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DB2TRN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DBCTLSS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DOCDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DOCTEMP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("DSNAME", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EJCODEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EJCOSE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EJDJDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("ENDPOINT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("ENQMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EPADAPT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EPADSET", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EVCSPEC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EVENT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EVNTBIND", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EVNTGBL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EXITGLUE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EXITTRUE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("EXTRATDQ", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEATURE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FILEDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("HTASK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("INDTDQ", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("INTRATDQ", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("IPCONDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("IPCONN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JRNMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JRNLMODL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JRNLNAME", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JVM", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JVMPOOL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JVMPROF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JVMSERV", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("JVMSVDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LIBDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LIBDSN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LIBRARY", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LOCFILE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LOCTRAN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LSRDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LSRPOOL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("LSRPBUF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MAPDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MAS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MODENAME", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQCON", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQCONDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQMONDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQCONN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQINI", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MQMON", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MVSWLM", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("NODEJSAP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("OSGIBUND", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("OSGISERV", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PARTDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PIPEDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PIPELINE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PLATDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PLATFORM", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PROCTYP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PROFDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PROGDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PROGRAM", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PROCDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("PRTNDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RASGNDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("REMFILE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("REMTDQ", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("REMTRAN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("REQID", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RESDESC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RESGROUP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RPLLIST", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RQMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("RULE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SESSDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("STREAMNM", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SYSDUMP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SYSLINK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TASK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TASKASSC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TCPDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TCPIPGBL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TCPIPS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TDQDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TERMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TERMNL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TRANCLAS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TRANDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TRANDUMP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TRANGRP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TRNCLDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TSMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TSMODEL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TSQGBL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TSQNAME", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TSQSHR", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("TYPTMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("UOWENQ", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("UOWLINK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("URIMAP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("URIMPDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WEBSERV", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WEBSVDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMAROUT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMATAFF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMATARG", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMATGRP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMATRAN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMAWAOR", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMAWDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMAWORK", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMAWTOR", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMDEF", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMGROUP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("WLMSPEC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("XMLTRANS", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SYSTAG", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SECREC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SECDISC", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEPIPOOL", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEPIPROP", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEPITRGT", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEPICONN", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("FEPINODE", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("MASHIST", ADMIN_CAPABILITY_ID);
		addResourceTableToCapability("SYSRES", ADMIN_CAPABILITY_ID);
		// Adding a new table means adding a call under each activity that should unlock it. A name
		// registered under neither ID is never reported as enabled.
		addResourceTableToCapability("TDQGBL", ADMIN_CAPABILITY_ID);
	}
	
	/**
	 * Fetches a snapshot of the enabled activity IDs and checks each one's table set, returning as
	 * soon as one contains the name. An enabled activity with no entry in the map yields an empty
	 * set, so unrelated activities never make a table visible. If no activities are enabled the
	 * loop does nothing and the result is false. A null name is not found, because the sets hold
	 * only the registered strings.
	 */
	public boolean isResourceTableEnabled(String resourceTableName) {
		// Read on every call rather than cached, so turning an activity on or off takes effect on
		// the next query without rebuilding the map.
		Set<String> enabledCapabilities = getEnabledCapabilities();
		
		for(String enabledCapability : enabledCapabilities) {
			Set<String> resourcesForCapability = getResourceTablesForCapability(enabledCapability);
			if(resourcesForCapability.contains(resourceTableName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the set actually stored in the map when the ID is present, so adding to it changes
	 * the map directly. For an unknown ID it returns a fresh empty set that is not stored, which
	 * keeps lookups in isResourceTableEnabled from adding keys.
	 */
	private Set<String> getResourceTablesForCapability(String capabilityId) {
		Set<String> resourcesForCapability;
		if (capabilitiesMap.containsKey(capabilityId)) {
			resourcesForCapability = capabilitiesMap.get(capabilityId);
		} else {
			resourcesForCapability = new HashSet<String>();
		}
		return resourcesForCapability;
	}

	/**
	 * Registers a name under an activity ID. The first call for an ID receives an unstored empty
	 * set from getResourceTablesForCapability, so the put is what records that set in the map. For
	 * example, the first developer call stores the set {APPLCTN} under DEVELOPER_CAPABILITY_ID.
	 * Later calls get the stored set back, and the put simply re-stores the same object.
	 */
	private void addResourceTableToCapability(String resourceTableName, String capabilityId) {
		Set<String> viewsForCapability = getResourceTablesForCapability(capabilityId);
		viewsForCapability.add(resourceTableName);
		capabilitiesMap.put(capabilityId, viewsForCapability);
	}
	
	/**
	 * Static, so the two capability checks below can run without creating the instance or building
	 * the map. PlatformUI.getWorkbench throws IllegalStateException when no workbench is running,
	 * so every query here depends on the workbench having been created.
	 */
	private static Set<String> getEnabledCapabilities() {
		/**
		 * Fields/methods used to obtain list of enabled IDs
		 */
		final IWorkbenchActivitySupport workbenchActivitySupport= PlatformUI
				.getWorkbench().getActivitySupport();
		final IActivityManager activityManager= workbenchActivitySupport
				.getActivityManager();
		// Copies the enabled IDs into a new HashSet, so callers get a snapshot they can iterate or
		// test without touching the activity manager's own set.
		return new HashSet<String>(activityManager
				.getEnabledActivityIds());
	}
	
	/**
	 * True whenever the developer activity is enabled, whatever the state of the administration
	 * one. Like its companion below, it reads the current activity state on each call.
	 */
	public static boolean isDevelopmentCapabilityEnabled() {
		return getEnabledCapabilities().contains(DEVELOPER_CAPABILITY_ID);
	}
	
	/**
	 * Tests only the administration activity, so it can return false while isResourceTableEnabled
	 * still reports developer tables as enabled through the developer activity.
	 */
	public static boolean isAdministrationCapabilityEnabled() {
		return getEnabledCapabilities().contains(ADMIN_CAPABILITY_ID);
	}
	
}
