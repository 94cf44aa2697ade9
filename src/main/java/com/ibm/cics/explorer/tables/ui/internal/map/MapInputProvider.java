package com.ibm.cics.explorer.tables.ui.internal.map;

import java.util.List;

/**
 * Interface used to provide the origin nodes/items to the user
 *
 */
public interface MapInputProvider {

	/**
	 * Retrieve the given starting nodes which will be used as the origins of the
	 * map
	 *
	 * @return {@link List} of {@link CICSObjectNode}
	 * @throws GetChildrenFailedException
	 */
	List<CICSObjectNode> getMapOrigins() throws GetChildrenFailedException;

}
