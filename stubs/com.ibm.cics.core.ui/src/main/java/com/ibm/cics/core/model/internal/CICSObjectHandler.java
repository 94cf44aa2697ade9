/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.internal;

import com.ibm.cics.core.model.AbstractCICSType;
import com.ibm.cics.core.model.IChild;
import com.ibm.cics.core.model.IContextProvider;
import com.ibm.cics.core.model.ICoreObject;
import com.ibm.cics.core.model.ReferenceAttribute;
import com.ibm.cics.core.model.SetAttribute;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.meta.IAttribute;
import com.ibm.cics.sm.comm.IPrimaryKey;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Makes a record look like its table's object interface. A getter getFooBar() returns the to-many relationship or
 * reference "fooBar" when it returns a set or reference, else the value of attribute "fooBar" ("getCICSSystem" reads
 * "CICSSystem", as bean property names do).
 */
final class CICSObjectHandler implements InvocationHandler {
	private final Rec record;

	private CICSObjectHandler(Rec record) {
		this.record = record;
	}

	static ICICSObject create(Rec record) {
		Set<Class<?>> interfaces = new LinkedHashSet<>();
		interfaces.add(record.getType().getInterfaceType());
		interfaces.add(ICICSObject.class);
		interfaces.add(ICoreObject.class);
		interfaces.add(IContextProvider.class);
		interfaces.add(IChild.class);
		// This stub turns each record into a dynamic proxy. The real model has a concrete class
		// for each table. A getter whose name matches no attribute, set or reference falls through
		// to UnsupportedOperationException instead of returning a value.
		return (ICICSObject) Proxy.newProxyInstance(CICSObjectHandler.class.getClassLoader(), interfaces.toArray(new Class<?>[0]), new CICSObjectHandler(record));
	}

	static String propertyName(String s) {
		return s.length() > 1 && Character.isUpperCase(s.charAt(0)) && Character.isUpperCase(s.charAt(1)) ? s
				: Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		int argc = args == null ? 0 : args.length;
		StandInCPSM standIn = record.getStandIn();
		AbstractCICSType<?> type = record.getType();
		switch (name + argc) {
		case "equals1": //$NON-NLS-1$
			return proxy == args[0];
		case "hashCode0": //$NON-NLS-1$
			return System.identityHashCode(record);
		case "toString0": //$NON-NLS-1$
			return type + "(" + record.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		case "getObjectType0": //$NON-NLS-1$
			return type;
		case "getAttributeValue1": //$NON-NLS-1$
			return record.get(((IAttribute<?>) args[0]).getPropertyId());
		case "getCICSObjectReference0": //$NON-NLS-1$
			return record.getReference();
		case "getName0": //$NON-NLS-1$
			return record.getName();
		case "getCICSContainer0": //$NON-NLS-1$
			return standIn.container(type.getKind(), record.getContext(), record.getRegion());
		case "getIContext0": //$NON-NLS-1$
			return standIn.contextOf(record);
		case "getParent0": //$NON-NLS-1$
			return standIn.parentOf(record);
		case "getContext0": //$NON-NLS-1$
			return record.getContext();
		case "getAdapter1": //$NON-NLS-1$
			return adapt(proxy, (Class<?>) args[0]);
		default:
			break;
		}
		if (name.startsWith("get") && argc == 0 && name.length() > 3) { //$NON-NLS-1$
			String property = propertyName(name.substring(3));
			Class<?> returnType = method.getReturnType();
			if (ICICSObjectSet.class.isAssignableFrom(returnType)) {
				SetAttribute<?, ?> set = type.findSet(property);
				if (set != null) {
					return set.from(record);
				}
			} else if (ICICSObjectReference.class.isAssignableFrom(returnType)) {
				ReferenceAttribute<?, ?> reference = type.findReference(property);
				if (reference != null) {
					return reference.from(record);
				}
			} else {
				return record.get(property);
			}
		}
		throw new UnsupportedOperationException(type + " records have no " + name); //$NON-NLS-1$
	}

	private Object adapt(Object proxy, Class<?> adapter) {
		if (adapter == IPrimaryKey.class) {
			return new IPrimaryKey() {
				public String getContext() {
					return record.getContext();
				}

				public String getScope() {
					return record.getRegion();
				}

				public String getResourceTableName() {
					return record.getType().getResourceTableName();
				}
			};
		}
		ICICSObjectReference<?> reference = record.getReference();
		return adapter.isInstance(reference) ? reference : adapter.isInstance(proxy) ? proxy : null;
	}
}
