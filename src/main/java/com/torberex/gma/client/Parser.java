/*
 * Turns one text command into calls on a Handler that builds, updates or removes nodes of an
 * AbstractNode tree, scanning characters through a state machine kept on a stack. parse walks the
 * input once: a keyword picks the next state, nested braces push or pop states, and a finished
 * name, id or quoted value triggers a call on the handler. mCurrentNode is shared across these
 * steps: appendNode and updateNode set it from an id, newNode moves it down to each created node,
 * and endNode moves it back up. Parsing stops after the first newline that closes a command, on
 * the first syntax error, or when the input runs out.
 */
package com.torberex.gma.client;

import com.torberex.gma.Log;
import com.torberex.gma.client.model.AbstractNode;

import java.util.LinkedList;

public class Parser {

	/**
	 * FINISHED means a command ended with a newline, ERROR means getError holds a message, and
	 * PENDING means the input ended before a command finished.
	 */
	public enum ParseResult {
		ERROR,
		FINISHED,
		PENDING
	}

	/**
	 * Callbacks the parser uses to look up, create, change and remove nodes by their integer ids.
	 */
	public interface Handler {
		public AbstractNode addNode(AbstractNode parent, AbstractNode.NodeType type, int id);
		public AbstractNode getNode(int id);
		public void setNodeAttribute(AbstractNode node, AbstractNode.AttributeType type, String value);
		public void removeNode(AbstractNode node);
	}

	/**
	 * Holds the characters of the name, id or value being read, and is replaced with a fresh
	 * builder each time a token is used.
	 */
	private StringBuilder				mToken          = new StringBuilder(TOKEN_BUFFER_LENGTH);

	private String						mError          = "";
	private static final int			TOKEN_BUFFER_LENGTH
								 							= 256;
	private String						mCurrentAttributeName
															= "";
	private String						mCurrentNodeName= "";
	/**
	 * Serves as the parent for the next addNode and as the target of attribute values, and is
	 * reset to null on FINISHED and on every error.
	 */
	private AbstractNode 				mCurrentNode    = null;
	private Handler						mNodeHandler	= null;

	/**
	 * Only the last entry of the stack is acted on: set replaces it with the next step, addLast
	 * nests a sub-step, and removeLast returns to the enclosing one.
	 */
	private enum State {
		SKIP_WHITE_SPACES,
		ENTER_BLOCK,
		LEAVE_BLOCK,
		APPEND_NODE_ID,
		REMOVE_NODE_ID,
		UPDATE_NODE_ID,
		COMMAND_NAME,
		COMMAND_ID,
		END_OF_COMMAND,
		OPERATION_NAME,
		NODE_NAME,
		NODE_ID,
		ATTRIBUTE_NAME,
		ATTRIBUTE_VALUE,
		ATTRIBUTE_VALUE_DATA,
		SPECIAL_CHAR,
		COMMAND_META,
		OPERATION_LIST, 
		ATTRIBUTE_LIST, 
		NODE_LIST
	}

	private enum Keyword {
		OM,
		APPEND_NODE,
		UPDATE_NODE,
		REMOVE_NODE,
		META,
		UNKNOWN
	}

	public Parser(Handler handler) {
		mNodeHandler = handler;
	}

	/**
	 * The state stack and the index are local to each call, but mToken, mCurrentNode and the
	 * stored names are fields, so they carry over into the next call.
	 */
	public ParseResult parse(String content) {

		LinkedList<State> stateList = new LinkedList<State>();
		stateList.add(State.COMMAND_NAME);
				
		int currentIdx = 0;

		while(content.length() != currentIdx) {
			boolean    step        = true;
			char currentChar = content.charAt(currentIdx);

			// When no token is being read, spaces, backslashes and line breaks are skipped without
			// dispatch, except at the end of a command or inside a quoted value or escape, where
			// they matter.
			if(!(  (mToken.length()    == 0 )
				  &&( (currentChar    == ' ')
					||(currentChar    == '\\')
					||(currentChar    == '\n')
					||(currentChar    == '\r')
					)
				&&(  (stateList.getLast() != State.END_OF_COMMAND)
					 &&(stateList.getLast() != State.ATTRIBUTE_VALUE_DATA)
					 &&(stateList.getLast() != State.SPECIAL_CHAR)) ))
			switch(stateList.getLast())
			{
			// --------------------------------------------------------------
			// COMMANDS :
			// --------------------------------------------------------------
			case COMMAND_NAME:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					// A false step leaves the index unchanged, so the delimiter that ended the
					// token is read again in the newly pushed state.
					step = false;

					Keyword keyword = getTokenKeyword();
					switch(keyword) {
					case OM:
						stateList.addLast(State.COMMAND_ID);
						break;
					case META:
						stateList.addLast(State.COMMAND_META);
						break;
					default:
						// Any other word is dropped along with its delimiter, and scanning stays
						// in COMMAND_NAME until "om" or "meta" appears.
						step = true;
						break;
					}

					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
				}
				break;
			case COMMAND_META:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					setCurrentNodeName(mToken.toString());
					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.NODE_ID);
				}
				break;
			case COMMAND_ID:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					// The command id is read but discarded; the operations then follow inside one
					// brace block, e.g. "om 5 {{an ...}}".
					step = false;
					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.OPERATION_LIST);
					stateList.addLast(State.ENTER_BLOCK);					
				}
				break;

			// --------------------------------------------------------------
			// OPERATIONS :
			// --------------------------------------------------------------
			case APPEND_NODE_ID:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					step = false;
					try {
						// The appendNode id names the parent, so the new node is added under the
						// node the handler returns for it.
						setCurrentNode(Integer.parseInt(mToken.toString()));
					} catch (NumberFormatException e) {
						mError = "Parsing error in APPEND_NODE_ID: invalid node id at " + currentIdx;
						mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
						mCurrentNode = null;
						return ParseResult.ERROR;
					}
					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.NODE_NAME);
				}
				break;
			// Each '{' opens one operation, and the '}' that closes the list waits for the newline
			// that ends the command.
			case OPERATION_LIST:
				if(currentChar == '{') {
					stateList.addLast(State.OPERATION_NAME);	
				} else if (currentChar == '}') {
					stateList.set(stateList.size()-1, State.END_OF_COMMAND);
				} else {
					mError = "Parsing error in OPERATION_LIST: expecting char '{' or '}' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				break;
			case OPERATION_NAME:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else  {
					step = false;

					// LEAVE_BLOCK stays below the operation state, so the operation's closing '}'
					// is checked once its own states pop. An unknown operation word pushes
					// nothing, and that '}' must then come right away.
					stateList.set(stateList.size()-1, State.LEAVE_BLOCK);
					Keyword keyword = getTokenKeyword();
					switch(keyword) {
					case APPEND_NODE:
						stateList.addLast(State.APPEND_NODE_ID);
						break;
					case REMOVE_NODE:
						stateList.addLast(State.REMOVE_NODE_ID);
						break;
					case UPDATE_NODE:
						stateList.addLast(State.UPDATE_NODE_ID);
						break;
					default:
						break;
					}

					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
				}
				break;
			case UPDATE_NODE_ID:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					step = false;
					try {
						setCurrentNode(Integer.parseInt(mToken.toString()));
					} catch (NumberFormatException e) {
						mError = "Parsing error in UPDATE_NODE_ID: invalid node id at " + currentIdx;
						mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
						mCurrentNode = null;
						return ParseResult.ERROR;
					}
					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.ATTRIBUTE_LIST);
					stateList.addLast(State.ENTER_BLOCK);
				}
				break;
			case REMOVE_NODE_ID:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					step = false;
					try {
						// Input that is not a number, is empty, or overflows an int makes parseInt
						// throw, which ends parsing with ERROR.
						mNodeHandler.removeNode(mNodeHandler.getNode(Integer.parseInt(mToken.toString())));
					} catch (NumberFormatException e) {
						mError = "Parsing error in REMOVE_NODE_ID: invalid node id at " + currentIdx;
						mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
						mCurrentNode = null;
						return ParseResult.ERROR;
					}
					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.removeLast();
				}
				break;

			// --------------------------------------------------------------
			// NODES :
			// --------------------------------------------------------------
			case NODE_NAME:
				if(Character.isLetterOrDigit(currentChar) || (currentChar == '_') ) {
					mToken.append(currentChar);
				} else {
					step = false;
					setCurrentNodeName(mToken.toString());
					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.NODE_ID);
				}
				break;
			case NODE_ID:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					step = false;
					try {
						newNode(mToken.toString());
					} catch (NumberFormatException e) {
						mError = "Parsing error in NODE_ID: invalid node id at " + currentIdx;
						mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
						mCurrentNode = null;
						return ParseResult.ERROR;
					}
					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
					// For "box 7 {{w \"3\"}} {}", the stack now expects '{', an attribute list,
					// '{', then the child list. Each child is written as "{name id attrs
					// children}".
					stateList.set(stateList.size()-1, State.NODE_LIST);
					stateList.addLast(State.ENTER_BLOCK);
					stateList.addLast(State.ATTRIBUTE_LIST);
					stateList.addLast(State.ENTER_BLOCK);
				}
				break;
			case NODE_LIST:
				if(currentChar == '{') {
					stateList.addLast(State.LEAVE_BLOCK);
					stateList.addLast(State.NODE_NAME);
				} else if (currentChar == '}') {
					// A '}' closes the child list and moves mCurrentNode back to the parent, so
					// later siblings attach at the right level.
					endNode();
					stateList.removeLast();
				} else {
					mError = "Parsing error in NODE_LIST: expecting char '{' or '}' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				break;

			// --------------------------------------------------------------
			// ATTRIBUTES :
			// --------------------------------------------------------------
			case ATTRIBUTE_LIST:
				if(currentChar == '{') {
					// The list state is swapped for ATTRIBUTE_NAME and is only put back once the
					// closing quote is read, so the entries form a loop such as {{a "x"}{b "y"}}.
					stateList.set(stateList.size()-1, State.ATTRIBUTE_NAME);
				} else if (currentChar == '}') {
					stateList.removeLast();
				} else {
					mError = "Parsing error in ATTRIBUTE_NAME: expecting char '{' or '}' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				break;
			case ATTRIBUTE_NAME:
				if(Character.isLetterOrDigit(currentChar)) {
					mToken.append(currentChar);
				} else {
					step = false;
					setCurrentAttributeName(mToken.toString());
					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
					stateList.set(stateList.size()-1, State.ATTRIBUTE_VALUE);
				}
				break;
			case ATTRIBUTE_VALUE:
				if(currentChar == '\"') {
					stateList.set(stateList.size()-1, State.ATTRIBUTE_VALUE_DATA);
				} else {
					mError = "Parsing error in ATTRIBUTE_VALUE: expecting char '\"' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				break;
			case ATTRIBUTE_VALUE_DATA:
				if(currentChar == '\\') {
					stateList.addLast(State.SPECIAL_CHAR);
				} else if(currentChar == '\"') {
					setCurrentAttributeValue(mToken.toString());
					mToken =  new StringBuilder(TOKEN_BUFFER_LENGTH);
					// Each entry "{name \"value\"}" must be closed by '}' right after the closing
					// quote, and then the list accepts another entry or its own '}'.
					stateList.set(stateList.size()-1, State.ATTRIBUTE_LIST);
					stateList.addLast(State.LEAVE_BLOCK);
				} else {
					mToken.append(currentChar);
				}
				break;
			// Only \n, \t, \" and \\ are valid escapes; any other character after a backslash ends
			// parsing with ERROR.
			case SPECIAL_CHAR:
				if(currentChar == 'n') {
					mToken.append('\n');
				} else if(currentChar == 't') {
					mToken.append('\t');
				} else if(currentChar == '\"') {
					mToken.append('\"');
				} else if(currentChar == '\\') {
					mToken.append('\\');
				} else {
					mError = "Parsing error in SPECIAL_CHAR: expecting a special char in " + currentIdx;
					mToken = new StringBuilder(TOKEN_BUFFER_LENGTH);
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				stateList.removeLast();
				break;

			// --------------------------------------------------------------
			// SPECIALS :
			// --------------------------------------------------------------
			case ENTER_BLOCK:
				if (currentChar == '{') {
					stateList.removeLast();
				} else {
					mError = "Parsing error in ENTER_BLOCK: expecting char '{' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}
				break;
			case LEAVE_BLOCK:
				if (currentChar == '}') {
					stateList.removeLast();
				} else {
					mError = "Parsing error in LEAVE_BLOCK: expecting char '}' at " + currentIdx;
					mCurrentNode = null;
					return ParseResult.ERROR;
				}						
				break;
			case END_OF_COMMAND:
				// Characters between the last '}' and the newline are ignored. Anything after the
				// newline is not read by this call.
				if (currentChar == '\n') {
					stateList.removeLast();
					step = false;
					currentIdx++;
					mCurrentNode = null;
					return ParseResult.FINISHED;
				}
				break;
			case SKIP_WHITE_SPACES:
				if( (currentChar != ' ')
					&&(currentChar != '\\')
					&&(currentChar != '\n') ) {
					stateList.removeLast();
				}
				break;
			default:
				break;
			}

			if (step) {
				++currentIdx;
			}
		}
		// Reached when the whole input is used up without a newline that ends a command.
		return ParseResult.PENDING;
	}
	
	private void setCurrentNode(int idRef) {
		mCurrentNode = mNodeHandler.getNode(idRef);
	}

	/**
	 * Each operation accepts a short form and a long form, e.g. "an" or "appendNode".
	 */
	private Keyword getTokenKeyword() {
		String tokenString = mToken.toString();
		if (tokenString.equals("om")) {
			return Keyword.OM;
		} else if (tokenString.equals("an") || tokenString.equals("appendNode")) {
			return Keyword.APPEND_NODE;
		} else if (tokenString.equals("un") || tokenString.equals("updateNode")) {
			return Keyword.UPDATE_NODE;
		} else if (tokenString.equals("rn") || tokenString.equals("removeNode")) {
			return Keyword.REMOVE_NODE;
		} else if (tokenString.equals("meta")) {
			return Keyword.META;
		}
		return Keyword.UNKNOWN;
	}

	private void setCurrentNodeName(String name) {
		mCurrentNodeName = name;
	}

	private void newNode(String idRef)
	{	
		int id;
		if (idRef.isEmpty()) {
			// A node written with no id gets AbstractNode.INTERNAL_NODE_ID_START as its id.
			id = AbstractNode.INTERNAL_NODE_ID_START;
		} else {
			id = Integer.parseInt(idRef);
		}

		AbstractNode.NodeType nodeType = AbstractNode.NodeType.fromDvmName(mCurrentNodeName);

		// The node is created even when its type is UNKNOWN, and it becomes the parent for the
		// nodes nested inside it.
		AbstractNode n = mNodeHandler.addNode(mCurrentNode, nodeType, id);
		if (nodeType == AbstractNode.NodeType.UNKNOWN) {
			Log.e("The node '" + mCurrentNodeName + "' is unknown");
		}
		mCurrentNode = n;
	}

	private void endNode()
	{
		// If no node is current, the call does nothing, and mCurrentNode stays null.
		if (mCurrentNode != null) {
			mCurrentNode = mCurrentNode.getParent();
		}
	}

	public void    setCurrentAttributeName(String name)
	{
		mCurrentAttributeName = name;
	}

	private void setCurrentAttributeValue(String value)
	{
	    AbstractNode.AttributeType attrType = AbstractNode.AttributeType.fromDvmName(mCurrentAttributeName);
	    if (attrType == AbstractNode.AttributeType.UNKNOWN) {
	        Log.w("The attribute '" + mCurrentAttributeName + "' is unknown");
	    }
		// The value is passed on even when the attribute type is UNKNOWN, after a warning is
		// logged.
		mNodeHandler.setNodeAttribute(mCurrentNode, attrType, value);
	}

	/**
	 * Holds the message from the most recent ERROR; a later successful parse does not clear it.
	 */
	public String getError() {
		return mError;
	}
}
