package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.core.ui.properties.IAttributePropertyDescriptor;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * LabelProvider for ICICSAttribute
 */
public class CICSAttributeLabelProvider
	extends LabelProvider {

	private CICSTypePropertySource propertySource;

	/**
	 * Create a label provider for the attributes of a CICS type
	 * 
	 * @param type the CICS type whose attributes are labelled
	 */
	public CICSAttributeLabelProvider(ICICSType<?> type) {
		super();
		// The property source is built once per type and reused for every label lookup.
		propertySource = new CICSTypePropertySource(type);
	}

	public String getText(Object element) {
		if (element instanceof ICICSAttribute<?>) {
			//Find the display name of the attribute
			String propertyId = ((ICICSAttribute<?>) element).getPropertyId();
			IAttributePropertyDescriptor propertyDescriptor = propertySource.getPropertyDescriptor(propertyId);
			if (propertyDescriptor != null) {
				return propertyDescriptor.getDisplayName();
			}
		}
		// Non-attribute elements, and attributes with no descriptor for their property id, get no
		// text.
		return null;
	}

	public Image getImage(Object element) {
		// No element has an image.
		return null;
	}

}
