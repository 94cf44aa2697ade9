/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * A filter on attribute values: comparisons joined with AND and OR. In EQ and NE tests a string value may hold
 * the wildcards '*' (any characters) and '+' (one character). NULL matches everything.
 */
public final class FilterExpression {
	public static final FilterExpression NULL = new FilterExpression("NULL", null, null, null, null); //$NON-NLS-1$

	private final String op;
	private final ICICSAttribute<?> attribute;
	private final Object value;
	private final FilterExpression left;
	private final FilterExpression right;

	private FilterExpression(String op, ICICSAttribute<?> attribute, Object value, FilterExpression left, FilterExpression right) {
		this.op = op;
		this.attribute = attribute;
		this.value = value;
		this.left = left;
		this.right = right;
	}

	private static FilterExpression test(String op, ICICSAttribute<?> attribute, Object value) {
		return new FilterExpression(op, attribute, value, null, null);
	}

	public static <T> FilterExpression eq(ICICSAttribute<T> attribute, T value) {
		return test("=", attribute, value); //$NON-NLS-1$
	}

	public static <T> FilterExpression ne(ICICSAttribute<T> attribute, T value) {
		return test("!=", attribute, value); //$NON-NLS-1$
	}

	public static <T> FilterExpression lt(ICICSAttribute<T> attribute, T value) {
		return test("<", attribute, value); //$NON-NLS-1$
	}

	public static <T> FilterExpression le(ICICSAttribute<T> attribute, T value) {
		return test("<=", attribute, value); //$NON-NLS-1$
	}

	public static <T> FilterExpression gt(ICICSAttribute<T> attribute, T value) {
		return test(">", attribute, value); //$NON-NLS-1$
	}

	public static <T> FilterExpression ge(ICICSAttribute<T> attribute, T value) {
		return test(">=", attribute, value); //$NON-NLS-1$
	}

	/** An exact test: wildcards are plain characters. */
	public static <T> FilterExpression is(ICICSAttribute<T> attribute, T value) {
		return test("IS", attribute, value); //$NON-NLS-1$
	}

	public FilterExpression and(FilterExpression other) {
		return this == NULL ? other : other == NULL ? this : new FilterExpression("AND", null, null, this, other); //$NON-NLS-1$
	}

	public FilterExpression or(FilterExpression other) {
		return this == NULL ? other : other == NULL ? this : new FilterExpression("OR", null, null, this, other); //$NON-NLS-1$
	}

	/** The attributes the filter tests. */
	public List<ICICSAttribute<?>> getAttributes() {
		List<ICICSAttribute<?>> list = new ArrayList<>();
		if (attribute != null) {
			list.add(attribute);
		}
		if (left != null) {
			list.addAll(left.getAttributes());
			list.addAll(right.getAttributes());
		}
		return list;
	}

	/** Whether a record whose attribute values the function gives passes the filter. */
	public boolean matches(Function<ICICSAttribute<?>, Object> values) {
		switch (op) {
		case "NULL": //$NON-NLS-1$
			return true;
		case "AND": //$NON-NLS-1$
			return left.matches(values) && right.matches(values);
		case "OR": //$NON-NLS-1$
			return left.matches(values) || right.matches(values);
		default:
			return compare(op, values.apply(attribute), value);
		}
	}

	/** One comparison; a null or unsupported record value passes only "!=". */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private boolean compare(String op, Object actual, Object wanted) {
		boolean missing = actual == null || actual == attribute.getUnsupportedValue();
		if ("=".equals(op) || "!=".equals(op) || "IS".equals(op)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			boolean equal = !missing && ("IS".equals(op) ? actual.equals(wanted) : wildcardEquals(actual, wanted)); //$NON-NLS-1$
			return "!=".equals(op) ? !equal : equal; //$NON-NLS-1$
		}
		if (missing || wanted == null || !(actual instanceof Comparable) || actual.getClass() != wanted.getClass()) {
			return false;
		}
		int c = ((Comparable) actual).compareTo(wanted);
		return "<".equals(op) ? c < 0 : "<=".equals(op) ? c <= 0 : ">".equals(op) ? c > 0 : c >= 0; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static boolean wildcardEquals(Object actual, Object wanted) {
		if (wanted instanceof String && actual instanceof String && (((String) wanted).contains("*") || ((String) wanted).contains("+"))) { //$NON-NLS-1$ //$NON-NLS-2$
			StringBuilder regex = new StringBuilder();
			for (char ch : ((String) wanted).toCharArray()) {
				regex.append(ch == '*' ? ".*" : ch == '+' ? "." : Pattern.quote(String.valueOf(ch))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return Pattern.matches(regex.toString(), (String) actual);
		}
		if (actual instanceof Date && wanted instanceof Date) {
			return ((Date) actual).getTime() == ((Date) wanted).getTime();
		}
		return actual.equals(wanted);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FilterExpression && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String toString() {
		switch (op) {
		case "NULL": //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		case "AND": //$NON-NLS-1$
		case "OR": //$NON-NLS-1$
			return "(" + left + " " + op + " " + right + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		default:
			return attribute.getCicsName() + op + (value == null ? "" : ((ICICSAttribute) attribute).internalToExternal(value)); //$NON-NLS-1$
		}
	}
}
