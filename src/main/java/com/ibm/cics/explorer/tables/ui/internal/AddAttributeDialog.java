/*
 * Shows a modal dialog with a filterable tree of a type's attributes, from which the user picks
 * one or more to add. The tree's single level comes from a computed list built either from the
 * allowed column settings or from all of the type's attributes, minus the already used ones unless
 * duplicates are allowed. Attributes whose property id is in the invalid list are drawn in dark
 * gray and disable OK while selected. OK starts disabled and is only enabled by a selection;
 * okPressed stores the selection, which getAttributesToAdd returns afterwards. F1 help follows the
 * first selected attribute's property descriptor, or the dialog's own help context when nothing is
 * selected.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.core.ui.properties.IAttributePropertyDescriptor;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.ComputedList;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * <p>
 * Popup dialog allowing the user to select attributes from a model type
 * </p>
 */
public class AddAttributeDialog extends TrayDialog {

	final static String COPYRIGHT="Licensed Materials - Property of Samplesoft 5655-Y04 (c) Copyright Samplesoft Inc. 2015, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft Inc."; //$NON-NLS-1$

	private String viewTitle;

	private IObservableList usedAttributes;

	private TreeViewer treeViewer;

	/**
	 * Stays null until OK is pressed, so a cancelled dialog returns null from getAttributesToAdd.
	 */
	private List<ICICSAttribute<?>> attributesToAdd;

	private CICSTypePropertySource propertySource;

	private String helpContextId;

	private ICICSType<?> type;

	/**
	 * Property ids, compared with each attribute's getPropertyId; this list must not be null
	 * because the selection listener and label provider call contains on it.
	 */
	private List<String> invalidAttributes;

	private boolean allowDuplicates;
	
	/**
	 * Only set by the second constructor; when null or empty, the tree falls back to every
	 * attribute of the type.
	 */
	private IObservableList<ColumnSetting> allowedSettings;

	/**
	 * 
	 * @param parentShell - the parentShell of the dialog
	 * @param type 
	 * @param invalidAttributes
	 * @param title - the title of the dialog
	 * @param usedAttributes - a list of attributes which we do not want the user to specify
	 * @param type - the type of object that we are dealing with
	 * @param helpContextId
	 * @param allowDuplicates
	 */
	public AddAttributeDialog(Shell parentShell, String title, IObservableList usedAttributes, ICICSType<?> type, String helpContextId, List<String> invalidAttributes, boolean allowDuplicates) {
		super(parentShell);
		this.viewTitle = title; // set the title of the dialog
		this.usedAttributes = usedAttributes; // set the list of attributes which can no longer be selected
		this.type = type; // get the type
		this.helpContextId = helpContextId;
		this.invalidAttributes = invalidAttributes;
		this.allowDuplicates = allowDuplicates;
		// Kept so that showHelp can look up the help context of the selected attribute.
		propertySource = new CICSTypePropertySource(type);
		// Make the dialog shell modal and resizable
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE); 
	}
	
	/**
	 * 
	 * @param parent
	 * @param title
	 * @param usedAttributes
	 * @param type
	 * @param helpContextId
	 * @param invalidAttributes
	 * @param allowDuplicates
	 * @param allowedSettings 
	 */
	public AddAttributeDialog(Shell parent, String title,
			IObservableList usedAttributes, ICICSType<?> type,
			String helpContextId, List<String> invalidAttributes,
			boolean allowDuplicates, IObservableList<ColumnSetting> allowedSettings) {
		this(parent, title, usedAttributes, type, helpContextId,
				invalidAttributes, allowDuplicates);
		// Assigned after the chained constructor; calculate only reads it once the dialog area is
		// built, so the value is in place by then.
		this.allowedSettings = allowedSettings;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		// Set the title to the one supplied by the creator of this dialog
		getShell().setText(viewTitle);
		
		// Now add the actual content - a filtered tree
		
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(1, false));
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		c.setLayoutData(layoutData);
		PatternFilter patternFilter = new PatternFilter();
		// A leading wildcard lets the filter text match anywhere in a label rather than only at
		// its start.
		patternFilter.setIncludeLeadingWildcard(true);
		FilteredTree availableColumnsTree = new FilteredTree(c, SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, patternFilter, true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.heightHint = 300;
		data.widthHint = 150;
		
		availableColumnsTree.setLayoutData(data);
		
		treeViewer = availableColumnsTree.getViewer();
		
		// The tree input is the type, which yields the computed list of attributes; every other
		// element, each attribute, yields null, so the tree is flat with attributes as leaves.
		IObservableFactory listFactory = new IObservableFactory() {
			
			@Override
			public IObservable createObservable(final Object target) {
				if (target instanceof ICICSType) {
					final ICICSType<?> type = (ICICSType<?>) target;
					return new ComputedList() {
						@Override
						protected List calculate() {
							List<ICICSAttribute<?>> attributes;
							if (allowedSettings != null && !allowedSettings.isEmpty()) {
								attributes = TablesHelper.getAttributes(allowedSettings);
								
							} else {		
								// Copied into an ArrayList because the fixed-size list from
								// Arrays.asList would reject the removeAll below.
								attributes = new ArrayList<ICICSAttribute<?>>(Arrays.asList(type.attributes()));
							}
							if (!allowDuplicates) {
								// removeAll relies on equals, so an attribute is hidden if an
								// equal one is in usedAttributes; with duplicates allowed, used
								// attributes stay selectable.
								attributes.removeAll(usedAttributes);
							}
							return attributes;
					
						}
					};
				}
				return null;
			}
		};
		
		treeViewer.setContentProvider(new ObservableListTreeContentProvider(listFactory, null));
		
		// The input is set after the content provider so that the provider's factory receives the
		// type as its root.
		treeViewer.setInput(type);

		treeViewer.setLabelProvider(new StyledCICSAttributeLabelProvider(type, invalidAttributes));
		
		// Sorts by the label shown to the user rather than by the attribute objects themselves.
		treeViewer.setComparator(new ViewerComparator() {
			
			public int compare(Viewer viewer, Object e1, Object e2) {
	            ICICSAttribute<?> r1 = (ICICSAttribute<?>) e1;
	            ICICSAttribute<?> r2 = (ICICSAttribute<?>) e2;
	            String name1 = getLabel(viewer, r1);
	            String name2 = getLabel(viewer, r2);
	            return getComparator().compare(name1, name2);
			}
			
			 private String getLabel(Viewer viewer, Object r1) {
				IBaseLabelProvider prov = ((ContentViewer)viewer).getLabelProvider();
				String name;
				// The cast is guarded only by the StyledCellLabelProvider check, which holds here
				// because the viewer's label provider is the styled provider set above.
				if (prov instanceof StyledCellLabelProvider) {
					StyledCICSAttributeLabelProvider lprov = (StyledCICSAttributeLabelProvider) prov;
					name = lprov.getText(r1);
					
				} else {
					name = r1.toString();
				}
				// A missing label becomes an empty string so the string comparator is never given
				// null.
				if (name == null) {
					name = ""; //$NON-NLS-1$
				}
				return name;
			 }
			
		});
		
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				List<ICICSAttribute<?>> list = ((IStructuredSelection)selection).toList();
				// OK is first enabled for any non-empty selection, then disabled if any selected
				// attribute is invalid; selecting two attributes where one is invalid leaves OK
				// disabled.
				getButton(OK).setEnabled(!selection.isEmpty());
				for(ICICSAttribute<?> attribute: list) {
					if(invalidAttributes.contains(attribute.getPropertyId())) {
						getButton(OK).setEnabled(false);
						break;
					}
				}
				
				//Update the help if visible 
				if (getTray() != null) {
					showHelp();
				}
			}
		});
		
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Double-click follows the same rule as the OK button, so it cannot confirm an
				// empty or invalid selection.
				if (!treeViewer.getSelection().isEmpty() && getButton(OK).isEnabled()) {
					okPressed();
				}
			}
		});
		
		HelpListener helpListener = new HelpListener() {

			@Override
			public void helpRequested(HelpEvent e) {
				showHelp();
			}
		};
		
		treeViewer.addHelpListener(helpListener);
		
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(c, helpContextId);

		return c;
		
	}
	
	@Override
	protected void okPressed() {
		// The selection is read before super.okPressed closes the dialog and disposes the tree.
		IStructuredSelection selectedItems = (IStructuredSelection)treeViewer.getSelection();
		attributesToAdd = selectedItems.toList();
		super.okPressed();
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		Control buttonBar = super.createButtonBar(parent);
		// The button bar is built after the dialog area, so OK exists here and starts disabled
		// because nothing is selected yet.
		getButton(OK).setEnabled(false);
		return buttonBar;
	}

	/**
	 * Return the list of attributes selected
	 * @return list of attributes
	 */
	public List<ICICSAttribute<?>> getAttributesToAdd(){
		return attributesToAdd;
	}
	
	private void showHelp() {
		IStructuredSelection selection = (IStructuredSelection) treeViewer.getSelection();
		
		if (!selection.isEmpty()) {
			// With several attributes selected, only the first one's help is shown.
			ICICSAttribute<?> firstElement = (ICICSAttribute<?>)selection.getFirstElement();
			String propertyId = firstElement.getPropertyId();
			IAttributePropertyDescriptor pd = propertySource.getPropertyDescriptor(propertyId);
			PlatformUI.getWorkbench().getHelpSystem().displayHelp((String)pd.getHelpContextIds());
		} else {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
		}
	}
	
	
	/**
	 * Combines the plain attribute label with gray styling for invalid attributes; getText gives
	 * the unstyled string that the sorting comparator and pattern filter match on.
	 */
	private static class StyledCICSAttributeLabelProvider extends StyledCellLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {
		private CICSAttributeLabelProvider   cicsAttributeLabelProvider;
		private List<String> invalidAttributes;
		
		protected StyledCICSAttributeLabelProvider(ICICSType<?> type, List<String> invalidAttributes) {
			this.invalidAttributes = invalidAttributes;
			cicsAttributeLabelProvider = new CICSAttributeLabelProvider(type);
		}
		
		public StyledString getStyledText(Object element) {
			String attributeName = cicsAttributeLabelProvider.getText(element);
			StyledString styledValue = new StyledString();
			// When the base provider gives no name, an empty styled string is returned and no
			// invalid check is made.
			if (attributeName != null) {
				ICICSAttribute<?> attribute = (ICICSAttribute<?>)element;
				if (invalidAttributes.contains(attribute.getPropertyId())) {
					return styledValue.append(attributeName, valueStyler);
				} else {
					return styledValue.append(attributeName);
				}
			}
			else {
				return styledValue;
			}
	 
		}
	 
		private static final StyledString.Styler valueStyler = new StyledString.Styler() {
			@Override
			public void applyStyles(TextStyle textStyle) {
				// The system dark gray color is fetched on each use; Display.getCurrent assumes
				// the call comes on the UI thread.
				textStyle.foreground = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);			
			}
		};

		@Override
		public Image getImage(Object element) {
			return null;
		}

		@Override
		public String getText(Object element) {
			// Plain text is taken from the styled string, so filtering, sorting and display all
			// use the same label.
			return getStyledText(element).toString();
		}
		
	    @Override
	    public void update(ViewerCell cell) {
	    	Object obj = cell.getElement();
	    	StyledString styledText = getStyledText(obj);
        	// Text and style ranges are set on the cell before super.update applies them to the
        	// tree item.
        	cell.setText(styledText.toString());
	    	cell.setStyleRanges(styledText.getStyleRanges());
	        super.update(cell);
	    }
	}

}
