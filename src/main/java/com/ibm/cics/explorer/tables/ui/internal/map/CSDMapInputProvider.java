/*
 * Builds the starting nodes of a CSD map from a list of references, which must be all CICS
 * definition references or all CSD definition references. Each public entry point runs one CPSM
 * graph query for the plex and region of the references. While the query is built, per-type
 * adapters add sub-queries for their records and return futures waiting on containerFuture. Once
 * the offline result is read back and the CSD container of its region is found, completing
 * containerFuture makes each adapter resolve its references. The joined, flattened futures are
 * then the map origins.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.CICSDefinitionReference;
import com.ibm.cics.core.model.CSDGroupDefinitionReference;
import com.ibm.cics.core.model.CSDGroupDefinitionType;
import com.ibm.cics.core.model.CSDListDefinitionReference;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.core.model.CSDResourceDefinitionType;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionContainer;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSResourceContainer;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICSDDefinition;
import com.ibm.cics.model.ICSDDefinitionContainer;
import com.ibm.cics.model.ICSDDefinitionReference;
import com.ibm.cics.model.ICSDDefinitionType;
import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDListDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;
import com.ibm.cics.model.query.CSDQuery;
import com.ibm.cics.model.topology.CICSplex;
import com.ibm.cics.model.topology.CPSM;
import com.ibm.cics.model.topology.CSDRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

public class CSDMapInputProvider implements MapInputProvider {

	static final String COPYRIGHT = "PID @PID###@ Copyright IBM Corp. 2021, 2024."; //$NON-NLS-1$

	/**
	 * Written from inside the graph query builder callbacks and joined once the container future
	 * is completed, so each call to a map-origins method replaces it; it only holds a usable value
	 * if the builder callbacks run before graphQuery returns.
	 */
	private CompletableFuture<List<CICSObjectNode>> nodes;
	private List<ICICSObjectReference<?>> references;
	private CPSM topology;
	private ICPSM cpsm;

	/**
	 * Looks up the CICS SM connectable through the connections plugin and requires graph query
	 * support; the check has to follow the delegating call because topology is only set there.
	 */
	public CSDMapInputProvider(List<ICICSObjectReference<?>> references){
		this(references, (ICPSM) ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.sm.connection")); //$NON-NLS-1$
		if (!topology.isGraphQuerySupported()){
			//shouldn't happen...
			throw new IllegalStateException("Can't do map if graph query's not supported!"); //$NON-NLS-1$
		}
	}

	/**
	 * Takes the CPSM directly and does no graph query support check, unlike the one-argument
	 * constructor.
	 */
	public CSDMapInputProvider(List<ICICSObjectReference<?>> references, ICPSM cpsm){
		this.references = references;
		this.cpsm = cpsm;
		topology = cpsm.getTopology();
	}

	/**
	 * Sorts the references into the two kinds and sends them to the matching method; a reference
	 * of any other kind, a mix of both kinds or an empty list all end in IllegalStateException.
	 */
	@Override
	public List<CICSObjectNode> getMapOrigins() throws GetChildrenFailedException {

		//split the references out into csd-only and cics-only
		List<ICSDDefinitionReference<?>> csdDefinitionReferences = new ArrayList<ICSDDefinitionReference<?>>();
		List<ICICSDefinitionReference<?>> cicsDefinitionReferences = new ArrayList<ICICSDefinitionReference<?>>();
		for (ICICSObjectReference<?> ref : references){
			if (ref instanceof ICICSDefinitionReference) {
				cicsDefinitionReferences.add((ICICSDefinitionReference)ref);
			} else if (ref instanceof ICSDDefinitionReference){
				csdDefinitionReferences.add((ICSDDefinitionReference)ref);
			} else {
				throw new IllegalStateException("Map origin must be an CICS Definition or CSD Definition"); //$NON-NLS-1$
			}
		}

		if (!csdDefinitionReferences.isEmpty() && !cicsDefinitionReferences.isEmpty()){
			throw new IllegalStateException("Cannot map from both CSD and CICS definitions"); //$NON-NLS-1$
		} else if (!csdDefinitionReferences.isEmpty()){
			return getCSDDefinitionMapOrigins(csdDefinitionReferences);
		} else if (!cicsDefinitionReferences.isEmpty()){
			return getCICSDefinitionMapOrigins(cicsDefinitionReferences);
		} else {
			throw new IllegalStateException("No references to map from"); //$NON-NLS-1$
		}
	}

	/**
	 * Precondition: the list must not be empty, since the container lookup below calls next() on
	 * the key set without a check; getMapOrigins guarantees at least one reference.
	 */
	public List<CICSObjectNode> getCSDDefinitionMapOrigins(List<ICSDDefinitionReference<?>> csdDefinitionReferences) throws GetChildrenFailedException {
		try {

			// Grouping by container and keeping only the keys yields the distinct containers, so
			// two references in one region give a set of size one.
			final Set<ICSDDefinitionContainer> containers = csdDefinitionReferences.stream()
					.map(CSDMapInputProvider::toCSDResourceReference)
					.collect(Collectors.groupingBy(ICSDDefinitionReference::getCICSContainer)).keySet();
			if (containers.size() > 1) {
				// Multiple CICS plexes, should never happen
				throw new GetChildrenFailedException(Messages.CSDMapInputProvider_singleCICSplexOnly);
			}
			ICSDDefinitionContainer csdDefinitionContainer = containers.iterator().next();
			ICICSResourceContainer cicsRegion = csdDefinitionContainer.getCICSRegion();
			final String cicsplexName = cicsRegion.getCICSplex().getName();
			final String cicsRegionName = cicsRegion.getName();

			// Completed only after the offline result has been read, so adapter work chained on it
			// runs against the offline container rather than the live one the references point to.
			CompletableFuture<ICSDDefinitionContainer> containerFuture = new CompletableFuture<>();
			CPSM offlineCPSM;
			try {
				// An SMSS connection queries its single region through smssRegion, where the plex
				// and region names are not needed; later lookups on the offline result still use
				// the names read from the live references.
				if (cpsm.getConnection().isSMSS()) {
					offlineCPSM = topology.graphQuery(req -> req.query("CSDMap", query -> //$NON-NLS-1$
					query.smssRegion(cicsplexQuery -> {
						cicsplexQuery.name();
						cicsplexQuery.csd(csdQuery -> {
							nodes = queryCICSplex(csdQuery, containerFuture, csdDefinitionReferences);
						});
					}))).asOfflineCPSM();
				} else {
					offlineCPSM = topology.graphQuery(req -> req.query("CSDMap", query -> //$NON-NLS-1$
					query.cicsplex(cicsplexName, cicsplexQuery -> {
						cicsplexQuery.name();
						cicsplexQuery.region(cicsRegionName, regionQuery -> {
							regionQuery.name();
							regionQuery.csd(csdQuery -> {
								nodes = queryCICSplex(csdQuery, containerFuture, csdDefinitionReferences);
							});
						});
					}))).asOfflineCPSM();
				}
			} catch (CICSActionException e) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_errorPerformingGraphQuery, e);
			}

			// A CICSActionException here becomes an unchecked IllegalStateException, not a
			// GetChildrenFailedException.
			Optional<? extends CICSplex> plex;
			try {
				plex = offlineCPSM.getCICSplex(cicsplexName);
			} catch (CICSActionException e) {
				throw new IllegalStateException(e);
			}
			if(!plex.isPresent())
				throw new GetChildrenFailedException(NLS.bind(Messages.WorkloadMapInputProvider_missingCICSplex, cicsplexName));
			Optional<? extends ICICSResourceContainer> region = plex.get().getRegion(cicsRegionName);
			if(!region.isPresent())
				throw new GetChildrenFailedException(NLS.bind(Messages.CSDMapInputProvider_unknownRegion, cicsRegionName));

			// This offline CSD container is what each adapter's adapt step receives in place of
			// the live container.
			ICSDDefinitionContainer csdDefinitionRepository = region.get().getCSDCSDDefinitionContainer();

			// Complete the future
			containerFuture.complete(csdDefinitionRepository);
			// The dependent thenApply stages run on this thread when the future is completed
			// above, so by this point the nodes future is already done or has failed.
			return nodes.join();

		} catch (GetChildrenFailedRuntimeException e) {
			throw new GetChildrenFailedException(e);
		} catch (CompletionException e) {
			// join wraps a failure of an adapter's adapt step; it is mapped as above
			if (e.getCause() instanceof GetChildrenFailedRuntimeException) {
				throw new GetChildrenFailedException((GetChildrenFailedRuntimeException) e.getCause());
			}
			throw e;
		}
	}

	/**
	 * Works like getCSDDefinitionMapOrigins but for CICS definition references, whose container
	 * must be a CSDRepository, and it reads the region's CSD CICS definition container from the
	 * offline result.
	 */
	public List<CICSObjectNode> getCICSDefinitionMapOrigins(List<ICICSDefinitionReference<?>> cicsDefinitionReferences) throws GetChildrenFailedException {
		try {

			final Set<ICICSDefinitionContainer> containers = cicsDefinitionReferences.stream()
					.collect(Collectors.groupingBy(ICICSDefinitionReference::getCICSContainer)).keySet();
			if (containers.size() > 1) {
				// Multiple CICS plexes, should never happen
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_singleCICSplexOnly);
			}
			ICICSDefinitionContainer cicsDefinitionContainer = containers.iterator().next();

			// A container of any other kind has no region to query, so it fails here before any
			// graph query is sent.
			if (!(cicsDefinitionContainer instanceof CSDRepository)) {
				throw new GetChildrenFailedException(Messages.CSDMapInputProvider_unknownCSDDefinition);
			}

			CSDRepository csdRepository = (CSDRepository) cicsDefinitionContainer;
			ICICSResourceContainer region = csdRepository.getRegion();
			CICSplex cicsPlex = region.getCICSplex();
			final String cicsPlexName = cicsPlex.getName();
			final String regionName = region.getName();

			CompletableFuture<ICICSDefinitionContainer> containerFuture = new CompletableFuture<>();
			CPSM offlineCPSM;
			try {
				if (cpsm.getConnection().isSMSS()) {
					offlineCPSM = topology.graphQuery(req -> req.query("CSDMap", query -> //$NON-NLS-1$
					query.smssRegion(cicsplexQuery -> {
						cicsplexQuery.name();
						cicsplexQuery.csd(csdQuery -> {
							nodes = definitionsQueryCSD(csdQuery, containerFuture, cicsDefinitionReferences);
						});
					}))).asOfflineCPSM();
				} else {
					offlineCPSM = topology.graphQuery(req -> req.query("CSDMap", query -> //$NON-NLS-1$
					query.cicsplex(cicsPlexName, cicsplexQuery -> {
						cicsplexQuery.name();
						cicsplexQuery.region(regionName, regionQuery -> {
							regionQuery.name();
							regionQuery.csd(csdQuery -> {
								nodes = definitionsQueryCSD(csdQuery, containerFuture, cicsDefinitionReferences);
							});
						});
					}))).asOfflineCPSM();
				}
			} catch (CICSActionException e) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_errorPerformingGraphQuery, e);
			}

			Optional<? extends CICSplex> plex;
			try {
				plex = offlineCPSM.getCICSplex(cicsPlexName);
			} catch (CICSActionException e) {
				// Unlike the CSD path, the CICSActionException is not kept as the cause here.
				throw new IllegalStateException();
			}
			if(!plex.isPresent())
				throw new GetChildrenFailedException(NLS.bind(Messages.WorkloadMapInputProvider_missingCICSplex, cicsPlexName));
			Optional<? extends ICICSResourceContainer> resultRegion = plex.get().getRegion(regionName);
			if(!resultRegion.isPresent())
				throw new GetChildrenFailedException(NLS.bind(Messages.CSDMapInputProvider_unknownRegion, regionName));

			// Completing with this container runs the DefinitionMapAdapter stages that were
			// chained by definitionsQueryCSD.
			ICICSDefinitionContainer csdcicsDefinitionContainer = resultRegion.get().getCSDCICSDefinitionContainer();

			// Complete the future
			containerFuture.complete(csdcicsDefinitionContainer);
			return nodes.join();
		} catch (GetChildrenFailedRuntimeException e) {
			throw new GetChildrenFailedException(e);
		} catch (CompletionException e) {
			// join wraps a failure of an adapter's adapt step; it is mapped as above
			if (e.getCause() instanceof GetChildrenFailedRuntimeException) {
				throw new GetChildrenFailedException((GetChildrenFailedRuntimeException) e.getCause());
			}
			throw e;
		}
	}

	/**
	 * Groups the references by CICS type so that each type adds one sub-query and one future; the
	 * futures are then joined into a single list by flattenLists.
	 */
	private CompletableFuture<List<CICSObjectNode>> definitionsQueryCSD(CSDQuery csdQuery, CompletableFuture<ICICSDefinitionContainer> containerFuture, List<ICICSDefinitionReference<?>> refs) {
		final Map<ICICSType<?>, List<ICICSDefinitionReference<?>>> byType = refs.stream()
				.collect(Collectors.groupingBy(ICICSObjectReference::getCICSType));
		return flattenLists(byType.entrySet().stream()
				.map(e -> (CompletableFuture<List<CICSObjectNode>>) definitionQuery(csdQuery, containerFuture, (ICICSDefinitionType) e.getKey(), (List) e.getValue()))
				.collect(Collectors.toList()));
	}

	/**
	 * Creates a new adapter on each call; unlike the CSD adapters below, no shared instance is
	 * kept.
	 */
	private static <T extends ICICSDefinition> DefinitionMapAdapter<T> getDefinitionAdapter(ICICSDefinitionType<T> type) {
		return createDefinitionAdapter(type);
	}

	/**
	 * Public wrapper that lets callers outside the class add the CSD definition sub-queries to a
	 * CSDQuery they are building themselves.
	 */
	public CompletableFuture<List<CICSObjectNode>> callQueryCICSPlex(CSDQuery csdQuery, CompletableFuture<ICSDDefinitionContainer> containerFuture, List<ICSDDefinitionReference<?>> refs) {
		return queryCICSplex(csdQuery, containerFuture, refs);
	}

	/**
	 * Same grouping as definitionsQueryCSD, but for CSD definition references; every type found
	 * must have an adapter in getAdapter or the query build fails.
	 */
	private CompletableFuture<List<CICSObjectNode>> queryCICSplex(CSDQuery csdQuery, CompletableFuture<ICSDDefinitionContainer> containerFuture, List<ICSDDefinitionReference<?>> refs) {
		final Map<ICICSType<?>, List<ICSDDefinitionReference<?>>> byType = refs.stream()
				.collect(Collectors.groupingBy(ICICSObjectReference::getCICSType));
		return flattenLists(byType.entrySet().stream()
				.map(e -> (CompletableFuture<List<CICSObjectNode>>) query(csdQuery, containerFuture, (ICSDDefinitionType) e.getKey(), (List) e.getValue()))
				.collect(Collectors.toList()));
	}

	//unchecked, but we know the underlying impl is safe
	@SuppressWarnings("unchecked")
	private <T extends ICSDDefinition> CompletableFuture<List<CICSObjectNode>> query(CSDQuery csdQuery,
			CompletableFuture<ICSDDefinitionContainer> containerFuture, ICICSType<T> type, List<ICSDDefinitionReference<T>> refs) {
		// The cast inside getAdapter is matched to the type by identity, so the adapter's T agrees
		// with the references passed in.
		final MapAdapter<T> adapter = getAdapter(type);
		return adapter.query(csdQuery, refs, containerFuture);
	}

	private <T extends ICICSDefinition> CompletableFuture<List<CICSObjectNode>> definitionQuery(CSDQuery query,
			CompletableFuture<ICICSDefinitionContainer> containerFuture, ICICSDefinitionType<T> type,
			List<ICICSDefinitionReference<T>> refs) {
		final DefinitionMapAdapter<T> adapter = getDefinitionAdapter(type);
		return adapter.query(query, refs, containerFuture);
	}

	/**
	 * Adds one cicsDefinitions sub-query for a definition type and turns each reference into a
	 * node once the container future is completed.
	 */
	private static abstract class DefinitionMapAdapter<T extends ICICSDefinition> {
		private ICICSDefinitionType<T> type;
		private Consumer<CICSObjectQuery<T>> query;

		public DefinitionMapAdapter(ICICSDefinitionType<T> type, Consumer<CICSObjectQuery<T>> query) {
			this.type = type;
			this.query = query;
		}

		public CompletableFuture<List<CICSObjectNode>> query(CSDQuery csdQuery, List<ICICSDefinitionReference<T>> refs,
				CompletableFuture<ICICSDefinitionContainer> containerFuture) throws GetChildrenFailedRuntimeException {
			// ORs the filter of each reference onto FilterExpression.NULL, so references A and B
			// give NULL.or(A).or(B) and a single sub-query fetches the records for both.
			FilterExpression filter = refs.stream().map(ICICSObjectReference::getFilterExpression)
					.reduce(FilterExpression.NULL, (fe1, fe2) -> fe1.or(fe2));
			csdQuery.cicsDefinitions(cicsDefinitionQuery -> cicsDefinitionQuery.cicsDefinition(type, filter, q -> q.records(query)));
			// Yields one node per reference, in list order; the stage stays pending until
			// containerFuture is completed, and a failure in adapt fails this future.
			return containerFuture.thenApply(container -> refs.stream()
					.map(ref -> adapt(container, ref)).collect(Collectors.toList()));
		}

		abstract CICSObjectNode adapt(ICICSDefinitionContainer container, ICICSDefinitionReference<T> ref) throws GetChildrenFailedRuntimeException;
	}

	/**
	 * Passes CSD definition references through unchanged; any other reference ends in an
	 * IllegalStateException naming its CICS type.
	 */
	private static ICSDDefinitionReference<?> toCSDResourceReference(ICICSObjectReference<?> ref) throws GetChildrenFailedRuntimeException {
		if (ref instanceof ICSDDefinitionReference) {
			return (ICSDDefinitionReference<?>) ref;
		} else {
			throw new IllegalStateException("Unknown input type for CSD map: " + ref.getCICSType());
		}
	}

	/**
	 * Resolves the reference and, when that yields nothing, throws
	 * GetChildrenFailedRuntimeException with a message bound to the reference, so a missing origin
	 * stops the whole map.
	 */
	private static <T extends ICICSObject> T resolveMandatory(ICICSObjectReference<T> ref)
			throws GetChildrenFailedRuntimeException {
		return CICSActionExceptionSupplier.resolve(ref)
				.orElseThrow(() -> new GetChildrenFailedRuntimeException(NLS.bind(Messages.MapHelper_missingOrigin, ref)));
	}

	/**
	 * CSD counterpart of DefinitionMapAdapter: it adds a csdDefinitions sub-query rather than a
	 * cicsDefinitions one, and its adapt step receives the offline CSD definition container.
	 */
	private static abstract class MapAdapter<T extends ICSDDefinition> {
		private ICSDDefinitionType<T> type;
		private Consumer<CICSObjectQuery<T>> query;

		public MapAdapter(ICSDDefinitionType<T> type, Consumer<CICSObjectQuery<T>> query) {
			this.type = type;
			this.query = query;
		}

		public CompletableFuture<List<CICSObjectNode>> query(CSDQuery csdQuery, List<ICSDDefinitionReference<T>> refs,
				CompletableFuture<ICSDDefinitionContainer> containerFuture) throws GetChildrenFailedRuntimeException {
			FilterExpression filter = refs.stream().map(ICICSObjectReference::getFilterExpression)
					.reduce(FilterExpression.NULL, (fe1, fe2) -> fe1.or(fe2));
			// The query consumer given to the constructor shapes what is fetched for each matching
			// record, such as the related lists or groups a node needs later.
			csdQuery.csdDefinitions(container -> container.csdDefinition(type, filter, q -> q.records(query)));
			return containerFuture.thenApply(container -> refs.stream()
					.map(ref -> adapt(container, ref)).collect(Collectors.toList()));
		}

		abstract CICSObjectNode adapt(ICSDDefinitionContainer container, ICSDDefinitionReference<T> ref) throws GetChildrenFailedRuntimeException;
	}

	/**
	 * Waits for every future, then concatenates their lists in the order of cfs; with an empty
	 * input, allOf is already complete and the result is an empty list. The order across types
	 * follows the map from groupingBy, which has no set order.
	 */
	private static CompletableFuture<List<CICSObjectNode>> flattenLists(List<CompletableFuture<List<CICSObjectNode>>> cfs) {
		return CompletableFuture.allOf(cfs.toArray(new CompletableFuture[cfs.size()]))
				.thenApply(v -> cfs.stream()
						.map(CompletableFuture::join)
						.flatMap(List::stream).collect(Collectors.toList()));
	}

	/**
	 * Chooses a shared adapter by comparing the type with each singleton instance by reference;
	 * any other type, including a CICS definition type, throws IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends ICSDDefinition> MapAdapter<T> getAdapter(ICICSType<T> type) {
		if (type == CSDListDefinitionType.getInstance()){
			return (MapAdapter<T>) CSDLIST_DEFINITION_ADAPTER;
		}
		if (type == CSDGroupDefinitionType.getInstance()){
			return (MapAdapter<T>) CSDGROUP_DEFINITION_ADAPTER;
		}
		if (type == CSDResourceDefinitionType.getInstance()){
			return (MapAdapter<T>) CSD_RESOURCE_DEFINITION_ADAPTER;
		}
		throw new IllegalStateException("Unknown input type for map: " + type); //$NON-NLS-1$
	}

	/**
	 * For a group reference, builds a new group reference by NAME in the offline container,
	 * resolves it and makes a node showing its CICS definitions and CSD lists.
	 */
	private static MapAdapter<ICSDGroupDefinition> CSDGROUP_DEFINITION_ADAPTER = //
			new MapAdapter<ICSDGroupDefinition>(CSDGroupDefinitionType.getInstance(), //
					CSDGroupNode::toCSDListQuery) {
		@Override
		CICSObjectNode adapt(ICSDDefinitionContainer container, ICSDDefinitionReference<ICSDGroupDefinition> ref) throws GetChildrenFailedRuntimeException {
			final CSDGroupDefinitionReference csdGroupReference = new CSDGroupDefinitionReference(container, ref.getAttributeValue(CSDGroupDefinitionType.NAME));
			final ICSDGroupDefinition group = resolveMandatory(csdGroupReference);
			return CSDGroupNode.toCICSDefinitionsAndCSDListDefinitions(group);
		}
	};

	/**
	 * For a list reference, resolves the list with the same NAME in the offline container and
	 * makes a node of its CSD groups.
	 */
	private static MapAdapter<ICSDListDefinition> CSDLIST_DEFINITION_ADAPTER = //
			new MapAdapter<ICSDListDefinition>(CSDListDefinitionType.getInstance(), //
			CSDListNode::toCSDGroupQuery) {
		@Override
		CICSObjectNode adapt(ICSDDefinitionContainer container, ICSDDefinitionReference<ICSDListDefinition> ref) throws GetChildrenFailedRuntimeException {
			final CSDListDefinitionReference csdListReference = new CSDListDefinitionReference(container, ref.getAttributeValue(CSDListDefinitionType.NAME));
			final ICSDListDefinition list = resolveMandatory(csdListReference);
			return CSDListNode.toCSDGroupDefinitions(list);
		}
	};

	// Resource definitions are resolved through the CSD group that contains them
	private static MapAdapter<ICSDGroupDefinition> CSD_RESOURCE_DEFINITION_ADAPTER = //
			new MapAdapter<ICSDGroupDefinition>(CSDGroupDefinitionType.getInstance(), //
					CSDGroupNode::toCSDResourceDefinitionsQueryImpl) {
		// The group is taken from the reference's CSDGROUP attribute, not its NAME, so two
		// resource definitions in one group give two nodes for that same group.
		@Override
		CICSObjectNode adapt(ICSDDefinitionContainer container, ICSDDefinitionReference<ICSDGroupDefinition> ref) {
			final CSDGroupDefinitionReference offlineReference = new CSDGroupDefinitionReference(container,
					ref.getAttributeValue(CSDResourceDefinitionType.CSDGROUP));
			final ICSDGroupDefinition group = resolveMandatory(offlineReference);
			return CSDGroupNode.toCSDResourceGroupsAndCSDLists(group);
		}
	};

	@SuppressWarnings("unchecked")
	private static <T extends ICICSDefinition> DefinitionMapAdapter<T> createDefinitionAdapter(
			ICICSDefinitionType<T> type) {
		// The records consumer depends on the definition type, so each type gets its own adapter.
		Consumer<CICSObjectQuery<T>> consumer = CSDResourceDefinitionNode.getConsumerForDefinitionType(type);
		return new DefinitionMapAdapter<T>(type, consumer) {

			@Override
			CICSObjectNode adapt(ICICSDefinitionContainer container, ICICSDefinitionReference<T> ref) {
				// Rebuilds the reference against the offline container from the NAME, VERSION and
				// CSDGROUP attributes of the live reference, so the definition is looked up in the
				// graph query result.
				final CICSDefinitionReference<T> offlineReference = new CICSDefinitionReference(type,
						container,
						ref.getAttributeValue(AbstractCICSDefinitionType.NAME),
						ref.getAttributeValue(AbstractCICSDefinitionType.VERSION),
						ref.getAttributeValue(AbstractCICSDefinitionType.CSDGROUP));
				final T definition = resolveMandatory(offlineReference);
				return CSDResourceDefinitionNode.toResourceGroup(definition);
			}

		};
	}

	/**
	 * Lists the input references; used only for display and logging.
	 */
	@Override
	public String toString() {
		return "CSD map input: "+references; //$NON-NLS-1$
	}
}
