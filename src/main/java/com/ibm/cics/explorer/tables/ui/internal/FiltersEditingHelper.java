package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.CICSDateAttribute;
import com.ibm.cics.core.model.CICSStringAttribute;
import com.ibm.cics.explorer.tables.model.FilterOperator;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.ui.forms.IMessageManager;

/**
 * Provides support for creating and configuring a cell editor used to edit filters
 */
public class FiltersEditingHelper {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 (c) Copyright Examplesoft 2016, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private final ICICSAttribute<?> attribute;

	/**
	 * The type of editor that should be used for a given attribute type
	 */
	private static enum EditorType {
		Text, Enumerated
	}

	private final EditorType editorType;
	private final FilterOperator[] filterOperators;

	/**
	 * Enum attributes get a combo editor and only an equality and an inequality operator. Other
	 * attributes get a text editor and all six operators. The array order is the order in which
	 * the operators are offered and labelled.
	 */
	public FiltersEditingHelper(ICICSAttribute<?> attribute) {
		this.attribute = attribute;
		Class<?> type = attribute.getType();
		if (ICICSEnum.class.isAssignableFrom(type)) {
			editorType = EditorType.Enumerated;
			filterOperators = new FilterOperator[] {
					getEqualsOperator(), FilterOperator.NE };
		} else {
			editorType = EditorType.Text;
			filterOperators = new FilterOperator[] {
					FilterOperator.LT,
					FilterOperator.LE,
					getEqualsOperator(),
					FilterOperator.GE,
					FilterOperator.GT,
					FilterOperator.NE
			};
		}
	}

	protected FilterOperator getEqualsOperator() {
		Class<?> type = attribute.getType();
		// Enum and Long attributes use IS as their equality operator, and every other type uses
		// EQ. The constructor picks its operator list through this method, so both stay in step.
		if (ICICSEnum.class.isAssignableFrom(type) || type == Long.class) {
			return FilterOperator.IS;
		} else {
			return FilterOperator.EQ;
		}
	}

	/**
	 * Create bindings and validators for the given filter setting
	 * 
	 * @param element
	 *            the filter setting
	 * @param filterSettingObserver
	 *            the filterSettingObserver
	 * @param messageManager
	 * @param filterSettingBinder
	 */
	protected static void createBindings(Object element, IFilterSettingObserver filterSettingObserver,
			final IMessageManager messageManager, IFilterSettingBinder filterSettingBinder) {

		final FilterSetting filterSetting = (FilterSetting) element;

		// With POLICY_CONVERT, values are converted and checked on each change, but the
		// destination is only written when an update is explicitly requested.
		UpdateValueStrategy updateStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT)
				.setAfterGetValidator(new IValidator() {

					// The validator always returns OK, so it never blocks the binding. Errors are
					// shown through the form's message manager instead. If there is no message
					// manager, no check is made at all.
					@Override
					public IStatus validate(Object value) {
						if (messageManager != null) {
							String errorMessage = validateFilterSetting(filterSetting, value);

							Status status = null;
							if (errorMessage != null) {
								status = new Status(Status.ERROR, "com.ibm.cics.explorer.tables.ui", errorMessage);
							}

							// Messages are keyed by attribute. Removing the old one first means a
							// corrected value clears the error, and a repeated error is not added
							// twice.
							messageManager.removeMessage(filterSetting.getAttribute());
							if (status != null) {
								messageManager.addMessage(filterSetting.getAttribute(), status.getMessage(), status,
										IMessageProvider.ERROR);
							}
						}
						return Status.OK_STATUS;
					}
				});

		// Only the value binding runs the validator. Run on an operator, it would clear the message
		// of a value that is still invalid.
		filterSettingBinder.createBinding(
				EMFObservables.observeValue(filterSetting, TablesPackage.Literals.FILTER_SETTING__OPERATOR),
				filterSettingObserver.observeOperator(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT));

		filterSettingBinder.createBinding(
				EMFObservables.observeValue(filterSetting, TablesPackage.Literals.FILTER_SETTING__VALUE),
				filterSettingObserver.observeValue(), updateStrategy);
	}

	/**
	 * Validates the filter setting and its paired value
	 * 
	 * @param filterSetting
	 * @param value
	 * @return String containing the validation message, or null if nothing is wrong
	 */
	protected final static String validateFilterSetting(FilterSetting filterSetting, Object value) {

		// leaving the filter blank is allowed
		if (value instanceof String && value != null && !((String) value).isEmpty()) {

			// Values that are not a String, or are an empty String, are accepted without any
			// check. Any IllegalCICSAttributeException message becomes the error text.
			try {
				ICICSAttribute<?> attribute = filterSetting.getAttribute();
				if (attribute instanceof CICSDateAttribute) {
					return validateDateFilterSetting(attribute, value);
				} else {
					// don't allow a wildcard in any place other than the last character
					if (containsInvalidAggregationWildcards(attribute, (String) value)) {
						return Messages.FiltersEditingHelper_invalidFilter;
					}

					// The attribute is responsible for determining whether the filter is valid or not
					((ICICSAttribute) attribute).validate(((ICICSAttribute) attribute).externalToInternal((String) value));
					return null;
				}
			} catch (IllegalCICSAttributeException icae) {
				return icae.getLocalizedMessage();
			}
		}
		return null;
	}

	/**
	 * Validate date filter setting
	 * 
	 * @param attribute
	 * @param value
	 * @return String containing the validation message, or null if nothing is wrong
	 */
	private static final String validateDateFilterSetting(ICICSAttribute<?> attribute, Object value) {

		// A null result means the text does not match the date filter format. A converted date
		// that then fails validation reports the same message.
		String date = CICSDateAttribute.convertDateFilterToInternal((String) value);
		if (date == null) {
			return Messages.FiltersEditingHelper_DateFilterFormatExpected;
		}
		try {
			((ICICSAttribute) attribute).validate(attribute.externalToInternal(date));
			return null;
		} catch (IllegalCICSAttributeException icae) {
			return Messages.FiltersEditingHelper_DateFilterFormatExpected;
		}

	}

	/**
	 * Convenience method for creating a binding within a given binding context, and adding to
	 * a list of states to save and restore for cancel.
	 * 
	 * @param model
	 * @param target
	 * @param updateStrategy
	 * @param dbc
	 * @param editingStates
	 * @return the binding
	 */
	protected final static Binding createBinding(IObservableValue model, IObservableValue target,
			UpdateValueStrategy updateStrategy, DataBindingContext dbc, List<FilterEditingState> editingStates) {
		// The target is passed first, so the given strategy applies from the editor to the model.
		// The reverse direction uses the default strategy. The recorded state lets cancel restore
		// earlier values.
		Binding binding = dbc.bindValue(target, model, updateStrategy, null);
		editingStates.add(new FilterEditingState(binding, target, model));
		return binding;
	}

	protected String[] getEnumStrings() {
		String[] result = new String[] {};
		if (editorType == EditorType.Enumerated) {
			// Constants marked as special values are left out of the combo. A non-enum editor
			// returns an empty array.
			ICICSEnum[] enumConstants = ((Class<ICICSEnum>) attribute.getType()).getEnumConstants();
			List<Object> strings = new ArrayList<Object>();
			for (ICICSEnum constant : enumConstants) {
				if (!constant.isSpecialValue()) {
					strings.add(constant.toString());
				}
			}
			result = strings.toArray(new String[] {});
		}
		return result;
	}

	/**
	 * Return operators that are relevant for the given editor
	 * 
	 * @return filterOperators
	 */
	protected FilterOperator[] getFilterOperators() {
		return filterOperators;
	}

	/**
	 * Return the list of relevant operators (EQ/NE etc) as strings
	 * 
	 * @return filterOperatorStrings
	 */
	protected String[] getFilterOperatorStrings() {
		List<Object> strings = new ArrayList<Object>();
		OperatorLabelProvider operatorLabelProvider = new OperatorLabelProvider(false);
		for (FilterOperator operator : this.filterOperators) {
			strings.add(operatorLabelProvider.getText(operator));
		}
		return strings.toArray(new String[] {});
	}

	/**
	 * Return true if the cell editor should be a combo with enumerated values
	 * 
	 * @return true if the cell editor should be a combo with enumerated values
	 */
	protected boolean isEnumerated() {
		if (editorType == EditorType.Enumerated) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Return true if the filter value contains invalid aggregation wildcards.
	 * 
	 * @param attribute
	 * @param filterValue
	 * @return containsInvalidAggregationWildcards
	 * 
	 */
	private static boolean containsInvalidAggregationWildcards(ICICSAttribute<?> attribute, String filterValue) {
		// String attributes allow one trailing wildcard: "ABC*" passes and "A*C" fails. A lone "*"
		// has length 1, so it falls through and is rejected. Other attribute types reject any "*".
		if (attribute instanceof CICSStringAttribute && filterValue.length() > 1) {
			return filterValue.substring(0, filterValue.length() - 1).contains("*");
		} else {
			return filterValue.contains("*");
		}
	}
}
