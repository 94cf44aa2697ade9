package com.ibm.cics.explorer.tables.ui.tests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the workbench checks (public methods of the *Checks classes of this package) when the workbench is started with
 * -Dtables.test.out=&lt;file&gt;: one line per check ("PASS name" or "FAIL name" followed by the
 * failure), then closes the workbench. WorkbenchIT starts the workbench and reads the file.
 */
public class WorkbenchDriver implements IStartup {

	@Override
	public void earlyStartup() {
		String out = System.getProperty("tables.test.out"); //$NON-NLS-1$
		if (out == null) {
			return;
		}
		// on a thread of its own, so the other start-up hooks (which run one after another) go on
		new Thread(() -> runChecks(out), "workbench checks").start(); //$NON-NLS-1$
	}

	private void runChecks(String out) {
		String only = System.getProperty("tables.test.only", ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> lines = new ArrayList<String>();
		Bundle bundle = FrameworkUtil.getBundle(WorkbenchDriver.class);
		String pkg = WorkbenchDriver.class.getPackageName();
		List<Method> checks = new ArrayList<Method>();
		for (URL entry : Collections.list(bundle.findEntries(pkg.replace('.', '/'), "*Checks.class", false))) { //$NON-NLS-1$
			String name = entry.getPath().substring(entry.getPath().lastIndexOf('/') + 1).replace(".class", ""); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				checks.addAll(Arrays.asList(bundle.loadClass(pkg + "." + name).getDeclaredMethods())); //$NON-NLS-1$
			} catch (ClassNotFoundException e) {
				lines.add("FAIL " + name + " " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		checks.sort(Comparator.comparing(m -> m.getDeclaringClass().getSimpleName() + "." + m.getName())); //$NON-NLS-1$
		for (Method check : checks) {
			String name = check.getDeclaringClass().getSimpleName() + "." + check.getName(); //$NON-NLS-1$
			if (!Modifier.isPublic(check.getModifiers()) || Modifier.isStatic(check.getModifiers()) || !name.contains(only)) {
				continue;
			}
			try {
				check.invoke(check.getDeclaringClass().getConstructor().newInstance());
				lines.add("PASS " + name); //$NON-NLS-1$
			} catch (InvocationTargetException e) {
				StringWriter trace = new StringWriter();
				e.getCause().printStackTrace(new PrintWriter(trace));
				lines.add("FAIL " + name + " " + trace.toString().replace('\n', '\u0001')); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				lines.add("FAIL " + name + " " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
			WorkbenchCheck.closeAll();
		}
		try {
			Files.write(Paths.get(out), lines);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Display.getDefault().asyncExec(() -> PlatformUI.getWorkbench().close());
	}
}
