/*
 * Looks up the active table view in the event's application context and calls its removeColumn. It
 * returns null in every case and changes nothing when no TableView is found.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

/**
 * Removes a column from the active table view
 */
public class RemoveColumnHandler extends AbstractHandler {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    public RemoveColumnHandler() {
        super();
    }

    /**
     * Always enabled; whether a column is actually removed depends only on what execute finds in
     * the context.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Object appContext = event.getApplicationContext();
        if (appContext instanceof IEvaluationContext) {
            IEvaluationContext evContext = (IEvaluationContext) appContext;
            // A missing or non-TableView value skips the call, as does an application context that
            // is not an IEvaluationContext.
            Object variable = evContext.getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
            if (variable instanceof TableView) {
                TableView v = (TableView) variable;
                v.removeColumn();
            }
        }

        return null;
    }
}
