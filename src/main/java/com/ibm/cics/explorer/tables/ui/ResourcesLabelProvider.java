/*
 * Renders one table column's cells for CICS resources. A cell shows either a single resource's
 * attribute value or a summary of an aggregated row. update drives each cell: it gathers text,
 * image and foreground from getText, getImage and getForeground, then setCellTextAndStyle applies
 * bold, hyperlink or colour styling, and updateColumnColour paints the background. The column's
 * descriptor, the observable group-by and aggregation settings, and the summarized flag are read
 * on every update, so changes show on the next repaint. For zFS path columns, initialize must run
 * before update, because it creates the hyperlink manager that styling then uses.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.bundle.core.BundleHelper;
import com.ibm.cics.core.model.AggregatedResourcesModel;
import com.ibm.cics.core.model.BundleType;
import com.ibm.cics.core.ui.properties.IAttributePropertyDescriptor;
import com.ibm.cics.core.ui.properties.ICICSObjectPropertyDescriptor;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.CICSDateAttributeAggregation;
import com.ibm.cics.model.CICSEnumAttributeAggregation;
import com.ibm.cics.model.CICSNumericAttributeAggregation;
import com.ibm.cics.model.CICSObjectAggregateRecord;
import com.ibm.cics.model.IBytesAttributeHint;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.IZFSPathAttributeHint;
import com.ibm.cics.model.IllegalCICSAttributeException;
import com.ibm.cics.model.meta.IAttribute;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ResourcesLabelProvider extends StyledCellLabelProvider implements ILabelProvider, IColorProvider {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved."; //$NON-NLS-1$

	/**
	 * A null descriptor marks the column that shows only the count of aggregated objects on
	 * summary rows. isSupported and the Long branch of getToolTipText dereference it, so they need
	 * a non-null descriptor.
	 */
	private ICICSObjectPropertyDescriptor descriptor = null;
	/**
	 * Created only in initialize and only for columns whose attribute has a zFS folder or file
	 * path hint, and stays null otherwise.
	 */
	private HyperlinkMouseManager hyperlinkMouseManager;

	/**
	 * groupSettingsContains scans these settings to decide whether this column is grouped, which
	 * drives both the aggregation function and the background colour.
	 */
	private IObservableList<GroupSetting> groupByColumns;

	/**
	 * Non-default aggregation choices passed to TableUtilities.getAggregationFunction for
	 * ungrouped numeric and date columns.
	 */
	private IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults;

	/**
	 * When this is true, updateColumnColour tints backgrounds. When it is null or false,
	 * backgrounds are cleared.
	 */
	private IObservableValue<Boolean> isSummarizedOrGrouped;

	/**
	 * Static initialization calls Display.getCurrent(), so the class must first be loaded on the
	 * SWT UI thread, where that call returns a display.
	 */
	private static final Color FOREGROUND_COLOR = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_SELECTION);
	static final Color FOREGROUND_COLOR_GROUP_BY = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);

	/**
	 * Three background pairs chosen by updateColumnColour, one for the count column, one for
	 * grouped columns and one for other aggregated columns, each in a light and a dark variant.
	 */
	static final Color countColorBgLight = new Color(Display.getCurrent(), 242, 242, 242);
	static final Color groupedColorBgLight = new Color(Display.getCurrent(), 113, 205, 221);
	static final Color aggregatedColorBgLight = new Color(Display.getCurrent(), 209, 240, 247);

	static final Color countColorBgDark = new Color(Display.getCurrent(), 73, 73, 73);
	static final Color groupedColorBgDark = new Color(Display.getCurrent(), 23, 93, 104);
	static final Color aggregatedColorBgDark = new Color(Display.getCurrent(), 19, 54, 58);

	/**
	 * Prefix a String value needs before isValueValidForHyperlink treats it as a link.
	 */
	private static final String SLASH = "/"; //$NON-NLS-1$

	private DarkModeDetector darkModeDetector;

	public ResourcesLabelProvider(ICICSObjectPropertyDescriptor descriptor, IObservableList<GroupSetting> groupByColumns,
			IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults, IObservableValue<Boolean> isSummarizedOrGrouped, DarkModeDetector darkModeDetector) {
		this.descriptor = descriptor;
		this.groupByColumns = groupByColumns;
		this.summaryTypeNonDefaults = summaryTypeNonDefaults;
		this.isSummarizedOrGrouped = isSummarizedOrGrouped;
		this.darkModeDetector = darkModeDetector;
	}

	@Override
	public void initialize(ColumnViewer viewer, ViewerColumn column) {
		super.initialize(viewer, column);

		// Only zFS folder or file path columns get a hyperlink manager. Its value provider reads
		// attribute values from the cell's row object.
		if (isLinked(descriptor)) {
			hyperlinkMouseManager = new HyperlinkMouseManager(new HyperlinkMouseManager.ValueProvider() {
				@Override
				public Object getValue(ViewerCell cell, IAttributePropertyDescriptor descriptor) {
					ICICSObject object = getObject(cell);
					if (object != null) {
						// Aggregated rows are not ICICSObject, so for them this overload returns
						// null.
						return object.getAttributeValue(descriptor.getAttribute());
					}
					return null;
				}

				@Override
				public ICICSObjectPropertyDescriptor getPropertyDescriptor(ViewerCell cell) {
					return ResourcesLabelProvider.this.descriptor;
				}

				public ICICSObject getObject(ViewerCell cell) {
					Object element = cell.getElement();
					if (element instanceof ICICSObject) {
						return (ICICSObject) element;
					}
					return null;
				}

				@Override
				public Object getValue(ViewerCell cell, ICICSAttribute<?> attribute) {
					ICICSObject object = getObject(cell);
					// Unlike the overload above, this one has no null check, so it needs the cell
					// to hold an ICICSObject.
					return object.getAttributeValue(attribute);
				}
			}, viewer);
		}
	}

	@Override
	public Image getImage(Object element) {
		// Any non-null element is cast to ICICSObject, so callers must only pass resource rows
		// here.
		if (element != null) {
			ICICSObject object = (ICICSObject) element;
			if (descriptor != null) {
				// In the first key attribute column, a resource installed by a bundle shows the
				// bundle type icon instead of its value's image. getFirstKeyAttribute returns null
				// for types without keys, so that equality never matches for them.
				if (descriptor.getAttribute().equals(getFirstKeyAttribute(object.getObjectType())) && BundleHelper.isInstalledByBundle(object)) {
					return ModelUIPlugin.getTypeImage(BundleType.getInstance());
				}
				return descriptor.getLabelProvider().getImage(object.getAttributeValue(descriptor.getAttribute()));
			}
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		// Resource rows format their own attribute value, summary rows either show the object
		// count (count column) or a summary string, and anything else yields null.
		if (element != null) {
			if (element instanceof ICICSObject && descriptor != null) {
				ICICSObject object = (ICICSObject) element;
				ILabelProvider attributeLabelProvider = descriptor.getLabelProvider();
				Object value = object.getAttributeValue(descriptor.getAttribute());
				return attributeLabelProvider.getText(value);
			} else if (element instanceof AggregatedResourcesModel) {
				CICSObjectAggregateRecord cicsObjectSummary = ((AggregatedResourcesModel) element).getAggregateRecord();
				if (descriptor == null) {
					return Integer.toString(cicsObjectSummary.getCountOfAggregatedObjects());
				} else {
					ILabelProvider attributeLabelProvider = descriptor.getSummaryLabelProvider();
					// Passing the grouped flag makes getSummaryText use the minimum for grouped
					// columns, whatever function the user has set.
					return attributeLabelProvider.getText(getSummaryText(cicsObjectSummary, descriptor, summaryTypeNonDefaults, groupSettingsContains(descriptor.getAttribute())));
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static String getSummaryText(CICSObjectAggregateRecord object, ICICSObjectPropertyDescriptor descriptor, List<AggregationFunctionSetting> summaryTypeNonDefaults, boolean grouped) {
		ICICSAttribute<?> attribute = descriptor.getAttribute();
		if (attribute.getType() == String.class) {
			ICICSAttribute<String> stringAttribute = (ICICSAttribute<String>) attribute;
			return object.getStringAggregation(stringAttribute).getValue().orElse("N/C");
		} else if (attribute.getType() == Long.class) {
			CICSNumericAttributeAggregation summary = object.getNumericAggregation(attribute);
			// Grouped columns always take the minimum, and other columns take the configured or
			// default function for this attribute.
			AggregationFunction summaryType = grouped ? AggregationFunction.MINIMUM : TableUtilities.getAggregationFunction(attribute, summaryTypeNonDefaults);
			// The numeric result goes through the column's label provider so it is formatted like
			// an ordinary cell. Date results are returned as given.
			return getSummary(summary, summaryType).map(descriptor.getLabelProvider()::getText).orElse("N/C");

		} else if (attribute.getType() == Date.class) {
			CICSDateAttributeAggregation summary = object.getDateAggregation(attribute);
			// If grouped, use minimum, otherwise use summaryType setting
			AggregationFunction summaryType = grouped ? AggregationFunction.MINIMUM : TableUtilities.getAggregationFunction(attribute, summaryTypeNonDefaults);
			return getSummary(summary, summaryType).orElse("N/C"); //$NON-NLS-1$
		} else if (ICICSEnum.class.isAssignableFrom(attribute.getType())) {
			CICSEnumAttributeAggregation summary = object.getEnumerationAggregation(attribute);
			return (summary != null && summary.getValueCounts().size() == 1) ? summary.getValueCounts().get(0).getValue() : "****"; //$NON-NLS-1$
		}

		// Attributes of any other type, such as Integer or Boolean, cannot be summarized here.
		throw new IllegalArgumentException("Unsupported CICS attribute of type " + attribute.getType());

	}

	/**
	 * Only minimum and maximum are matched explicitly. Every other function, including SUM or
	 * DIFFERENCE, yields the average for dates.
	 */
	private static Optional<String> getSummary(CICSDateAttributeAggregation value, AggregationFunction summaryType) {
		if (value == null) {
			return Optional.empty();
		}
		if (summaryType.equals(AggregationFunction.MINIMUM)) {
			return value.getMin();
		} else if (summaryType.equals(AggregationFunction.MAXIMUM)) {
			return value.getMax();
		} else {
			return value.getAverage();
		}
	}

	/**
	 * A null aggregation gives an empty result, which callers render as "N/C". Any function other
	 * than the four matched falls back to the average.
	 */
	private static Optional<?> getSummary(CICSNumericAttributeAggregation value, AggregationFunction summaryType) {
		if (value == null) {
			return Optional.empty();
		}
		if (summaryType.equals(AggregationFunction.MINIMUM)) {
			return value.getMin();
		} else if (summaryType.equals(AggregationFunction.MAXIMUM)) {
			return value.getMax();
		} else if (summaryType.equals(AggregationFunction.DIFFERENCE)) {
			return value.getDifference();
		} else if (summaryType.equals(AggregationFunction.SUM)) {
			return value.getSum();
		} else {
			return value.getAverage();
		}
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if (element != null) {
			String text = null;
			Image image = null;
			Object valueFromCICS = null;
			Color foreground = null;
			if (isSummarizedElement(element)) {
				if (descriptor != null) {
					text = getText(element);
					// Placeholder summaries are drawn in the group-by blue so they stand apart
					// from real values.
					if ("N/A" == text || "N/C" == text) {
						foreground = FOREGROUND_COLOR_GROUP_BY;
					}
					try {
						// The summary text is parsed back into an internal value so the summary
						// label provider can choose an image. Text such as "****" fails to parse
						// and leaves no image.
						Object elementObject = descriptor.getAttribute().externalToInternal(text);
						image = descriptor.getSummaryLabelProvider().getImage(elementObject);
					} catch (IllegalCICSAttributeException e) {
						// Leave image as null (this is expected)
					}
				} else {
					text = getText(element);
				}
			} else if (element instanceof ICICSObject && descriptor != null) {
				// valueFromCICS is set only for resource rows. Summary rows therefore pass null to
				// isValidLink and are never drawn as links.
				valueFromCICS = ((ICICSObject) element).getAttributeValue(this.descriptor.getAttribute());
				text = descriptor.getLabelProvider().getText(valueFromCICS);
				image = getImage(element);
				foreground = getForeground(element);
			}
			setCellTextAndStyle(descriptor, hyperlinkMouseManager, cell, valueFromCICS, text, image, foreground, isGroupingColumn(), isSummarizedElement(element));
			// The background is set on every update so that toggling summarize or group-by
			// repaints existing cells.
			updateColumnColour(descriptor, cell);
		}
	}

	private static boolean isSummarizedElement(Object element) {
		return element instanceof AggregatedResourcesModel;
	}

	private boolean isGroupingColumn() {
		// Traced: with a descriptor, this returns true only when the summarized flag is true and
		// the column's attribute is grouped. With no descriptor the whole condition is false, so
		// the count column is always treated as a grouping column.
		if (descriptor != null && (isSummarizedOrGrouped == null || !Boolean.TRUE.equals(isSummarizedOrGrouped.getValue()) || (descriptor == null || !groupSettingsContains(descriptor.getAttribute())))) {
			return false;
		}
		return true;
	}

	static void setCellTextAndStyle(IAttributePropertyDescriptor descriptor, HyperlinkMouseManager hyperlinkMouseManager, ViewerCell cell, Object valueFromCICS, String textFromLabelProvider,
			Image imageFromLabelProvider, Color foreground, boolean groupingColumn, boolean summarizedRow) {
		cell.setText(textFromLabelProvider);
		cell.setImage(imageFromLabelProvider);

		if (textFromLabelProvider != null) {
			// A single style range covers the whole text, so the bold, link or colour styling
			// applies to every character.
			StyleRange style = new StyleRange(0, textFromLabelProvider.length(), null, null);

			// Only the count column is bolded. Grouped attribute columns get a true flag here but
			// are skipped because their descriptor is non-null.
			if (groupingColumn && descriptor == null) {
				style.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
			}
			// A valid link takes the manager's link colour and an underline in place of the passed
			// foreground. The manager is also told which column holds links.
			if (isValidLink(descriptor, valueFromCICS)) {
				hyperlinkMouseManager.setColumnIndex(cell.getColumnIndex());
				style.foreground = hyperlinkMouseManager.getReadOnlyColor();
				style.underline = true;
			} else {
				cell.setForeground(foreground);
			}

			StyleRange[] styleRanges = { style };
			cell.setStyleRanges(styleRanges);
		}
	}

	public static boolean isValidLink(IPropertyDescriptor descriptor, Object valueFromCICS) {
		if (isLinked(descriptor) && isValueValidForHyperlink(valueFromCICS)) {
			return true;
		}
		return false;
	}

	/**
	 * For example, "/u/app" qualifies, while "app", an empty string or a non-String value does
	 * not.
	 */
	private static boolean isValueValidForHyperlink(Object valueText) {
		if (valueText instanceof String && !((String) valueText).isEmpty()) {
			return ((String) valueText).startsWith(SLASH);
		} else {
			return false;
		}
	}

	/**
	 * Cells whose value is the attribute's unsupported marker are drawn in the selection colour.
	 * Other cells keep the default colour.
	 */
	@Override
	public Color getForeground(Object element) {
		if (!isSupported(element)) {
			return FOREGROUND_COLOR;
		}
		return null;
	}

	@Override
	public Color getBackground(Object element) {
		return null;
	}

	/**
	 * Checked in order: the unsupported message, then the bundle-installed message, then a raw
	 * byte count for Long attributes with a bytes hint (a value of 4096 becomes "4096 " plus the
	 * bytes label), and otherwise the cell text. Aggregated rows go straight to getText.
	 */
	@Override
	public String getToolTipText(Object element) {
		if (element instanceof ICICSObject && element != null) {
			if (!isSupported(element)) {
				return Messages.ResourcesLabelProvider_Unsupported_Tooltip;
			}
		}
		if (element instanceof ICICSObject && BundleHelper.isInstalledByBundle((ICICSObject) element)) {
			return Messages.ResourcesLabelProvider_ActionsUnavailableBecauseBundleInstalled;
		}
		if (element instanceof ICICSObject && descriptor.getAttribute().getType() == Long.class) {
			ICICSObject object = (ICICSObject) element;
			IBytesAttributeHint hint = descriptor.getAttribute().getHint(IBytesAttributeHint.class);
			return hint != null ? object.getAttributeValue(descriptor.getAttribute()).toString() + " " + Messages.QuickFilter_bytes : getText(element); //$NON-NLS-1$
		}
		return getText(element);
	}

	@Override
	public boolean useNativeToolTip(Object object) {
		return true;
	}

	private boolean isSupported(Object element) {
		ICICSObject object = (ICICSObject) element; // otherwise cannot be row
		Object value = object.getAttributeValue(descriptor.getAttribute());
		// The comparison is by identity with the attribute's unsupported marker, not by equals.
		if (descriptor.getAttribute().getUnsupportedValue() != value) {
			return true;
		}
		return false;
	}

	/**
	 * "First" is whichever key the set's iteration order yields first. A null or empty key set
	 * gives null.
	 */
	private static ICICSAttribute<?> getFirstKeyAttribute(ICICSType<?> type) {
		Set<ICICSAttribute<?>> keyAttributes = type.getKeyAttributes();
		if (keyAttributes != null && !keyAttributes.isEmpty()) {
			return keyAttributes.toArray(new ICICSAttribute[0])[0];
		}
		return null;
	}

	/**
	 * A missing hint or a non-String attribute gives a null path type, which is never linked.
	 */
	public static boolean isLinked(IPropertyDescriptor descriptor) {
		IZFSPathAttributeHint.PathType pathType = getPathType(descriptor);
		if (pathType == IZFSPathAttributeHint.PathType.ZFSFOLDER || pathType == IZFSPathAttributeHint.PathType.ZFSFILE) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the zFS path type of the descriptor's attribute, or null if none
	 */
	private static IZFSPathAttributeHint.PathType getPathType(IPropertyDescriptor descriptor) {
		if (descriptor instanceof IAttributePropertyDescriptor) {
			IAttributePropertyDescriptor attributeDescriptor = (IAttributePropertyDescriptor) descriptor;
			IAttribute<?> attribute = attributeDescriptor.getAttribute();
			if (String.class.isAssignableFrom(attribute.getType())) {
				IZFSPathAttributeHint pathAttributeHint = attribute.getHint(IZFSPathAttributeHint.class);
				if (pathAttributeHint != null) {
					return pathAttributeHint.getPathType();
				}
			}
		}
		return null;
	}

	@SuppressWarnings("null")
	void updateColumnColour(IAttributePropertyDescriptor descriptor, ViewerCell cell) {
		Color background;
		// With no detector, the light palette is used.
		boolean isDark = darkModeDetector != null ? darkModeDetector.isDarkMode() : false;
		// Traced: when summarized, the count column gets 242/242/242 grey in light mode, grouped
		// columns get the stronger teal and the rest get the pale blue. Otherwise the background
		// is set to null, which restores the default.
		if (isSummarizedOrGrouped != null && isSummarizedOrGrouped.getValue()) {
			if (descriptor == null) {
				background = isDark ? countColorBgDark : countColorBgLight;
			} else if (groupSettingsContains(descriptor.getAttribute())) {
				background = isDark ? groupedColorBgDark : groupedColorBgLight;
			} else {
				background = isDark ? aggregatedColorBgDark : aggregatedColorBgLight;
			}
		} else {
			background = null;
		}
		cell.setBackground(background);
	}

	/**
	 * True when any group setting's attribute equals attr. An empty group-by list gives false.
	 */
	private boolean groupSettingsContains(IAttribute<?> attr) {
		return groupByColumns.stream().map(ITableSetting::getAttribute).filter(attr::equals).findFirst().isPresent();
	}
}
