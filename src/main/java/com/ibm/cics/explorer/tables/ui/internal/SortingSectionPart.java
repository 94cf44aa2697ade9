/*
 * Lets the user view and edit the sort settings of a Table. Each row is a SortSetting from the
 * table's sort-settings list, shown with its attribute label and an up or down arrow for its
 * direction. Direction can be changed three ways, each writing through setDirection on the model
 * object: double-click toggles the first selected row, releasing Space toggles every selected row,
 * and the context menu sets the whole selection to ascending or descending. The label provider
 * observes each setting's direction, so the arrows and text follow those model changes.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.SortDirection;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.Iterator;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class SortingSectionPart extends TableSectionPart {
	private static final String HELP_CONTEXT_ID= "com.ibm.cics.explorer.tables.ui_SortingSectionPart"; //$NON-NLS-1$
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2015 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	public SortingSectionPart(Composite parent, ICICSType<?> type, FormToolkit toolkit, Table table) {
		// The section works on an observable view of the table's TABLE__SORT_SETTINGS list, so the
		// SortSetting rows it shows are the model objects themselves.
		super(parent, EMFObservables.observeList(table, TablesPackage.Literals.TABLE__SORT_SETTINGS), type, Messages.CustomizeViewDialog_Sorting, HELP_CONTEXT_ID, toolkit, true,
				Messages.SortingSectionPart_description);
	}

	protected EObject createSetting(ICICSAttribute<?> attribute) {
		return TablesHelper.createSortSetting(attribute);
	}

	@Override
	protected CellLabelProvider getLabelProvider(IObservableSet knownElements, CICSAttributeLabelProvider labelProvider) {
		// Wraps the inner LabelProvider so each cell shows its styled attribute text and arrow
		// image, and adds a tooltip built from that same text.
		return new DelegatingStyledCellLabelProvider(new LabelProvider(knownElements, labelProvider)) {

			@Override
			public String getToolTipText(Object element) {
				SortSetting sortSetting = (SortSetting) element;
				// For a setting whose attribute label is "Name" and whose direction is ASCENDING,
				// the tooltip is "Name: " followed by the localized ascending message.
				return getStyledText(element).getString() + ": " + getSortDirectionString(sortSetting.getDirection());
			}

		};
	}

	@Override
	protected Control createSectionClient(Section section, FormToolkit formToolKit) {
		// The listeners and menu below use the tableViewer field, so they are attached only after
		// super.createSectionClient has built the client.
		Control client = super.createSectionClient(section, formToolKit);
		tableViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// Only the first selected element is toggled, even in a multiple selection. With
				// nothing selected, getFirstElement gives null, which changeSortDirection ignores.
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
				SortSetting sortSetting = (SortSetting) selection.getFirstElement();
				changeSortDirection(sortSetting);
			}
		});

		tableViewer.getTable().addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent e) {
				// On key release each selected setting is flipped on its own, so a mixed selection
				// stays mixed: one ascending and one descending row become descending and
				// ascending.
				if (e.keyCode  == SWT.SPACE) {
					IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
					Iterator<SortSetting> iterator = selection.iterator();
					while (iterator.hasNext()) {
						changeSortDirection(iterator.next());
					}
				}

			}

			public void keyPressed(KeyEvent e) {
			}
		});
		createPopUpMenu(tableViewer);
		return client;
	}

	 private void createPopUpMenu (TableViewer tableViewer) {
			final MenuManager menuMgr = new MenuManager();
			// The menu is emptied each time it opens, and the listener below rebuilds it from the
			// current selection, so its items match what is selected at that moment.
			menuMgr.setRemoveAllWhenShown(true);

			menuMgr.addMenuListener(new IMenuListener() {
				@Override
				public void menuAboutToShow(IMenuManager manager) {
					if (!tableViewer.getSelection().isEmpty()) {
						IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
						// With one row selected, the menu offers only the opposite of its current
						// direction; for example, a DESCENDING row gets just the ascending action.
						if (selection.size() == 1) {
							SortSetting sortSetting = (SortSetting) selection.getFirstElement();
							if (sortSetting != null) {
								switch (sortSetting.getDirection()) {
									case DESCENDING:
										manager.add(ascendingSortAction());
										break;
									case ASCENDING:
										manager.add(descendingSortAction());
										break;
									default:
										break;
								}
							}
						}

						// With several rows selected, any DESCENDING row enables the ascending
						// action and any ASCENDING row enables the descending one. A mix of both
						// shows both actions, and an all-ascending selection shows only the
						// descending action.
						if (selection.size() > 1) {
							Iterator<SortSetting> iterator = selection.iterator();
							boolean descSelection = false;
							boolean ascSelection = false;
							while (iterator.hasNext()) {
								SortSetting sortSetting = iterator.next();
								switch (sortSetting.getDirection()) {
									case DESCENDING:
										ascSelection = true;
										break;
									case ASCENDING:
										descSelection = true;
										break;
									default:
										break;
								}
							}
							if (ascSelection) {
								manager.add(ascendingSortAction());
							}
							if (descSelection) {
								manager.add(descendingSortAction());
							}
						}
					}
				}
			});

			Menu popupMenu = menuMgr.createContextMenu(tableViewer.getControl());
			tableViewer.getControl().setMenu(popupMenu);

		}

	 /**
	  * Unlike Space or double-click, this action sets every selected row to ascending instead of
	  * toggling it. It reads the viewer's selection when run and uses the same up-arrow image key
	  * as the label provider.
	  */
	 protected Action ascendingSortAction() {
			return new Action(getSortDirectionString(SortDirection.ASCENDING)) {
				public void run() {
					changeSortDirectionToAscending((IStructuredSelection) tableViewer.getSelection());

				};

				@Override
				public int getStyle() {
					return IAction.AS_UNSPECIFIED;
				}

				@Override
				public ImageDescriptor getImageDescriptor() {
					return InternalTablesUIPlugin.getImageDescriptor("IMGD_SORT_UP_ARROW"); //$NON-NLS-1$
				}
			};
		}

	 /**
	  * Counterpart of ascendingSortAction: it sets every selected row to DESCENDING and uses the
	  * down-arrow image.
	  */
	 protected Action descendingSortAction() {
			return new Action(getSortDirectionString(SortDirection.DESCENDING)) {

				public void run() {
					changeSortDirectionToDescending((IStructuredSelection) tableViewer.getSelection());
				}
				@Override
				public int getStyle() {
					return IAction.AS_UNSPECIFIED;
				}
				@Override
				public ImageDescriptor getImageDescriptor() {
					return InternalTablesUIPlugin.getImageDescriptor("IMGD_SORT_DOWN_ARROW"); //$NON-NLS-1$
				}
			};
		}

		/**
		 * Rows that are already ascending are set again to the same value, and null elements are
		 * skipped.
		 */
		private void changeSortDirectionToAscending(IStructuredSelection selection) {
			Iterator<SortSetting> iterator = selection.iterator();
			while (iterator.hasNext()) {
				SortSetting sortSetting = iterator.next();
				if (sortSetting != null) {
					sortSetting.setDirection(SortDirection.ASCENDING);
				}
			}
		}

		private void changeSortDirectionToDescending(IStructuredSelection selection) {
			Iterator<SortSetting> iterator = selection.iterator();
			while (iterator.hasNext()) {
				SortSetting sortSetting = iterator.next();
				if (sortSetting != null) {
					sortSetting.setDirection(SortDirection.DESCENDING);
				}
			}
		}

	/**
	 * Swaps ASCENDING and DESCENDING. A null setting, or any other direction value, is left
	 * unchanged.
	 */
	private void changeSortDirection(SortSetting sortSetting) {
		if (sortSetting != null) {
			switch (sortSetting.getDirection()) {
				case ASCENDING:
					sortSetting.setDirection(SortDirection.DESCENDING);
					break;
				case DESCENDING:
					sortSetting.setDirection(SortDirection.ASCENDING);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected String getAddDialogTitle() {
		return Messages.CustomizeViewDialog_AddSorts;
	}

	/**
	 * Supplies the text and arrow image for each row; the text comes from the setting's attribute
	 * through CICSAttributeLabelProvider.
	 */
	private static class LabelProvider extends ObservableMapLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

		private CICSAttributeLabelProvider cicsAttributeLabelProvider;

		public LabelProvider(IObservableSet set, CICSAttributeLabelProvider cicsAttributeLabelProvider) {
			// The superclass gets an observable map of each known element's direction. A direction
			// change on any shown setting therefore raises a label change, and the row is redrawn
			// with the new arrow.
			super(observeDetails(set));
			this.cicsAttributeLabelProvider = cicsAttributeLabelProvider;
		}

		private static IObservableMap observeDetails(IObservableSet set) {
			return EMFObservables.observeMap(set, TablesPackage.Literals.SORT_SETTING__DIRECTION);
		}

		public StyledString getStyledText(Object element) {
			SortSetting sortSetting = (SortSetting) element;
			StyledString s = new StyledString();
			s.append(cicsAttributeLabelProvider.getText(sortSetting.getAttribute()));
			return s;
		}

		public Image getImage(Object element) {
			SortSetting sortSetting = (SortSetting) element;
			// Ascending maps to the up arrow and descending to the down arrow, matching the images
			// on the menu actions; any other direction gets no image.
			switch (sortSetting.getDirection()) {
				case ASCENDING:
					return InternalTablesUIPlugin.getImage("IMGD_SORT_UP_ARROW"); //$NON-NLS-1$
				case DESCENDING:
					return InternalTablesUIPlugin.getImage("IMGD_SORT_DOWN_ARROW"); //$NON-NLS-1$
				default:
					return null;
			}
		}
		
	}
	/**
	 * Turns a direction into the localized text used for tooltips and action labels.
	 */
	private String getSortDirectionString (SortDirection sortDirection) {
		switch (sortDirection) {
			case ASCENDING:
				return Messages.SortingSectionPart_Ascending;
			case DESCENDING:
				return Messages.SortingSectionPart_Descending;
			default:
				return "";
		}
	}

}
