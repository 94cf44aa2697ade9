/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

/** Tables of definitions (system manager, CICS resource or CSD definitions). */
public abstract class AbstractDefinitionType<T> extends AbstractCICSType<T> {
	protected AbstractDefinitionType(String resourceTableName, String singular, String plural, Class<T> interfaceType, Class<?> referenceType,
			Kind kind, String... keyIds) {
		super(resourceTableName, singular, plural, interfaceType, referenceType, kind, keyIds);
	}

	@Override
	public boolean isDefinition() {
		return true;
	}
}
