package com.ibm.cics.explorer.tables.ui.internal.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cics.core.model.CICSRegionDefinitionType;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSRegionDefinition;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The workload map of a region definition, over a CICSplex whose region sits in group G, G sits in group P, and
 * spec S routes through P and names the region as one of its routers.
 */
class CICSRegionNodeTest {

	private static final String DATA = "<standin><plex name=\"PLEXC\">" //$NON-NLS-1$
			+ "<CSYSDEF name=\"TORC1\"/><CSYSGRP group=\"G\"/><CSYSGRP group=\"P\"/>" //$NON-NLS-1$
			+ "<CSGLCGCS group=\"G\" systemName=\"TORC1\"/><CSGLCGCG groupName=\"P\" toGroup=\"G\"/>" //$NON-NLS-1$
			+ "<WLMSPEC name=\"S\"/><LNKSWSCG spec=\"S\" group=\"P\"/><LNKSWSCS spec=\"S\" system=\"TORC1\" group=\"P\"/>" //$NON-NLS-1$
			+ "</plex></standin>"; //$NON-NLS-1$

	private static List<String> labels(MapTreeItem item) throws GetChildrenFailedException {
		return item.getChildren().stream().map(MapTreeItem::getLabel).collect(Collectors.toList());
	}

	@Test
	void aGroupRoutedThroughItsParentGroupIsShownAsRouter() throws Exception {
		StandInCPSM cpsm = StandInCPSM.load(new ByteArrayInputStream(DATA.getBytes(StandardCharsets.UTF_8)));
		ICICSRegionDefinition region = (ICICSRegionDefinition) cpsm.records(CICSRegionDefinitionType.getInstance()).get(0).getObject();
		MapTreeItem routers = CICSRegionNode.toRoutersAndTargetsIncludingIndirect(region).getChildren().get(0);
		assertEquals(Messages.CICSRegionNode_usageAsRouter, routers.getLabel());
		assertEquals(List.of("G"), labels(routers)); //$NON-NLS-1$
		MapTreeItem group = routers.getChildren().get(0);
		assertEquals(List.of("P"), labels(group)); //$NON-NLS-1$
		assertEquals(List.of("S"), labels(group.getChildren().get(0))); //$NON-NLS-1$
	}
}
