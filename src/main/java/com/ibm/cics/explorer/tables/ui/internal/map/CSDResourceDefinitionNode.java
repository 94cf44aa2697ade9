/*
 * Builds map-tree nodes for CICS resource definitions kept in a CSD, and configures the queries
 * that fetch them. A node holds one resolved definition, taken either directly or by looking up a
 * CSD entry in its region's CSD definition container. The static factories return anonymous
 * subclasses whose children are either nothing or one grouping of the CSD groups that contain the
 * definition. The static query helpers add attributes and follow-on relationships to a
 * CICSObjectQuery, so that definitions, group memberships and containing groups arrive with the
 * first fetch.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.AbstractCICSDefinitionType;
import com.ibm.cics.core.model.CICSDefinitionReference;
import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.core.model.CSDGroupMembershipsReference;
import com.ibm.cics.core.model.CSDResourceDefinitionType;
import com.ibm.cics.core.model.CSDResourceHelper;
import com.ibm.cics.core.model.CSDResourceReference;
import com.ibm.cics.core.model.FEPINodeDefinitionType;
import com.ibm.cics.core.model.FEPIPoolDefinitionType;
import com.ibm.cics.core.model.FEPIPropertySetDefinitionType;
import com.ibm.cics.core.model.FEPITargetDefinitionType;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDResourceDefinition;
import com.ibm.cics.model.query.CICSObjectQuery;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Every node from the factory methods below is an anonymous subclass that overrides
 * getChildrenImpl to choose its children.
 */
public abstract class CSDResourceDefinitionNode  extends CICSObjectNode {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Northwind Holdings 5655-Y04 (c) Copyright Northwind Holdings. 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Holdings.";

	/**
	 * Set once at construction; getCICSObject, the image and the tooltip all read it.
	 */
	private final ICICSDefinition definition;
	/**
	 * Name under which toObjectsQuery registers its union of per-type definition references.
	 */
	public final static String CSD_CICS_DEFINITIONS_UNION = "to_csdgroup_defname_deftype";
	
	/**
	 * Definition types that isCSDOrDrep leaves out of the union query; it is only ever read.
	 */
	private static ArrayList<Class<? extends AbstractCICSDefinitionType>> fepiClasses = new ArrayList<Class<? extends AbstractCICSDefinitionType>>(Arrays.asList(FEPINodeDefinitionType.class, FEPIPoolDefinitionType.class, FEPITargetDefinitionType.class, FEPIPropertySetDefinitionType.class));

	/**
	 * Resolves the entry through getCICSDefinition, so an unsupported deftype or an unresolvable
	 * definition throws IllegalStateException and no node is built.
	 */
	public CSDResourceDefinitionNode(ICSDResourceDefinition entry) {
		this.definition = getCICSDefinition(entry, entry.getCICSSystem());
	}

	public CSDResourceDefinitionNode(ICICSDefinition def) {
		this.definition = def;
	}

	@Override
	ICICSObject getCICSObject() {
		return definition;
	}

	@Override
	Image getImage() {
		// Keyed by object type, so every definition of one type shares this image.
		return ModelUIPlugin.getTypeImage(definition.getObjectType());
	}

	@Override
	String getToolTipText() {
		return TableDescriptions.getTableDescription(definition.getObjectType());
	}

	@Override
	String getLabel() {
		return super.getLabel();
	}

	@Override
	protected List<? extends MapTreeItem> getChildrenImpl() throws GetChildrenFailedRuntimeException {
		return Collections.emptyList();
	}
	
	/**
	 * The group list is computed in the constructor, because GroupingNode takes a fixed list;
	 * building this node therefore runs the membership lookup for the enclosing definition.
	 */
	class ToCSDGroupsNode extends GroupingNode {
		public ToCSDGroupsNode() {
			super(Messages.CSDCSDGroups, getCSDGroups(definition));
		}
	}

	/**
	 * Same group list as ToCSDGroupsNode, shown under a different label.
	 */
	class ContainedByCSDGroupNode extends GroupingNode {
		public ContainedByCSDGroupNode() {
			super(Messages.CSDContainsCSDGroup, getCSDGroups(definition));
		}
	}
	
	/**
	 * Builds a leaf node. If the entry cannot be resolved, it returns a MissingObjectNode instead
	 * of throwing. That node carries the entry's defname, the default view icon with the error
	 * overlay, and the exception message.
	 */
	public static MapTreeItem terminal(ICSDResourceDefinition entry, String cicsSystem) {
		try {
			ICICSDefinition def = getCICSDefinition(entry, cicsSystem);
			return new CSDResourceDefinitionNode(def) {
				public List<? extends MapTreeItem> getChildrenImpl() {
					return Collections.emptyList();
				}
			};
		} catch (IllegalStateException e) {
			return new MissingObjectNode(entry.getDefname(), (ItemInError.getErrorImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEF_VIEW))), e.getMessage());
		}
	}

	/**
	 * Node with a single child: a grouping of the CSD groups that contain the definition.
	 */
	public static CSDResourceDefinitionNode toCSDResourceDefinitionFromCSDGroup(ICICSDefinition entry) {
		return new CSDResourceDefinitionNode(entry) {
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ToCSDGroupsNode());
			}
		};
	}

	/**
	 * Same shape as toCSDResourceDefinitionFromCSDGroup, but its child grouping uses the
	 * "contains" label.
	 */
	public static CSDResourceDefinitionNode toResourceGroup(ICICSDefinition entry) {
		return new CSDResourceDefinitionNode(entry) {
			public List<? extends MapTreeItem> getChildrenImpl() {
				return Arrays.asList(new ContainedByCSDGroupNode());
			}
		};
	}

	/**
	 * Fetches the definition's group memberships and turns each one into zero or one group node.
	 * For example, a definition in groups A and B yields two memberships and two CSDGroupNodes.
	 * The type parameter exists only to type the reference cast.
	 */
	@SuppressWarnings("unchecked")
	private <T extends ICICSDefinition> List<CSDGroupNode> getCSDGroups(ICICSDefinition entry){
		ICICSDefinitionReference<T> ref = (ICICSDefinitionReference<T>) entry.getCICSObjectReference();
		CSDGroupMembershipsReference<T> csdGroupMembershipRef = new CSDGroupMembershipsReference<>();
		return CICSActionExceptionSupplier.get(csdGroupMembershipRef.getFrom(ref)).stream().map(CSDResourceDefinitionNode::getCSDGroups).flatMap(List::stream).collect(Collectors.toList());
	}

	private static List<CSDGroupNode> getCSDGroups(final ICSDResourceDefinition entry) {
		// A membership whose containing group does not resolve gives an empty list, so the flatMap
		// in the caller drops it.
		Optional<ICSDGroupDefinition> group = CICSActionExceptionSupplier.resolve(entry.getContainingGroup());
		return group.isPresent() ? Arrays.asList(CSDGroupNode.toCSDListDefinitions(group.get())) : Collections.emptyList();
	}

	/**
	 * Used for queries over CSD entries: it requests group, type and name for each entry, then
	 * adds the union so the matching definitions are fetched with them.
	 */
	@SuppressWarnings("deprecation")
	public static void defaultQuery(CICSObjectQuery<ICSDResourceDefinition> query) {
		query.attribute(CSDResourceDefinitionType.CSDGROUP)
		.attribute(CSDResourceDefinitionType.DEFTYPE)
		.attribute(CSDResourceDefinitionType.DEFNAME);
		
		toObjectsQuery(query);
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends ICICSDefinition> void toCSDResourceGroupFromDefinitionQuery(final CICSObjectQuery<T> query, final ICICSDefinitionType<T> type) {
		query.attribute(AbstractCICSDefinitionType.NAME)
			.attribute(AbstractCICSDefinitionType.VERSION)
			.attribute(AbstractCICSDefinitionType.CSDGROUP);
		
		newToCSDGroupAndListQuery(query, type);
	}

	@SuppressWarnings("unchecked")
	private static <T extends ICICSDefinition> void newToCSDGroupAndListQuery(CICSObjectQuery<T> query,
			final ICICSDefinitionType<T> type) {
		// For each membership record of this type, it asks for group, name and type, then follows
		// the containing-group link and lets CSDGroupNode.toGroupsAndLists shape that sub-query.
		query.from(new CSDGroupMembershipsReference<ICICSDefinition>(), new CSDResourceReference(type), 
				crd -> crd.records(crdr -> crdr
						.attribute(CSDResourceDefinitionType.CSDGROUP)
						.attribute(CSDResourceDefinitionType.DEFNAME)
						.attribute(CSDResourceDefinitionType.DEFTYPE)
						.to(CSDResourceDefinitionType.CONTAINING_GROUP, CSDGroupNode::toGroupsAndLists)));
	}
	
	/**
	 * Binds the type, so callers can pass a plain query customiser.
	 */
	public static <T extends ICICSDefinition> Consumer<CICSObjectQuery<T>> getConsumerForDefinitionType(final ICICSDefinitionType<T> type) {
		return q -> CSDResourceDefinitionNode.toCSDResourceGroupFromDefinitionQuery(q, type);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void toObjectsQuery(CICSObjectQuery<ICSDResourceDefinition> query) {	
		// Adds one union branch for each definition type among CICSTypes.values(), except the FEPI
		// types. Each branch asks for name, version and group. The raw cast is needed because the
		// values are typed only as ICICSType<?>.
		query.toUnion(CSD_CICS_DEFINITIONS_UNION, uQ -> Arrays.stream(CICSTypes.values())
			.filter(ICICSDefinitionType.class::isInstance)
			.map(type -> (ICICSDefinitionType)type)
			.filter(CSDResourceDefinitionNode::isCSDOrDrep)
			.forEach(type -> uQ.to(new CSDResourceReference(type), 
				def -> def.attribute(AbstractCICSDefinitionType.NAME)
					.attribute(AbstractCICSDefinitionType.VERSION)
					.attribute(AbstractCICSDefinitionType.CSDGROUP))));
		
	}
	
	/**
	 * Compares exact runtime classes, so only instances of exactly the four listed FEPI classes
	 * return false.
	 */
	private static boolean isCSDOrDrep(ICICSType<?> def) {
		for (Class<? extends AbstractCICSDefinitionType> fepiClass : fepiClasses) {
			if (def.getClass().equals(fepiClass)) {
				return false;
			}
		}
		return true;
	}

	private static <T extends ICICSDefinition> ICICSDefinition getCICSDefinition(ICSDResourceDefinition entry, String cicsSystem) {
		// Maps the entry's deftype string to a CICS type; a null result means the deftype has no
		// supported type.
		ICICSType<T> type = CSDResourceHelper.getCICSType(entry.getDeftype());
		if (type == null) {
			throw new IllegalStateException("Unsupported CICS type");
		}
		// The definition is looked up by type, defname and CSD group within the CSD definition
		// container of the entry's own region.
		Optional<? extends ICICSDefinition> resolve = CICSActionExceptionSupplier
				.resolve(new CICSDefinitionReference(type, entry.getCICSContainer().getCICSRegion().getCSDCICSDefinitionContainer(),
						entry.getDefname(), entry.getCsdgroup()));
		if (resolve.isPresent()) {
			return resolve.get();
		}
		// Reached when the lookup resolves nothing; terminal catches this, and the constructor
		// lets it propagate.
		throw new IllegalStateException("Could not convert from CSDInGroup to Definition");
	}
}
