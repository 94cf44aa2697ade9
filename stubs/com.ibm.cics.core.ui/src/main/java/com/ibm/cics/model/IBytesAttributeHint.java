/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** Marks a numeric attribute that counts bytes. */
public interface IBytesAttributeHint {
}
