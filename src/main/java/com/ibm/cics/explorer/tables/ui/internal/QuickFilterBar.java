/*
 * Shows a strip holding one quick filter control per filter setting, plus a close control that
 * calls removeFilter on each of them. The strip starts hidden and is excluded from its parent's
 * grid layout. addFilter creates a QuickFilter in the inner row, shows the strip and lays it out
 * again. Every QuickFilter gets the same dispose listener, which, once a disposal has finished,
 * hides the strip if no children are left and lays everything out again. removeFilter and
 * getQuickFilter find a control by asking each child, through isThisFilter, whether it belongs to
 * a given FilterSetting.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterSetting;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.FormColors;

/**
 * The bar that can contain active QuickFilter controls. Appears when one or more quick filters exist.
 */
public class QuickFilterBar extends Composite {
    static final String COPYRIGHT = "Licensed Materials - Property of Acme Software 5655-Y04 (c) Copyright Acme Software 2016, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    /**
     * Shared by every QuickFilter added through addFilter, so the disposal of any of them triggers
     * the same hide-and-relayout check.
     */
    private final DisposeListener childDisposeListener;

    /**
     * Kept so hide and show can flip its exclude flag; the same object is set as this bar's layout
     * data in the constructor.
     */
    private final GridData outerCompositelayoutData;

    /**
     * Owned by this control, so resources created through it, such as the border stroke colour,
     * are released when the bar is disposed.
     */
    private final LocalResourceManager fResourceManager = new LocalResourceManager(JFaceResources.getResources(), this);

    private final Composite filtersComposite;

    private final Color backgroundColor = new Color(getDisplay(), 251, 251, 200);

    public QuickFilterBar(Composite parent) {
        super(parent, SWT.LEFT);

        childDisposeListener = getDisposeListener();

        // Two columns: the filters row grabs the spare width in the first, and the close control
        // takes the second.
        setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(1, 1).spacing(4, 0).extendedMargins(0, 0, 0, 1).create());
        setBackground(backgroundColor);
        // backgroundColor is created directly rather than through fResourceManager, so it is
        // disposed here. A dispose listener also runs when a parent is disposed, which skips
        // dispose().
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                backgroundColor.dispose();
            }
        });

        outerCompositelayoutData = GridDataFactory.fillDefaults().grab(true, false).create();
        setLayoutData(outerCompositelayoutData);

        addBottomBorder();

        filtersComposite = new Composite(this, SWT.LEFT);
        filtersComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        rowLayout.spacing = 5;
        rowLayout.fill = true;
        filtersComposite.setLayout(rowLayout);

        // Created as the second grid column; releasing the mouse on it runs removeAllFilters.
        new AbstractCloseButtonComposite(this, Messages.QuickFilterBar_CloseButtonHint) {
            @Override
            public void mouseUpAction(MouseEvent e) {
                removeAllFilters();
            }
        };

        // The bar stays hidden and takes no space until the first addFilter call.
        hide();
    }

    private void addBottomBorder() {
        addPaintListener(new PaintListener() {

            // Created once per listener through fResourceManager, by blending the widget
            // background and normal shadow system colours with a ratio of 20.
            final Color fStrokeColor = fResourceManager.createColor(FormColors.blend(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND).getRGB(), getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW).getRGB(), 20));

            @Override
            public void paintControl(PaintEvent e) {
                // Draws three one-pixel lines across the bottom three rows of the client area: the
                // bar background, then list background, then the blended stroke. For a client area
                // at y=0 with height 30, the lines land on rows 27, 28 and 29.
                Rectangle bounds = getClientArea();
                int yOffset = bounds.y + bounds.height - 3;
                e.gc.setForeground(backgroundColor);
                e.gc.drawLine(bounds.x, yOffset, bounds.x + bounds.width, yOffset);
                yOffset++;
                e.gc.setForeground(e.gc.getDevice().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
                e.gc.drawLine(bounds.x, yOffset, bounds.x + bounds.width, yOffset);
                yOffset++;
                e.gc.setForeground(fStrokeColor);
                e.gc.drawLine(bounds.x, yOffset, bounds.x + bounds.width, yOffset);
            }
        });
    }

    /**
     * Both steps are needed. exclude makes the parent grid layout give the bar no space, while
     * setVisible only stops it being drawn. The change takes effect on the parent's next layout,
     * which layoutAll performs.
     */
    private void hide() {
        outerCompositelayoutData.exclude = true;
        setVisible(false);
    }

    private void show() {
        outerCompositelayoutData.exclude = false;
        setVisible(true);
    }

    /**
     * Registers the shared dispose listener on the new control before any relayout. The value of
     * filterSetting must not be null, since isEmpty is called on it. An empty value moves keyboard
     * focus into the new filter's text, and this is done only after show and layoutAll, once the
     * control is visible and can take focus.
     */
    public void addFilter(EList<FilterSetting> filterSettings, FilterSetting filterSetting, String name) {
        QuickFilter quickFilter = new QuickFilter(filtersComposite, filterSettings, filterSetting, name);
        quickFilter.addDisposeListener(childDisposeListener);
        if (!isVisible()) {
            show();
        }
        layoutAll();

        boolean empty = filterSetting.getValue().isEmpty();
        if (empty) {
            quickFilter.setTextFocus();
        }
    }

    /**
     * Disposes only the first child whose isThisFilter matches, and does nothing when none
     * matches; the shared dispose listener then hides the bar if that was the last filter and lays
     * it out again.
     */
    public void removeFilter(FilterSetting filterSetting) {
        for (Control child : filtersComposite.getChildren()) {
            if (child instanceof QuickFilter) {
                QuickFilter quickFilter = (QuickFilter) child;
                if (quickFilter.isThisFilter(filterSetting)) {
                    quickFilter.dispose();
                    return;
                }
            }
        }
    }

    private DisposeListener getDisposeListener() {
        return new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                // hide the bar if all the child filters have gone
                getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        if (!filtersComposite.isDisposed()) {
                            if (filtersComposite.getChildren().length == 0) {
                                hide();
                            }

                            layoutAll();
                        }
                    }
                });
            }
        };
    }

    /**
     * Delegates to each QuickFilter's own removeFilter instead of disposing here; the bar is
     * hidden only by the shared dispose listener when children are disposed.
     */
    public void removeAllFilters() {
        for (Control child : filtersComposite.getChildren()) {
            if (child instanceof QuickFilter) {
                ((QuickFilter) child).removeFilter();
            }
        }
    }

    /**
     * Lays out from the inside out: the filter row, then this bar, then the parent. This way a
     * change in the number of filters, or in the exclude flag, reaches the parent's layout.
     */
    public void layoutAll() {
        filtersComposite.layout();
        layout();
        getParent().layout();
    }

    public Composite getFiltersComposite() {
        return filtersComposite;
    }

    @Override
    public void dispose() {
        // backgroundColor is released by the dispose listener added in the constructor.
        super.dispose();
    }

    /**
     * Returns the first child matching filterSetting, or null when no filter for it is present.
     */
    public QuickFilter getQuickFilter(FilterSetting filterSetting) {
        for (Control child : filtersComposite.getChildren()) {
            if (child instanceof QuickFilter) {
                QuickFilter quickFilter = (QuickFilter) child;
                if (quickFilter.isThisFilter(filterSetting)) {
                    return quickFilter;
                }
            }
        }

        return null;
    }

}
