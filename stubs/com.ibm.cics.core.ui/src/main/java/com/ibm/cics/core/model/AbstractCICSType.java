/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Base of every resource table type. A type's attributes and relationships are the static fields of its class and
 * superclasses (in declaration order) plus any added with {@link #add}; the keys come first in attributes().
 */
public abstract class AbstractCICSType<T> implements ICICSType<T> {
	/** Where a table's records live and what a reference to one holds. */
	public enum Kind {
		/** Installed in a region (container: the region). */
		RESOURCE,
		/** Kept for a whole CICSplex (container: the CICSplex). */
		PLEX,
		/** Kept by a CMAS (container: the CMAS, named like a CICSplex). */
		CMAS,
		/** System manager definitions (container: the CICSplex's data repository). */
		CPSM_DEFINITION,
		/** CICS resource definitions (container: a data repository or a region's CSD). */
		CICS_DEFINITION,
		/** CSD lists, groups and their entries (container: a region's CSD). */
		CSD_DEFINITION
	}

	private final String resourceTableName;
	private final String singular;
	private final String plural;
	private final Class<T> interfaceType;
	private final Class<?> referenceType;
	private final Kind kind;
	private final String[] keyIds;
	private final Map<String, ICICSAttribute<?>> attributes = new LinkedHashMap<>();
	private final Map<String, ReferenceAttribute<?, ?>> references = new LinkedHashMap<>();
	private final Map<String, SetAttribute<?, ?>> sets = new LinkedHashMap<>();
	private Set<ICICSAttribute<?>> keys;

	protected AbstractCICSType(String resourceTableName, String singular, String plural, Class<T> interfaceType, Class<?> referenceType,
			Kind kind, String... keyIds) {
		this.resourceTableName = resourceTableName;
		this.singular = singular;
		this.plural = plural;
		this.interfaceType = interfaceType;
		this.referenceType = referenceType;
		this.kind = kind;
		this.keyIds = keyIds;
		Deque<Class<?>> classes = new ArrayDeque<>();
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			classes.push(c);
		}
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers())) {
					try {
						add(f.get(null));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	/** Adds attributes and relationships (other objects are ignored); returns this. */
	public AbstractCICSType<T> add(Object... members) {
		for (Object m : members) {
			if (m instanceof ReferenceAttribute && ((ReferenceAttribute<?, ?>) m).getSourceType() == null) {
				((ReferenceAttribute<?, ?>) m).setSourceType(this);
			}
			if (m instanceof ICICSAttribute) {
				attributes.put(((ICICSAttribute<?>) m).getPropertyId(), (ICICSAttribute<?>) m);
			} else if (m instanceof ReferenceAttribute) {
				references.put(((ReferenceAttribute<?, ?>) m).getPropertyId(), (ReferenceAttribute<?, ?>) m);
			} else if (m instanceof SetAttribute) {
				sets.put(((SetAttribute<?, ?>) m).getPropertyId(), (SetAttribute<?, ?>) m);
			}
		}
		return this;
	}

	public static CICSStringAttribute str(String propertyId, String cicsName) {
		return new CICSStringAttribute(propertyId, cicsName, 0);
	}

	public static CICSStringAttribute name(String propertyId, String cicsName) {
		return new CICSStringAttribute(propertyId, cicsName, 8);
	}

	public static CICSLongAttribute lng(String propertyId, String cicsName) {
		return new CICSLongAttribute(propertyId, cicsName);
	}

	public static CICSDateAttribute date(String propertyId, String cicsName) {
		return new CICSDateAttribute(propertyId, cicsName);
	}

	public static <E extends Enum<E> & ICICSEnum> CICSEnumAttribute<E> en(String propertyId, String cicsName, Class<E> type) {
		return new CICSEnumAttribute<>(propertyId, cicsName, type);
	}

	/** A reference to a record of the target type whose keys are the source's values of these properties (null: not given). */
	public static <S extends ICICSObject, U extends ICICSObject> ReferenceAttribute<S, U> ref(String propertyId,
			Supplier<? extends ICICSType<?>> target, String... sourceProperties) {
		return new ReferenceAttribute<>(propertyId, target, null, sourceProperties);
	}

	/** The records of another type whose back-reference points at the owner. */
	public static <O extends ICICSObject, M extends ICICSObject> SetAttribute<O, M> set(String propertyId,
			Supplier<? extends ReferenceAttribute<?, ?>> backReference) {
		return new SetAttribute<>(propertyId, backReference);
	}

	public String getResourceTableName() {
		return resourceTableName;
	}

	public String getSingularDescription() {
		return singular;
	}

	public String getPluralDescription() {
		return plural;
	}

	public Kind getKind() {
		return kind;
	}

	public ICICSAttribute<?>[] attributes() {
		Set<ICICSAttribute<?>> ordered = new LinkedHashSet<>(getKeyAttributes());
		ordered.addAll(attributes.values());
		return ordered.toArray(new ICICSAttribute<?>[0]);
	}

	public ICICSAttribute<?> findAttributeByID(String propertyId) {
		return attributes.get(propertyId);
	}

	public ICICSAttribute<?> findAttributeByCicsName(String cicsName) {
		return attributes.values().stream().filter(a -> a.getCicsName().equalsIgnoreCase(cicsName)).findFirst().orElse(null);
	}

	public synchronized Set<ICICSAttribute<?>> getKeyAttributes() {
		if (keys == null) {
			keys = new LinkedHashSet<>();
			for (String id : keyIds) {
				keys.add(attributes.get(id));
			}
		}
		return keys;
	}

	/** The key attributes in key order. */
	public List<ICICSAttribute<?>> getKeyList() {
		return new ArrayList<>(getKeyAttributes());
	}

	public java.util.Collection<ReferenceAttribute<?, ?>> references() {
		return references.values();
	}

	public java.util.Collection<SetAttribute<?, ?>> sets() {
		return sets.values();
	}

	/** The property that names a record: NAME if the table has one, else its first key. */
	public String getNameProperty() {
		return attributes.containsKey("name") ? "name" : keyIds[0]; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ReferenceAttribute<?, ?> findReference(String propertyId) {
		return references.get(propertyId);
	}

	public SetAttribute<?, ?> findSet(String propertyId) {
		return sets.get(propertyId);
	}

	public Class<?> getInterfaceType() {
		return interfaceType;
	}

	public Class<?> getReferenceType() {
		return referenceType;
	}

	public boolean isDefinition() {
		return false;
	}

	/** A reference to the record with these key values (in key order) in the container. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ICICSObjectReference<?> newReference(Object container, Object... keyValues) {
		switch (kind) {
		case RESOURCE:
			return new CICSResourceReference(this, container, keyValues);
		case CPSM_DEFINITION:
			return new CPSMDefinitionReference(this, container, keyValues);
		case CICS_DEFINITION:
			return new CICSDefinitionReference(this, container, keyValues);
		case CSD_DEFINITION:
			return new CSDDefinitionReference(this, container, keyValues);
		default:
			return new CICSplexObjectReference(this, container, keyValues);
		}
	}

	@Override
	public String toString() {
		return resourceTableName;
	}
}
