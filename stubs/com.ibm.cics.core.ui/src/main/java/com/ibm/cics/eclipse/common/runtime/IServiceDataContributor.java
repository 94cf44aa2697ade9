/* Stand-in for the host platform API (not the real product): a contributor of service data. */
package com.ibm.cics.eclipse.common.runtime;

import java.io.InputStream;

/**
 * Gives text for a diagnostics dump. Implementations are registered on the extension point
 * {@value Activator#SERVICE_DATA_POINT} (element {@code contributor}, attribute {@code class}) and
 * read by {@link Activator#collectServiceData()}.
 */
public interface IServiceDataContributor {

	InputStream getDataStream();
}
