/*
 * Presents a resource description definition as an association context. The context string comes
 * from the definition's primary key, the type from its object type's resource table name and the
 * name from the definition itself. Equality and hashing both use toString, so two contexts match
 * when their context, type and name all agree.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.ICoreObject;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.sm.comm.IPrimaryKey;
import com.ibm.cics.sm.comm.context.IAssociationContext;

class ResourceDescriptionDefinitionAssociationContext implements IAssociationContext {

	final ResourceDescriptionDefinitionAssociationContextProvider provider;
	private final IResourceDescriptionDefinition definition;

	ResourceDescriptionDefinitionAssociationContext(ResourceDescriptionDefinitionAssociationContextProvider provider, IResourceDescriptionDefinition definition) {
		this.provider = provider;
		this.definition = definition;
	}

	/**
	 * Reads the primary key on every call, so the definition must be an ICoreObject with an
	 * IPrimaryKey adapter.
	 */
	public String getContext() {
		ICoreObject coreObject = (ICoreObject) definition;
		IPrimaryKey primaryKey = coreObject.getAdapter(IPrimaryKey.class);
		return primaryKey.getContext();
	}
	
	public String getResourceType() {
		return definition.getObjectType().getResourceTableName();
	}

	public String getResourceName() {
		return definition.getName();
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		
		// Compares string forms, so any object whose toString gives the same text counts as equal,
		// whatever its class.
		return toString().equals(o.toString());
	}
	
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		// Gives the form class[context/type=name]; equals and hashCode both depend on this exact
		// text.
		return getClass().getName() + "[" + getContext() + "/" + getResourceType() +"=" + getResourceName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

}
