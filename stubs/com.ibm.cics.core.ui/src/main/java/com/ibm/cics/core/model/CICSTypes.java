/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import static com.ibm.cics.core.model.AbstractCICSType.date;
import static com.ibm.cics.core.model.AbstractCICSType.en;
import static com.ibm.cics.core.model.AbstractCICSType.lng;
import static com.ibm.cics.core.model.AbstractCICSType.name;
import static com.ibm.cics.core.model.AbstractCICSType.str;

import com.ibm.cics.core.model.CICSEnums.EnableStatus;
import com.ibm.cics.core.model.CICSEnums.Language;
import com.ibm.cics.core.model.CICSEnums.OpenStatus;
import com.ibm.cics.core.model.CICSEnums.Protocol;
import com.ibm.cics.core.model.CICSEnums.Recovery;
import com.ibm.cics.core.model.CICSEnums.Scheme;
import com.ibm.cics.core.model.CICSEnums.TaskStatus;
import com.ibm.cics.core.model.CICSEnums.Usage;
import com.ibm.cics.core.model.CICSEnums.YesNo;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ICICSResourceReference;
import com.ibm.cics.model.ICICSType;

/**
 * Every table the stand-in serves. The tables without a class of their own are constants here; the others are
 * singletons (XType.getInstance()).
 */
public class CICSTypes {
	private static AbstractCICSType<ICICSResource> resource(String table, String singular, String plural, String key, Object... members) {
		return new AbstractCICSResourceType<ICICSResource>(table, singular, plural, ICICSResource.class, ICICSResourceReference.class, key) {
		}.add(members);
	}

	private static AbstractCICSType<ICICSDefinition> definition(String table, String csdType, String singular, String plural, Object... members) {
		return new AbstractCICSDefinitionType<ICICSDefinition>(table, csdType, singular, plural, ICICSDefinition.class) {
		}.add(members);
	}

	private static CICSAttribute<String> source() {
		return str("definitionSource", "INSTALLAGENT");
	}

	public static final AbstractCICSType<ICICSResource> PROGRAM = resource("PROGRAM", "Program", "Programs", "program",
			name("program", "PROGRAM"), en("language", "LANGUAGE", Language.class), en("status", "STATUS", EnableStatus.class),
			lng("useCount", "USECOUNT"), lng("length", "LENGTH").hint(AttributeHints.BYTES).aggregate(AggregationFunction.MAXIMUM),
			lng("rescount", "RESCOUNT"), en("cedfStatus", "CEDFSTATUS", YesNo.class), date("installTime", "INSTALLTIME"), source());
	public static final AbstractCICSType<ICICSResource> LOCTRAN = resource("LOCTRAN", "Local transaction", "Local transactions", "transactionId",
			name("transactionId", "TRANID"), name("program", "PROGRAM"), en("status", "STATUS", EnableStatus.class), lng("useCount", "USECOUNT"),
			lng("priority", "PRIORITY").aggregate(AggregationFunction.MAXIMUM), name("tranClass", "TRANCLASS"), source());
	public static final AbstractCICSType<ICICSResource> LOCFILE = resource("LOCFILE", "Local file", "Local files", "file",
			name("file", "FILE"), str("dsname", "DSNAME"), en("openStatus", "OPENSTATUS", OpenStatus.class),
			en("enableStatus", "ENABLESTATUS", EnableStatus.class), lng("readCount", "READS"), lng("addCount", "ADDS"),
			en("recovery", "RECOVSTATUS", Recovery.class));
	public static final AbstractCICSType<ICICSResource> TASK = resource("TASK", "Task", "Tasks", "taskNumber",
			lng("taskNumber", "TASK").aggregate(AggregationFunction.MINIMUM), name("transactionId", "TRANID"), en("runStatus", "RUNSTATUS", TaskStatus.class),
			name("userid", "USERID"), lng("cpuTime", "CPUTIME"), date("startTime", "STARTTIME"), lng("priority", "PRIORITY"));
	public static final AbstractCICSType<ICICSResource> TCPIPS = resource("TCPIPS", "TCP/IP service", "TCP/IP services", "name",
			name("name", "NAME"), lng("port", "PORT").aggregate(AggregationFunction.MINIMUM), en("protocol", "PROTOCOL", Protocol.class),
			en("openStatus", "OPENSTATUS", OpenStatus.class), lng("currentConnections", "CONNECTIONS"), lng("backlog", "BACKLOG"));
	public static final AbstractCICSType<ICICSResource> URIMAP = resource("URIMAP", "URI map", "URI maps", "name",
			name("name", "NAME"), str("path", "PATH"), en("scheme", "SCHEME", Scheme.class), en("usage", "USAGE", Usage.class),
			en("enableStatus", "ENABLESTATUS", EnableStatus.class), str("hfsFile", "HFSFILE").hint(AttributeHints.FILE),
			lng("referenceCount", "REFCOUNT"), source());
	public static final AbstractCICSType<ICICSResource> LIBRARY = resource("LIBRARY", "Library", "Libraries", "name",
			name("name", "NAME"), lng("ranking", "RANKING").aggregate(AggregationFunction.MINIMUM), en("enableStatus", "ENABLESTATUS", EnableStatus.class),
			lng("numberOfDatasets", "NUMDSNAMES"), en("critical", "CRITICALST", YesNo.class));
	public static final AbstractCICSType<ICICSResource> JVMSERV = resource("JVMSERV", "JVM server", "JVM servers", "name",
			name("name", "NAME"), str("profile", "PROFILE").hint(AttributeHints.FILE), en("enableStatus", "ENABLESTATUS", EnableStatus.class),
			lng("threadLimit", "THREADLIMIT"), lng("threadCount", "THREADCOUNT"), date("installTime", "INSTALLTIME"));

	public static final AbstractCICSType<ICICSDefinition> PROGDEF = definition("PROGDEF", "PROGRAM", "Program definition", "Program definitions",
			en("language", "LANGUAGE", Language.class), en("status", "STATUS", EnableStatus.class), en("cedf", "CEDF", YesNo.class));
	public static final AbstractCICSType<ICICSDefinition> TRANDEF = definition("TRANDEF", "TRANSACTION", "Transaction definition", "Transaction definitions",
			name("program", "PROGRAM"), lng("priority", "PRIORITY"), en("status", "STATUS", EnableStatus.class), name("tranClass", "TRANCLASS"));
	public static final AbstractCICSType<ICICSDefinition> FILEDEF = definition("FILEDEF", "FILE", "File definition", "File definitions",
			str("dsname", "DSNAME"), en("recovery", "RECOVERY", Recovery.class), lng("recordSize", "RECORDSIZE"));
	public static final AbstractCICSType<ICICSDefinition> URIMPDEF = definition("URIMPDEF", "URIMAP", "URI map definition", "URI map definitions",
			str("path", "PATH"), en("scheme", "SCHEME", Scheme.class), en("usage", "USAGE", Usage.class), str("hfsFile", "HFSFILE").hint(AttributeHints.FILE));
	public static final AbstractCICSType<ICICSDefinition> LIBDEF = definition("LIBDEF", "LIBRARY", "Library definition", "Library definitions",
			lng("ranking", "RANKING"), en("critical", "CRITICAL", YesNo.class), str("dsname01", "DSNAME01"));
	public static final AbstractCICSType<ICICSDefinition> BUNDDEF = definition("BUNDDEF", "BUNDLE", "Bundle definition", "Bundle definitions",
			str("bundleDirectory", "BUNDLEDIR").hint(AttributeHints.FOLDER), en("status", "STATUS", EnableStatus.class));
	public static final AbstractCICSType<ICICSDefinition> TCPDEF = definition("TCPDEF", "TCPIPSERVICE", "TCP/IP service definition", "TCP/IP service definitions",
			lng("port", "PORTNUMBER"), en("protocol", "PROTOCOL", Protocol.class), lng("backlog", "BACKLOG"));

	private static final ICICSType<?>[] ALL = { RegionType.getInstance(), PROGRAM, LOCTRAN, LOCFILE, TASK, TCPIPS, URIMAP, BundleType.getInstance(),
			LIBRARY, JVMSERV, SystemResourceType.getInstance(), ManagedRegionType.getInstance(), WorkloadType.getInstance(),
			ActiveWorkloadDefinitionType.getInstance(), WorkloadAffinityType.getInstance(), WorkloadRouterStatusType.getInstance(),
			WorkloadRouterType.getInstance(), WorkloadTargetType.getInstance(), WorkloadTransactionGroupType.getInstance(),
			WorkloadTransactionType.getInstance(), CICSplexType.getInstance(), CMASDetailsType.getInstance(), CICSplexDefinitionType.getInstance(),
			CMASToCMASLinkType.getInstance(), CMASToCMASLinkDefinitionType.getInstance(), CICSRegionDefinitionType.getInstance(),
			CICSRegionGroupDefinitionType.getInstance(), GroupSystemGroupEntryType.getInstance(), SystemSystemGroupEntryType.getInstance(),
			WorkloadSpecificationType.getInstance(), WorkloadGroupType.getInstance(), WorkloadDefinitionType.getInstance(), TransactionGroupType.getInstance(),
			TransactionGroupEntryType.getInstance(), WorkloadDefinitionInWorkloadGroupType.getInstance(), WorkloadGroupInWorkloadSpecificationType.getInstance(),
			WLMSpecificationsToSystemType.getInstance(), WLMSpecificationsToSystemGroupType.getInstance(), ResourceGroupDefinitionType.getInstance(),
			ResourceGroupEntryType.getInstance(), ResourceDescriptionDefinitionType.getInstance(), ResourceInDescriptionEntryType.getInstance(),
			ResourceAssignmentDefinitionType.getInstance(), ResourceAssignmentInResourceDescriptionType.getInstance(), PROGDEF, TRANDEF, FILEDEF, URIMPDEF,
			LIBDEF, BUNDDEF, TCPDEF, FEPINodeDefinitionType.getInstance(), FEPIPoolDefinitionType.getInstance(), FEPITargetDefinitionType.getInstance(),
			FEPIPropertySetDefinitionType.getInstance(), CSDGroupDefinitionType.getInstance(), CSDListDefinitionType.getInstance(),
			CSDGroupInListDefinitionType.getInstance(), CSDResourceDefinitionType.getInstance() };

	/** All types (a new array each time). */
	public static ICICSType<?>[] values() {
		return ALL.clone();
	}
}
