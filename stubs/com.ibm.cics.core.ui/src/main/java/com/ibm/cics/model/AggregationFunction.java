/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public enum AggregationFunction {
	SUM, MINIMUM, MAXIMUM, AVERAGE, DIFFERENCE, LIKE
}
