/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSAttributeHint;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the attribute classes. The external form of a value is what people type and read; "N/A" stands for the
 * unsupported value and "?" for the unexpected one.
 */
public abstract class CICSAttribute<T> implements ICICSAttribute<T> {
	public static final String UNSUPPORTED = "N/A"; //$NON-NLS-1$
	public static final String UNEXPECTED = "?"; //$NON-NLS-1$

	private final String propertyId;
	private final String cicsName;
	private final Class<T> type;
	private final T unsupported;
	private final T unexpected;
	private final String displayName;
	private AggregationFunction defaultFunction;
	private final Map<Class<?>, Object> hints = new LinkedHashMap<>();
	protected final Map<String, Object> specialValues = new LinkedHashMap<>();

	protected CICSAttribute(String propertyId, String cicsName, Class<T> type, T unsupported, T unexpected, AggregationFunction defaultFunction) {
		this.propertyId = propertyId;
		this.cicsName = cicsName;
		this.type = type;
		this.unsupported = unsupported;
		this.unexpected = unexpected;
		this.defaultFunction = defaultFunction;
		this.displayName = labelFor(propertyId);
	}

	/** "useCount" gives "Use count", "CMASName" gives "CMAS name". */
	static String labelFor(String id) {
		String spaced = id.replaceAll("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])", " "); //$NON-NLS-1$ //$NON-NLS-2$
		StringBuilder sb = new StringBuilder();
		for (String word : spaced.split(" ")) { //$NON-NLS-1$
			sb.append(sb.length() == 0 ? "" : " ").append(word.equals(word.toUpperCase()) ? word : word.toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Character.toUpperCase(sb.charAt(0)) + sb.substring(1);
	}

	/** Adds a hint (an object implementing the hint interface); returns this. */
	public CICSAttribute<T> hint(Object hint) {
		for (Class<?> c : hint.getClass().getInterfaces()) {
			hints.put(c, hint);
		}
		return this;
	}

	/** Sets the function used when a view has not chosen one; returns this. */
	public CICSAttribute<T> aggregate(AggregationFunction function) {
		defaultFunction = function;
		return this;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public String getCicsName() {
		return cicsName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Class<T> getType() {
		return type;
	}

	public T getUnsupportedValue() {
		return unsupported;
	}

	public T getUnexpectedValue() {
		return unexpected;
	}

	public AggregationFunction getDefaultAggregationFunction() {
		return defaultFunction;
	}

	public <H> H getHint(Class<H> hintType) {
		return hintType.cast(hints.get(hintType));
	}

	public ICICSAttributeHint getValuesHint() {
		return new ICICSAttributeHint() {
			public boolean hasSpecialValues() {
				return !specialValues.isEmpty();
			}

			public Map<String, Object> getSpecialValues() {
				return Collections.unmodifiableMap(specialValues);
			}
		};
	}

	/** AVERAGE, MAXIMUM and MINIMUM suit numbers and dates, SUM numbers, DIFFERENCE numbers and strings, LIKE enumerations. */
	public boolean validSummaryType(AggregationFunction function) {
		boolean number = type == Long.class;
		switch (function) {
		case AVERAGE:
		case MAXIMUM:
		case MINIMUM:
			return number || type == Date.class;
		case SUM:
			return number;
		case DIFFERENCE:
			return number || type == String.class;
		default:
			return ICICSEnum.class.isAssignableFrom(type);
		}
	}

	public T externalToInternal(String external) throws IllegalCICSAttributeException {
		if (external == null) {
			throw new IllegalCICSAttributeException(displayName + ": no value"); //$NON-NLS-1$
		}
		String s = external.trim();
		if (UNSUPPORTED.equals(s) && unsupported != null) {
			return unsupported;
		}
		if (UNEXPECTED.equals(s) && unexpected != null) {
			return unexpected;
		}
		return parse(s);
	}

	/** Converts trimmed text that is not a marker for the unsupported or unexpected value. */
	protected abstract T parse(String text) throws IllegalCICSAttributeException;

	public String internalToExternal(T internal) {
		if (internal == null) {
			return ""; //$NON-NLS-1$
		}
		if (internal == unsupported) {
			return UNSUPPORTED;
		}
		if (internal == unexpected) {
			return UNEXPECTED;
		}
		return format(internal);
	}

	protected String format(T internal) {
		return internal.toString();
	}

	public void validate(T value) throws IllegalCICSAttributeException {
		if (value == null) {
			throw new IllegalCICSAttributeException(displayName + ": no value"); //$NON-NLS-1$
		}
	}

	protected IllegalCICSAttributeException invalid(String text, String expected) {
		return new IllegalCICSAttributeException("'" + text + "' is not valid for " + displayName + " (" + cicsName + "): " + expected); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public String toString() {
		return cicsName;
	}
}
