/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * A relationship from a record of the source type S to one record of the target type T: the target's key values are
 * the source's values of the given properties (in target key order; null for a key the source does not give). A
 * discriminator property, when set, names the target type (a resource table name or CSD resource type) per record.
 */
public class ReferenceAttribute<S extends ICICSObject, T extends ICICSObject> {
	private final String propertyId;
	private final Supplier<? extends ICICSType<?>> target;
	private final String discriminator;
	private final String[] sourceProperties;
	private ICICSType<?> sourceType;

	public ReferenceAttribute(String propertyId, Supplier<? extends ICICSType<?>> target, String discriminator, String... sourceProperties) {
		this.propertyId = propertyId;
		this.target = target;
		this.discriminator = discriminator;
		this.sourceProperties = sourceProperties;
	}

	public String getPropertyId() {
		return propertyId;
	}

	/** The type whose records hold this reference. */
	public ICICSType<?> getSourceType() {
		return sourceType;
	}

	void setSourceType(ICICSType<?> type) {
		sourceType = type;
	}

	/** The target type for a source record, or null when its discriminator names another or no type. */
	public AbstractCICSType<?> targetType(Rec source) {
		AbstractCICSType<?> fixed = target == null ? null : (AbstractCICSType<?>) target.get();
		if (discriminator != null) {
			AbstractCICSType<?> named = (AbstractCICSType<?>) CSDResourceHelper.getCICSType(Objects.toString(source.get(discriminator)));
			return fixed == null || fixed == named ? named : null;
		}
		return fixed;
	}

	private static String regionFor(AbstractCICSType<?> type, String region) {
		AbstractCICSType.Kind kind = type.getKind();
		return kind == AbstractCICSType.Kind.RESOURCE || kind == AbstractCICSType.Kind.CSD_DEFINITION || kind == AbstractCICSType.Kind.CICS_DEFINITION ? region : null;
	}

	private Object[] keyValues(Rec source, AbstractCICSType<?> type) {
		List<ICICSAttribute<?>> keys = type.getKeyList();
		Object[] values = new Object[keys.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = i < sourceProperties.length && sourceProperties[i] != null ? source.get(sourceProperties[i]) : keys.get(i).getUnsupportedValue();
		}
		return values;
	}

	/** The reference a source record holds, or null when it names no known type. */
	@SuppressWarnings("unchecked")
	public ICICSObjectReference<T> from(Rec source) {
		AbstractCICSType<?> type = targetType(source);
		return type == null ? null
				: (ICICSObjectReference<T>) type.newReference(source.getStandIn().container(type.getKind(), source.getContext(), regionFor(type, source.getRegion())),
						keyValues(source, type));
	}

	/**
	 * Whether a source record refers to the record of that type, place and key values. A key that either side leaves
	 * empty (null or unsupported) is not compared.
	 */
	public boolean pointsTo(Rec source, ICICSType<?> type, String context, String region, Object[] keys) {
		AbstractCICSType<?> t = targetType(source);
		if (t != type || !source.getContext().equals(context) || !Objects.equals(regionFor(t, source.getRegion()), regionFor(t, region))) {
			return false;
		}
		Object[] mine = keyValues(source, t);
		List<ICICSAttribute<?>> keyList = t.getKeyList();
		for (int i = 0; i < mine.length && i < keys.length; i++) {
			Object unsupported = keyList.get(i).getUnsupportedValue();
			if (mine[i] != null && mine[i] != unsupported && keys[i] != null && keys[i] != unsupported && !mine[i].equals(keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return propertyId;
	}
}
