/*
 * Builds localized error message strings and IStatus objects from failures reported by a
 * systems-management connection. Each string comes from NLS.bind filling a message template.
 * getStatus chooses one message in a fixed order: an HTTP response other than 200, then a nonzero
 * resp1 perform failure, then a nonzero feedback error code tied to an attribute, then a
 * type-not-found failure, then response 1024 with a core-exception cause, and finally a generic
 * response and reason message. Resp2 values are shown as two codes for create-style functions and
 * as one number otherwise.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.explorer.tables.ui.internal.Messages;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.sm.comm.IResourceErrorCode;
import com.ibm.cics.sm.comm.IResourceErrors;
import com.ibm.cics.sm.comm.SystemManagerConnectionException;
import com.ibm.cics.sm.comm.TypeNotFoundException;

import java.net.URL;

import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class MessageHelper {
	
	static final String COPYRIGHT =
"Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2015 All Rights Reserved.";

	private static final Debug DEBUG = new Debug(MessageHelper.class);

	/**
	 * Passes a null reason, so the shorter template is used and the -1 reason2 is never formatted.
	 */
	public static String getAttributeErrorMessage(ICICSType<?> type, ICICSAttribute<?> attribute, String errorLabel) {
		return getAttributeWithReasonErrorMessage(type, attribute, errorLabel, null, -1, null);
	}

	public static String getAttributeWithReasonErrorMessage(ICICSType<?> type, ICICSAttribute<?> attribute,
			String feedback, String reason, int reason2) {
		return getAttributeWithReasonErrorMessage(type, attribute, feedback, reason, reason2, null);
	}

	/**
	 * With a null attribute, both attribute names in the message are empty strings.
	 */
	public static String getAttributeWithReasonErrorMessage(ICICSType<?> type, ICICSAttribute<?> attribute,
			String feedback, String reason, int reason2, String function) {

		String explorerAttribute = "";
		String cicsAttribute = "";
		if (attribute != null) {
			CICSTypePropertySource source = new CICSTypePropertySource(type);
			IPropertyDescriptor propertyDescriptor = source.getPropertyDescriptor(attribute.getPropertyId());
			explorerAttribute = propertyDescriptor.getDisplayName();
			cicsAttribute = attribute.getCicsName();
		}
		String displayedError = null;
		// The reason template adds the reason and the formatted resp2; without a reason, only the
		// attribute names and feedback are shown.
		if (reason != null) {
			String reason2String = getResp2Message(reason2, function);
			displayedError = NLS.bind(Messages.MessageHelper_AttributeReason, new Object[] { explorerAttribute,
					cicsAttribute, feedback, reason, reason2String });
		} else {
			displayedError = NLS.bind(Messages.MessageHelper_Attribute,
					new Object[] { explorerAttribute, cicsAttribute, feedback });
		}
		return displayedError;
	}

	public static String getCPSMErrorMessage(SystemManagerConnectionException t) {
		// A zero reason selects the template that shows only the response name.
		if (t.getReason() == 0) {
			return NLS.bind(Messages.MessageHelper_CpsmNoReason, t.getResponseName());
		} else {
			return NLS.bind(Messages.MessageHelper_Cpsm, new Object[] { t.getResponseName(), t.getReasonName() });
		}
	}

	/**
	 * Get the error message for HTTP errors.
	 * 
	 * @param message
	 *            The error message from the HTTP connection.
	 * @param responseCode
	 *            The error response code.
	 * @param url
	 *            The URL
	 * @return the formatted error message
	 */
	public static String getHTTPErrorMessage(String message, int responseCode, URL url) {
		return NLS.bind(Messages.MessageHelper_Http, new Object[] { message, String.valueOf(responseCode), url });
	}

	/**
	 * Builds a message which describes a PERFORM exception returned by CMCI.
	 * 
	 * @param function
	 *            EIBFN
	 * @param response
	 *            error response
	 * @param resp2
	 *            reason
	 * @return error message
	 */
	public static String getPerformErrorMessage(String function, String response, int resp2) {
		return NLS.bind(Messages.MessageHelper_Perform, new Object[] { function, response,
				getResp2Message(resp2, function) });
	}

	/**
	 * Example: for function "CREATE" and resp2 327683, which is 5 << 16 plus 3, the result is "5,
	 * 3"; other functions, a null function or values up to 65535 come out as plain decimal.
	 */
	public static String getResp2Message(int resp2, String function) {
		if (resp2 > 65535 && function != null
				&& (function.startsWith("CREATE") || function.equals("CSD DEFINE") || function.equals("CSD ALTER")
						|| function.equals("CSD USERDEFINE") || function.equals("CSD INSTALL"))) {
			// For create type commands, resp2 carries two codes: one in the
			// upper 16 bits and one in the lower 16 bits.
			int primaryReason = (resp2 & 0x7FFF0000) >> 16;
			int secondaryReason = resp2 & 0x0000FFFF;
			return new StringBuilder().append(primaryReason).append(", ").append(secondaryReason).toString(); //$NON-NLS-1$
		} else {
			return new StringBuilder().append(resp2).toString();
		}
	}

	public static IStatus getStatus(SystemManagerConnectionException scme, ICICSType<?> type, int severity) {
		String message = null;

		int response = scme.getResponseCode();
		IResourceErrorCode errorCode = scme.getFeedbackErrorCode();
		int reason = scme.getResp1();
		String function = scme.getFunction();
		// The branch order sets the priority: transport failures come first, and the attribute
		// feedback branch is reached only when resp1 is zero.
		if (response != 200) {
			message = getHTTPErrorMessage(scme.getMessage(), response, scme.getURL());
		} else if (reason != 0) {
			message = getPerformErrorMessage(function, scme.getResp1Name(), scme.getResp2());
		} else if (errorCode != null && errorCode.getErrorCode() != 0) {
			String attributeName = scme.getAttribute();
			ICICSAttribute<?> attribute = null;
			if (attributeName != null) {
				// An attribute name the type does not know is logged and then passed on as null,
				// so the message shows empty attribute names.
				attribute = type.findAttributeByCicsName(attributeName);
				if (attribute == null) {
					DEBUG.warning(MessageHelper.class.getName(), "getStatus()", //$NON-NLS-1$
							"Unknown attribute \"" + attributeName + "\" requested for CICS type \"" + type.getResourceTableName() //$NON-NLS-1$ //$NON-NLS-2$
									+ "\""); //$NON-NLS-1$
				}
			}
			String errorMessage;
			// Unknown error codes have no label, so the numeric code is shown instead.
			if (errorCode instanceof IResourceErrors.UnknownError) {
				errorMessage = String.valueOf(errorCode.getErrorCode());
			} else {
				errorMessage = errorCode.getLabel();
			}
			message = getAttributeErrorMessage(type, attribute, errorMessage);
		} else if (scme instanceof TypeNotFoundException) {
			message = scme.getMessage();
		} else if (scme.getResponse() == 1024) {
			if (scme.getCause() instanceof CoreException
					&& ((CoreException) scme.getCause()).getStatus() instanceof IResourceStatus) {
				// Only a case-variant conflict keeps the cause's own message; other resource
				// statuses fall back to the unknown-error text.
				if (((CoreException) scme.getCause()).getStatus().getCode() == IResourceStatus.CASE_VARIANT_EXISTS) {
					message = scme.getCause().getMessage(); // ensuring original message goes to user
				} else {
					message = getUnknownErrorString(scme);
				}
			} else {
				message = getUnknownErrorString(scme);
			}
		} else {
			message = getCPSMErrorMessage(scme);
		}
		return new Status(severity, "com.ibm.cics.explorer.tables.ui", message); //$NON-NLS-1$
	}

	/**
	 * Get a string for an exception or other object.
	 * 
	 * @param t
	 *            a Throwable, whose message is used, or any other object
	 * @return the formatted unknown error message
	 */
	public static String getUnknownErrorString(Object t) {
		// Uses a Throwable's message and any other object's toString in the unknown-error
		// template.
		return NLS.bind(Messages.MessageHelper_Unknown, (t instanceof Throwable) ? ((Throwable) t).getMessage() : t.toString());
	}
}
