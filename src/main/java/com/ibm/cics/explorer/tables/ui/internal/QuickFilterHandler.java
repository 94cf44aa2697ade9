/*
 * Command handler that adds a quick filter to the table view found in the event's evaluation
 * context under the active table view variable. It does nothing when the context or that variable
 * is missing or of another type.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

public class QuickFilterHandler extends AbstractHandler {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    public QuickFilterHandler() {
        super();
    }

    /**
     * Reports enabled whatever the context holds, so execute may run with no table view present
     * and then simply returns null.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        Object appContext = event.getApplicationContext();
        if (appContext instanceof IEvaluationContext) {
            IEvaluationContext evContext = (IEvaluationContext) appContext;
            Object variable = evContext.getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
            if (variable instanceof TableView) {
                TableView v = (TableView) variable;
                v.addQuickFilter();
            }
        }

        return null;
    }
}
