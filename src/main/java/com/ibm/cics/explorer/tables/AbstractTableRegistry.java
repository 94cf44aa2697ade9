package com.ibm.cics.explorer.tables;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.internal.Messages;
import com.ibm.cics.explorer.tables.internal.TableSharingException;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.Tables;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.model.ICICSType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIHelperImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Tables kept in an XML (XMI) file whose root is a {@link Tables}. The file is written again after
 * every change to the tables, so callers that edit a stored table need not save it.
 * <p>
 * The file names the model by its namespace URI, which carries the model version
 * ({@link TablesPackage#eNS_URI}). A file of another version fails to load with an
 * {@link IncompatibleVersionException}.
 */
public abstract class AbstractTableRegistry {

	private static final Debug debug = new Debug(AbstractTableRegistry.class);

	private static final Map<Object, Object> SAVE_OPTIONS = new HashMap<Object, Object>();
	static {
		SAVE_OPTIONS.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
	}

	/**
	 * The namespace declarations of the model in a file, with the version they name.
	 */
	private static final Pattern MODEL_NAMESPACE = Pattern.compile("xmlns(?::[\\w.-]+)?\\s*=\\s*[\"']" + Pattern.quote(TablesPackage.eNS_URI_BASE) + "([^\"']*)[\"']"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The root of the file; its list and tablesMap hold the same tables.
	 */
	protected Tables tables;

	/**
	 * The tables by id, in file order.
	 */
	protected Map<String, Table> tablesMap = new LinkedHashMap<String, Table>();

	private final IPath file;

	private final Resource resource;

	/**
	 * Reads the file, or starts with no tables when there is no file yet. Tables whose type is
	 * no longer known are left out.
	 * 
	 * @throws LoadModelException if the file cannot be read; the cause is an
	 *             {@link IncompatibleVersionException} when it was written by another version
	 */
	protected AbstractTableRegistry(IPath file) throws LoadModelException {
		this.file = file;
		URI uri = URI.createFileURI(file.toFile().getAbsolutePath());
		if (file.toFile().exists()) {
			try {
				resource = getResourceSet().getResource(uri, true);
			} catch (RuntimeException e) {
				// An IncompatibleVersionException comes through unwrapped; other failures are
				// wrapped by the resource set.
				throw new LoadModelException(NLS.bind(Messages.AbstractTableRegistry_loadFailed, file.toOSString()), e);
			}
			if (resource.getContents().isEmpty() || !(resource.getContents().get(0) instanceof Tables)) {
				throw new LoadModelException(NLS.bind(Messages.AbstractTableRegistry_loadFailed, file.toOSString()), null);
			}
			tables = (Tables) resource.getContents().get(0);
			tables.getTables().removeIf(table -> table.getId() == null || table.getType() == null);
		} else {
			resource = getResourceSet().createResource(uri);
			tables = TablesFactory.eINSTANCE.createTables();
			resource.getContents().add(tables);
		}
		for (Table table : tables.getTables()) {
			tablesMap.put(table.getId(), table);
		}
		tables.eAdapters().add(new EContentAdapter() {
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (!notification.isTouch()) {
					save();
				}
			}
		});
	}

	public Table getTable(String id) {
		return tablesMap.get(id);
	}

	public boolean contains(String id) {
		return tablesMap.containsKey(id);
	}

	/**
	 * A new table for this registry based on the given one. The base registry uses a copy.
	 */
	protected Table createTable(Table table) {
		return EcoreUtil.copy(table);
	}

	/**
	 * Stores the table under its id, replacing any stored table with that id (which saves the
	 * file).
	 */
	public void update(Table table) {
		Table stored = tablesMap.put(table.getId(), table);
		if (stored == null) {
			tables.getTables().add(table);
		} else if (stored != table) {
			tables.getTables().set(tables.getTables().indexOf(stored), table);
		}
	}

	public void remove(String id) {
		Table removed = tablesMap.remove(id);
		if (removed != null) {
			tables.getTables().remove(removed);
		}
	}

	public EList<Table> getTablesList() {
		return tables.getTables();
	}

	public Collection<Table> getTables() {
		return tables.getTables();
	}

	public void save() {
		try {
			resource.save(SAVE_OPTIONS);
		} catch (IOException e) {
			debug.error("save", e); //$NON-NLS-1$
		}
	}

	public void deleteFile() {
		file.toFile().delete();
	}

	/**
	 * A resource set that reads and writes tables files of any name, local or remote.
	 */
	public static ResourceSet getResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(TablesPackage.eNS_URI, TablesPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
				(Resource.Factory) TablesResource::new);
		return resourceSet;
	}

	/**
	 * The first table with this name, ignoring case and surrounding spaces, or null.
	 */
	public static Table getTableWithName(Collection<Table> tables, String name) {
		for (Table table : tables) {
			if (table.getName() != null && table.getName().trim().equalsIgnoreCase(name.trim())) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Gives a table with no name the plural description of its type.
	 */
	public static void setEmptyTableNameToPluralTableDescription(Table table) {
		if ((table.getName() == null || table.getName().trim().isEmpty()) && table.getType() != null) {
			table.setName(TableDescriptions.getPluralTableDescription(table.getType()));
		}
	}

	/**
	 * Writes copies of the tables to a file whose roots are the tables.
	 * 
	 * @return true once written
	 */
	public static boolean writeViewsToFile(String fileName, List<Table> tablesToWrite) throws TableSharingException {
		Resource resource = getResourceSet().createResource(URI.createFileURI(new File(fileName).getAbsolutePath()));
		resource.getContents().addAll(EcoreUtil.copyAll(tablesToWrite));
		try {
			resource.save(SAVE_OPTIONS);
			return true;
		} catch (IOException e) {
			throw new TableSharingException(NLS.bind(Messages.AbstractTableRegistry_writeFailed, fileName, e.getLocalizedMessage()), e);
		}
	}

	/**
	 * An XMI resource that refuses another model version and reads each setting's attribute by
	 * its property id from the type of the table holding it, once the whole file is read.
	 */
	private static class TablesResource extends XMIResourceImpl {

		private final Map<EObject, String> attributeIds = new LinkedHashMap<EObject, String>();

		TablesResource(URI uri) {
			super(uri);
		}

		@Override
		public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
			byte[] bytes = inputStream.readAllBytes();
			Matcher matcher = MODEL_NAMESPACE.matcher(new String(bytes, StandardCharsets.UTF_8));
			while (matcher.find()) {
				if (!TablesPackage.VERSION.equals(matcher.group(1))) {
					throw new IncompatibleVersionException(NLS.bind(Messages.AbstractTableRegistry_incompatibleVersion, matcher.group(1), TablesPackage.VERSION));
				}
			}
			try {
				super.doLoad(new ByteArrayInputStream(bytes), options);
				for (Map.Entry<EObject, String> entry : attributeIds.entrySet()) {
					EObject table = entry.getKey().eContainer();
					ICICSType<?> type = table instanceof Table ? ((Table) table).getType() : null;
					entry.getKey().eSet(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE, type == null ? null : type.findAttributeByID(entry.getValue()));
				}
			} finally {
				attributeIds.clear();
			}
		}

		@Override
		protected XMLHelper createXMLHelper() {
			return new XMIHelperImpl(this) {
				@Override
				public void setValue(EObject object, EStructuralFeature feature, Object value, int position) {
					if (feature == TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE && value instanceof String) {
						attributeIds.put(object, (String) value);
					} else {
						super.setValue(object, feature, value, position);
					}
				}
			};
		}
	}
}
