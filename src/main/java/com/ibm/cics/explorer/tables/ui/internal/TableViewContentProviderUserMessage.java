package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.ContentDescriber;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** 
 * A simple message class that is made up of an composite, which contains a 
 * label and a button with a selection listener attached.
 */
public class TableViewContentProviderUserMessage implements ContentDescriber.IStatusProvider {

	private String message;
	private String buttonMessage;
	private SelectionListener buttonSelectionAdapter;

	/**
	 * buttonMessage and buttonSelectionAdapter may be null. The button appears only when both are
	 * given.
	 */
	public TableViewContentProviderUserMessage(String message, String buttonMessage, SelectionListener buttonSelectionAdapter) {
		this.message = message;
		this.buttonMessage = buttonMessage;
		this.buttonSelectionAdapter = buttonSelectionAdapter;
	}


	@Override
	public Control createStatus(Composite parent) {
		/**<Composite
 		 *		<Label><- Takes up remaining space</Label>
		* 		<Button> <- Takes up what it needs. </Button>
		* </Composite>
		*/
		if( null != buttonMessage && null != buttonSelectionAdapter) {

			Composite composite = new Composite(parent, SWT.NONE);
			// Two columns: the message label first, then the button.
			GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);

			Label label = new Label(composite, SWT.TOP);
			label.setText(message);
			// The label fills the width left by the button and is centred vertically against it.
			GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(label);

			Button overrideButton = new Button(composite, SWT.PUSH);
			overrideButton.setText(buttonMessage);
			overrideButton.addSelectionListener(buttonSelectionAdapter);

			// The caller gets the composite and sets its layout data.
			return composite;
		}
		else {
			// Without a button message and listener, show just the message.
			Label label = new Label(parent, SWT.NONE);
			label.setText(message);
			return label;
		}
	}

	@Override
	public String getMessage() {
		return message;
	}

	public String getButtonMessage() {
		return buttonMessage;
	}

	public SelectionListener getButtonSelectionAdapter() {
		return buttonSelectionAdapter;
	}


}
