/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.internal;

import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.AbstractCICSType;
import com.ibm.cics.core.model.AbstractCICSType.Kind;
import com.ibm.cics.core.model.CICSObjectReference;
import com.ibm.cics.core.model.CICSSystemManagerException;
import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.core.model.CICSTypesRegistry;
import com.ibm.cics.core.model.CMASContext;
import com.ibm.cics.core.model.CMASDetailsType;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.CICSplexType;
import com.ibm.cics.core.model.Context;
import com.ibm.cics.core.model.GroupSystemGroupEntryType;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.core.model.ManagedRegionType;
import com.ibm.cics.core.model.ReferenceAttribute;
import com.ibm.cics.core.model.RegionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.ResourcesModel;
import com.ibm.cics.core.model.ScopedContext;
import com.ibm.cics.core.model.SetAttribute;
import com.ibm.cics.core.model.SystemResourceType;
import com.ibm.cics.core.model.SystemSystemGroupEntryType;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.model.ICMASList;
import com.ibm.cics.model.IManagedRegion;
import com.ibm.cics.model.topology.AbstractContainer;
import com.ibm.cics.model.topology.BASRepository;
import com.ibm.cics.model.topology.CICSplex;
import com.ibm.cics.model.topology.CPSM;
import com.ibm.cics.model.topology.CPSMDefinitionRepository;
import com.ibm.cics.model.topology.CSDRepository;
import com.ibm.cics.model.topology.Region;
import com.ibm.cics.sm.comm.ICICSOperation;
import com.ibm.cics.sm.comm.IComplexFilteredContext;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IDefinitionContext;
import com.ibm.cics.sm.comm.IDerivedContext;
import com.ibm.cics.sm.comm.IFilteredContext;
import com.ibm.cics.sm.comm.IOrderedContext;
import com.ibm.cics.sm.comm.IParameterisedContext;
import com.ibm.cics.sm.comm.IScopedContext;
import com.ibm.cics.sm.comm.ISystemManagerConnection;
import com.ibm.cics.sm.comm.SortOrder;
import com.ibm.cics.sm.comm.SystemManagerConnectionException;
import com.ibm.cics.sm.comm.context.IAssociationContext;
import com.ibm.cics.sm.comm.context.IWorkloadContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The in-process system manager. It reads its records from an XML data file (the system property cics.standin.data
 * names one, else the bundled data/standin.xml) and answers every query by computing from them. See the data file for
 * its format.
 */
public class StandInCPSM implements ICPSM {
	public static final String DATA_PROPERTY = "cics.standin.data"; //$NON-NLS-1$
	private static final String DEFAULT_DATA = "/data/standin.xml"; //$NON-NLS-1$

	private final Map<AbstractCICSType<?>, List<Rec>> records = new HashMap<>();
	private final Map<String, int[]> limits = new HashMap<>();
	private int[] defaultLimits = { 500, 10000 };
	private volatile boolean connected = true;
	private final CPSM topology = new CPSM(this);

	/** Loads the data file the system property names, else the bundled one. */
	public static StandInCPSM load() {
		String file = System.getProperty(DATA_PROPERTY);
		try (InputStream in = file != null ? new FileInputStream(file) : StandInCPSM.class.getResourceAsStream(DEFAULT_DATA)) {
			if (in == null) {
				throw new IllegalStateException("No stand-in data " + DEFAULT_DATA); //$NON-NLS-1$
			}
			return load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read stand-in data " + file, e); //$NON-NLS-1$
		}
	}

	/** Loads data in the data file format. */
	public static StandInCPSM load(InputStream in) {
		StandInCPSM standIn = new StandInCPSM();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			standIn.defaultLimits = standIn.limits(root, standIn.defaultLimits);
			for (Element e : children(root)) {
				switch (e.getTagName()) {
				case "limits": //$NON-NLS-1$
					standIn.limits.put(e.getAttribute("type"), standIn.limits(e, standIn.defaultLimits)); //$NON-NLS-1$
					break;
				case "cmas": //$NON-NLS-1$
				case "plex": //$NON-NLS-1$
					standIn.read(e, e.getAttribute("name"), null); //$NON-NLS-1$
					break;
				default:
					throw new IllegalArgumentException("Unexpected element " + e.getTagName()); //$NON-NLS-1$
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read stand-in data", e); //$NON-NLS-1$
		}
		standIn.derive();
		return standIn;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private int[] limits(Element e, int[] defaults) {
		return new int[] { e.hasAttribute("warningCount") ? Integer.parseInt(e.getAttribute("warningCount")) : defaults[0], //$NON-NLS-1$ //$NON-NLS-2$
				e.hasAttribute("maxRecords") ? Integer.parseInt(e.getAttribute("maxRecords")) : defaults[1] }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static boolean regional(Kind kind) {
		return kind == Kind.RESOURCE || kind == Kind.CSD_DEFINITION || kind == Kind.CICS_DEFINITION;
	}

	/** Reads the records in a cmas, plex or region element. */
	private void read(Element parent, String context, String region) {
		for (Element e : children(parent)) {
			if ("region".equals(e.getTagName())) { //$NON-NLS-1$
				read(e, context, e.getAttribute("name")); //$NON-NLS-1$
				continue;
			}
			AbstractCICSType<?> type = (AbstractCICSType<?>) CICSTypesRegistry.findForResourceTableName(e.getTagName());
			if (type == null) {
				throw new IllegalArgumentException("Unknown table " + e.getTagName()); //$NON-NLS-1$
			}
			String r = e.hasAttribute("region") ? e.getAttribute("region") : region; //$NON-NLS-1$ //$NON-NLS-2$
			r = regional(type.getKind()) ? r : null;
			if (r == null && (type.getKind() == Kind.RESOURCE || type.getKind() == Kind.CSD_DEFINITION)) {
				throw new IllegalArgumentException(e.getTagName() + " needs a region"); //$NON-NLS-1$
			}
			Map<String, Object> values = new HashMap<>();
			NamedNodeMap attributes = e.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				String id = attributes.item(i).getNodeName();
				if (!"region".equals(id)) { //$NON-NLS-1$
					ICICSAttribute<?> attribute = type.findAttributeByID(id);
					if (attribute == null) {
						throw new IllegalArgumentException(type + " has no attribute " + id); //$NON-NLS-1$
					}
					values.put(id, attribute.externalToInternal(attributes.item(i).getNodeValue()));
				}
			}
			if (type.getKind() == Kind.CICS_DEFINITION && r == null) {
				values.putIfAbsent("csdgroup", AbstractCICSDefinitionType.CSDGROUP.getUnsupportedValue()); //$NON-NLS-1$
			}
			for (ICICSAttribute<?> attribute : type.attributes()) {
				String id = attribute.getPropertyId();
				if (!values.containsKey(id)) {
					values.put(id, "regionName".equals(id) || "CICSSystem".equals(id) ? r : attribute.getType() == String.class ? "" : null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			records.computeIfAbsent(type, t -> new ArrayList<>()).add(new Rec(this, type, context, r, values));
		}
	}

	/** Fills values that other records determine: a region's current task count is its number of tasks. */
	private void derive() {
		for (Rec region : records(RegionType.getInstance())) {
			if (region.get("currentTasks") == null) { //$NON-NLS-1$
				region.put("currentTasks", records(CICSTypes.TASK).stream() //$NON-NLS-1$
						.filter(t -> t.getContext().equals(region.getContext()) && t.getRegion().equals(region.getRegion())).count());
			}
		}
	}

	/** Holds a copy of another stand-in's record (a graph query's offline result is a stand-in over such copies). */
	public Rec adopt(Rec r) {
		Map<String, Object> values = new HashMap<>();
		for (ICICSAttribute<?> attribute : r.getType().attributes()) {
			values.put(attribute.getPropertyId(), r.get(attribute.getPropertyId()));
		}
		Rec copy = new Rec(this, r.getType(), r.getContext(), r.getRegion(), values);
		records.computeIfAbsent(r.getType(), t -> new ArrayList<>()).add(copy);
		return copy;
	}

	/** All records of a table, in data file order. */
	public List<Rec> records(ICICSType<?> type) {
		return records.getOrDefault(type, Collections.emptyList());
	}

	// ---- connection

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public ISystemManagerConnection getConnection() {
		// No host is contacted. The connection is a lambda over this stub's one-method interface,
		// and it always answers false. The real manager works through a live connection to the
		// system manager.
		return () -> false;
	}

	public CPSM getTopology() {
		return topology;
	}

	// ---- what the navigator shows

	/** The CICSplexes, each once, with its maintenance CMAS (the first CMAS that lists it). */
	public List<ICICSplex> getCICSplexes() {
		Map<String, ICICSplex> plexes = new LinkedHashMap<>();
		records(CICSplexType.getInstance()).forEach(r -> plexes.putIfAbsent(r.getName(), (ICICSplex) r.getObject()));
		return new ArrayList<>(plexes.values());
	}

	public List<IManagedRegion> getManagedRegions(ICICSplex plex) {
		return records(ManagedRegionType.getInstance()).stream().filter(r -> r.getContext().equals(plex.getName()))
				.map(r -> (IManagedRegion) r.getObject()).collect(Collectors.toList());
	}

	public List<ICMASList> getCMASes() {
		Map<String, ICMASList> cmases = new LinkedHashMap<>();
		records(CMASDetailsType.getInstance()).forEach(r -> cmases.putIfAbsent(r.getName(), (ICMASList) r.getObject()));
		return new ArrayList<>(cmases.values());
	}

	/** The regions a CICSplex knows: managed regions and regions holding records. */
	public Set<String> getRegionNames(String plex) {
		Set<String> names = new LinkedHashSet<>();
		records(ManagedRegionType.getInstance()).stream().filter(r -> r.getContext().equals(plex)).forEach(r -> names.add(r.getName()));
		records.values().forEach(list -> list.stream().filter(r -> r.getRegion() != null && r.getContext().equals(plex)).forEach(r -> names.add(r.getRegion())));
		return names;
	}

	// ---- ICPSM

	public IResourcesModel getModel(ICICSType<?> type, IContext context, List<ICICSAttribute<?>> groupBy, boolean aggregated, List<SortOrder> sortProperties,
			List<ICICSAttribute<?>> visibleColumns) {
		return new ResourcesModel(this, (AbstractCICSType<?>) type, context, groupBy, aggregated, sortProperties);
	}

	public boolean checkPermission(ICICSOperation operation, ICICSType<?> type) {
		// This stub grants only GET, and only while the connected flag is set. No action or update
		// is ever permitted, whoever the user is.
		return connected && operation == ICICSOperation.GET && type instanceof AbstractCICSType;
	}

	/** Also false when the context filters or sorts on attributes the table does not have. */
	public boolean checkPermission(ICICSOperation operation, ICICSType<?> type, IContext context) {
		try {
			return checkPermission(operation, type) && (context == null || (filter((AbstractCICSType<?>) type, chain(context)) != null
					&& sortAttributes((AbstractCICSType<?>) type, chain(context)) != null));
		} catch (CICSSystemManagerException e) {
			return false;
		}
	}

	public boolean isAggregatable(ICICSType<?> type) {
		return type instanceof AbstractCICSType;
	}

	/** The warning count of a table (records beyond it are read only when overridden); negative: none. */
	public int getWarningCount(ICICSType<?> type) {
		return limits.getOrDefault(type.getResourceTableName(), defaultLimits)[0];
	}

	/** The most records of a table one query returns. */
	public int getMaxRecords(ICICSType<?> type) {
		return limits.getOrDefault(type.getResourceTableName(), defaultLimits)[1];
	}

	// ---- queries

	private static List<IContext> chain(IContext context) {
		List<IContext> chain = new ArrayList<>();
		for (IContext c = context; c != null; c = c instanceof IDerivedContext ? ((IDerivedContext) c).getParentContext() : null) {
			chain.add(c);
		}
		return chain;
	}

	@SuppressWarnings("unchecked")
	private static <C> C find(List<IContext> chain, Class<C> kind) {
		return (C) chain.stream().filter(kind::isInstance).findFirst().orElse(null);
	}

	static CICSSystemManagerException failure(String message, int response, String responseName, int reason, String reasonName) {
		return new CICSSystemManagerException(message, new SystemManagerConnectionException(message, response, responseName, reason, reasonName, null));
	}

	private static CICSSystemManagerException badAttribute(AbstractCICSType<?> type, String name) {
		return failure(type + " has no attribute " + name, 1041, "INVALIDPARM", 1299, "FILTER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The filters of every context in the chain, joined with AND. */
	@SuppressWarnings("unchecked")
	private FilterExpression filter(AbstractCICSType<?> type, List<IContext> chain) throws CICSSystemManagerException {
		FilterExpression filter = FilterExpression.NULL;
		for (IContext c : chain) {
			if (c instanceof IFilteredContext) {
				for (String name : ((IFilteredContext) c).getAttributeNames()) {
					ICICSAttribute<Object> attribute = (ICICSAttribute<Object>) type.findAttributeByCicsName(name);
					if (attribute == null) {
						throw badAttribute(type, name);
					}
					filter = filter.and(FilterExpression.eq(attribute, ((IFilteredContext) c).getAttributeValue(name)));
				}
			} else if (c instanceof IComplexFilteredContext) {
				filter = filter.and(((IComplexFilteredContext) c).getFilterExpression());
			}
		}
		for (ICICSAttribute<?> attribute : filter.getAttributes()) {
			if (type.findAttributeByID(attribute.getPropertyId()) == null) {
				throw badAttribute(type, attribute.getCicsName());
			}
		}
		return filter;
	}

	/** The sort attributes of the ordered context in the chain, each with its direction (true: ascending). */
	private static Map<ICICSAttribute<?>, Boolean> sortAttributes(AbstractCICSType<?> type, List<IContext> chain) throws CICSSystemManagerException {
		Map<ICICSAttribute<?>, Boolean> sorts = new LinkedHashMap<>();
		IOrderedContext ordered = find(chain, IOrderedContext.class);
		for (SortOrder order : ordered == null ? Collections.<SortOrder>emptyList() : ordered.getSortOrders()) {
			ICICSAttribute<?> attribute = type.findAttributeByCicsName(order.getAttributeName());
			if (attribute == null) {
				throw badAttribute(type, order.getAttributeName());
			}
			sorts.put(attribute, order.isAscending());
		}
		return sorts;
	}

	/**
	 * The records of a table in a context, filtered and in order, or null when the table cannot be read in that
	 * context (system resources need a parameterised context naming the region).
	 */
	public List<Rec> query(AbstractCICSType<?> type, IContext context) throws CICSSystemManagerException {
		if (!connected) {
			throw failure("The system manager is not connected", 1027, "NOTAVAILABLE", 0, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		List<IContext> chain = chain(context);
		String plex = context.getContext();
		IScopedContext scoped = find(chain, IScopedContext.class);
		IParameterisedContext parameters = find(chain, IParameterisedContext.class);
		String system = parameters == null ? null : parameters.getParameterValue("CICSSYS"); //$NON-NLS-1$
		if (type == SystemResourceType.getInstance() && system == null) {
			return null;
		}
		Set<String> regions = system != null ? Collections.singleton(system) : scoped == null ? null : regionsInScope(plex, scoped.getScope());
		FilterExpression filter = filter(type, chain);
		Map<ICICSAttribute<?>, Boolean> sorts = sortAttributes(type, chain);
		IWorkloadContext workload = find(chain, IWorkloadContext.class);
		Set<Rec> associated = associated(type, chain, plex, scoped == null ? null : scoped.getScope());
		List<Rec> result = new ArrayList<>();
		for (Rec r : records(type)) {
			boolean inScope;
			switch (type.getKind()) {
			case RESOURCE:
			case CSD_DEFINITION:
				inScope = regions == null || regions.contains(r.getRegion());
				break;
			case CICS_DEFINITION:
				inScope = scoped == null ? r.getRegion() == null : r.getRegion() != null && (regions == null || regions.contains(r.getRegion()));
				break;
			case PLEX:
				inScope = regions == null || type != ManagedRegionType.getInstance() || regions.contains(r.getName());
				break;
			default:
				inScope = true;
			}
			if (inScope && r.getContext().equals(plex) && (associated == null || associated.contains(r))
					&& (workload == null || type.findAttributeByID("workload") == null || Objects.equals(workload.getWorkload(), r.get("workload"))) //$NON-NLS-1$ //$NON-NLS-2$
					&& filter.matches(a -> r.get(a.getPropertyId()))) {
				result.add(r);
			}
		}
		sorts.forEach((attribute, ascending) -> result.sort(comparator(attribute, ascending, r -> r.get(attribute.getPropertyId()))));
		return result;
	}

	/** Orders values: missing and unsupported ones last, else natural order (enums by declaration). */
	public static <R> Comparator<R> comparator(ICICSAttribute<?> attribute, boolean ascending, java.util.function.Function<R, Object> value) {
		return (a, b) -> {
			Object x = value.apply(a);
			Object y = value.apply(b);
			boolean xMissing = x == null || x == attribute.getUnsupportedValue() || x == attribute.getUnexpectedValue();
			boolean yMissing = y == null || y == attribute.getUnsupportedValue() || y == attribute.getUnexpectedValue();
			if (xMissing || yMissing) {
				return Boolean.compare(xMissing, yMissing);
			}
			@SuppressWarnings({ "unchecked", "rawtypes" })
			int c = x.getClass() == y.getClass() && x instanceof Comparable ? ((Comparable) x).compareTo(y) : x.toString().compareTo(y.toString());
			return ascending ? c : -c;
		};
	}

	/** The regions in a scope (a region, or a region group and its subgroups), or null for the whole CICSplex. */
	public Set<String> regionsInScope(String plex, String scope) {
		if (scope == null || scope.isEmpty() || scope.equals(plex)) {
			return null;
		}
		Set<String> regions = new LinkedHashSet<>();
		addScope(plex, scope, regions, new HashSet<>());
		return regions;
	}

	private void addScope(String plex, String scope, Set<String> regions, Set<String> seen) {
		if (!seen.add(scope)) {
			return;
		}
		boolean group = records(CICSRegionGroupDefinitionType.getInstance()).stream().anyMatch(r -> r.getContext().equals(plex) && scope.equals(r.getName()));
		for (Rec r : records(SystemSystemGroupEntryType.getInstance())) {
			if (r.getContext().equals(plex) && scope.equals(r.get("group"))) { //$NON-NLS-1$
				regions.add((String) r.get("systemName")); //$NON-NLS-1$
				group = true;
			}
		}
		for (Rec r : records(GroupSystemGroupEntryType.getInstance())) {
			if (r.getContext().equals(plex) && scope.equals(r.get("groupName"))) { //$NON-NLS-1$
				addScope(plex, (String) r.get("toGroup"), regions, seen); //$NON-NLS-1$
				group = true;
			}
		}
		if (!group) {
			regions.add(scope);
		}
	}

	/**
	 * The records associated with the record an association context (or a resource group's definition context) names,
	 * or null when the chain has no such context. They are the members of the named record's to-many relationships,
	 * or the records those members refer to.
	 */
	private Set<Rec> associated(AbstractCICSType<?> table, List<IContext> chain, String plex, String scope) {
		IAssociationContext association = find(chain, IAssociationContext.class);
		IDefinitionContext definitions = find(chain, IDefinitionContext.class);
		if (association == null && definitions == null) {
			return null;
		}
		AbstractCICSType<?> ownerType = (AbstractCICSType<?>) (association != null ? CICSTypesRegistry.findForResourceTableName(association.getResourceType())
				: ResourceGroupDefinitionType.getInstance());
		String ownerName = association != null ? association.getResourceName() : definitions.getResourceGroup();
		Set<Rec> result = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		Rec owner = ownerType == null ? null : records(ownerType).stream().filter(r -> r.getContext().equals(plex) && Objects.equals(ownerName, r.getName())
				&& (r.getRegion() == null || scope == null || r.getRegion().equals(scope))).findFirst().orElse(null);
		if (owner == null) {
			return result;
		}
		for (SetAttribute<?, ?> set : ownerType.sets()) {
			ReferenceAttribute<?, ?> back = set.getBackReference();
			AbstractCICSType<?> memberType = (AbstractCICSType<?>) back.getSourceType();
			List<Rec> members = memberRecords(back, owner.getType(), plex, owner.getRegion(), owner.getKeyValues());
			if (memberType == table) {
				result.addAll(members);
			} else {
				for (ReferenceAttribute<?, ?> reference : memberType.references()) {
					for (Rec member : members) {
						if (reference.targetType(member) == table) {
							Rec target = findRecord(reference.from(member));
							if (target != null) {
								result.add(target);
							}
						}
					}
				}
			}
		}
		return result;
	}

	// ---- references and relationships

	private void checkConnected() throws CICSActionException {
		if (!connected) {
			throw new CICSActionException("The system manager is not connected", failure("The system manager is not connected", 1027, "NOTAVAILABLE", 0, "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/** The container of a kind of record at a place. */
	public AbstractContainer container(Kind kind, String plex, String region) {
		switch (kind) {
		case RESOURCE:
			return new Region(this, plex, region);
		case CPSM_DEFINITION:
			return new CPSMDefinitionRepository(this, plex);
		case CICS_DEFINITION:
			return region == null ? new BASRepository(this, plex) : new CSDRepository(this, plex, region);
		case CSD_DEFINITION:
			return new CSDRepository(this, plex, region);
		default:
			return new CICSplex(this, plex);
		}
	}

	private Rec findRecord(AbstractCICSType<?> type, String plex, String region, Object[] keys) {
		List<ICICSAttribute<?>> keyList = type.getKeyList();
		search: for (Rec r : records(type)) {
			if (!r.getContext().equals(plex) || !Objects.equals(regional(type.getKind()) ? r.getRegion() : null, region)) {
				continue;
			}
			Object[] mine = r.getKeyValues();
			for (int i = 0; i < keys.length && i < mine.length; i++) {
				if (keys[i] != null && keys[i] != keyList.get(i).getUnsupportedValue() && !keys[i].equals(mine[i])) {
					continue search;
				}
			}
			return r;
		}
		return null;
	}

	private Rec findRecord(ICICSObjectReference<?> reference) {
		if (!(reference instanceof CICSObjectReference)) {
			return null;
		}
		AbstractContainer container = (AbstractContainer) reference.getCICSContainer();
		return findRecord((AbstractCICSType<?>) reference.getCICSType(), container.getPlexName(), container.getRegionName(),
				((CICSObjectReference<?>) reference).getKeyValues());
	}

	/** The record a reference names, or null. */
	public ICICSObject resolve(AbstractCICSType<?> type, String plex, String region, Object[] keys) throws CICSActionException {
		checkConnected();
		Rec r = findRecord(type, plex, region, keys);
		return r == null ? null : r.getObject();
	}

	private List<Rec> memberRecords(ReferenceAttribute<?, ?> back, ICICSType<?> ownerType, String plex, String region, Object[] keys) {
		return records(back.getSourceType()).stream().filter(m -> back.pointsTo(m, ownerType, plex, region, keys)).collect(Collectors.toList());
	}

	/** The records whose back-reference points at the record with that type, place and keys. */
	public List<ICICSObject> members(ReferenceAttribute<?, ?> back, ICICSType<?> ownerType, String plex, String region, Object[] keys)
			throws CICSActionException {
		checkConnected();
		return memberRecords(back, ownerType, plex, region, keys).stream().map(Rec::getObject).collect(Collectors.toList());
	}

	/** The context a record gives the views when it is selected. */
	IContext contextOf(Rec r) {
		AbstractCICSType<?> type = r.getType();
		if (type == CICSplexType.getInstance()) {
			return new Context(r.getName());
		} else if (type == CMASDetailsType.getInstance()) {
			return new CMASContext(r.getName());
		} else if (type == ManagedRegionType.getInstance() || type == CICSRegionDefinitionType.getInstance()) {
			return new ScopedContext(r.getContext(), r.getName());
		} else if (type == CICSRegionGroupDefinitionType.getInstance()) {
			return new ScopedContext(r.getContext(), r.getName(), IScopedContext.Type.GROUP);
		}
		return r.getRegion() != null ? new ScopedContext(r.getContext(), r.getRegion()) : new Context(r.getContext());
	}

	/** A record's parent: the CICSplex (for CICSplex records) or the CMAS (for CMAS records), else null. */
	ICICSObject parentOf(Rec r) {
		AbstractCICSType<?> parentType = r.getType().getKind() == Kind.CMAS ? CMASDetailsType.getInstance() : CICSplexType.getInstance();
		return r.getType() == parentType ? null
				: records(parentType).stream().filter(p -> p.getName().equals(r.getContext())).map(Rec::getObject).findFirst().orElse(null);
	}
}
