package com.ibm.cics.explorer.tables.internal;

import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSEnum;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * The state of the table view commands, as variables that enable and show them. Each enablement
 * variable holds {@link #ENABLED} or {@link #DISABLED}; the clicked attribute type holds one of
 * the type constants. The values are these constants themselves, so they may be compared by
 * identity.
 */
public class TableViewCommandState extends AbstractSourceProvider {

	public static final String ENABLED = "ENABLED"; //$NON-NLS-1$
	public static final String DISABLED = "DISABLED"; //$NON-NLS-1$

	public static final String DATE = "DATE"; //$NON-NLS-1$
	public static final String LONG = "LONG"; //$NON-NLS-1$
	public static final String STRING = "STRING"; //$NON-NLS-1$
	public static final String ENUM = "ENUM"; //$NON-NLS-1$
	public static final String OTHER = "OTHER"; //$NON-NLS-1$

	private static final String PREFIX = "com.ibm.cics.explorer.tables.ui."; //$NON-NLS-1$

	/**
	 * Whether the table view commands may be set up at all; enabled unless switched off.
	 */
	public static final String ACTIVE = PREFIX + "tableviewactive"; //$NON-NLS-1$

	public static final String ATTRIBUTE_TYPE_CLICKED = PREFIX + "tableviewattributetypeclicked"; //$NON-NLS-1$

	private static final String[] NAMES = { PREFIX + "tableviewcopy", ACTIVE, PREFIX + "tableviewquickfilter", //$NON-NLS-1$ //$NON-NLS-2$
			PREFIX + "tableviewexpand.enablement", PREFIX + "tableviewexpand.visibility", PREFIX + "tableviewremovecolumn", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			PREFIX + "tableviewgroup", PREFIX + "tableviewnew", ATTRIBUTE_TYPE_CLICKED }; //$NON-NLS-1$ //$NON-NLS-2$

	private final Map<String, String> state = new HashMap<String, String>();

	public TableViewCommandState() {
		for (String name : NAMES) {
			state.put(name, DISABLED);
		}
		state.put(ACTIVE, ENABLED);
		state.put(ATTRIBUTE_TYPE_CLICKED, OTHER);
	}

	@Override
	public Map<String, String> getCurrentState() {
		return new HashMap<String, String>(state);
	}

	@Override
	public String[] getProvidedSourceNames() {
		return NAMES.clone();
	}

	public void setEnabled(String name, boolean enabled) {
		setValue(name, enabled ? ENABLED : DISABLED);
	}

	public void setValue(String name, String value) {
		state.put(name, value);
		fireSourceChanged(ISources.WORKBENCH, name, value);
	}

	/**
	 * {@link #DATE}, {@link #LONG}, {@link #STRING} or {@link #ENUM} after the type of the
	 * attribute's values, else {@link #OTHER}.
	 */
	public static String getAttributeTypeAsString(ICICSAttribute<?> attribute) {
		Class<?> type = attribute.getType();
		if (Date.class.isAssignableFrom(type)) {
			return DATE;
		} else if (Long.class.equals(type)) {
			return LONG;
		} else if (String.class.equals(type)) {
			return STRING;
		} else if (type.isEnum() || ICICSEnum.class.isAssignableFrom(type)) {
			return ENUM;
		}
		return OTHER;
	}

	@Override
	public void dispose() {
		state.clear();
	}
}
