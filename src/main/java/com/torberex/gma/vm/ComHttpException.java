/*
 * Exception that carries an integer status and an optional text description for HTTP communication
 * errors. The constants are the status values: COM_ERROR_NONE is zero and each of the others is
 * negative. Both the status and the description can be changed after construction through setters,
 * and either constructor sets the status directly.
 */
package com.torberex.gma.vm;

public class ComHttpException  extends Exception {
	 
	  /* define possible values for status */

	  public static final int COM_ERROR_INTERNAL				=	-15599;
	  public static final int COM_ERROR_NONE					=	0;
	  public static final int COM_INVALID_PARAMETERS			=	-15535;
	  public static final int COM_WS_GETREQUEST_ERROR			=	-15565;
	  public static final int COM_ERROR_OPERATION_FAILED		=	-15566;
	  public static final int COM_ERROR_PARAMETER_NULL			=	-15567;
	  public static final int COM_ERROR_INDEX_OUT_OF_BOUND		=	-15554;
	  public static final int COM_HTTP_RUNTIME_ERROR			=	-15549;
	  public static final int COM_XML_RUNTIME_ERROR				=	-15550;
	  public static final int COM_WSDL_GENERATION_ERROR			=	-15551;
	  public static final int COM_CHARSET_RUNTIME_ERROR			=	-15552;
	  public static final int COM_BAD_URI						=	-15548;
	  public static final int COM_WS_UNSUPPORTED_ERROR			=	-15547;
	  public static final int COM_WS_FEATURE_OPTION_INVALID_VALUE=	-15546;
	  public static final int COM_WS_REGISTERED					=	-15545;
	  public static final int COM_STREAM_UNSUPPORTED			=	-15555;
	  public static final int COM_STREAM_NO_REQUEST_SENT		=	-15556;
	  public static final int COM_STREAM_REQUEST_ALREADY_SENT	=	-15557;
	  public static final int COM_STREAM_WAIT_FOR_RESPONSE		=	-15558;
	  public static final int COM_STREAM_NO_STREAM				=	-15559;
	  public static final int COM_STREAM_ENDED					=	-15560;
	  public static final int COM_STREAM_IN_PROGRESS			=	-15561;
	  public static final int COM_STREAM_NOT_STARTED			=	-15562;
	  public static final int COM_STREAM_ALREADY_STARTED		=	-15563;
	  public static final int COM_STREAM_PEER_SHUTDOWN			=	-15564;
	  
	  /* current value */
	  private int		status					= COM_ERROR_NONE;
	  /**
	   * Remains null unless a description is passed to the constructor or set later, so
	   * getComHttpDescription may return null.
	   */
	  private String		comHttpDescription		= null;
	  
	  /**
	   * Leaves the description null; used when the status alone identifies the error.
	   */
	  public ComHttpException (int errStatus) {
			  status = errStatus;
	  }
	  
	  /**
	   * HttpAuthentication and HttpBasicAuthentication throw this form with
	   * COM_ERROR_OPERATION_FAILED and a readable message.
	   */
	  public ComHttpException (int errStatus,String ourDescription) {
			  status = errStatus;
			  comHttpDescription = ourDescription;
	  }
	  public void setComHttpDescription(String ourDescription) {
			  comHttpDescription = ourDescription;
	  }
	  /**
	   * Any int is accepted; the value is not checked against the constants above.
	   */
	  public void setStatus(int errStatus) {
			  status = errStatus;
	  }
	  public String getComHttpDescription() {
			  return comHttpDescription;
	  }
	  public int getStatus() {
			  return status;
	  }

}
