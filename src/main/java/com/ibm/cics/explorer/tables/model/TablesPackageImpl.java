/*
 * Builds the Ecore metadata of the tables model in code rather than loading it from a model file.
 * The package is a lazily created singleton: init builds it once, and the static attribute and
 * reference lookups go through init, so any lookup builds the package first. The model has two
 * data types that wrap host interfaces, one data type for aggregation functions, two enums, a
 * Tables container, a Table, and five setting classes under an abstract interface supertype. The
 * private helpers each create one classifier or feature, attach it to its owner and return it.
 * Because of this, build must create the classifiers before the features that use them as types.
 */
package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the tables model in code. The host types and attributes are data types that are
 * written by name (see {@link TablesFactoryImpl}).
 */
final class TablesPackageImpl extends EPackageImpl implements TablesPackage {

	/**
	 * The single package, null until the first init call, which also fills it in.
	 */
	private static TablesPackageImpl instance;

	/**
	 * Private so that only init creates the package, giving one package per loaded class.
	 */
	private TablesPackageImpl() {
		super(eNS_URI, new TablesFactoryImpl());
		setName(eNAME);
		setNsURI(eNS_URI);
		setNsPrefix(eNS_PREFIX);
	}

	/**
	 * Builds and registers the package on first call.
	 */
	static synchronized TablesPackage init() {
		// The method is synchronized, so a second thread waits on the class lock until build has
		// finished and never sees a half-built package.
		if (instance == null) {
			instance = new TablesPackageImpl();
			instance.build();
		}
		return instance;
	}

	static EAttribute attribute(String className, String featureName) {
		// className must name an EClass made in build and featureName one of its attributes,
		// including inherited ones such as "attribute" on a setting. Any other name makes the
		// lookup or cast throw.
		return (EAttribute) ((EClass) init().getEClassifier(className)).getEStructuralFeature(featureName);
	}

	static EReference reference(String className, String featureName) {
		return (EReference) ((EClass) init().getEClassifier(className)).getEStructuralFeature(featureName);
	}

	public TablesFactory getTablesFactory() {
		// The factory is the one passed to the constructor.
		return (TablesFactory) getEFactoryInstance();
	}

	private void build() {
		// Data types and enums come first because the attributes below use them as their types.
		EDataType cicsType = dataType("CICSType", ICICSType.class); //$NON-NLS-1$
		EDataType cicsAttribute = dataType("CICSAttribute", ICICSAttribute.class); //$NON-NLS-1$
		EDataType aggregationFunction = dataType("AggregationFunction", AggregationFunction.class); //$NON-NLS-1$
		// The enum literals are copied from the Java enum's values, so both have the same names,
		// literals and integer values.
		EEnum filterOperator = eEnum("FilterOperator", FilterOperator.class, FilterOperator.values()); //$NON-NLS-1$
		EEnum sortDirection = eEnum("SortDirection", SortDirection.class, SortDirection.values()); //$NON-NLS-1$

		EClass tables = eClass("Tables", Tables.class, null); //$NON-NLS-1$
		EClass table = eClass("Table", Table.class, null); //$NON-NLS-1$
		// Abstract and an interface, so it has no instances of its own. The five setting classes
		// below inherit its "attribute" feature.
		EClass setting = eClass("ITableSetting", ITableSetting.class, null); //$NON-NLS-1$
		setting.setAbstract(true);
		setting.setInterface(true);
		EClass columnSetting = eClass("ColumnSetting", ColumnSetting.class, setting); //$NON-NLS-1$
		EClass filterSetting = eClass("FilterSetting", FilterSetting.class, setting); //$NON-NLS-1$
		EClass sortSetting = eClass("SortSetting", SortSetting.class, setting); //$NON-NLS-1$
		EClass groupSetting = eClass("GroupSetting", GroupSetting.class, setting); //$NON-NLS-1$
		EClass aggregationFunctionSetting = eClass("AggregationFunctionSetting", AggregationFunctionSetting.class, setting); //$NON-NLS-1$

		// Containment references are unbounded, so each of these features is a list. For example,
		// Tables holds any number of Table objects.
		containment(tables, "tables", table); //$NON-NLS-1$
		attribute(table, "id", EcorePackage.Literals.ESTRING, null); //$NON-NLS-1$
		attribute(table, "name", EcorePackage.Literals.ESTRING, null); //$NON-NLS-1$
		attribute(table, "type", cicsType, null); //$NON-NLS-1$
		containment(table, "columnSettings", columnSetting); //$NON-NLS-1$
		containment(table, "filterSettings", filterSetting); //$NON-NLS-1$
		containment(table, "sortSettings", sortSetting); //$NON-NLS-1$
		containment(table, "groupSettings", groupSetting); //$NON-NLS-1$
		containment(table, "aggregationFunctionSettings", aggregationFunctionSetting); //$NON-NLS-1$
		attribute(table, "aggregated", EcorePackage.Literals.EBOOLEAN, null); //$NON-NLS-1$
		attribute(table, "expanded", EcorePackage.Literals.EBOOLEAN, null); //$NON-NLS-1$
		attribute(setting, "attribute", cicsAttribute, null); //$NON-NLS-1$
		// The default is given as literal text and converted through the feature's type. Here "-1"
		// becomes the int -1, which matches the unsized width in TablesHelper.
		attribute(columnSetting, "width", EcorePackage.Literals.EINT, "-1"); //$NON-NLS-1$ //$NON-NLS-2$
		// A new filter compares with EQ unless set otherwise.
		attribute(filterSetting, "operator", filterOperator, FilterOperator.EQ.getLiteral()); //$NON-NLS-1$
		attribute(filterSetting, "value", EcorePackage.Literals.ESTRING, null); //$NON-NLS-1$
		attribute(sortSetting, "direction", sortDirection, SortDirection.ASCENDING.getLiteral()); //$NON-NLS-1$
		attribute(aggregationFunctionSetting, "aggregationFunction", aggregationFunction, null); //$NON-NLS-1$
	}

	private EClass eClass(String name, Class<?> instanceClass, EClass superType) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setInstanceClass(instanceClass);
		if (superType != null) {
			// A null superType leaves the class with no supertypes, as for Tables, Table and
			// ITableSetting.
			eClass.getESuperTypes().add(superType);
		}
		getEClassifiers().add(eClass);
		return eClass;
	}

	private EDataType dataType(String name, Class<?> instanceClass) {
		EDataType dataType = EcoreFactory.eINSTANCE.createEDataType();
		dataType.setName(name);
		dataType.setInstanceClass(instanceClass);
		getEClassifiers().add(dataType);
		return dataType;
	}

	private EEnum eEnum(String name, Class<?> instanceClass, Enumerator[] values) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(name);
		eEnum.setInstanceClass(instanceClass);
		for (Enumerator value : values) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			// setInstance makes the EMF literal hand back the Java enum constant itself.
			literal.setName(value.getName());
			literal.setLiteral(value.getLiteral());
			literal.setValue(value.getValue());
			literal.setInstance(value);
			eEnum.getELiterals().add(literal);
		}
		getEClassifiers().add(eEnum);
		return eEnum;
	}

	private static void attribute(EClass owner, String name, EClassifier type, String defaultValue) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		// A null literal means the attribute has no default.
		attribute.setDefaultValueLiteral(defaultValue);
		owner.getEStructuralFeatures().add(attribute);
	}

	private static void containment(EClass owner, String name, EClass type) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		// Contained objects live in their container's resource, as a table read from a file moves
		// out of the file's roots when it is added to a Tables.
		reference.setResolveProxies(false);
		reference.setUpperBound(EReference.UNBOUNDED_MULTIPLICITY);
		owner.getEStructuralFeatures().add(reference);
	}
}
