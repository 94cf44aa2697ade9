/*
 * Answers Eclipse adapter requests for context providers by switching first on the requested
 * provider interface and then on the runtime type of the object, returning null when no branch
 * matches. CMAS and association providers are stateless static singletons shared by every call.
 * Workload, system-resource and plain context providers are inner-class instances built per
 * request, and each computes its context once in its constructor from the object's primary key,
 * names or CICSplex. Most of these builders cast the object to ICoreObject and read its
 * IPrimaryKey adapter, so that adapter must be present.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.CICSplexType;
import com.ibm.cics.core.model.CSDListDefinitionAssociationContext;
import com.ibm.cics.core.model.Context;
import com.ibm.cics.core.model.ICICSplexRepository;
import com.ibm.cics.core.model.IChild;
import com.ibm.cics.core.model.IContextProvider;
import com.ibm.cics.core.model.ICoreObject;
import com.ibm.cics.core.model.IStrategicContextProvider;
import com.ibm.cics.core.model.OperationTypesWrapper;
import com.ibm.cics.core.model.ScopedContext;
import com.ibm.cics.core.model.context.IAssociationContextProvider;
import com.ibm.cics.core.model.context.ICMASContextProvider;
import com.ibm.cics.core.model.context.ISystemResourceContextProvider;
import com.ibm.cics.core.model.context.IWorkloadContextProvider;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.model.IApplication;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.model.ICSDListDefinition;
import com.ibm.cics.model.IManagedRegion;
import com.ibm.cics.model.IPlatform;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IWorkload;
import com.ibm.cics.model.IWorkloadRouter;
import com.ibm.cics.model.IWorkloadTarget;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IParameterisedContext;
import com.ibm.cics.sm.comm.IPrimaryKey;
import com.ibm.cics.sm.comm.IScopedContext;
import com.ibm.cics.sm.comm.ParameterisedContext;
import com.ibm.cics.sm.comm.context.IAssociationContext;
import com.ibm.cics.sm.comm.context.IWorkloadContext;
import com.ibm.cics.sm.comm.context.WorkloadContext;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Class to provide different ways of finding out the context that objects belong in
 *
 */
public class ContextProviderAdapterFactory implements IAdapterFactory {

	static final String COPYRIGHT = "Copyright IBM Corp. 2009, 2025."; //$NON-NLS-1$

	/**
	 * Tracer used only when DebugOptions.DEBUG_ENABLED is set, around construction and each
	 * getAdapter call.
	 */
	private final static DebugOptions debug = new DebugOptions(ContextProviderAdapterFactory.class);
	/**
	 * Shared CMAS-context providers, one per adaptable type; they hold no fields, so a single
	 * instance serves every request.
	 */
	private final static ICMASContextProvider cicsPlexCMASContextAdapter = new CICSplexCMASContextProvider();
	private final static ICMASContextProvider managedRegionCMASContextAdapter = new ManagedRegionCMASContextProvider();
	private final static ICMASContextProvider cicsPlexRepositoryCMASContextAdapter = new CICSplexRepositoryCMASContextProvider();
	
	/**
	 * Association provider for CSD list definitions; getContext casts the object to
	 * ICSDListDefinition, which holds because getAdapter hands this out only for such objects.
	 */
	private final static IAssociationContextProvider csdListDefinitionAssociationContextAdapter = new IAssociationContextProvider() {

		public IAssociationContext getContext(ICICSObject object) {
			return new CSDListDefinitionAssociationContext((ICSDListDefinition)object);
		}

		@Override
		public String toString() {
			return "IAssociationContextProvider[csdListDefinitionAssociationContextAdapter]"; //$NON-NLS-1$
		}

	};
	
	/**
	 * Shared association provider, selected in getAdapter only for IResourceDescriptionDefinition
	 * objects.
	 */
	private final static IAssociationContextProvider resourceDescriptionDefinitionAssociationContextAdapter = new ResourceDescriptionDefinitionAssociationContextProvider();
	
	/**
	 * Context provider for system resources, parameterised with the region name
	 */
	private final class SystemResourceParameterContextProvider implements ISystemResourceContextProvider {
		private ParameterisedContext parameterContext;
		
		/**
		 * Builds a context scoped from plexName to regionName and adds the parameter CICSSYS set
		 * to the region name; for plex PLEX1 and region REG1 that gives scope PLEX1/REG1 with
		 * CICSSYS=REG1. Both names are null when getAdapter receives an object of neither
		 * supported type.
		 */
		public SystemResourceParameterContextProvider(String plexName, String regionName) {
			IContext context = new ScopedContext(plexName, regionName); 
			parameterContext = new ParameterisedContext(context);
			parameterContext.setParameterValue("CICSSYS", regionName);		 //$NON-NLS-1$
		}

		@Override
		public String toString() {
			return getClass().getName() + "[" + parameterContext + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		public IParameterisedContext getIContext() {
			return parameterContext;
		}
	}
	
	/**
	 * Context provider for the IWorkload as a workload context
	 *
	 */
	private final class WLMActiveWorkloadWorkloadContextProvider implements IWorkloadContextProvider {

		private final IWorkloadContext workloadContext;
		
		/**
		 * Needs the workload to be an ICoreObject with an IPrimaryKey adapter; that key's context
		 * string becomes the outer context, and the workload's name identifies the workload within
		 * it.
		 */
		public WLMActiveWorkloadWorkloadContextProvider(IWorkload activeWorkload) {
			ICoreObject coreObject = (ICoreObject) activeWorkload;
			IPrimaryKey primaryKey = coreObject.getAdapter(IPrimaryKey.class);
			
			workloadContext = new WorkloadContext(new Context(primaryKey.getContext()), activeWorkload.getName());
		}

		public IWorkloadContext getIContext() {
			return workloadContext;
		}

		@Override	
		public String toString() {
			return getClass().getName() + "[" + workloadContext + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

	}

	/**
	 * Context provider for the CICSplex as a normal context
	 *
	 */
	private final class CICSplexContextProvider implements IContextProvider {

		private final IContext context;
		
		/**
		 * Builds the context once. A CICSplex whose CMAS name equals the unsupported marker is
		 * scoped to its own name at both levels. Any other CICSplex must itself be an
		 * IContextProvider and supplies its own context. getCMASName must return non-null, because
		 * equals is called on it.
		 */
		public CICSplexContextProvider(ICICSplex cicsPlex) {
			/*
			 * Special case for 'unsupported' CICSplexes: the context is
			 * scoped to the CICSplex itself.
			 */
			if (cicsPlex.getCMASName().equals(CICSplexType.CMAS_NAME.getUnsupportedValue())) {
				// For a CICSplex named PLEX1 this gives context PLEX1 scoped to PLEX1.
				this.context = new ScopedContext(cicsPlex.getName(), cicsPlex.getName());
			} else {
				this.context = ((IContextProvider) cicsPlex).getIContext();
			}
		}

		public IContext getIContext() {
			return context;
		}

		@Override	
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

	}

	/**
	 * Context provider for the IWorkload as a normal context
	 *
	 */
	private final class WLMActiveWorkloadScopedContextProvider implements IContextProvider {
		private IScopedContext scopedContext;
		
		/**
		 * The scope is the workload's default target scope under its primary key's context, with
		 * the scope type left as UNKNOWN.
		 */
		public WLMActiveWorkloadScopedContextProvider(IWorkload activeWorkload) {
			ICoreObject coreObject = (ICoreObject) activeWorkload;
			IPrimaryKey primaryKey = coreObject.getAdapter(IPrimaryKey.class);
			this.scopedContext = new ScopedContext(primaryKey.getContext(), activeWorkload.getDefaultTargetScope(), IScopedContext.Type.UNKNOWN);
		}
		
		public IContext getIContext() {
			return scopedContext;
		}
	}

	/**
	 * Context provider for the IWorkloadTarget as a normal context
	 *
	 */	
	private final class WLMActiveAORContextProvider implements IContextProvider {
		private final IScopedContext context;
		
		/**
		 * Scopes the target's primary key context to the target's own name, with scope type
		 * UNKNOWN.
		 */
		public WLMActiveAORContextProvider(IWorkloadTarget activeAOR) {
			ICoreObject coreObject = (ICoreObject) activeAOR;
			IPrimaryKey primaryKey = coreObject.getAdapter(IPrimaryKey.class);
			
			this.context = new ScopedContext(primaryKey.getContext(), activeAOR.getName(), IScopedContext.Type.UNKNOWN);
		}
		
		public IContext getIContext() {
			return context;
		}

		@Override	
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * Context provider for the IWorkloadRouter as a normal context
	 *
	 */	
	private final class WLMActiveTORContextProvider implements IContextProvider {
		private final IScopedContext context;
		
		/**
		 * Scopes the router's primary key context to the router's name using the two-argument
		 * ScopedContext, so no scope type is passed here.
		 */
		public WLMActiveTORContextProvider(IWorkloadRouter activeTOR) {
			ICoreObject coreObject = (ICoreObject) activeTOR;
			IPrimaryKey primaryKey = coreObject.getAdapter(IPrimaryKey.class);
					
			this.context = new ScopedContext(primaryKey.getContext(), activeTOR.getName());
		}
		
		public IContext getIContext() {
			return context;
		}

		@Override
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	
	/**
	 * Context provider for the IPlatform as a normal context
	 *
	 */		
	private final class PlatformContextProvider implements IStrategicContextProvider, IContextProvider {

		private final IContext context;

		/**
		 * Scopes the platform's primary key context to its platform definition name as a GROUP
		 * scope.
		 */
		public PlatformContextProvider(IPlatform platform) {
			String platformDefinition = platform.getPlatformDefinitionName();
			IPrimaryKey primaryKey = ((ICoreObject)platform).getAdapter(IPrimaryKey.class);			
			this.context = new ScopedContext(primaryKey.getContext(), platformDefinition, IScopedContext.Type.GROUP);
		}
		
		public IContext getIContext() {
			return context;
		}
		
		@Override
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		/**
		 * Look up definitions for a particular platform in the same context as platform definitions
		 */
		public IContext getStrategicIContext(ICICSType<?> elementType) {
			// Definition element types get an unscoped Context built from the same context string,
			// so definitions are looked up at the outer level and not within the platform's group;
			// every other type uses the group-scoped context. For context PLEX1 scoped to PDEF1, a
			// definition type gets plain PLEX1.
			if (ICICSDefinition.class.isAssignableFrom(elementType.getInterfaceType())) {
				//Set up as a strategic context...				
				return new Context(context.getContext());
			} 
			
			return getIContext();
			
		}
		
	}

	/**
	 * Context provider for the IApplication as a normal context
	 *
	 */		
	private final class ApplicationContextProvider implements IContextProvider {

		private final IContext context;
		
		/**
		 * Scopes the application's primary key context to the application's platform definition
		 * name, without a scope type.
		 */
		public ApplicationContextProvider(IApplication application) {
			String platformDefinition = application.getPlatformDefinitionName();
			IPrimaryKey primaryKey = ((ICoreObject)application).getAdapter(IPrimaryKey.class);
			this.context = new ScopedContext(primaryKey.getContext(), platformDefinition);
		}
		
		public IContext getIContext() {
			return context;
		}

		@Override
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Context provider for an operation as a normal context
	 *
	 */		
	private final class OperationContextProvider implements IContextProvider {

		private final IContext context;
		
		/**
		 * Takes the primary key from the resource that carries the operation and the scope from
		 * the platform definition name of the operation's application, so both must be non-null.
		 */
		public OperationContextProvider(OperationTypesWrapper operation) {
			IPrimaryKey primaryKey = ((ICoreObject)operation.getCicsResourceWithOperation()).getAdapter(IPrimaryKey.class);
			this.context = new ScopedContext(primaryKey.getContext(), operation.getApplication().getPlatformDefinitionName());
		}
		
		public IContext getIContext() {
			return context;
		}

		@Override
		public String toString() {
			return getClass().getName() + "[" + context + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	public ContextProviderAdapterFactory() {
		// Records construction only when debug tracing is on.
		if (DebugOptions.DEBUG_ENABLED) {
			debug.event("<init>", this); //$NON-NLS-1$
		}
	}
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("getAdapter", this, adaptableObject, adapterType); //$NON-NLS-1$
		}

		// Stays null unless a branch below matches; null is the result for any unsupported pairing
		// of adapter type and object.
		Object adapter = null;

		// Association providers are shared singletons; an object of any other type yields null.
		if (adapterType == IAssociationContextProvider.class) {
			if (adaptableObject instanceof ICSDListDefinition) {
				adapter = csdListDefinitionAssociationContextAdapter;
			} else if (adaptableObject instanceof IResourceDescriptionDefinition) {
				adapter = resourceDescriptionDefinitionAssociationContextAdapter;
			}
		} else if (adapterType == ICMASContextProvider.class) {
			// Checked in this order, so an object implementing more than one of these interfaces
			// gets the first matching provider.
			if (adaptableObject instanceof ICICSplex) {
				adapter = cicsPlexCMASContextAdapter;
			} else if (adaptableObject instanceof IManagedRegion) {
				adapter = managedRegionCMASContextAdapter;
			} else if (adaptableObject instanceof ICICSplexRepository) {
				adapter = cicsPlexRepositoryCMASContextAdapter;
			}
		} else if (adapterType == IWorkloadContextProvider.class) {
			// A new provider is built per call because each one captures its own workload's
			// context.
			if (adaptableObject instanceof IWorkload) {
				adapter = new WLMActiveWorkloadWorkloadContextProvider((IWorkload) adaptableObject);
			}
		} else if (adapterType == ISystemResourceContextProvider.class) {
			// Both names start null and stay null if the object is neither a managed region nor a
			// region definition; a provider is built in every case.
			String regionName = null;
			String plexName = null;
			if (adaptableObject instanceof IManagedRegion) {
				IManagedRegion managedRegion = (IManagedRegion) adaptableObject;
				// A managed region's plex name comes from its parent, so the region must also
				// implement IChild.
				plexName = ((IChild) managedRegion).getParent().getName();
				regionName = managedRegion.getName();
			} else if (adaptableObject instanceof ICICSRegionDefinition) {
				ICICSRegionDefinition regionDefinition = (ICICSRegionDefinition) adaptableObject;
				// A region definition holds its plex name directly as its context string.
				plexName = regionDefinition.getContext();
				regionName = regionDefinition.getName();
			}
			
			adapter = new SystemResourceParameterContextProvider(plexName, regionName);
			
		} else if (adapterType == IContextProvider.class) {
			// The ICICSplex test comes before the final IContextProvider test, so a CICSplex is
			// always wrapped and can receive the unsupported-CMAS scope instead of its own
			// context. Order matters for any object that matches several of these types.
			if (adaptableObject instanceof ICICSplex) {
				adapter = new CICSplexContextProvider((ICICSplex)adaptableObject); 
			} else if (adaptableObject instanceof IWorkload) {
				adapter = new WLMActiveWorkloadScopedContextProvider((IWorkload) adaptableObject);
			} else if (adaptableObject instanceof IWorkloadTarget) { 
				adapter = new WLMActiveAORContextProvider((IWorkloadTarget) adaptableObject);
			} else if (adaptableObject instanceof IWorkloadRouter) {
				adapter = new WLMActiveTORContextProvider((IWorkloadRouter) adaptableObject);
			} else if ((adaptableObject instanceof IPlatform)) {
				adapter = new PlatformContextProvider((IPlatform)adaptableObject);
			} else if ((adaptableObject instanceof IApplication)) {
				adapter = new ApplicationContextProvider((IApplication)adaptableObject);
			} else if ((adaptableObject instanceof OperationTypesWrapper)) {
				adapter = new OperationContextProvider((OperationTypesWrapper) adaptableObject);
			} else if ((adaptableObject instanceof IContextProvider)) {
				adapter = adaptableObject;
			}
		}
		
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("getAdapter", adapter); //$NON-NLS-1$
		}
		
		return adapter;
	}

	/**
	 * Declares ICMASContextProvider as the adapter type this factory offers.
	 */
	public Class[] getAdapterList() {
		return new Class[] {    			
				ICMASContextProvider.class
		};	
	}

}
