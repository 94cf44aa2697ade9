/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import java.net.URL;

/** A failure reported by the system manager, with its response and reason codes. */
public class SystemManagerConnectionException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int response;
	private final int reason;
	private final String responseName;
	private final String reasonName;

	public SystemManagerConnectionException(String message, int response, String responseName, int reason, String reasonName, Throwable cause) {
		super(message, cause);
		this.response = response;
		this.reason = reason;
		this.responseName = responseName;
		this.reasonName = reasonName;
	}

	public SystemManagerConnectionException(String message) {
		this(message, 0, "OK", 0, "", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public int getResponse() {
		return response;
	}

	public String getResponseName() {
		return responseName;
	}

	public int getReason() {
		return reason;
	}

	public String getReasonName() {
		return reasonName;
	}

	/** HTTP status of the exchange: always 200, as the stand-in answers in process. */
	public int getResponseCode() {
		return 200;
	}

	public URL getURL() {
		return null;
	}

	/** The CICS command's RESP and RESP2 values: the stand-in issues none. */
	public int getResp1() {
		return 0;
	}

	public String getResp1Name() {
		return ""; //$NON-NLS-1$
	}

	public int getResp2() {
		return 0;
	}

	public String getFunction() {
		return null;
	}

	public IResourceErrorCode getFeedbackErrorCode() {
		return null;
	}

	public String getAttribute() {
		return null;
	}
}
