/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.util.Arrays;
import java.util.stream.Collectors;

/** An attribute whose values are the constants of an enum; the external form is the constant's toString(). */
public class CICSEnumAttribute<E extends Enum<E> & ICICSEnum> extends CICSAttribute<E> {
	public CICSEnumAttribute(String propertyId, String cicsName, Class<E> type) {
		super(propertyId, cicsName, type, null, null, AggregationFunction.LIKE);
	}

	@Override
	public E externalToInternal(String external) throws IllegalCICSAttributeException {
		return super.externalToInternal(external);
	}

	@Override
	protected E parse(String text) {
		for (E constant : getType().getEnumConstants()) {
			if (constant.toString().equalsIgnoreCase(text) || constant.name().equalsIgnoreCase(text)) {
				return constant;
			}
		}
		throw invalid(text, Arrays.stream(getType().getEnumConstants()).map(Object::toString).collect(Collectors.joining(", "))); //$NON-NLS-1$
	}

	@Override
	public void validate(E value) throws IllegalCICSAttributeException {
		super.validate(value);
	}
}
