/* Stand-in for the host platform (not the real product): a navigator of the CICSplexes and their
 * managed regions, and the CMASes, known to the stand-in system manager, and the perspectives that show it. */
package com.ibm.cics.core.ui.internal;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.eclipse.common.runtime.Activator;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplex;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the CICSplexes and their managed regions, then the CMASes, while the system management
 * connection is connected. Its selection (an ICICSplex, IManagedRegion or ICMASList) is the
 * workbench selection that gives the table views their context. The tool bar connects and
 * disconnects, and shows the service data.
 */
public class NavigatorView extends ViewPart {

	public static final String ID = "com.ibm.cics.core.ui.navigator"; //$NON-NLS-1$

	private TreeViewer viewer;
	private Action connectAction;
	private final ConnectionServiceListener listener = new ConnectionServiceListener() {
		@Override
		public void event(ConnectionServiceEvent event) {
			if (ConnectionService.SM_CATEGORY.equals(event.getConnectionCategoryId())) {
				Display.getDefault().asyncExec(NavigatorView.this::refresh);
			}
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setContentProvider(new ITreeContentProvider() {
			@Override
			public Object[] getElements(Object input) {
				if (!(input instanceof StandInCPSM)) {
					return new Object[0];
				}
				List<Object> elements = new ArrayList<Object>(((StandInCPSM) input).getCICSplexes());
				elements.addAll(((StandInCPSM) input).getCMASes());
				return elements.toArray();
			}

			@Override
			public Object[] getChildren(Object element) {
				StandInCPSM cpsm = (StandInCPSM) viewer.getInput();
				return element instanceof ICICSplex && cpsm != null ? cpsm.getManagedRegions((ICICSplex) element).toArray() : new Object[0];
			}

			@Override
			public Object getParent(Object element) {
				return null;
			}

			@Override
			public boolean hasChildren(Object element) {
				return element instanceof ICICSplex;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ICICSObject) element).getName();
			}

			@Override
			public Image getImage(Object element) {
				return ModelUIPlugin.getTypeImage(((ICICSObject) element).getObjectType());
			}
		});
		getSite().setSelectionProvider(viewer);
		connectAction = new Action() {
			@Override
			public void run() {
				StandInStartup.connectionJob(!ConnectionService.INSTANCE.isConnected()).schedule();
			}
		};
		getViewSite().getActionBars().getToolBarManager().add(connectAction);
		getViewSite().getActionBars().getToolBarManager().add(new Action("Service Data", //$NON-NLS-1$
				PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJS_INFO_TSK)) {
			@Override
			public void run() {
				showServiceData();
			}
		});
		ConnectionService.INSTANCE.addConnectionServiceListener(listener);
		refresh();
	}

	private void refresh() {
		if (viewer.getControl().isDisposed()) {
			return;
		}
		ConnectionService service = ConnectionService.INSTANCE;
		boolean connected = service.isConnected();
		viewer.setInput(connected ? service.getConnectable(ConnectionService.SM_CATEGORY) : null);
		viewer.expandAll();
		setContentDescription(connected ? "" : service.getConnectionState(ConnectionService.SM_CATEGORY).toString()); //$NON-NLS-1$
		connectAction.setText(connected ? "Disconnect" : "Connect"); //$NON-NLS-1$ //$NON-NLS-2$
		connectAction.setToolTipText(connected ? "Disconnect from the stand-in system manager" //$NON-NLS-1$
				: "Connect to the stand-in system manager"); //$NON-NLS-1$
		connectAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(connected ? ISharedImages.IMG_ELCL_STOP : ISharedImages.IMG_ELCL_SYNCED));
	}

	private void showServiceData() {
		String data = Activator.collectServiceData();
		new Dialog(getSite().getShell()) {
			@Override
			protected Control createDialogArea(Composite parent) {
				getShell().setText("Service Data"); //$NON-NLS-1$
				Composite area = (Composite) super.createDialogArea(parent);
				Text text = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				text.setText(data);
				GridDataFactory.fillDefaults().grab(true, true).hint(700, 450).applyTo(text);
				return area;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
			}

			@Override
			protected boolean isResizable() {
				return true;
			}
		}.open();
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		ConnectionService.INSTANCE.removeConnectionServiceListener(listener);
		super.dispose();
	}

	/** The layout of the host perspectives: the navigator left of the editor area. */
	public static class Perspective implements IPerspectiveFactory {
		@Override
		public void createInitialLayout(IPageLayout layout) {
			layout.addView(ID, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
			// where the resource views open
			layout.createPlaceholderFolder("bottom", IPageLayout.BOTTOM, 0.45f, layout.getEditorArea()); //$NON-NLS-1$
		}
	}
}
