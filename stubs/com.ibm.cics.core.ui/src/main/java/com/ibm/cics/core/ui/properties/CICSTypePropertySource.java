/* Stand-in for the host platform API (not the real product): the property descriptors of a
 * resource table. */
package com.ibm.cics.core.ui.properties;

import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.HashMap;
import java.util.Map;

/** One {@link CICSObjectPropertyDescriptor} per attribute of the type, by property id. */
public class CICSTypePropertySource {

	private final Map<String, ICICSObjectPropertyDescriptor> descriptors = new HashMap<>();

	public CICSTypePropertySource(ICICSType<?> type) {
		for (ICICSAttribute<?> attribute : type.attributes()) {
			descriptors.put(attribute.getPropertyId(), new CICSObjectPropertyDescriptor(attribute));
		}
	}

	/** The descriptor of the attribute with that property id, or null if the type has none. */
	public ICICSObjectPropertyDescriptor getPropertyDescriptor(String propertyId) {
		return descriptors.get(propertyId);
	}
}
