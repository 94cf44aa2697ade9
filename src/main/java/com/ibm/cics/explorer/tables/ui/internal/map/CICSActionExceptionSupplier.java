/*
 * A supplier whose get may throw the checked CICSActionException. Its static helpers rethrow that
 * as the unchecked GetChildrenFailedRuntimeException, so model lookups can be called inside stream
 * lambdas.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSObjectSet;

import java.util.List;
import java.util.Optional;

@FunctionalInterface
interface CICSActionExceptionSupplier<T> {
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	T get() throws CICSActionException;

	/**
	 * Wraps the checked exception with the original kept as the cause. Runtime exceptions pass
	 * through unchanged.
	 */
	static <T> T uncheckify(CICSActionExceptionSupplier<T> supplier) throws GetChildrenFailedRuntimeException {
		try {
			return supplier.get();
		} catch (CICSActionException e) {
			throw new GetChildrenFailedRuntimeException(e);
		}
	}

	/**
	 * A null result from resolve becomes an empty Optional, which callers drop with
	 * filter(Optional::isPresent).
	 */
	static <T extends ICICSObject> Optional<T> resolve(ICICSObjectReference<T> ref) throws GetChildrenFailedRuntimeException {
		return uncheckify(()->Optional.ofNullable(ref.resolve()));
	}

	/**
	 * Fetches the set's members as a list, failing with the unchecked exception if the fetch
	 * throws.
	 */
	static <T extends ICICSObject> List<T> get(ICICSObjectSet<T> set) throws GetChildrenFailedRuntimeException {
		return uncheckify(()->set.get());
	}
}
