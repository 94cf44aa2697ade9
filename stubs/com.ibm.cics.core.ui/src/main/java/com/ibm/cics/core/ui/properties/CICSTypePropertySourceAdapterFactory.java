/* Stand-in for the host platform API (not the real product): shared property sources of the
 * resource tables. */
package com.ibm.cics.core.ui.properties;

import com.ibm.cics.model.ICICSType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CICSTypePropertySourceAdapterFactory {

	private static final Map<ICICSType<?>, CICSTypePropertySource> SOURCES = new ConcurrentHashMap<>();

	private CICSTypePropertySourceAdapterFactory() {
	}

	/** The property source of the type, made once and shared. */
	public static CICSTypePropertySource getDecoratedCICSTypePropertySource(ICICSType<?> type) {
		return SOURCES.computeIfAbsent(type, CICSTypePropertySource::new);
	}
}
