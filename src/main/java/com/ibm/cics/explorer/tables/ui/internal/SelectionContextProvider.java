/*
 * Turns selections in a navigation provider into a context for one resource type and passes it on
 * through notifyContextChanged. A NavigationListener registered in the constructor receives every
 * navigation change. It ignores changes from the part this provider belongs to, from this
 * plug-in's table views (matched by ID prefix) and from a fixed list of blocked views. For an
 * accepted selection, ContextAdapter maps the object to an IContext, and the listener remembers
 * which navigator supplied it, so only that navigator's empty selection clears the context again.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.ui.CommonMessages;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.sm.comm.ContextHelper;
import com.ibm.cics.sm.comm.IContext;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Listens to a particular navigation provider and sets the context if an object in that navigator is selected
 */
public class SelectionContextProvider extends BaseContextProvider {

    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2013, 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    private static final String OPTION_DEBUG_SELECTION = "com.ibm.cics.explorer.tables.ui/selection"; //$NON-NLS-1$
    /**
     * Read once when the class loads. Only the text true, in any letter case, turns selection
     * tracing on, and an unset option leaves it false.
     */
    public static boolean DEBUG_SELECTION = getBooleanOption(OPTION_DEBUG_SELECTION, false);
    private static final Debug debug = new Debug(SelectionContextProvider.class);

    /**
     * Kept so dispose can remove the same instance that was registered.
     */
    private final NavigationListener navigationListener;
    private final INavigationProvider navigationProvider;

    /**
     * Site or element ID of the owning part, compared with the navigator's site ID in isOtherPart;
     * null turns that check off.
     */
    private String myPartId;

    public SelectionContextProvider(INavigationProvider navigationProvider, ICICSType<?> type,
            IWorkbenchPart part) {
        this(navigationProvider, type, part.getSite().getId());
    }

    public SelectionContextProvider(INavigationProvider navigationProvider, ICICSType<?> type,
            MPart part) {
        this(navigationProvider, type, part.getElementId());
    }

    /**
     * Both other constructors reduce their part to this ID. The current selection is replayed at
     * once, so the context is set without waiting for a change. If no navigator was accepted, the
     * type's default navigation is applied with a null navigator.
     */
    public SelectionContextProvider(INavigationProvider navigationProvider, ICICSType<?> type,
            String partId) {
        this.navigationProvider = navigationProvider;
        myPartId = partId;
        navigationProvider.addNavigationListener(navigationListener = new NavigationListener(type));
        Object initialSelection = navigationProvider.getSelectedObject();
        IWorkbenchPart initialNavigator = navigationProvider.getActiveNavigator();
        navigationListener.navigationChanged(initialNavigator, initialSelection);
        if (navigationListener.activeNavigator == null) {
            // With a null navigator, both filters pass. If the default object is null,
            // activeNavigator and navigator are both null, so the context is cleared with the
            // no-context message. Otherwise, any context found for the default object is set while
            // activeNavigator stays null.
            navigationListener.navigationChanged(null, ContextAdapter.getDefaultNavigationFor(type));
        }
    }

    @Override
    public void dispose() {
        // Calls super first, then removes the listener so no further navigation events reach this
        // provider.
        super.dispose();
        navigationProvider.removeNavigationListener(navigationListener);
    }

    private static boolean getBooleanOption(String option, boolean defaultValue) {
        // Platform.getDebugOption gives null when the option is not set, in which case
        // defaultValue is used; any text other than true yields false.
        String optionValue = Platform.getDebugOption(option);
        if (optionValue != null) {
            return (optionValue.equalsIgnoreCase("true"));
        }
        return defaultValue;
    }

    private class NavigationListener implements INavigationProvider.INavigationListener {
        private IWorkbenchPart activeNavigator;
        private ICICSType<?> type;
        /**
         * Site IDs of navigator views whose selections never set the context.
         */
        private List<String> blockedNavigatorViews = Arrays.asList(new String[] { "com.ibm.cics.sm.ui.views.cmasDetails", //$NON-NLS-1$
                "com.ibm.cics.sm.ui.views.cicsplexDefinitions", //$NON-NLS-1$
                "com.ibm.cics.sm.ui.views.cicsplexesView", //$NON-NLS-1$
                "com.ibm.cics.sm.ui.views.managedRegions", //$NON-NLS-1$
                "com.ibm.cics.sm.ui.views.regionDefinitions", //$NON-NLS-1$
                "com.ibm.cics.sm.ui.views.regionGroupDefinitions" }); //$NON-NLS-1$

        public NavigationListener(ICICSType<?> type) {
            this.type = type;
        }

        /**
         * A null selection clears the context only when it comes from the navigator that set the
         * current one, so another view emptying its selection leaves the context alone. A
         * selection for which ContextAdapter gives no context changes nothing, and the previous
         * context stays.
         */
        public void navigationChanged(IWorkbenchPart navigator, Object selectedObject) {
            if (isOtherPart(navigator)) {
                if (isAllowedToSetSelection(navigator)) {
                    if (selectedObject == null) {
                        if (activeNavigator == navigator) {
                            activeNavigator = null;
                            notifyContextChanged(null, CommonMessages.ResourcesView_statusNoContext);
                        }
                    } else {
                        if (DEBUG_SELECTION) {
                            debug.enter("navigationChanged", "selection=" + selectedObject); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        IContext context = ContextAdapter.getContextFor(type, selectedObject);
                        if (context != null) {
                            activeNavigator = navigator;
                            notifyContextChanged(context, ContextHelper.getContextOrScopeNameFor(context));
                        }
                        if (DEBUG_SELECTION) {
                            debug.exit("navigationChanged"); //$NON-NLS-1$
                        }
                    }
                }
            }

        }

        /**
         * A null navigator is allowed. A navigator whose site ID starts with the table views'
         * prefix, or equals one of blockedNavigatorViews, is refused.
         */
        private boolean isAllowedToSetSelection(IWorkbenchPart navigator) {
            if (navigator != null) {
                String viewId = navigator.getSite().getId();
                // disallow the table views of this plug-in
                if (viewId.startsWith("com.ibm.cics.explorer.tables.ui_")) { //$NON-NLS-1$
                    return false;
                }

                if (blockedNavigatorViews.contains(navigator.getSite().getId())) {
                    return false;
                }
            }
            return true;
        }

        private boolean isOtherPart(IWorkbenchPart navigator) {
            // A missing part ID or a null navigator counts as another part. Otherwise, events from
            // a navigator whose site ID equals myPartId are ignored, so a view never takes its
            // context from its own selection.
            if (myPartId == null || navigator == null) {
                return true;
            }
            return !navigator.getSite().getId().equals(myPartId);
        }
    }

}
