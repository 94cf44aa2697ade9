/*
 * Builds the starting nodes of a workload map from a list of CICS object references by running one
 * graph query over a single CICSplex and turning its results into CICSObjectNode values. Each
 * input is first mapped to a CPSM definition reference, the references are grouped by definition
 * type, and each group goes to the MapAdapter registered for that type. Adapters add their
 * sub-queries while the graph query is being built and return futures that wait on a shared
 * container future. Only after the query returns and the offline definition repository is found
 * does getMapOrigins complete that future, which runs every adapt step so the combined node list
 * can be joined.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.CICSRegionDefinitionReference;
import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionReference;
import com.ibm.cics.core.model.CICSRegionGroupDefinitionType;
import com.ibm.cics.core.model.ICPSM;
import com.ibm.cics.core.model.TransactionGroupEntryReference;
import com.ibm.cics.core.model.TransactionGroupEntryType;
import com.ibm.cics.core.model.TransactionGroupReference;
import com.ibm.cics.core.model.TransactionGroupType;
import com.ibm.cics.core.model.WorkloadDefinitionReference;
import com.ibm.cics.core.model.WorkloadDefinitionType;
import com.ibm.cics.core.model.WorkloadGroupReference;
import com.ibm.cics.core.model.WorkloadGroupType;
import com.ibm.cics.core.model.WorkloadSpecificationReference;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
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
import com.ibm.cics.model.ITransactionGroup;
import com.ibm.cics.model.ITransactionGroupEntry;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadGroup;
import com.ibm.cics.model.IWorkloadReference;
import com.ibm.cics.model.IWorkloadSpecification;
import com.ibm.cics.model.query.CICSObjectQuery;
import com.ibm.cics.model.query.CICSplexQuery;
import com.ibm.cics.model.topology.CICSplex;
import com.ibm.cics.model.topology.CPSM;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

public class WorkloadMapInputProvider implements MapInputProvider {

	/**
	 * Assigned inside the graph-query builder lambda in getMapOrigins and joined later in that
	 * same call, so it holds only the result of the most recent call.
	 */
	private CompletableFuture<List<CICSObjectNode>> nodes;
	private List<ICICSObjectReference<?>> references;
	private CPSM topology;

	/**
	 * Looks up the CPSM connection through the connection service and keeps its topology for the
	 * graph queries made later.
	 */
	public WorkloadMapInputProvider(List<ICICSObjectReference<?>> references){
		this.references = references;
		
		ICPSM cpsm = (ICPSM) ConnectionsPlugin.getDefault().getConnectionService().getConnectable("com.ibm.cics.sm.connection"); //$NON-NLS-1$
		topology = cpsm.getTopology();
		
		// Fails at construction, before any map is requested, because getMapOrigins depends
		// entirely on topology.graphQuery.
		if(!topology.isGraphQuerySupported()) throw new IllegalStateException("Can't do map if graph query's not supported!");
	}

	
	@Override
	public List<CICSObjectNode> getMapOrigins() throws GetChildrenFailedException{
		
		try{
			// Normalises every input to a CPSM definition reference; an unsupported input type
			// raises IllegalStateException from toWorkloadResourceReference.
			List<ICPSMDefinitionReference<?>> workloadResourceReferences = references.stream().map(WorkloadMapInputProvider::toWorkloadResourceReference).collect(Collectors.toList());
			
			// Grouping by container keeps only the distinct containers; for example, three
			// references from one CICSplex give a one-element set, while references from two
			// CICSplexes give two and the check below rejects them.
			Set<ICPSMDefinitionContainer> containers = workloadResourceReferences.stream().collect(Collectors.groupingBy(ref -> ref.getCICSContainer())).keySet();
			if(containers.size() > 1) throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_singleCICSplexOnly);
			
			// Needs at least one reference: with an empty input the set is empty and next() throws
			// NoSuchElementException.
			final String cicsplexName = containers.iterator().next().getCICSplex().getName();
	
			// Left incomplete here so adapters can chain their adapt steps on it before the
			// repository they resolve against exists.
			CompletableFuture<ICPSMDefinitionContainer> containerFuture = new CompletableFuture<>();
			
			CPSM offlineCPSM;
			try {
				// The code relies on the builder lambda running within graphQuery, so the
				// adapters' sub-queries are registered and nodes is assigned before asOfflineCPSM
				// returns the fetched data as an offline CPSM.
				offlineCPSM = topology.graphQuery(r -> r.query("WorkloadMap", q -> q.cicsplex(cicsplexName, cicsplex -> { //$NON-NLS-1$
					cicsplex.name();
					nodes = queryCICSplex(cicsplex, containerFuture, workloadResourceReferences);
				}))).asOfflineCPSM();
			} catch (CICSActionException e) {
				throw new GetChildrenFailedException(Messages.WorkloadMapInputProvider_errorPerformingGraphQuery, e);
			}
			
			Optional<? extends CICSplex> plex;
			try {
				plex = offlineCPSM.getCICSplex(cicsplexName);
			} catch (CICSActionException e) {
				throw new IllegalStateException();
			}
			// The named CICSplex must appear in the offline result; otherwise there is no
			// repository to resolve against, and the call fails with a message naming it.
			if(!plex.isPresent()) {
				throw new GetChildrenFailedException(NLS.bind(Messages.WorkloadMapInputProvider_missingCICSplex, cicsplexName));
			}
			ICPSMDefinitionContainer cpsmDefinitionRepository = plex.get().getCPSMDefinitionRepository();
			// Must happen only after the graph query has returned, because the adapt steps resolve
			// references from this offline repository; completing it runs those dependent steps.
			containerFuture.complete(cpsmDefinitionRepository);
	
			return nodes.join();
		} catch (GetChildrenFailedRuntimeException e){
			throw new GetChildrenFailedException(e);
		} catch (CompletionException e){
			// join wraps a failure of an adapter's adapt step; it is mapped as above
			if(e.getCause() instanceof GetChildrenFailedRuntimeException) throw new GetChildrenFailedException((GetChildrenFailedRuntimeException) e.getCause());
			throw e;
		}
	}

	private CompletableFuture<List<CICSObjectNode>> queryCICSplex(CICSplexQuery cicsplex, CompletableFuture<ICPSMDefinitionContainer> containerFuture, List<ICPSMDefinitionReference<?>> refs){
		// Groups by CICS type so one filtered sub-query is made per definition type; for example,
		// two workload specifications and one region definition give two groups and two futures.
		Map<ICICSType<?>, List<ICPSMDefinitionReference<?>>> byType = refs.stream().collect(Collectors.groupingBy(ref -> ref.getCICSType()));
		// The raw casts bridge the wildcard key and value to query's type parameter; across groups
		// the flattened list follows the map's iteration order, which groupingBy does not define,
		// while within a group the input order is kept.
		return flattenLists(byType.entrySet().stream().map(e -> (CompletableFuture<List<CICSObjectNode>>) query(cicsplex, containerFuture, (ICPSMDefinitionType) e.getKey(), (List) e.getValue())).collect(Collectors.toList()));
	}

	/**
	 * Picks the adapter for this type and lets it add its sub-query; the returned future completes
	 * only once containerFuture does.
	 */
	private <T extends ICPSMDefinition> CompletableFuture<List<CICSObjectNode>> query(CICSplexQuery cicsplex, CompletableFuture<ICPSMDefinitionContainer> containerFuture, ICICSType<T> type, List<ICPSMDefinitionReference<T>> refs){
		MapAdapter<T> adapter = getAdapter(type);
		return adapter.query(cicsplex, refs, containerFuture);
	}

	/**
	 * Definition references pass through unchanged, managed regions and region references become
	 * region definitions, and workload references become workload specifications with the same
	 * name; the instanceof checks run in this order and the first match wins.
	 */
	private static ICPSMDefinitionReference<?> toWorkloadResourceReference(ICICSObjectReference<?> ref) throws GetChildrenFailedRuntimeException{
		if(ref instanceof ICPSMDefinitionReference){
			return (ICPSMDefinitionReference<?>) ref;
		}
		if(ref instanceof IManagedRegionReference){
			IManagedRegionReference managedRegionRef = (IManagedRegionReference) ref;
			return new CICSRegionDefinitionReference(managedRegionRef.getCICSContainer().getCPSMDefinitionContainer(), managedRegionRef.getName());
		} 
		if(ref instanceof IWorkloadReference){
			IWorkloadReference workloadRef = (IWorkloadReference) ref;
			return new WorkloadSpecificationReference(workloadRef.getCICSContainer().getCPSMDefinitionContainer(), workloadRef.getName());
		} 
		// The region definition is looked up by the container's name in the CICSplex's definition
		// repository.
		if(ref instanceof IRegionReference){
			IRegionReference region = (IRegionReference) ref;
			ICICSResourceContainer container = region.getCICSContainer();
			return new CICSRegionDefinitionReference(container.getCICSplex().getCPSMDefinitionRepository(), container.getName());
		}
		throw new IllegalStateException("Unknown input type for workload map: " + ref.getCICSType()); //$NON-NLS-1$
	}
	
	@Override
	public String toString() {
		return  "Workload map input: " + references; //$NON-NLS-1$
	}
	
	/**
	 * Pairs a CPSM definition type with the record query used when fetching it, and turns each
	 * fetched definition into a map node through adapt; getAdapter maps each supported type to
	 * exactly one static instance.
	 */
	private abstract static class MapAdapter<T extends ICPSMDefinition> {
		
		private ICPSMDefinitionType<T> type;
		// Which kinds of node to ask for when querying an object
		private Consumer<CICSObjectQuery<T>> query;

		public MapAdapter(ICPSMDefinitionType<T> type, Consumer<CICSObjectQuery<T>> query) {
			this.type = type;
			this.query = query;
		}
		
		public CompletableFuture<List<CICSObjectNode>> query(CICSplexQuery cicsplex, List<ICPSMDefinitionReference<T>> refs, CompletableFuture<ICPSMDefinitionContainer> containerFuture) throws GetChildrenFailedRuntimeException{
			// ORs the filter of each reference together, starting from FilterExpression.NULL, so
			// one sub-query covers all requested definitions of this type; for example, references
			// A and B yield NULL.or(A).or(B).
			FilterExpression filter = refs.stream().map(ref -> ref.getFilterExpression()).reduce(FilterExpression.NULL, (fe1, fe2) -> fe1.or(fe2));
			// Registers the request under the CICSplex's definition repository; the records it
			// fetches are the ones the adapt steps later resolve from the offline container.
			cicsplex.drep(drep -> {
				drep.cpsmDefinitions(cpsmdef -> {
					cpsmdef.cpsmDefinition(type, filter, def -> {
						def.records(query);
					});
				});
			});
			
			// Each reference is rebuilt by name against the offline repository returned by the
			// graph query, so it resolves from the records that query fetched. Any
			// GetChildrenFailedRuntimeException from adapt surfaces through join, wrapped in a
			// CompletionException, and is rewrapped in getMapOrigins.
			return containerFuture.thenApply(container -> refs.stream().map(ref -> adapt(container, ref)).collect(Collectors.toList()));
		};
	
		/**
		 * Called once per reference after containerFuture completes; it must rebuild the reference
		 * against the given container and may throw GetChildrenFailedRuntimeException when the
		 * definition cannot be resolved.
		 */
		abstract CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<T> ref) throws GetChildrenFailedRuntimeException;
	}
	
	/**
	 * Waits for every future, then joins them in list order and concatenates their lists; join
	 * cannot block here because allOf has already completed. If any future fails, the combined
	 * future fails and no list is built, and an empty input gives an already-completed empty list.
	 */
	private static CompletableFuture<List<CICSObjectNode>> flattenLists(List<CompletableFuture<List<CICSObjectNode>>> cfs){
		return CompletableFuture.allOf(cfs.toArray(new CompletableFuture[cfs.size()]))
			.thenApply(v -> cfs.stream()
				.map(CompletableFuture::join).flatMap(subList -> subList.stream())
				.collect(Collectors.toList()));
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends ICPSMDefinition> MapAdapter<T> getAdapter(ICICSType<T> type){
		if(type == WorkloadSpecificationType.getInstance()){
			return (MapAdapter<T>) WORKLOAD_SPECIFICATION_ADAPTER;
		} else if (type == WorkloadGroupType.getInstance()){
			return (MapAdapter<T>) WORKLOAD_GROUP_ADAPTER;
		} else if (type == WorkloadDefinitionType.getInstance()){
			return (MapAdapter<T>) WORKLOAD_DEFINITION_ADAPTER;
		} else if (type == TransactionGroupType.getInstance()){
			return (MapAdapter<T>) TRANSACTION_GROUP_ADAPTER;
		} else if (type == TransactionGroupEntryType.getInstance()){
			return (MapAdapter<T>) TRANSACTION_GROUP_ENTRY_ADAPTER;
		}else if (type == CICSRegionGroupDefinitionType.getInstance()){
			return (MapAdapter<T>) REGION_GROUP_ADAPTER;
		} else if (type == CICSRegionDefinitionType.getInstance()){
			return (MapAdapter<T>) REGION_ADAPTER;
		}
		throw new IllegalStateException("Unknown input type for map: " + type); //$NON-NLS-1$
	}
	
	/**
	 * Resolves through CICSActionExceptionSupplier and turns an empty result into
	 * GetChildrenFailedRuntimeException naming the reference, so one definition absent from the
	 * fetched records fails the whole map when nodes is joined.
	 */
	private static <T extends ICICSObject> T resolveMandatory(ICICSObjectReference<T> ref) throws GetChildrenFailedRuntimeException {
		return CICSActionExceptionSupplier.resolve(ref)
			.orElseThrow(() -> new GetChildrenFailedRuntimeException(NLS.bind(Messages.MapHelper_missingOrigin, ref)));
	}
	
	/**
	 * Only the NAME attribute of the input reference is reused; the specification is looked up
	 * again by that name in the offline container.
	 */
	private static MapAdapter<IWorkloadSpecification> WORKLOAD_SPECIFICATION_ADAPTER = new MapAdapter<IWorkloadSpecification>(WorkloadSpecificationType.getInstance(), WorkloadSpecificationNode::toGroupsAndRoutersQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IWorkloadSpecification> ref) {
			WorkloadSpecificationReference offlineReference = new WorkloadSpecificationReference(container, ref.getAttributeValue(WorkloadSpecificationType.NAME));
			IWorkloadSpecification specification = resolveMandatory(offlineReference);
			return WorkloadSpecificationNode.toGroupsAndRouters(specification);
		}
	};
	
	/**
	 * Follows the same pattern as the specification adapter, keyed by the group's NAME attribute.
	 */
	private static MapAdapter<IWorkloadGroup> WORKLOAD_GROUP_ADAPTER = new MapAdapter<IWorkloadGroup>(WorkloadGroupType.getInstance(), WorkloadGroupNode::toWorkloadSpecsAndWorkloadDefinitionsQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IWorkloadGroup> ref) throws GetChildrenFailedRuntimeException {
			WorkloadGroupReference workloadGroupReference = new WorkloadGroupReference(container, ref.getAttributeValue(WorkloadGroupType.NAME));
			IWorkloadGroup group = resolveMandatory(workloadGroupReference);
			return WorkloadGroupNode.toWorkloadSpecsAndWorkloadDefinitions(group);
		}
	};

	private static MapAdapter<IWorkloadDefinition> WORKLOAD_DEFINITION_ADAPTER = new MapAdapter<IWorkloadDefinition>(WorkloadDefinitionType.getInstance(), WorkloadDefinitionNode::toWorkloadGroupsAndTransactionGroupQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<IWorkloadDefinition> ref) throws GetChildrenFailedRuntimeException {
			WorkloadDefinitionReference offlineRef = new WorkloadDefinitionReference(container, ref.getAttributeValue(WorkloadDefinitionType.NAME));
			IWorkloadDefinition definition = resolveMandatory(offlineRef);
			return WorkloadDefinitionNode.toWorkloadGroupsAndTransactionGroup(definition);
		}
	};
	
	private static MapAdapter<ITransactionGroup> TRANSACTION_GROUP_ADAPTER = new MapAdapter<ITransactionGroup>(TransactionGroupType.getInstance(), TransactionGroupNode::toWorkloadDefinitionsAndTransactionGroupEntriesQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ITransactionGroup> ref) throws GetChildrenFailedRuntimeException {
			TransactionGroupReference offlineRef = new TransactionGroupReference(container, ref.getAttributeValue(TransactionGroupType.NAME));
			ITransactionGroup transactionGroup = resolveMandatory(offlineRef);
			return TransactionGroupNode.toWorkloadDefinitionsAndTransactionGroupEntries(transactionGroup);
		}
	};
	/**
	 * Entries are keyed by two attributes, their transaction group and transaction ID, so both are
	 * copied so that the offline reference names the same entry.
	 */
	private static MapAdapter<ITransactionGroupEntry> TRANSACTION_GROUP_ENTRY_ADAPTER = new MapAdapter<ITransactionGroupEntry>(TransactionGroupEntryType.getInstance(), TransactionGroupEntryNode::toTransactionGroupQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ITransactionGroupEntry> ref) throws GetChildrenFailedRuntimeException {
			TransactionGroupEntryReference offlineRef = new TransactionGroupEntryReference(container, ref.getAttributeValue(TransactionGroupEntryType.TRANSACTION_GROUP), ref.getAttributeValue(TransactionGroupEntryType.TRANSACTION_ID));
			ITransactionGroupEntry entry = resolveMandatory(offlineRef);
			return TransactionGroupEntryNode.toTransactionGroup(entry);
		}
	};
	/**
	 * Region groups are keyed by the GROUP attribute rather than NAME.
	 */
	private static MapAdapter<ICICSRegionGroupDefinition> REGION_GROUP_ADAPTER = new MapAdapter<ICICSRegionGroupDefinition>(CICSRegionGroupDefinitionType.getInstance(), CICSRegionGroupNode::toRoutersAndTargetsIncludingIndirectQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ICICSRegionGroupDefinition> ref) throws GetChildrenFailedRuntimeException {
			CICSRegionGroupDefinitionReference offlineRef = new CICSRegionGroupDefinitionReference(container, ref.getAttributeValue(CICSRegionGroupDefinitionType.GROUP));
			ICICSRegionGroupDefinition group = resolveMandatory(offlineRef);
			return CICSRegionGroupNode.toRoutersAndTargetsIncludingIndirect(group);
		}
	};
	/**
	 * Region definitions, including those built from managed-region and region inputs in
	 * toWorkloadResourceReference, are resolved by NAME.
	 */
	private static MapAdapter<ICICSRegionDefinition> REGION_ADAPTER = new MapAdapter<ICICSRegionDefinition>(CICSRegionDefinitionType.getInstance(), CICSRegionNode::toRoutersAndTargetsIncludingIndirectQuery) {
		@Override
		CICSObjectNode adapt(ICPSMDefinitionContainer container, ICPSMDefinitionReference<ICICSRegionDefinition> ref) throws GetChildrenFailedRuntimeException {
			CICSRegionDefinitionReference offlineRef = new CICSRegionDefinitionReference(container, ref.getAttributeValue(CICSRegionDefinitionType.NAME));
			ICICSRegionDefinition region = resolveMandatory(offlineRef);
			return CICSRegionNode.toRoutersAndTargetsIncludingIndirect(region);
		}
	};

}
