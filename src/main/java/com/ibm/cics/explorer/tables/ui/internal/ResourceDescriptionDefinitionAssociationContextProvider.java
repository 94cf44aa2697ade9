/*
 * Supplies a new association context for each resource description definition passed in; the
 * argument is cast to IResourceDescriptionDefinition, so any other object type throws
 * ClassCastException.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.context.IAssociationContextProvider;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.sm.comm.context.IAssociationContext;

class ResourceDescriptionDefinitionAssociationContextProvider implements IAssociationContextProvider {

	public IAssociationContext getContext(ICICSObject object) {
		return new ResourceDescriptionDefinitionAssociationContext(this, (IResourceDescriptionDefinition) object);		
	}

	@Override
	public String toString() {
		return "IAssociationContextProvider[resourceDescriptionDefinitionAssociationContextAdapter]"; //$NON-NLS-1$
	}

}
