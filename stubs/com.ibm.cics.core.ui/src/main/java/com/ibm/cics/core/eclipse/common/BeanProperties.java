/* Stand-in for the host platform API (not the real product): bean properties, handed on to the
 * typed bean properties of Eclipse data binding. */
package com.ibm.cics.core.eclipse.common;

import org.eclipse.core.databinding.beans.IBeanValueProperty;

public final class BeanProperties {

	private BeanProperties() {
	}

	public static <S, T> IBeanValueProperty<S, T> value(String propertyName) {
		return org.eclipse.core.databinding.beans.typed.BeanProperties.value(propertyName);
	}
}
