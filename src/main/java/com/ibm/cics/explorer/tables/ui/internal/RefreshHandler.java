/*
 * Command handler that finds the active table view in the application context passed with the
 * event and asks it to refresh both its model and its table input. It returns null in every case.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

public class RefreshHandler extends AbstractHandler {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    public RefreshHandler() {
        super();
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Object appContext = event.getApplicationContext();
        if (appContext instanceof IEvaluationContext) {
            IEvaluationContext evContext = (IEvaluationContext) appContext;
            // Uses the same variable key as the other table view handlers. If the variable holds
            // anything but a TableView, or the context is not an IEvaluationContext, the refresh
            // is skipped.
            Object variable = evContext.getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
            if (variable instanceof TableView) {
                TableView v = (TableView) variable;
                v.refreshModelAndTableInput();
            }
        }

        return null;
    }
}
