/*
 * Turns change notifications from a resources model into user-visible messages for one resource
 * table: text in a content describer, the workbench status line and the plug-in log. attachTo
 * drops any earlier Listener and registers a fresh one on the given model. The Listener reacts to
 * size changes and exceptions by building localized text on the calling thread, then posting
 * status-line updates and log entries to the display thread with asyncExec. createErrorStatus and
 * the context-naming helpers supply the message text. The display, status line manager, content
 * describer and optional override flag are handed from the outer object to each Listener it
 * creates.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.CNXCode;
import com.ibm.cics.common.util.Debug;
import com.ibm.cics.common.util.StringUtil;
import com.ibm.cics.core.model.CICSSystemManagerException;
import com.ibm.cics.core.model.IModelListener;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.core.model.ModelStatus;
import com.ibm.cics.core.model.UnsupportedTypeException;
import com.ibm.cics.eclipse.common.ViewHelper;
import com.ibm.cics.eclipse.common.ops.OperationUtils;
import com.ibm.cics.explorer.tables.ui.internal.InternalTablesUIPlugin;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.sm.comm.ContextHelper;
import com.ibm.cics.sm.comm.IComplexFilteredContext;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IDefinitionContext;
import com.ibm.cics.sm.comm.IFilteredContext;
import com.ibm.cics.sm.comm.IOrderedContext;
import com.ibm.cics.sm.comm.IScopedContext;
import com.ibm.cics.sm.comm.SystemManagerConnectionException;
import com.ibm.cics.sm.comm.context.IAssociationContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

/**
 * Binding class that encapsulates the messaging mechanism for a resource table.
 * 
 * The class pumps the notification from a changing model to the user in the form of a webtext label in a composite and 
 * messages added to the status line. 
 */
public class ResourcesModelMessaging {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2015, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Tracer for the enter, event and exit records written by the listener callbacks.
	 */
	private static final Debug DEBUG = new Debug(ResourcesModelMessaging.class);
	
	/**
	 * The one currently registered listener; null before the first attachTo, after a null model is
	 * attached, and after dispose.
	 */
	private Listener listener;
	private IStatusLineManager statusLineManager;
	private TableViewContentDescriber contentDescriber;
	private Display display;
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Set to TRUE when the user presses the override button on a LIMITED result; may be null, and
	 * then no override button is offered.
	 */
	private IObservableValue<Boolean> overrideWarningCount;
	
	public ResourcesModelMessaging(Display display, IStatusLineManager statusLineManager, TableViewContentDescriber contentDescriber, IObservableValue<Boolean> overrideWarningCount) {
		this.display = display;
		this.statusLineManager = statusLineManager;
		this.contentDescriber = contentDescriber;
		this.overrideWarningCount = overrideWarningCount;
	}
	
	/**
	 * Same as the full constructor with no override flag, so LIMITED results never offer an
	 * override button.
	 */
	public ResourcesModelMessaging(Display display, IStatusLineManager statusLineManager, TableViewContentDescriber contentDescriber) {
		this(display, statusLineManager, contentDescriber, null);
	}

	/**
	 * Disposing first unregisters the old listener before the new one registers, so one object
	 * never feeds two models at once. Being synchronized with dispose keeps the swap from
	 * interleaving with another attach. A null model just leaves nothing attached.
	 */
	public synchronized void attachTo(IResourcesModel model, ICICSType<?> type) {
		dispose();
		if (model != null) {
			listener = new Listener(model, type, display, statusLineManager, contentDescriber, overrideWarningCount);
		}
	}
	
	/**
	 * Safe to call repeatedly: the field is cleared after the first call, so later calls do
	 * nothing.
	 */
	public synchronized void dispose() {
		if (listener!=null) {
			listener.dispose();
			listener = null;
		}
	}

    /**
     * Registers itself on the model in its constructor and stays registered until dispose; its
     * callbacks are synchronized, so they never overlap with each other or with dispose.
     */
    static class Listener implements IModelListener {

        /**
         * Formats the timestamp in the content description; it is only reached from synchronized
         * sizeChanged, so it is never used by two threads at once.
         */
        private DateFormat dateTimeFormat = SimpleDateFormat.getDateTimeInstance();
        private IResourcesModel model;
        /**
         * Once set, every callback returns early, so messages for a model that has been replaced
         * or closed are dropped.
         */
        private boolean disposed;
        private ICICSType<?> type;
        IStatusLineManager statusLineManager;
        TableViewContentDescriber contentDescriber;
        private Display display;
        IObservableValue<Boolean> overrideWarningCount;

        public Listener(IResourcesModel model, ICICSType<?> type, Display display, IStatusLineManager statusLineManager, TableViewContentDescriber contentDescriber, IObservableValue<Boolean> overrideWarningCount) {
        	this.model = model;
        	this.type = type;
            this.display = display;
        	this.statusLineManager = statusLineManager;
        	this.contentDescriber = contentDescriber;
            this.overrideWarningCount = overrideWarningCount;
            // Registration happens last, after every field is set, because the model may call back
            // as soon as the listener is added.
            model.addListener(this);
        }

        public synchronized void dispose() {
        	disposed = true;
        	model.removeListener(this);
        }

        /**
         * Inserts, invalidation and removals produce no messages; only size changes and exceptions
         * do.
         */
        public synchronized void contentsChanged(int insertedAt, int itemsChanged) {
        }
        
		public synchronized void contentsInvalid() {
		}

		public synchronized void contentsRemoved(ICICSObject object) {
		}

        public synchronized void exceptionOccured(Exception exception){
        	DEBUG.enter("exceptionOccured", this, exception); //$NON-NLS-1$
        	if (disposed) {
        		return;
        	}
        	// The status is built on the calling thread; only the display work below is deferred
        	// to the UI thread.
        	final IStatus errorStatus = createErrorStatus(exception, type);

        	String tableDescription = Messages.getTableDescription(type.getResourceTableName());
            String contextDescription = getContextOrScopeNameFor(model.getContext());
            
            // Wraps a failure description for error code 623 around a sentence naming the table
            // and the context or scope it was read from.
            String message = OperationUtils.getOperationFailureDescription(CNXCode.getCNXError(623), NLS.bind(Messages.ResourcesModelMessaging_getDescription, tableDescription, contextDescription));
            // The OK argument is the status code, not the severity: MultiStatus takes its severity
            // from the child errorStatus added here.
            final MultiStatus wrappedStatus = new MultiStatus("com.ibm.cics.explorer.tables.ui", IStatus.OK, new IStatus[]{errorStatus}, message, null); //$NON-NLS-1$
            // All UI work is posted with asyncExec, because the model may call back on a non-UI
            // thread.
            display.asyncExec(new Runnable() {
                public void run() {
                    ViewHelper.log(wrappedStatus);
            		if (statusLineManager!=null) {
                		// The plain message is cleared before the error image and text are set.
                		statusLineManager.setErrorMessage(null);
                		statusLineManager.setErrorMessage(InternalTablesUIPlugin.getImage("IMGD_ERROR"), errorStatus.getMessage()); //$NON-NLS-1$
            		}       	
            		contentDescriber.setStatusMessage(errorStatus.getMessage());
                }
            });           
        	DEBUG.exit("exceptionOccured"); //$NON-NLS-1$
        }

		public synchronized void sizeChanged(int newSize, int newTotalSize) {
        	DEBUG.enter("sizeChanged", this, newSize, newTotalSize); //$NON-NLS-1$
        	if (disposed) {
        		return;
        	}
			// Built for every status, but shown as-is only in the TRUNCATED and normal branches.
			final String description = getDescription(newSize, model.getContext(), model.getResourceName());
			DEBUG.event("sizeChanged", description); //$NON-NLS-1$

			final String errorMessage;
			// Each branch updates the describer directly and sets errorMessage; a non-null
			// errorMessage later goes to the status line and the log.
			if (model.getStatus() == ModelStatus.UNSUPPORTED) {
				errorMessage = NLS.bind(Messages.ResourcesModelMessaging_errorUnsupported, Messages.getTableDescription(model.getResourceName()), model.getResourceName());
				contentDescriber.setStatusMessage(errorMessage);
			} 
			else if (model.getStatus() == ModelStatus.LIMITED) {
				String message;
				// A non-negative default warning count gives a message with both the size and that
				// count. A negative one picks the threshold message, plural when the size is above
				// 1 (size 5 gives plural, size 1 gives singular).
				int defaultWarningCount = model.getDefaultWarningCount();
				if (defaultWarningCount >= 0) {
					message = NLS.bind(Messages.ResourcesModelMessaging_warningCountLimits, 
							Integer.valueOf(model.size()),
							Integer.valueOf(defaultWarningCount));
				} else {
					message = NLS.bind(model.size() > 1
						? Messages.ResourcesModelMessaging_errorThresholdPlural
						: Messages.ResourcesModelMessaging_errorThresholdSingular, 
						Integer.valueOf(model.size()));
				}
				errorMessage = message;
				// The override button is only shown when an override flag exists and the model
				// allows overriding. Pressing it sets the flag to TRUE and disables the button, so
				// it acts only once.
				if (overrideWarningCount!=null && model.isOverrideable()) {
					contentDescriber.setStatusMessageWithOverrideButton(errorMessage, Messages.ResourcesModelMessaging_override, new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {	
							overrideWarningCount.setValue(Boolean.TRUE);
							((Button)e.widget).setEnabled(false);
						}
					});
				} else {
					// Null label and handler show the message with no usable override.
					contentDescriber.setStatusMessageWithOverrideButton(errorMessage, null, null);
				}
			} else if (model.getStatus() == ModelStatus.TRUNCATED) {
				// The warning text carries newSize, but the describer keeps showing the normal
				// description, whose count reads as "limited to" newSize through getCount.
				errorMessage = Messages.bind(Messages.ResourcesModelMessaging_recordsTruncated, Integer.valueOf(newSize));
				contentDescriber.setStatusMessage(description,contentDescriber.getTooltip());
			}
			else {
				// Set text back to contents
				contentDescriber.setStatusMessage(description,contentDescriber.getTooltip());
				// A null errorMessage makes the posted runnable clear any earlier status-line
				// error.
				errorMessage = null;
			}
			// When errorMessage is set, the runnable also logs a MultiStatus with code -1 whose
			// only child is a WARNING holding the message, under the description.
			display.asyncExec(new Runnable() {
				public void run() {
					if (errorMessage!=null) {
						if (statusLineManager!=null) {
							statusLineManager.setErrorMessage(errorMessage);
						}
						MultiStatus operationStatus = new MultiStatus("com.ibm.cics.explorer.tables.ui", -1, description, null); //$NON-NLS-1$
							operationStatus.add(new Status(IStatus.WARNING, "com.ibm.cics.explorer.tables.ui", errorMessage)); //$NON-NLS-1$
						InternalTablesUIPlugin.log(operationStatus);
					} else if (statusLineManager!=null) {
						statusLineManager.setErrorMessage(null);
					}
				}
				
			});
        	DEBUG.exit("sizeChanged"); //$NON-NLS-1$
        }


		/**
		 * Binds, in order: context name, resource name, count text, suffix and current time. Only
		 * newSize 1 uses the singular form, so 0 and 2 both use the plural.
		 */
		private String getDescription(int newSize, IContext context, String resourceName) {
        	Date now = new Date();
			Object[] bindings = new Object[] { getContextName(context), resourceName, getCount(newSize), getSuffix(context,model.isSummarized()), dateTimeFormat.format(now) };
			
			return newSize == 1 ? NLS.bind(Messages.ResourcesModelMessaging_contentSingular, bindings) : NLS.bind(Messages.ResourcesModelMessaging_contentPlural, bindings);
		}

		/**
		 * A TRUNCATED model turns the count into a "limited to" phrase, for example "limited to"
		 * 500 instead of a bare 500.
		 */
		private String getCount(int newSize) {
			if (model.getStatus().equals(ModelStatus.TRUNCATED)) {
				return Messages.bind(Messages.ResourcesModelMessaging_limitedTo, Integer.toString(newSize));
			}
			return Integer.toString(newSize);
		}
		
        /**
         * An ordered context always counts as sorted; its filtering is judged on the parent
         * context it wraps, since the ordered context itself is checked only for ordering.
         */
        static String getSuffix(IContext context, boolean summarized) {
            boolean filtered = false;
            boolean sorted = false;
            if (context instanceof IOrderedContext) {
                sorted = true;
                IOrderedContext oc = (IOrderedContext)context;
                filtered = isFilteredContext(oc.getParentContext());
            } else {
                filtered = isFilteredContext(context);
            }

            return getSuffix(filtered, sorted, summarized);
        }
  
        /**
         * Each present flag adds its word, comma-separated. For example, filtered and summarized
         * give "(" + filtered word + ", " + aggregated word + ") ". With no flag the result is
         * empty; otherwise it ends with a space.
         */
        private static String getSuffix(boolean filtered, boolean sorted, boolean summarized) {
            String suffix = EMPTY_STRING;

			if (filtered || sorted || summarized) {
				suffix = "("; //$NON-NLS-1$

				suffix += (filtered ? Messages.ResourcesModelMessaging_statusContentFiltered : EMPTY_STRING);
				suffix += (filtered && sorted ? ", " : EMPTY_STRING); //$NON-NLS-1$

				suffix += (sorted ? Messages.ResourcesModelMessaging_statusContentSorted : EMPTY_STRING);
                suffix += (((filtered || sorted) && summarized) ? ", " : EMPTY_STRING);  //$NON-NLS-1$
                suffix += (summarized ? Messages.ResourcesModelMessaging_statusContentAggregated : EMPTY_STRING);

				suffix += ") "; //$NON-NLS-1$
			}
            
            return suffix;
        }

        /**
         * Any IFilteredContext counts as filtered. A complex filtered context counts only when its
         * expression differs from FilterExpression.NULL.
         */
        private static boolean isFilteredContext(IContext context) {
        	
        	boolean filtered = false;
            if (context instanceof IFilteredContext) {
                filtered = true;
            } else if (context instanceof IComplexFilteredContext) {
                IComplexFilteredContext cfc = (IComplexFilteredContext)context;
                if (!cfc.getFilterExpression().equals(FilterExpression.NULL)) {
                    filtered = true;
                }
            }
            
            return filtered;

        }
        
		/**
		 * Precedence: a definition context's resource group, then an association context's
		 * resource name, then a non-null scope, and finally the context's own name.
		 */
		private String getContextName(IContext context) {
        	IDefinitionContext definitionContext = (IDefinitionContext) ContextHelper.getContextFrom(context, IDefinitionContext.class);
        	if (definitionContext != null) {
        		return definitionContext.getResourceGroup();
        	}
        	
        	IAssociationContext associationContext = (IAssociationContext) ContextHelper.getContextFrom(context, IAssociationContext.class);
        	if (associationContext != null) {
        		return associationContext.getResourceName();
        	}
        	
        	IScopedContext scopedContext = (IScopedContext) ContextHelper.getContextFrom(context, IScopedContext.class);
        	if (scopedContext != null && scopedContext.getScope() != null) {
        		return scopedContext.getScope();
        	}
        	
			return context.getContext();
		}

    }


    /**
     * Two specific response/reason pairs on a wrapped connection exception get dedicated messages:
     * 1035/1335 for an unsupported CSD table and 1041/1299 for a filter error. An
     * UnsupportedTypeException names the table. Every result has WARNING severity in the statuses
     * built here.
     */
    public static IStatus createErrorStatus(Exception exception, ICICSType<?> type) {
    	String message = null;
        if (exception instanceof CICSSystemManagerException) {
        	 if (exception.getCause() instanceof SystemManagerConnectionException) {
	        	 SystemManagerConnectionException wrappedException = (SystemManagerConnectionException) exception.getCause();
	         	if (1335 == wrappedException.getReason() && 1035 == wrappedException.getResponse()) {
	         		message = NLS.bind(Messages.ResourcesModelMessaging_errorCsdUnsupported, type.getResourceTableName());
	         	} else if (1041 == wrappedException.getResponse() && 1299 == wrappedException.getReason()) {
	         		message = Messages.ResourcesModelMessaging_errorFilter;
	         	}
        	 }
        } else if (exception instanceof UnsupportedTypeException) {
            String resourceTableName = ((UnsupportedTypeException) exception).getResourceTableName(); 
            String displayName = Messages.getTableDescription(resourceTableName);
        	message = NLS.bind(Messages.ResourcesModelMessaging_errorUnsupported, displayName, resourceTableName);
        }
        // No specific message: a connection-exception cause is handed to MessageHelper at WARNING
        // severity, otherwise the exception's own message is wrapped in a generic one.
        if (message == null){
        	if (exception.getCause() instanceof SystemManagerConnectionException) {
        		return MessageHelper.getStatus((SystemManagerConnectionException) exception.getCause(), type, IStatus.WARNING);
        	}
        	message = NLS.bind(Messages.ResourcesModelMessaging_error, exception.getMessage());
            return new Status(IStatus.WARNING, "com.ibm.cics.explorer.tables.ui", message, exception); //$NON-NLS-1$
        }
        
    	return new Status(IStatus.WARNING, "com.ibm.cics.explorer.tables.ui", message, exception); //$NON-NLS-1$
    }
    
    /**
     * Differs from getContextName: an empty scope string is skipped as well as a null one, and a
     * null context returns null.
     */
    private static String getContextOrScopeNameFor(IContext context)
    {                                          
    	IScopedContext scopedContext = (IScopedContext) ContextHelper.getContextFrom(context, IScopedContext.class);
    	if (scopedContext != null && !StringUtil.isEmpty(scopedContext.getScope())) {
    		return scopedContext.getScope();
    	}
    	
    	if (context != null) {
    		return context.getContext();
    	}
    	
    	return null;
    }

}
