/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSEnum;

/** The enumerated value sets the stand-in's attributes use. */
public final class CICSEnums {
	private CICSEnums() {
	}

	public enum EnableStatus implements ICICSEnum {
		ENABLED, DISABLED
	}

	public enum OpenStatus implements ICICSEnum {
		OPEN, CLOSED
	}

	public enum ActiveStatus implements ICICSEnum {
		ACTIVE, INACTIVE, QUIESCED
	}

	public enum YesNo implements ICICSEnum {
		YES, NO
	}

	public enum Language implements ICICSEnum {
		ASSEMBLER, C, COBOL, JAVA, PLI, NOTDEFINED, NOTAPPLIC;

		@Override
		public boolean isSpecialValue() {
			return this == NOTAPPLIC;
		}
	}

	public enum TaskStatus implements ICICSEnum {
		RUNNING, DISPATCHABLE, SUSPENDED
	}

	public enum Protocol implements ICICSEnum {
		HTTP, IPIC, ECI, USER
	}

	public enum Scheme implements ICICSEnum {
		HTTP, HTTPS
	}

	public enum Usage implements ICICSEnum {
		SERVER, CLIENT, PIPELINE
	}

	public enum MASType implements ICICSEnum {
		LOCAL, REMOTE, SMSS
	}

	public enum Algorithm implements ICICSEnum {
		QUEUE, GOAL, LNQUEUE, LNGOAL
	}

	public enum LinkType implements ICICSEnum {
		TCPIP, LU62
	}

	public enum Recovery implements ICICSEnum {
		NONE, BACKOUTONLY, ALL
	}
}
