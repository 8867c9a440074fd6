/*
 * Reads one widget attribute for QA. The widget description and attribute name are parsed into a
 * GetAttributeData, and the result of the inherited getAttribute is returned.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class GetAttribute extends AbstractGetAttributeFonctionCall {
	
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 2) {
			throw new IllegalArgumentException("getAttribute expects two argument");
		}
		
		GetAttributeData getAttributeData = new GetAttributeData();
		try {
			// args[0] has the shape [[idRef, nodeType(, subId)], auiName]; for example
			// [[12,"FormField"],"f1"] gives idRef 12, node type "FormField" and AUI name "f1".
			JSONArray jsonWidget = new JSONArray((String) args[0]);
			getAttributeData.mAttribute = Attribute.fromName((String) args[1]);
			JSONArray jsonCouple = jsonWidget.getJSONArray(0);
			getAttributeData.mAuiName = jsonWidget.getString(1);
			getAttributeData.mIdRef = jsonCouple.getInt(0);
			getAttributeData.mNodeType = jsonCouple.getString(1);
			if(jsonCouple.length() == 3){
				//we get a JsonArray of IdRef; NodeType; SubId
				getAttributeData.mSubIdRef = jsonCouple.getString(2);
			}

			StringBuilder sb = new StringBuilder();
			sb.append("QA: getAttribute");
			for(Object a : args){
				sb.append(" ");
				sb.append(a);
			}
			Log.d(sb.toString());
			returnValues(getAttribute(getAttributeData));

		} catch (JSONException e) {
			// Malformed JSON or a missing entry raises the parser's message as an error instead of
			// returning a value.
			raiseError(e.getMessage());
		}

	}

}
