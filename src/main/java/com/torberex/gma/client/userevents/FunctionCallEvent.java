/*
 * Builds the text of a function-call result event in one buffer that is never reset, so each call
 * to setError or set appends a whole event and toString returns everything appended so far.
 * setError writes a fixed result of -4 plus the escaped message; set writes the code of a Status
 * and, when values are given, one numbered return entry per value. The Status codes are the
 * numbers written into the result field.
 */
package com.torberex.gma.client.userevents;

import com.torberex.gma.client.model.INode;
import com.torberex.gma.util.StringUtils;

public class FunctionCallEvent extends AbstractUserEvent {

    StringBuilder mEvent = new StringBuilder();

    /**
     * FunctionCallEvent constructor
     * 
     * @param sourceNode the source node
     */
    public FunctionCallEvent(INode sourceNode) {
        super(sourceNode);
    }

    /**
     * String.valueOf turns a null message into the text "null" before escaping, so the message
     * field is never skipped.
     */
    public FunctionCallEvent setError(String errorMessage) {
        mEvent.append("{FunctionCallEvent 0 {{result \"-4\"} {errorMessage \"");
        StringUtils.escape(mEvent, String.valueOf(errorMessage));
        mEvent.append("\"}}}");
        return this;
    }

    /**
     * Add a list of return values using a functionCallReturn tag
     * 
     * @param status
     * @param rtnValues
     * @return the event
     */
    public FunctionCallEvent set(Status status, Object[] rtnValues) {
        // For SUCCESS with values {5, null} this yields {FunctionCallEvent 0{{result
        // "0"}}{{FunctionCallReturn 1{{isNull "0"}{value "5"}}{}}{FunctionCallReturn 2{{isNull
        // "1"}{value ""}}{}}}}.
        mEvent.append("{FunctionCallEvent 0");
        mEvent.append("{{result \"");
        mEvent.append(status.getCode());
        mEvent.append("\"}}");
        // A null array leaves out the return block and the event holds only the result; an empty
        // array still adds an empty pair of braces.
        if (rtnValues != null) {
            mEvent.append('{');
            for (int i = 0; i < rtnValues.length; i++) {
                Object rtnValue = rtnValues[i];
                // Entries are numbered from 1, not from the array index.
                mEvent.append("{FunctionCallReturn ").append(i + 1).append("{");
                String isNull = "0";
                String value = "";
                // A null element is sent as isNull "1" with an empty value; any other element is
                // sent as its toString text.
                if (rtnValue == null) {
                    isNull = "1";
                } else {
                    if (rtnValue instanceof Integer) {
                        value = rtnValue.toString();
                    } else {
                        value = rtnValue.toString();
                    }
                }
                mEvent.append("{isNull \"").append(isNull).append("\"}");
                mEvent.append("{value \"");
                StringUtils.escape(mEvent, value);
                mEvent.append("\"}");
                mEvent.append("}{}}");
            }
            mEvent.append('}');
        }
        mEvent.append('}');
        return this;
    }

    @Override
    public String toString() {
        return mEvent.toString();
    }

    public enum Status {

        SUCCESS(0),
        UNKNOWN_FUNCTION(-1),
        UNKNOWN_MODULE(-2),
        STACK_ERROR(-3),
        FUNCTION_ERROR(-4);

        int mCode;

        Status(int code) {
            mCode = code;
        }

        int getCode() {
            return mCode;
        }
    }

}
