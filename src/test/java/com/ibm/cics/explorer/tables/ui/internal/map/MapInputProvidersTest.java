/*
 * Builds one workload map, one BAS map and one CSD map, each from a single selected reference,
 * using WorkloadMapInputProvider, BasMapInputProvider and CSDMapInputProvider. They work over the
 * records of the StandInCPSM registered with the connection service. Each test walks down from the
 * returned origin by label and checks the children's labels in order. This includes
 * MissingObjectNode entries for objects that a record names but that are absent. The last test
 * gives each provider a reference to a definition that is not there and expects getMapOrigins to
 * throw the checked GetChildrenFailedException.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.model.AbstractCICSType.Kind;
import com.ibm.cics.core.model.CICSDefinitionReference;
import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.core.model.CSDListDefinitionReference;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionReference;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.WorkloadSpecificationReference;
import com.ibm.cics.core.model.WorkloadSpecificationType;
import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ICSDDefinitionContainer;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * One map of each kind, computed by the plug-in's input providers through the stand-in's graph queries over its data
 * file (the records a table view would hand to the map command).
 */
class MapInputProvidersTest {

	/**
	 * Looked up once for the class and shared by every test; the records and containers below all
	 * come from it.
	 */
	private static final StandInCPSM CPSM = (StandInCPSM) ConnectionsPlugin.getDefault().getConnectionService()
			.getConnectable("com.ibm.cics.sm.connection"); //$NON-NLS-1$

	private static Rec record(ICICSType<?> type, String name) {
		// Takes the first record of the type with exactly that name; orElseThrow fails the test
		// when there is none.
		return CPSM.records(type).stream().filter(r -> name.equals(r.getName())).findFirst().orElseThrow();
	}

	/** The reference of the record of the type with that name, as a table row gives it. */
	private static List<ICICSObjectReference<?>> selection(ICICSType<?> type, String name) {
		// The map providers take a list of references, here holding one element.
		return Collections.singletonList(record(type, name).getObject().getCICSObjectReference());
	}

	private static List<String> labels(MapTreeItem item) throws GetChildrenFailedException {
		// Labels come in the order getChildren returns them, so assertions on these lists also
		// check order.
		return item.getChildren().stream().map(MapTreeItem::getLabel).collect(Collectors.toList());
	}

	private static MapTreeItem child(MapTreeItem item, String label) throws GetChildrenFailedException {
		// Takes the first child with exactly that label; a missing label throws
		// NoSuchElementException and fails the test.
		return item.getChildren().stream().filter(c -> c.getLabel().equals(label)).findFirst().orElseThrow();
	}

	@Test
	void workloadMapOfASpecification() throws Exception {
		List<CICSObjectNode> origins = new WorkloadMapInputProvider(selection(WorkloadSpecificationType.getInstance(), "ORDSPEC")).getMapOrigins(); //$NON-NLS-1$
		// One selected reference gives one origin.
		assertEquals(1, origins.size());
		CICSObjectNode spec = origins.get(0);
		assertEquals("ORDSPEC", spec.getLabel()); //$NON-NLS-1$
		assertNotSame(record(WorkloadSpecificationType.getInstance(), "ORDSPEC").getObject(), spec.getCICSObject()); // the query's offline copy //$NON-NLS-1$
		// The default target scope node holds one child, ALLAORS.
		assertEquals(List.of("ALLAORS"), labels(child(spec, Messages.WorkloadSpecificationNode_defaultTargetScope))); //$NON-NLS-1$
		MapTreeItem routers = child(spec, Messages.WorkloadSpecificationNode_routers);
		// Routers are grouped: the TORGRP node lists region TORA1.
		assertEquals(List.of("TORA1"), labels(child(routers, "TORGRP"))); //$NON-NLS-1$ //$NON-NLS-2$
		// The path runs from the spec to its workload groups node, then group ORDGRP, then that
		// group's workload definitions node.
		MapTreeItem definitions = child(child(child(spec, Messages.WorkloadSpecificationNode_workloadGroups), "ORDGRP"), //$NON-NLS-1$
				Messages.WorkloadGroupNode_workloadDefinitions);
		assertEquals(List.of("ORDDEF", "OLDDEF"), labels(definitions)); //$NON-NLS-1$ //$NON-NLS-2$
		// OLDDEF names a transaction group that does not exist
		MapTreeItem missing = child(child(definitions, "OLDDEF"), Messages.WorkloadDefinitionNode_transactionGroup).getChildren().get(0); //$NON-NLS-1$
		assertInstanceOf(MissingObjectNode.class, missing);
		assertEquals("GONE", missing.getLabel()); //$NON-NLS-1$
		assertEquals(Messages.MissingTransactionGroupNode_groupDoesNotExist, missing.getToolTipText());
	}

	@Test
	void basMapOfADescription() throws Exception {
		List<CICSObjectNode> origins = new BasMapInputProvider(selection(ResourceDescriptionDefinitionType.getInstance(), "ORDDESC")).getMapOrigins(); //$NON-NLS-1$
		CICSObjectNode description = origins.get(0);
		// The description has exactly these three children, in this order.
		assertEquals(List.of(Messages.ResourceDescriptionNode_resourceAssignmentsNode, Messages.ResourceDescriptionNode_resourceGroupScopeNode,
				Messages.BASNode_resourceGroupNode), labels(description));
		// Takes the first resource assignment, whose target scope lists TORGRP.
		MapTreeItem assignment = child(description, Messages.ResourceDescriptionNode_resourceAssignmentsNode).getChildren().get(0);
		assertEquals(List.of("TORGRP"), labels(child(assignment, Messages.ResourceAssignmentNode_targetScopeNode))); //$NON-NLS-1$
		assertEquals(List.of("AORA3"), labels(child(description, Messages.ResourceDescriptionNode_resourceGroupScopeNode))); //$NON-NLS-1$
		MapTreeItem groups = child(description, Messages.BASNode_resourceGroupNode);
		// Each entry of a resource group is labelled with name and version, such as ORDPROG1 v2.
		assertEquals(List.of("ORDPROG1 v2", "ORD1 v1"), labels(child(groups, "ORDERS"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// the description also names a resource group that does not exist
		MapTreeItem missing = child(groups, "OLDORDERS"); //$NON-NLS-1$
		assertInstanceOf(MissingObjectNode.class, missing);
		// The tooltip, not the label, carries the reason the group is shown as missing.
		assertEquals(Messages.MissingResourceAssignmentNode_resourceGroupDoesNotExist, missing.getToolTipText());
	}

	@Test
	void csdMapOfAList() throws Exception {
		List<CICSObjectNode> origins = new CSDMapInputProvider(selection(CSDListDefinitionType.getInstance(), "TORLIST")).getMapOrigins(); //$NON-NLS-1$
		// The list's CSD groups node lists TORGRP1 and WEBGRP in that order, and each group's
		// resource node then lists its definitions.
		MapTreeItem groups = child(origins.get(0), Messages.CSDCSDGroups);
		assertEquals(List.of("TORGRP1", "WEBGRP"), labels(groups)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("ROUTPGM", "PAY1"), labels(child(child(groups, "TORGRP1"), Messages.CSDGroupNode_CSDResourceGroupNode))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals(List.of("HTTPPAY", "PAYWEB"), labels(child(child(groups, "WEBGRP"), Messages.CSDGroupNode_CSDResourceGroupNode))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** Each kind of map fails with the checked exception when the definition it starts from is not in the repository. */
	@Test
	void aMissingOriginFailsTheMap() {
		// These are a CPSM definition container for PLEXA, a CICS definition container for PLEXA
		// with null as the last argument, and a CSD container for REGB1 of PLEXB. The names
		// NOSPEC, NODESC, NOPROG and NOLIST are expected to be absent from them.
		Object plexA = CPSM.container(Kind.CPSM_DEFINITION, "PLEXA", null); //$NON-NLS-1$
		Object basRepository = CPSM.container(Kind.CICS_DEFINITION, "PLEXA", null); //$NON-NLS-1$
		Object csd = CPSM.container(Kind.CSD_DEFINITION, "PLEXB", "REGB1"); //$NON-NLS-1$ //$NON-NLS-2$
		// Five providers: workload from a spec, BAS from a description and from a program
		// definition, and CSD from a list and from a program definition.
		List<MapInputProvider> providers = List.of(
				new WorkloadMapInputProvider(List.of(new WorkloadSpecificationReference((ICPSMDefinitionContainer) plexA, "NOSPEC"))), //$NON-NLS-1$
				new BasMapInputProvider(List.of(new ResourceDescriptionDefinitionReference((ICPSMDefinitionContainer) plexA, "NODESC"))), //$NON-NLS-1$
				new BasMapInputProvider(List.of(new CICSDefinitionReference<>(CICSTypes.PROGDEF, basRepository, "NOPROG"))), //$NON-NLS-1$
				new CSDMapInputProvider(List.of(new CSDListDefinitionReference((ICSDDefinitionContainer) csd, "NOLIST"))), //$NON-NLS-1$
				new CSDMapInputProvider(List.of(new CICSDefinitionReference<>(CICSTypes.PROGDEF, csd, "NOPROG")))); //$NON-NLS-1$
		for (MapInputProvider provider : providers) {
			// provider.toString() labels each assertion, so a failure shows which provider did not
			// throw.
			GetChildrenFailedException e = assertThrows(GetChildrenFailedException.class, provider::getMapOrigins, provider.toString());
			// The checked exception must have the unchecked GetChildrenFailedRuntimeException as
			// its cause.
			assertInstanceOf(GetChildrenFailedRuntimeException.class, e.getCause(), provider.toString());
		}
	}
}
