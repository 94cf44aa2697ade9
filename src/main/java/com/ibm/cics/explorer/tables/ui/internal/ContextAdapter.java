package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.ActiveWorkloadDefinitionType;
import com.ibm.cics.core.model.CICSplexDefinitionType;
import com.ibm.cics.core.model.CICSplexType;
import com.ibm.cics.core.model.CMASContext;
import com.ibm.cics.core.model.CMASDetailsType;
import com.ibm.cics.core.model.CMASToCMASLinkDefinitionType;
import com.ibm.cics.core.model.CMASToCMASLinkType;
import com.ibm.cics.core.model.CSDGroupDefinitionType;
import com.ibm.cics.core.model.CSDListDefinitionType;
import com.ibm.cics.core.model.Context;
import com.ibm.cics.core.model.IContextProvider;
import com.ibm.cics.core.model.IStrategicContextProvider;
import com.ibm.cics.core.model.ResourceDescriptionDefinitionType;
import com.ibm.cics.core.model.ResourceGroupDefinitionType;
import com.ibm.cics.core.model.ScopedContext;
import com.ibm.cics.core.model.SystemResourceType;
import com.ibm.cics.core.model.WorkloadAffinityType;
import com.ibm.cics.core.model.WorkloadRouterStatusType;
import com.ibm.cics.core.model.WorkloadRouterType;
import com.ibm.cics.core.model.WorkloadTargetType;
import com.ibm.cics.core.model.WorkloadTransactionGroupType;
import com.ibm.cics.core.model.WorkloadTransactionType;
import com.ibm.cics.core.model.context.IAssociationContextProvider;
import com.ibm.cics.core.model.context.ISystemResourceContextProvider;
import com.ibm.cics.core.model.context.IWorkloadContextProvider;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.model.IApplication;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICMASList;
import com.ibm.cics.model.IPlatform;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IDefinitionContext;
import com.ibm.cics.sm.comm.IScopedContext;
import com.ibm.cics.sm.comm.context.IAssociationContext;
import com.ibm.cics.sm.comm.context.IGroupContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.Platform;

/**
 * Converts objects to the contexts needed for CICS resource types
 */
public class ContextAdapter {

	/**
	 * Common code copyright notice
	 */
	static final String COPYRIGHT = "Copyright Example Corp. 2015, 2025.";

	private static final DebugOptions debug = new DebugOptions(ContextAdapter.class);

	/**
	 * These hold the last elements that produced a non-null context, kept separately for CMAS
	 * types and for all others. They are static, so every caller shares them, and they stay null
	 * until a lookup succeeds.
	 */
	private static Object defaultCMASNavigation;
	private static Object defaultNavigation;

	/**
	 * Types whose context is built from a CMAS list rather than from the element's own context
	 * provider.
	 */
	private static final Set<ICICSType<?>> CMAS_CONTEXT_TYPES;

	static {
		HashSet<ICICSType<?>> types = new HashSet<ICICSType<?>>();
		types.add(CICSplexDefinitionType.getInstance());
		types.add(CICSplexType.getInstance());
		types.add(CMASDetailsType.getInstance());
		types.add(CMASToCMASLinkType.getInstance());
		types.add(CMASToCMASLinkDefinitionType.getInstance());
		CMAS_CONTEXT_TYPES = Collections.unmodifiableSet(types);
	}

	/**
	 * Types whose context comes from an IWorkloadContextProvider adapter when the element has one.
	 */
	private static final Set<ICICSType<?>> WORKLOAD_CONTEXT_TYPES;

	static {
		HashSet<ICICSType<?>> types = new HashSet<ICICSType<?>>();
		types.add(ActiveWorkloadDefinitionType.getInstance());
		types.add(WorkloadAffinityType.getInstance());
		types.add(WorkloadRouterStatusType.getInstance());
		types.add(WorkloadRouterType.getInstance());
		types.add(WorkloadTargetType.getInstance());
		types.add(WorkloadTransactionGroupType.getInstance());
		types.add(WorkloadTransactionType.getInstance());
		WORKLOAD_CONTEXT_TYPES = Collections.unmodifiableSet(types);
	}

	/**
	 * Types that need a scoped system context plus an ISystemResourceContextProvider adapter.
	 */
	private static final Set<ICICSType<?>> PARAMETER_CONTEXT_TYPES;

	static {
		HashSet<ICICSType<?>> types = new HashSet<ICICSType<?>>();
		types.add(SystemResourceType.getInstance());
		PARAMETER_CONTEXT_TYPES = Collections.unmodifiableSet(types);
	}

	private static boolean requiresCMASContext(ICICSType<?> cicsType) {
		return CMAS_CONTEXT_TYPES.contains(cicsType);
	}

	private static boolean requiresWorkloadContext(ICICSType<?> cicsType) {
		return WORKLOAD_CONTEXT_TYPES.contains(cicsType);
	}

	private static boolean requiresParameterContext(ICICSType<?> cicsType) {
		return PARAMETER_CONTEXT_TYPES.contains(cicsType);
	}

	/**
	 * Groups and lists share the same post-processing in handleGroupsAndLists.
	 */
	private static boolean isGroupOrList(ICICSType<?> cicsType) {
		if (!isGroup(cicsType) && !isList(cicsType)) {
			return false;
		}
		return true;
	}

	private static boolean isGroup(ICICSType<?> cicsType) {
		if (!ResourceGroupDefinitionType.getInstance().equals(cicsType) && !CSDGroupDefinitionType.getInstance().equals(cicsType)) {
			return false;
		}
		return true;
	}

	private static boolean isList(ICICSType<?> cicsType) {
		if (!ResourceDescriptionDefinitionType.getInstance().equals(cicsType) && !CSDListDefinitionType.getInstance().equals(cicsType)) {
			return false;
		}
		return true;
	}

	/**
	 * @param cicsType
	 *            CICS resource type
	 * @return previous navigation, or null if there is none yet
	 */
	public static Object getDefaultNavigationFor(ICICSType<?> cicsType) {

		// CMAS types keep their own remembered navigation, so lookups for other types never
		// replace it.
		if (requiresCMASContext(cicsType)) {
			return defaultCMASNavigation;
		}

		return defaultNavigation;
	}

	/**
	 * @param cicsType
	 *            CICS resource type for which we require a context Can be null if element is of a known type and not a
	 *            generic resource.
	 * @param element
	 *            any Object of which we require a context.
	 * @return An IContext or null
	 */
	public static IContext getContextFor(ICICSType<?> cicsType, Object element) {

		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("getContextFor", element);
		}

		// check for cmas context first
		if (requiresCMASContext(cicsType)) {
			// CMAS types return here even when the element gives no context, so they never reach
			// the generic adapter lookup.
			IContext context = adaptToCMASContext(element);
			if (context != null) {
				// Only a successful lookup replaces the remembered element; a failed one keeps the
				// previous element.
				defaultCMASNavigation = element;
			}
			return context;
		}

		// handle the basic context
		if (element != null) {
			// A null cicsType matches none of the type sets, so it goes straight to generic
			// adaptation.
			IContext context = adaptToContext(cicsType, element);
			if (context != null) {
				defaultNavigation = element;
			}

			// handle context decorations
			IContext pContext = doHandlePContext(cicsType, element, context);

			if (DebugOptions.DEBUG_ENABLED) {
				debug.exit("getContextFor", pContext); //$NON-NLS-1$
			}
			return pContext;
		} else {
			if (DebugOptions.DEBUG_ENABLED) {
				debug.exit("getContextFor", null); //$NON-NLS-1$
			}
			// A null element yields no context.
			return null;
		}
	}

	/**
	 * The type sets are disjoint, so at most one branch applies. Any other type keeps the basic
	 * context unchanged.
	 */
	private static IContext doHandlePContext(ICICSType<?> cicsType, Object element, IContext context) {

		// handle workloads parameters
		if (requiresWorkloadContext(cicsType)) {
			return handleWorkloads(cicsType, element, context);
		}

		// handle groups parameters
		if (isGroupOrList(cicsType)) {
			return handleGroupsAndLists(cicsType, element, context);
		}

		// handle system parameters
		if (requiresParameterContext(cicsType)) {
			return handleParameters(cicsType, element, context);
		}

		return context;
	}

	private static IContext handleWorkloads(ICICSType<?> cicsType, Object element, IContext context) {
		IWorkloadContextProvider contextProvider = (IWorkloadContextProvider) Platform.getAdapterManager().loadAdapter(element,
				IWorkloadContextProvider.class.getName());
		// Without a workload adapter the basic context is kept.
		if (contextProvider != null) {
			return contextProvider.getIContext();
		}
		return context;
	}

	private static IContext handleParameters(ICICSType<?> cicsType, Object element, IContext context) {
		// for CICSSystemResource we need to make sure we have system context
		if (cicsType instanceof SystemResourceType) {
			// A system resource needs a ScopedContext. Anything else, including null, yields no
			// context.
			if (!(context instanceof ScopedContext)) {
				return null;
			} else {
				ISystemResourceContextProvider paramContextProvider = (ISystemResourceContextProvider) Platform.getAdapterManager()
						.loadAdapter(element, ISystemResourceContextProvider.class.getName());
				if (paramContextProvider != null) {
					return paramContextProvider.getIContext();
				}
				return context;
			}
		}
		// Reached only for a type that is not a SystemResourceType, which then gets no context.
		return null;
	}

	private static IContext handleGroupsAndLists(ICICSType<?> cicsType, Object element, IContext context) {

		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("handleGroupsAndLists", context);
		}

		// For groups, we explicitly get the association context
		if (isGroup(cicsType)) {
			// For groups, an association context adapter takes precedence over the basic context
			// when the element adapts to one. The element must then be an ICICSObject.
			String adapterTypeName = IAssociationContextProvider.class.getName();
			IAssociationContextProvider adapter = (IAssociationContextProvider) Platform.getAdapterManager().loadAdapter(element,
					adapterTypeName);
			if (adapter != null) {
				IAssociationContext associationContext = adapter.getContext((ICICSObject) element);
				if (DebugOptions.DEBUG_ENABLED) {
					debug.exit("handleGroupsAndLists", associationContext);
				}
				return associationContext;
			}
		}

		// If we have a group context then get the parent
		if (context instanceof IGroupContext) {
			// A group context is replaced by its parent before the list and scope checks below.
			context = ((IGroupContext) context).getParentContext();
		}

		// This code is for handling lists with an association context
		if (isList(cicsType) && context instanceof IAssociationContext) {
			// Lists with an association context are rebuilt as a plain ScopedContext or Context.
			// This drops the association but keeps the scope when there is one.
			if (context instanceof IScopedContext) {
				IScopedContext scopedContext = (IScopedContext) context;
				return new ScopedContext(scopedContext);
			} else {
				return new Context(context.getContext());
			}
		}

		// if the CICS resource is a resource group and we have scoped context then that's a problem.
		if (ResourceGroupDefinitionType.getInstance().equals(cicsType) ||
				ResourceDescriptionDefinitionType.getInstance().equals(cicsType)) {
			// Resource group and resource description definitions accept only unscoped contexts.
			if (context instanceof IScopedContext) {
				return null;
			}
		} else if (CSDGroupDefinitionType.getInstance().equals(cicsType) ||
				CSDListDefinitionType.getInstance().equals(cicsType)) {
			// CSD groups and lists need a scoped context
			if (!(context instanceof IScopedContext)) {
				// CSD groups and lists accept only scoped contexts, and a null context also fails
				// here.
				return null;
			}
		}

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("handleGroupsAndLists", context);
		}
		return context;
	}

	/**
	 * Determine if object is or can be converted to a CMAS context
	 * 
	 * @param element
	 *            the object
	 * @return The CMAS context
	 */
	private static IContext adaptToCMASContext(Object element) {
		CMASContext context = null;
		// Only an ICMASList converts, using its name. Any other element gives null.
		if (element instanceof ICMASList) {
			String cmasName = ((ICMASList) element).getName();
			context = new CMASContext(cmasName);
		}

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("adaptToCMASContext", context); //$NON-NLS-1$
		}
		return context;
	}

	/**
	 * Determine if we cannot adapt to CICS resource instance
	 * 
	 * @param cicsType
	 *            the type
	 * @param element
	 *            the object
	 * @return true if this is a region group definition, platform or application (which don't have contexts) and the type
	 *         is not a CICS resource
	 */
	private static boolean cicsRegionGroupDefinitionFilter(ICICSType<?> cicsType, Object element) {
		if (element instanceof ICICSRegionGroupDefinition
				|| element instanceof IPlatform
				|| element instanceof IApplication) {

			// if we are not adapting to a CICS resource (a null type included) then we stop the
			// adaptation here
			return cicsType == null || !ICICSResource.class.isAssignableFrom(cicsType.getInterfaceType());
		}
		return false;
	}

	/**
	 * Determine if object is or can be converted to a context where CICS type is not itself a context
	 * 
	 * @param cicsType
	 *            the type
	 * @param element
	 *            the object
	 * @return The context, else null
	 */
	private static IContext adaptToContext(ICICSType<?> cicsType, Object element) {

		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("adaptToContext", cicsType, element); //$NON-NLS-1$
		}

		// Filtered elements stop adaptation before any adapter lookup.
		if (cicsRegionGroupDefinitionFilter(cicsType, element)) {
			if (DebugOptions.DEBUG_ENABLED) {
				debug.exit("adaptToContext", null); //$NON-NLS-1$
			}

			return null;
		}

		// first attempt to obtain a context using an adapter
		IContext elementContext = null;

		String adapterTypeName = IContextProvider.class.getName();
		// Lookup order is a registered adapter, then the element as a strategic provider, then as
		// a plain provider. The first that applies is used, even if it returns null.
		IContextProvider adapter = (IContextProvider) Platform.getAdapterManager().loadAdapter(element, adapterTypeName);
		if (adapter != null) {
			if (adapter instanceof IStrategicContextProvider) {
				IStrategicContextProvider provider = (IStrategicContextProvider) adapter;
				// A strategic provider chooses the context for the requested type.
				elementContext = provider.getStrategicIContext(cicsType);
			} else {
				elementContext = adapter.getIContext();
			}
		}

		// if that fails, try obtaining a context from the element directly
		else if (element instanceof IStrategicContextProvider) {
			IStrategicContextProvider provider = (IStrategicContextProvider) element;
			elementContext = provider.getStrategicIContext(cicsType);
		}

		else if (element instanceof IContextProvider) {
			IContextProvider provider = (IContextProvider) element;
			elementContext = provider.getIContext();
		}

		// the context object
		IContext context = null;

		// turn a Definition into an Instance if required
		if (elementContext != null && elementContext instanceof IDefinitionContext && cicsType != null && !cicsType.isDefinition()) {
			// For non-definition types, a definition context is converted to a plain Context that
			// keeps only its context value. With no type it is kept as it is.
			context = new Context(elementContext.getContext());

			if (DebugOptions.DEBUG_ENABLED) {
				debug.exit("adaptToContext", context); //$NON-NLS-1$
			}

			return context;
		}

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("adaptToContext", elementContext); //$NON-NLS-1$
		}

		return elementContext;
	}

}
