/* Stand-in for the host platform API (not the real product): the property descriptor of an
 * attribute of a record. */
package com.ibm.cics.core.ui.properties;

import com.ibm.cics.model.ICICSAttribute;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** Id = the attribute's property id; display name and description from the attribute. */
public class CICSObjectPropertyDescriptor extends PropertyDescriptor implements ICICSObjectPropertyDescriptor {

	private final ICICSAttribute<?> attribute;
	private final ILabelProvider summaryLabelProvider = new LabelProvider();

	public CICSObjectPropertyDescriptor(ICICSAttribute<?> attribute) {
		super(attribute.getPropertyId(), attribute.getDisplayName());
		this.attribute = attribute;
		setDescription(attribute.getDisplayName() + " (" + attribute.getCicsName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		setLabelProvider(new CICSAttributeLabelProvider(attribute));
		setHelpContextIds("com.ibm.cics.core.ui.attribute." + attribute.getCicsName()); //$NON-NLS-1$
	}

	@Override
	public ICICSAttribute<?> getAttribute() {
		return attribute;
	}

	/** Summary text is already external, so it is shown as it is. */
	@Override
	public ILabelProvider getSummaryLabelProvider() {
		return summaryLabelProvider;
	}
}
