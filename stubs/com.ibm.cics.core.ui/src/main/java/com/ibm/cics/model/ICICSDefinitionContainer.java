/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** Where CICS resource definitions live: a CICSplex's data repository or a region's CSD. */
public interface ICICSDefinitionContainer {
}
