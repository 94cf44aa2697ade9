/*
 * Turns a selection of CPSM or CICS definition references into map origin nodes by running one
 * graph query against a single CICSplex and resolving each reference against the offline copy that
 * query returns. getMapOrigins splits the references by kind, and each kind takes its own path. On
 * each path the references are grouped by type, and each type's adapter adds a filtered repository
 * query inside the graph query callback and returns a future that waits on the container. Once the
 * query has run, the caller completes that container future with the offline CICSplex's
 * repository, which lets every adapter resolve its references and build nodes, and the per-type
 * results are joined into one list. The nodes field is written in the query callback and read
 * afterwards, and GetChildrenFailedRuntimeException from adapt steps, bare or wrapped by join, is
 * turned into the checked GetChildrenFailedException.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import static java.util.stream.Collectors.groupingBy;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.CICSDefinitionReference;
import com.ibm.cics.core.model.CICSRegionDefinitionReference;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionReference;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.FEPINodeDefinitionType;
import com.ibm.cics.core.model.FEPIPoolDefinitionType;
import com.ibm.cics.core.model.FEPIPropertySetDefinitionType;
import com.ibm.cics.core.model.FEPITargetDefinitionType;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionReference;
import com.ibm.cics.core.model.ResourceAssignmentDefinitionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionReference;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionReference;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionContainer;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSResourceContainer;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICPSMDefinition;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ICPSMDefinitionType;
import com.ibm.cics.model.IManagedRegionReference;
import com.ibm.cics.model.IRegionReference;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.query.CICSDefinitionsQuery;
import com.ibm.cics.model.query.CICSObjectQuery;
import com.ibm.cics.model.query.CICSplexQuery;
import com.ibm.cics.model.query.CPSMDefinitionsQuery;
import com.ibm.cics.model.topology.BASRepository;
import com.ibm.cics.model.topology.CICSplex;
import com.ibm.cics.model.topology.CPSM;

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

/**
 * A provider for map input (representing ICICSObjectReferences)
 *
 */
class BasMapInputProvider implements MapInputProvider {
	
	static final String COPYRIGHT = "" + //$NON-NLS-1$
			"Licensed Materials - Property of IBM 5655-Y04 " + //$NON-NLS-1$
			"(c) Copyright IBM Corp. 2018, 2021 All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	 
	/**
	 * Future for the combined origin nodes; it is assigned inside the graph query callback and
	 * joined after the container future is completed, so it only holds a usable value once a
	 * map-origins call has run its query.
	 */
	private CompletableFuture<List<CICSObjectNode>> nodes;
	/**
	 * Selected references, kept as given; they are split by kind on each getMapOrigins call and
	 * shown by toString.
	 */
	private List<ICICSObjectReference<?>> references;

	/**
	 * Topology of the connected CPSM; its graph query produces the offline CPSM that every
	 * reference is finally resolved against.
	 */
	private CPSM topology;
	
	public BasMapInputProvider(List<ICICSObjectReference<?>> references) {
		this.references = references;
		
		// Looks up the connectable registered under this id and casts it to ICPSM, so a
		// connectable of another type fails here with ClassCastException.
		ICPSM cpsm = (ICPSM)ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.sm.connection"); //$NON-NLS-1$
		this.topology = cpsm.getTopology();
		
		// Fails at construction rather than at query time, because both map paths rely on
		// graphQuery.
		if (!this.topology.isGraphQuerySupported()) {
			throw new IllegalStateException("Can't do map if graph query's not supported!"); //$NON-NLS-1$
		}
	}

	@Override
	public List<CICSObjectNode> getMapOrigins() throws GetChildrenFailedException {
		// Any reference that is not a CICS definition reference, such as a region or managed
		// region reference, goes to the CPSM side; toBasResourceReference later converts it or
		// rejects it.
		List<ICICSObjectReference<?>> cpsmDefinitionReferences = new ArrayList<>();
		List<ICICSDefinitionReference<?>> cicsDefinitionReferences = new ArrayList<>();
		for (ICICSObjectReference<?> ref : this.references) {
			if (ref instanceof ICICSDefinitionReference<?>) {
				cicsDefinitionReferences.add((ICICSDefinitionReference<?>) ref);
			} else {
				cpsmDefinitionReferences.add(ref);
			}
		}
		
		// Exactly one kind must be present: a mix of both kinds or an empty reference list ends in
		// IllegalStateException, so each path below receives a non-empty list.
		if (!cpsmDefinitionReferences.isEmpty() && !cicsDefinitionReferences.isEmpty()) {
			throw new IllegalStateException("Cannot map from both CPSM and CICS definitions"); //$NON-NLS-1$
		} else if (!cpsmDefinitionReferences.isEmpty()) {
			return this.getCPSMDefinitionMapOrigins(cpsmDefinitionReferences);
		} else if (!cicsDefinitionReferences.isEmpty()) {
			return this.getCICSDefinitionMapOrigins(cicsDefinitionReferences);
		} else {
			throw new IllegalStateException("No references to map from"); //$NON-NLS-1$
		}
	}
	
	public List<CICSObjectNode> getCPSMDefinitionMapOrigins(List<ICICSObjectReference<?>> cpsmDefinitionReferences) throws GetChildrenFailedException {
		try {
			// Converts every reference before any query is built, so an unknown kind aborts the
			// whole call with IllegalStateException.
			List<ICPSMDefinitionReference<?>> basResourceReferences = cpsmDefinitionReferences.stream()
					.map(BasMapInputProvider::toBasResourceReference).collect(Collectors.toList());

			// Grouping by container leaves one key per distinct container; for example, region
			// references from two CICSplexes give two keys and the call is refused. When reached
			// from getMapOrigins the set is non-empty, so next() below finds the single container.
			Set<ICPSMDefinitionContainer> containers = basResourceReferences.stream()
					.collect(groupingBy(ICPSMDefinitionReference::getCICSContainer)).keySet();
			if (containers.size() > 1) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_singleCICSplexOnly);
			}
			String cicsplexName = containers.iterator().next().getCICSplex().getName();
			// Completed only after the graph query has returned, so adapters resolve their
			// references against the offline repository it produced.
			CompletableFuture<ICPSMDefinitionContainer> containerFuture = new CompletableFuture<>();
			
			CPSM offlineCPSM;
			try {
				// The callback, given the CICSplex query, requests the CICSplex name and lets each
				// adapter add its repository query; it also stores the combined future in nodes,
				// which is joined below.
				offlineCPSM = this.topology.graphQuery(req ->
					req.query("BasMap", query -> { //$NON-NLS-1$
						query.cicsplex(cicsplexName, cicsplexQuery -> {
							cicsplexQuery.name();
							this.nodes = queryCICSplex(cicsplexQuery, containerFuture, basResourceReferences);
						});
					})
				).asOfflineCPSM();
			} catch (CICSActionException e) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_errorPerformingGraphQuery, e);
			}
			
			Optional<? extends CICSplex> plex;
			try {
				// Looks the CICSplex up in the offline result by the same name that was queried.
				plex = offlineCPSM.getCICSplex(cicsplexName);
			} catch (CICSActionException e) {
				throw new IllegalStateException();
			}
			// Completing the future runs every adapt step on this thread against the offline
			// repository; join then returns the nodes grouped by type in the map's iteration
			// order, with each group in reference order, or throws CompletionException if an adapt
			// step failed.
			if (plex.isPresent()) {
				ICPSMDefinitionContainer cpsmDefinitionRepository = plex.get().getCPSMDefinitionRepository();
				containerFuture.complete(cpsmDefinitionRepository);
				return this.nodes.join();
			} else {
				throw new GetChildrenFailedException(NLS.bind(Messages.WorkloadMapInputProvider_missingCICSplex, cicsplexName));
			}
		} catch (GetChildrenFailedRuntimeException e) {
			throw new GetChildrenFailedException(e);
		} catch (CompletionException e) {
			// join wraps a failure of an adapter's adapt step; it is mapped as above
			if (e.getCause() instanceof GetChildrenFailedRuntimeException) {
				throw new GetChildrenFailedException((GetChildrenFailedRuntimeException) e.getCause());
			}
			// Any other completion failure is rethrown unchanged.
			throw e;
		}
	}

	public List<CICSObjectNode> getCICSDefinitionMapOrigins(List<ICICSDefinitionReference<?>> cicsDefinitionReferences) throws GetChildrenFailedException {
		try {
			// Grouping by container detects references from more than one repository, which are
			// refused; through getMapOrigins the set is never empty.
			Set<ICICSDefinitionContainer> containers = cicsDefinitionReferences.stream()
					.collect(groupingBy(ICICSDefinitionReference::getCICSContainer)).keySet();
			if (containers.size() > 1) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_singleCICSplexOnly);
			}
			ICICSDefinitionContainer container = containers.iterator().next();
			// Only BAS repository containers are accepted; the CICSplex name is reached through
			// the repository's CPSM definition container, and any other container ends in the
			// DefinitionNotBas message.
			if (container instanceof BASRepository) {
				String cicsplexName = ((BASRepository)container).getCPSMDefinitionContainer().getCICSplex().getName();
				CompletableFuture<ICICSDefinitionContainer> containerFuture = new CompletableFuture<>();
				CPSM offlineCPSM;
				try {
					offlineCPSM = this.topology.graphQuery(req ->
						req.query("BasMap", query -> { //$NON-NLS-1$
							query.cicsplex(cicsplexName, cicsplexQuery -> {
								cicsplexQuery.name();
								// As on the CPSM path, the callback adds one CICS definitions
								// query per type and stores the combined future in nodes before it
								// is joined.
								this.nodes = definitionsQueryCICSplex(cicsplexQuery, containerFuture, cicsDefinitionReferences);
							});
						})
					).asOfflineCPSM();
				} catch (CICSActionException e) {
					throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_errorPerformingGraphQuery, e);
				}
				
				Optional<? extends CICSplex> plex;
				try {
					plex = offlineCPSM.getCICSplex(cicsplexName);
				} catch (CICSActionException e) {
					throw new IllegalStateException();
				}
				if (plex.isPresent()) {
					
					// Completing with the offline plex's BAS repository runs each adapter's adapt
					// step, after which the nodes are joined.
					containerFuture.complete(plex.get().getBASRepository());
					return this.nodes.join();
					
				} else {
					throw new GetChildrenFailedException(NLS.bind(Messages.WorkloadMapInputProvider_missingCICSplex, cicsplexName));
				}
			} else {
				throw new GetChildrenFailedException(Messages.BasMapInputProvider_DefinitionNotBas);
			}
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
	
	private CompletableFuture<List<CICSObjectNode>> queryCICSplex(CICSplexQuery cicsplexQuery, CompletableFuture<ICPSMDefinitionContainer> containerFuture, List<ICPSMDefinitionReference<?>> refs) {
		// Groups the refs by CICS type so that each group becomes one adapter query; the raw List
		// cast lets the wildcard-typed group pass as the adapter's typed list, and getAdapter
		// rejects any type with no adapter.
		Map<ICICSType<?>, List<ICPSMDefinitionReference<?>>> byType = refs.stream().collect(groupingBy(ICICSObjectReference::getCICSType));
		return flattenLists(byType.entrySet().stream()
			.map(e -> (CompletableFuture<List<CICSObjectNode>>) this.query(cicsplexQuery, containerFuture, (ICPSMDefinitionType<?>)e.getKey(), (List) e.getValue())).collect(Collectors.toList()));
	}
	
	private CompletableFuture<List<CICSObjectNode>> definitionsQueryCICSplex(CICSplexQuery cicsplexQuery, CompletableFuture<ICICSDefinitionContainer> containerFuture, List<ICICSDefinitionReference<?>> refs) {
		// Same per-type grouping as queryCICSplex, but every type gets a freshly built definition
		// adapter, so no CICS definition type is rejected at this step.
		Map<ICICSType<?>, List<ICICSDefinitionReference<?>>> byType = refs.stream().collect(groupingBy(ICICSObjectReference::getCICSType));
		return flattenLists(byType.entrySet().stream()
			.map(e -> (CompletableFuture<List<CICSObjectNode>>) this.definitionQuery(cicsplexQuery, containerFuture, (ICICSDefinitionType<?>)e.getKey(), (List) e.getValue())).collect(Collectors.toList()));
	}

	private <T extends ICPSMDefinition> CompletableFuture<List<CICSObjectNode>>query(CICSplexQuery query, CompletableFuture<ICPSMDefinitionContainer> containerFuture, ICICSType<T> type, List<ICPSMDefinitionReference<T>> refs) {
		// Returns the shared static adapter for this type, or throws IllegalStateException for an
		// unsupported type.
		MapAdapter<T> adapter = getAdapter(type);
		return adapter.query(query, refs, containerFuture);
	}
	
	private <T extends ICICSDefinition> CompletableFuture<List<CICSObjectNode>> definitionQuery(CICSplexQuery query, CompletableFuture<ICICSDefinitionContainer> containerFuture, ICICSType<T> type, List<ICICSDefinitionReference<T>> refs) {
		// Casts the type to a definition type and builds a new adapter for it on every call.
		DefinitionMapAdapter<T> adapter = getDefinitionAdapter((ICICSDefinitionType<T>) type);
		return adapter.query(query, refs, containerFuture);
	}	
	
	private static ICPSMDefinitionReference<?> toBasResourceReference(ICICSObjectReference<?> ref) throws GetChildrenFailedRuntimeException {
		// CPSM definition references pass through unchanged.
		if (ref instanceof ICPSMDefinitionReference<?>) {
			return (ICPSMDefinitionReference<?>) ref;
		}
		// Checked before IRegionReference, so a reference that is both takes this path: the region
		// definition is named after the managed region and placed in its container's CPSM
		// definition container.
		if (ref instanceof IManagedRegionReference) {
			IManagedRegionReference managedRegionRef = (IManagedRegionReference) ref;
			return new CICSRegionDefinitionReference(managedRegionRef.getCICSContainer().getCPSMDefinitionContainer(), managedRegionRef.getName());
		}
		// A plain region reference yields a definition named after the region's container, placed
		// in the CICSplex's CPSM definition repository.
		if (ref instanceof IRegionReference) {
			IRegionReference region = (IRegionReference) ref;
			ICICSResourceContainer container = region.getCICSContainer();
			return new CICSRegionDefinitionReference(container.getCICSplex().getCPSMDefinitionRepository(), container.getName());
		}
		throw new IllegalStateException("Unknown input type for BAS map: " + ref.getCICSType()); //$NON-NLS-1$
	}

	private static <T extends ICICSObject> T resolveMandatory(ICICSObjectReference<T> ref) throws GetChildrenFailedRuntimeException {		
		// Resolves the reference and turns an empty result into an unchecked
		// GetChildrenFailedRuntimeException naming the reference, so the failure can leave the
		// adapters' stream lambdas and be unwrapped by the map-origin methods.
		return CICSActionExceptionSupplier.resolve(ref).orElseThrow(() -> new GetChildrenFailedRuntimeException(NLS.bind(Messages.MapHelper_missingOrigin, ref)));
	}
		
	/**
	 * Pairs a CPSM definition type with the records query its node needs; query adds one
	 * repository request covering all refs of that type, and adapt builds one node per reference
	 * once the offline container is known.
	 */
	private abstract static class MapAdapter<T extends ICPSMDefinition> {
		
		private ICPSMDefinitionType<T> type;
		/**
		 * Applied to the records of the fetched definitions to widen what the graph query
		 * retrieves for them.
		 */
		private Consumer<CICSObjectQuery<T>> query;
		
		public MapAdapter(ICPSMDefinitionType<T> type, Consumer<CICSObjectQuery<T>> query) {
			this.type = type;
			this.query = query;
		}
		
		public CompletableFuture<List<CICSObjectNode>> query(CICSplexQuery cicsplexQuery, List<ICPSMDefinitionReference<T>> refs, CompletableFuture<ICPSMDefinitionContainer> containerFuture) throws GetChildrenFailedRuntimeException {
			
			// ORs every reference's filter, starting from FilterExpression.NULL, so one request
			// covers all refs of this type; refs named A and B reduce to NULL or A or B.
			FilterExpression filter = refs.stream().map(ICPSMDefinitionReference::getFilterExpression).reduce(FilterExpression.NULL, (fe1, fe2) -> fe1.or(fe2));
			cicsplexQuery.drep(drep -> drep.cpsmDefinitions(container -> container.cpsmDefinition(this.type, filter,  (CPSMDefinitionsQuery<T> q) -> q.records(this.query))));
				
			// Defers adapt until the container is supplied; the list holds one node per reference
			// in refs order, and a failing adapt fails the future.
			return containerFuture.thenApply(container -> refs.stream().map(ref -> this.adapt(container, ref)).collect(Collectors.toList()));
		}
		
		abstract CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<T> ref) throws GetChildrenFailedRuntimeException;
	}
	
	/**
	 * Counterpart of MapAdapter for CICS definitions in a BAS repository; it queries
	 * cicsDefinitions instead of cpsmDefinitions and builds each ref's filter with
	 * getFilterExpressionWithoutCSDGroup.
	 */
	private abstract static class DefinitionMapAdapter<T extends ICICSDefinition> {
		
		private ICICSDefinitionType<T> type;
		private Consumer<CICSObjectQuery<T>> query;
		
		public DefinitionMapAdapter(ICICSDefinitionType<T> type, Consumer<CICSObjectQuery<T>> query) {
			this.type = type;
			this.query = query;
		}
		
		public CompletableFuture<List<CICSObjectNode>> query(CICSplexQuery cicsplexQuery, List<ICICSDefinitionReference<T>> refs, CompletableFuture<ICICSDefinitionContainer> containerFuture) throws GetChildrenFailedRuntimeException {
			
			// Filters for FEPI definitions match on their key attributes except CSDGROUP; all
			// filters are then ORed into one request for the type.
			FilterExpression filter = refs.stream().map(BasMapInputProvider::getFilterExpressionWithoutCSDGroup).reduce(FilterExpression.NULL, (fe1, fe2) -> fe1.or(fe2));
			cicsplexQuery.drep(drep -> drep.cicsDefinitions(container -> container.cicsDefinition(this.type, filter,  (CICSDefinitionsQuery<T> q) -> q.records(this.query))));
				
			return containerFuture.thenApply(container -> refs.stream().map(ref -> this.adapt(container, ref)).collect(Collectors.toList()));
		}
		
		abstract CICSObjectNode adapt(ICICSDefinitionContainer container, ICICSDefinitionReference<T> ref) throws GetChildrenFailedRuntimeException;
	}
	
	/**
	 * For FEPI definitions, builds the filter from the supported key attributes, leaving out the CSDGROUP.
	 */
	public static <T extends ICICSDefinition> FilterExpression getFilterExpressionWithoutCSDGroup(ICICSDefinitionReference<T> ref){
		// The cast to CICSDefinitionReference below means a FEPI reference must be that class, or
		// ClassCastException follows.
		ICICSType<T> cicsType = ref.getCICSType();
		if(isFEPI(cicsType)) {
			Set<ICICSAttribute<?>> keyAttributes = cicsType.getKeyAttributes();
			// Skips CSDGROUP and any key attribute whose value in the ref is the attribute's
			// unsupported value, compared by identity; each remaining attribute gives an isFilter
			// term, and the terms are ANDed from FilterExpression.NULL. With keys NAME and
			// CSDGROUP only NAME is kept; if none remain the result is FilterExpression.NULL.
			return  keyAttributes.stream().filter(attribute -> ref.getAttributeValue(attribute) != attribute.getUnsupportedValue() && !attribute.equals(AbstractCICSDefinitionType.CSDGROUP))
					.map(attribute->((CICSDefinitionReference<T>)ref).isFilter(attribute))
					.reduce(FilterExpression.NULL, (f1,f2) -> f1.and(f2));
		}
		// Non-FEPI definitions keep the reference's own filter expression.
		return ref.getFilterExpression();
	}
	
	private static  <T extends ICICSDefinition>  boolean isFEPI(ICICSType<?> type) {
		// True for exactly four types: FEPI target, node, pool and property set definitions.
		if(type instanceof FEPITargetDefinitionType || type instanceof FEPINodeDefinitionType|| type instanceof FEPIPoolDefinitionType|| type instanceof FEPIPropertySetDefinitionType) {
			return true;
		}
		return false;
	}
		
	private static CompletableFuture<List<CICSObjectNode>> flattenLists(List<CompletableFuture<List<CICSObjectNode>>> cfs) {
		// allOf waits for every per-type future, so the later joins cannot block; the lists are
		// concatenated in input order. An empty input completes at once with an empty list, and
		// any failed future fails the result.
		return CompletableFuture.allOf(cfs.toArray(new CompletableFuture[cfs.size()]))
				.thenApply(v -> cfs.stream().map(CompletableFuture::join).flatMap(List<CICSObjectNode>::stream).collect(Collectors.toList()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends ICPSMDefinition> MapAdapter<T> getAdapter(ICICSType<T> type) {
		// Types are compared by identity with each singleton instance; five CPSM definition types
		// are supported and any other type is refused.
		if (type == ResourceDescriptionDefinitionType.getInstance()) {
			return (MapAdapter<T>) RESOURCE_DESCRIPTION_DEFINITION_ADAPTER;
		}
		if (type == ResourceAssignmentDefinitionType.getInstance()) {
			return (MapAdapter<T>) RESOURCE_ASSIGNMENT_DEFINITION_ADAPTER;
		}
		if (type == ResourceGroupDefinitionType.getInstance()) {
			return (MapAdapter<T>) RESOURCE_GROUP_DEFINITION_ADAPTER;
		}
		if (type == CICSRegionGroupDefinitionType.getInstance()) {
			return (MapAdapter<T>) REGION_GROUP_DEFINITION_ADAPTER;
		}
		if (type == CICSRegionDefinitionType.getInstance()) {
			return (MapAdapter<T>) REGION_DEFINITION_ADAPTER;
		}
		throw new IllegalStateException("Unknown input type for map: " + type); //$NON-NLS-1$
	}
	
	private static <T extends ICICSDefinition> DefinitionMapAdapter<T> getDefinitionAdapter(ICICSDefinitionType<T> type) {
		// Unlike getAdapter, this builds a new adapter per call rather than returning a shared
		// one.
		return createDefinitionAdapter(type);
	}

	
	/**
	 * Each static adapter rebuilds the reference inside the offline container from its name
	 * attribute, resolves it and builds the node; resolution throws
	 * GetChildrenFailedRuntimeException when that name is absent from the offline data.
	 */
	private static MapAdapter<IResourceDescriptionDefinition> RESOURCE_DESCRIPTION_DEFINITION_ADAPTER
		= new MapAdapter<IResourceDescriptionDefinition>(ResourceDescriptionDefinitionType.getInstance(), ResourceDescriptionNode::toResourceAssignmentsQuery) {
			
			@Override
			CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IResourceDescriptionDefinition> ref) {
				ResourceDescriptionDefinitionReference offlineReference = new ResourceDescriptionDefinitionReference(container, ref.getAttributeValue(ResourceDescriptionDefinitionType.NAME));
				IResourceDescriptionDefinition description = resolveMandatory(offlineReference);
				return ResourceDescriptionNode.toResourceAssignmentsResGroupScopeAndResGroups(description);
			}
	};

	private static MapAdapter<IResourceAssignmentDefinition> RESOURCE_ASSIGNMENT_DEFINITION_ADAPTER
		= new MapAdapter<IResourceAssignmentDefinition>(ResourceAssignmentDefinitionType.getInstance(), ResourceAssignmentNode::toResourceGroupsTargetRelatedScopesAndUsedByResDescsQuery) {
			
			@Override
			CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IResourceAssignmentDefinition> ref) {
				ResourceAssignmentDefinitionReference offlineReference = new ResourceAssignmentDefinitionReference(container, ref.getAttributeValue(ResourceAssignmentDefinitionType.NAME));
				IResourceAssignmentDefinition resourceAssignment = resolveMandatory(offlineReference);
				return ResourceAssignmentNode.toResourceGroupsTargetRelatedScopesAndUsedByResDescs(resourceAssignment);
			}
	};
		
	private static MapAdapter<IResourceGroupDefinition> RESOURCE_GROUP_DEFINITION_ADAPTER
		= new MapAdapter<IResourceGroupDefinition>(ResourceGroupDefinitionType.getInstance(), ResourceGroupDefinitionNode::toGroupEntriesAndAssigmentsQuery) {
			
			@Override
			CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IResourceGroupDefinition> ref) {
				ResourceGroupDefinitionReference offlineReference = new ResourceGroupDefinitionReference(container, ref.getAttributeValue(ResourceGroupDefinitionType.NAME));
				IResourceGroupDefinition group = resolveMandatory(offlineReference);
				return ResourceGroupDefinitionNode.toResourceGroupEntriesAndResourceAssignments(group);
			}
	};

	private static MapAdapter<ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_ADAPTER
		= new MapAdapter<ICICSRegionGroupDefinition>(CICSRegionGroupDefinitionType.getInstance(), BasCICSRegionGroupNode::toDescriptionsAndAssignmentsIncludingIndirectQuery) {
			
			@Override
			CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ICICSRegionGroupDefinition> ref) {
				// Region groups are keyed by the GROUP attribute rather than NAME.
				CICSRegionGroupDefinitionReference offlineReference = new CICSRegionGroupDefinitionReference(container, ref.getAttributeValue(CICSRegionGroupDefinitionType.GROUP));
				ICICSRegionGroupDefinition group = resolveMandatory(offlineReference);
				return BasCICSRegionGroupNode.toResourceDescriptionsAndAssignments(group);
			}
	};

	private static MapAdapter<ICICSRegionDefinition> REGION_DEFINITION_ADAPTER
		= new MapAdapter<ICICSRegionDefinition>(CICSRegionDefinitionType.getInstance(), BasCICSRegionNode::toDescriptionsAndAssignmentsQueryImpl) {
			
			@Override
			CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ICICSRegionDefinition> ref) {
				CICSRegionDefinitionReference offlineReference = new CICSRegionDefinitionReference(container, ref.getAttributeValue(CICSRegionDefinitionType.NAME));
				ICICSRegionDefinition region = resolveMandatory(offlineReference);
				return BasCICSRegionNode.toResourceDescriptionsAssignmentsAndSystemGroups(region);
			}
	};

	
	private static <T extends ICICSDefinition> DefinitionMapAdapter<T> createDefinitionAdapter(ICICSDefinitionType<T> type) {
		// The records query for this definition type comes from ResourceGroupEntryNode.
		Consumer<CICSObjectQuery<T>> consumer = ResourceGroupEntryNode.getConsumerForDefinitionType(type);
		return new DefinitionMapAdapter<T>(type, consumer) {	
			@Override
			CICSObjectNode adapt(ICICSDefinitionContainer container, ICICSDefinitionReference<T> ref) {
				// The offline reference is keyed by the original reference's name, version and CSD
				// group, so CSDGROUP still identifies the definition here even though FEPI filters
				// leave it out of the query.
				CICSDefinitionReference<T> offlineReference = new CICSDefinitionReference<T>(type, container,
						ref.getAttributeValue(AbstractCICSDefinitionType.NAME), 
						ref.getAttributeValue(AbstractCICSDefinitionType.VERSION), 
						ref.getAttributeValue(AbstractCICSDefinitionType.CSDGROUP));
				T definition = resolveMandatory(offlineReference);
				return ResourceGroupEntryNode.toResourceGroups(definition);
			}
		};
	}

	
	@Override
	public String toString() {
		// Lists the selected references, as they were given to the constructor.
		return "Bas map input: " + this.references; //$NON-NLS-1$
	}
	
}
