/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date and time attribute. The external form is "yyyy-MM-dd HH:mm:ss"; parsing also accepts the filter form
 * "yyyy-MM-dd'T'HH:mm:ss.SSS" and shorter forms down to "yyyy-MM-dd".
 */
public class CICSDateAttribute extends CICSAttribute<Date> {
	private static final String EXTERNAL = "yyyy-MM-dd HH:mm:ss"; //$NON-NLS-1$
	private static final String[] ACCEPTED = { "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			EXTERNAL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public CICSDateAttribute(String propertyId, String cicsName) {
		super(propertyId, cicsName, Date.class, new Date(Long.MIN_VALUE), new Date(Long.MIN_VALUE + 1), AggregationFunction.MAXIMUM);
	}

	static Date parseDate(String text) {
		for (String pattern : ACCEPTED) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			try {
				if (text.length() == pattern.replace("'", "").length()) { //$NON-NLS-1$ //$NON-NLS-2$
					return format.parse(text);
				}
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	/** Converts filter text ("yyyy-MM-dd'T'HH:mm:ss.SSS" or a shorter form) to the external form, or null if it is no date. */
	public static String convertDateFilterToInternal(String filterText) {
		Date date = filterText == null ? null : parseDate(filterText.trim());
		return date == null ? null : new SimpleDateFormat(EXTERNAL).format(date);
	}

	@Override
	protected Date parse(String text) {
		Date date = parseDate(text);
		if (date == null) {
			throw invalid(text, "a date as " + EXTERNAL); //$NON-NLS-1$
		}
		return date;
	}

	@Override
	protected String format(Date internal) {
		return new SimpleDateFormat(EXTERNAL).format(internal);
	}
}
