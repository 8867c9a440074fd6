/*
 * Handles QA actions on folder (tab) nodes. The only action is "clickOnFolder", which switches the
 * folder with the given node id to the given page and returns 1. Any other action, or an id that
 * is not a FolderNode, raises an error and returns early, so no value follows the error.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.FolderController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.FolderNode;

import junit.framework.Assert;

public class GetFolderInfo extends AbstractFunctionCall {
	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if(args.length != 3){
			throw new IllegalArgumentException("getFolderInfo takes 3 arguments.");
		}
		String action = (String) args[0];
		// The folder id comes as a string and is parsed, while the page number must already be an
		// Integer; for example ("clickOnFolder", "42", 2) switches node 42 to page 2.
		int folderId = Integer.valueOf((String) args[1]);
		int pageNumber = (Integer) args[2];

		if(action.equals("clickOnFolder")){
			GeneroAndroidClient activity = (GeneroAndroidClient) getCurrentActivity();
			Application application = activity.getCurrentApplication();
			AbstractNode abstractNode = application.getNode(folderId);
			if(abstractNode instanceof FolderNode){
				FolderNode folderNode = (FolderNode) abstractNode;
				FolderController folderController = folderNode.getController();
				// Assert throws AssertionFailedError if the folder has no controller.
				Assert.assertNotNull(folderController);
				folderController.switchTabTo(pageNumber);
			}else{
				raiseError("QA getFolderInfo: node id " + folderId + " is not a folder node.");
				// Returning here keeps returnValues(1) from running after the error.
				return;
			}
		}else{
			raiseError("QA getFolderInfo: action not handled yet: "  + " " +  action);
			return;
		}
		returnValues(1);
	}

}
