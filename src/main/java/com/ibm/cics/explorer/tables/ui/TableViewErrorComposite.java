/*
 * Shows an error panel with an icon and a form-text message that lists the configured filters,
 * quick filters and sorts the current connection cannot apply. setErrorSources builds the markup
 * through the static prepareErrorText and then replaces the hyperlink listener with one bound to
 * the latest lists and table. Clicking a link can clear the listed quick filters, clear the listed
 * sorts, or open the view configuration preferences. The markup and the listener both use the href
 * constants, so a link only works while the two use the same value.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.model.IModelBasedConnectable;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.internal.CICSAttributeLabelProvider;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.explorer.tables.ui.internal.OperatorLabelProvider;
import com.ibm.cics.explorer.tables.ui.internal.ViewCustomizationPrefPage;
import com.ibm.cics.model.ICICSType;

import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A simple composite to display some styled text in a nice way when there is something wrong with the table view.  
 */
public class TableViewErrorComposite extends Composite{
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5655-Y04 (c) Copyright IBM Corp. 2016 All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";
	
	private FormText errorCompositeLabel;
	private Label errorIconLabel;
	/**
	 * Holds the listener added by the latest setErrorSources call, so the next call can remove it
	 * before adding its own.
	 */
	private HyperlinkAdapter linkListener;
	/**
	 * Used as a blank spacer between sections, and added only when earlier text exists.
	 */
	private static final String EMPTY_PARA = "<p></p>";
	/**
	 * Puts a message and its link in one paragraph, separated by a space.
	 */
	private static final String TWO_INSERT_PARA = "<p>%s %s</p>";
	private static final String ONE_INSERT_PARA = "<p>%s</p>";
	
	/**
	 * The listener compares each link's href data against these values, so any markup must use the
	 * same constants.
	 */
	static final String CLEAR_SORT_HREF = "clearSorts";
	static final String CLEAR_QUICK_FILTER_HREF = "clearQuickFilters";
	static final String EDIT_CONFIG_HREF = "editConfiguration";
	
	private IConnectionService connectionService;

	private ICICSType<?> cicsType;
	
	/**
	 * The connection service is passed in here; the public constructor takes it from the
	 * connections plug-in.
	 */
	TableViewErrorComposite(Composite parent, IConnectionService connectionService, ICICSType<?> cicsType) {
		super(parent, SWT.NO_BACKGROUND);
		this.connectionService = connectionService;
		this.cicsType = cicsType;
		
		// Grabs spare width but not height, with a height hint of 50 pixels.
		setLayoutData(GridDataFactory.fillDefaults().grab(true, false).hint(0, 50).create());
		setLayout(GridLayoutFactory.fillDefaults().create());
		
		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		// The toolkit's colours and resources are released with this composite.
		addDisposeListener(e -> toolkit.dispose());
		Composite filledComposite = toolkit.createComposite(this);
		filledComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		filledComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(0, 0).create());
		// Two columns: the error icon on the left and the message text on the right.
		filledComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false).create());
	
		errorIconLabel = toolkit.createLabel(filledComposite, "", SWT.NONE);
		errorIconLabel.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
		
		errorIconLabel.setLayoutData(GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.BEGINNING).indent(15, 15).create());
		errorCompositeLabel = toolkit.createFormText( filledComposite, false);
		// Starts empty, with tag parsing off, until setErrorSources supplies markup.
		errorCompositeLabel.setText("", false, false);
		errorCompositeLabel.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).indent(0,15).create());
	}
	
	public TableViewErrorComposite(Composite parent, ICICSType<?> cicsType){
		this(parent, ConnectionsPlugin.getDefault().getConnectionService(), cicsType);
	}
	
	/**
	 * Set the sources of errors, such as filters/sorts which need attention from the user.
	 * @param config
	 * @param quick
	 * @param sort
	 * @param table 
	 * @param connection
	 */
	public void setErrorSources(final List<FilterSetting> config, final List<FilterSetting> quick, 
				final List<SortSetting> sort, final Table table, IModelBasedConnectable connection){
		 // The connection type shown in the messages is the descriptor name of the connection
		 // state for this fixed id.
		 IConnectionState connectionState = connectionService.getConnectionState("com.ibm.cics.sm.connection");
		 String connectionType = connectionState.getConnectionProfile().getConnectionDescriptor().getName();
		
		String error = String.format(ONE_INSERT_PARA, prepareErrorText(config, quick, sort, connectionType, cicsType));
		
		// The first true makes FormText parse the tags; the false leaves plain URLs in the text as
		// ordinary text.
		errorCompositeLabel.setText(error, true, false);
		// Removing the old listener first stops links from acting on the lists and table of an
		// earlier call.
		errorCompositeLabel.removeHyperlinkListener(linkListener);
		linkListener = new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				// e.data carries the href value of the clicked link.
				if(CLEAR_SORT_HREF.equals(e.data)){
					// Removes only the listed sorts; any other sort settings on the table stay.
					for (SortSetting sortSetting : sort) {
						table.getSortSettings().remove(sortSetting);
					}
				}else if(CLEAR_QUICK_FILTER_HREF.equals(e.data)){
					for (FilterSetting quickFilter : quick) {
						table.getFilterSettings().remove(quickFilter);
					}
				}else if(EDIT_CONFIG_HREF.equals(e.data)){
					ViewCustomizationPrefPage.openPreferencesAndHighlightViewConfiguration(Display.getCurrent().getActiveShell(), table);
				}
			}
		};
		
		errorCompositeLabel.addHyperlinkListener(linkListener);
	}
	
	/**
	 * Builds up to three sections in a fixed order (configured filters, quick filters, sorts),
	 * each only when its list is non-empty, and returns "" when all three lists are empty. For
	 * example, if only sort is non-empty, the result is a single paragraph holding the sort
	 * message and the clearSorts link, with no leading spacer.
	 */
	static String prepareErrorText(final List<FilterSetting> config, final List<FilterSetting> quick,
			final List<SortSetting> sort, String connectionType, ICICSType<?> cicsType) {
		
		String errorText = "";
		OperatorLabelProvider labelProvider = new OperatorLabelProvider(false);
		CICSAttributeLabelProvider cicsAttributelabelProvider = new CICSAttributeLabelProvider(cicsType);
		
		// The configured-filter section is a heading, one bullet per filter, the equality-only
		// message, and a paragraph with an edit-configuration link.
		if(!config.isEmpty()){
			errorText += addParagraph(Messages.TableViewErrorComposite_viewConfigurationFilterError);
			
			// Escapes "&" before "<" and ">", because otherwise the "&" in "&lt;" would become
			// "&amp;lt;". For example, "a<b&c" becomes "a&lt;b&amp;c".
			for (FilterSetting c : config) {
				errorText += addBullet(Messages.bind(Messages.TableViewErrorComposite_attributeSpecification, 
						cicsAttributelabelProvider.getText(c.getAttribute()), labelProvider.getText(c.getOperator()))
						.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			
			errorText += addParagraph(Messages.bind(Messages.TableViewErrorComposite_connectionOnlySupportsEquality, connectionType));
			// The link markup is bound into the message as an insert.
			errorText += addParagraph(Messages.bind(Messages.TableViewErrorComposite_orSwitchConnections, addLink(EDIT_CONFIG_HREF, Messages.TableViewErrorComposite_editYourViewConfig)));
			
		}
		
		if(!quick.isEmpty()){
			if (!errorText.isEmpty()){ //add space between paras if we already mentioned something above
				errorText += EMPTY_PARA;
			}
			errorText += addParagraph(Messages.TableViewErrorComposite_viewQuickFilterError);

			for (FilterSetting c : quick) {
				// Uses the same escaping as the configured-filter bullets, so labels containing
				// "<" or "&" do not break the markup.
				errorText += addBullet(Messages.bind(Messages.TableViewErrorComposite_attributeSpecification, 
						cicsAttributelabelProvider.getText(c.getAttribute()), labelProvider.getText(c.getOperator()))
						.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			}
			// This section offers a clear-quick-filters link instead of the edit-configuration
			// link.
			errorText += String.format(TWO_INSERT_PARA, 
					Messages.bind(Messages.TableViewErrorComposite_connectionOnlySupportsEquality, connectionType),
					addLink(CLEAR_QUICK_FILTER_HREF, Messages.TableViewErrorComposite_clearQuickFilters));
		}
		
		if(!sort.isEmpty()){
			if (!errorText.isEmpty()){
				errorText += EMPTY_PARA;
			}
			// Sorts get no bullet list, only the message and the clear-sorts link.
			errorText += String.format(TWO_INSERT_PARA, 
					Messages.bind(Messages.TableViewErrorComposite_connectionDoesntSupportSort, connectionType),
					addLink(CLEAR_SORT_HREF, Messages.TableViewErrorComposite_clearSorts));
			
		}
		return errorText;
	}
	

	private static String addParagraph(String text){
		return addMarkedUpText(text, "<p>", "</p>");
	}

	private static String addLink(final String linkName, final String text){
		return addMarkedUpText(text, "<a href=\"" + linkName + "\">", "</a>");
	}
	
	private static String addBullet(final String text){
		return addMarkedUpText(text, "<li vspace=\"false\" bindent=\"30\">", "</li>");
	}
	
	/**
	 * Joins the parts without escaping; only the bullet callers escape their text before passing
	 * it in.
	 */
	private static String addMarkedUpText(final String text, final String startTag, final String endTag){
		return startTag + text + endTag;
	}

}
