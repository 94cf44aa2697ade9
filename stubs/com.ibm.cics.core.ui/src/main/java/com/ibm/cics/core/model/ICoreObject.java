/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import org.eclipse.core.runtime.IAdaptable;

/** A record object of the system manager model: adapts to IPrimaryKey and its reference types. */
public interface ICoreObject extends IAdaptable {
}
