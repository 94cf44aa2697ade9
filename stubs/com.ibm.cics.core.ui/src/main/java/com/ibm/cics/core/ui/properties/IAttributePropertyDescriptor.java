/* Stand-in for the host platform API (not the real product): a property descriptor of an attribute. */
package com.ibm.cics.core.ui.properties;

import com.ibm.cics.model.ICICSAttribute;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/** Describes one attribute of a resource table: display name, description and value label provider. */
public interface IAttributePropertyDescriptor extends IPropertyDescriptor {

	ICICSAttribute<?> getAttribute();
}
