package com.ibm.cics.explorer.tables.ui.internal;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.cics.core.model.Context;
import com.ibm.cics.core.model.IContextProvider;
import com.ibm.cics.model.IPlatform;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ContextAdapterTest {

	/** The type may be null: a platform, which has no context of its own, then gives none. */
	@Test
	void aNullTypeGivesAPlatformNoContext() {
		Object platform = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IPlatform.class, IContextProvider.class },
				(proxy, method, args) -> method.getName().equals("getIContext") ? new Context("PLEXA") : null); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(ContextAdapter.getContextFor(null, platform));
	}
}
