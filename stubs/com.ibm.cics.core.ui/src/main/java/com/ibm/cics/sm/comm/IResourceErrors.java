/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

public interface IResourceErrors {
	/** An error code with no known label. */
	class UnknownError implements IResourceErrorCode {
		private final int code;

		public UnknownError(int code) {
			this.code = code;
		}

		public int getErrorCode() {
			return code;
		}

		public String getLabel() {
			return String.valueOf(code);
		}
	}
}
