/* Stand-in for the host's resource editors (not the real product): instead of opening the routing
 * rule editor of a workload, shows the workload's attributes and values. */
package com.ibm.cics.core.ui.editors.actions;

import com.ibm.cics.model.ICICSObject;

/** Shows the attributes of the selected workload in a dialog. */
public class EditRoutingRuleAction extends EditCICSObjectAction {

	@Override
	protected String getTitle(ICICSObject cicsObject) {
		return "Attributes of " + cicsObject.getObjectType().getResourceTableName() + " (the routing rule editor would open here)"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
