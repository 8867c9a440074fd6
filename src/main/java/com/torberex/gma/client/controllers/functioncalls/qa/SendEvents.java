/*
 * Turns one JSON array of QA event descriptions into event objects queued on the current
 * Application, and returns how many were queued. invoke reads each entry's "eventType", splits it
 * on non-word characters and upper-cases the first token to pick the kind of event; keystroke text
 * goes through parseKeySequence, which can queue several events. The queued objects hold only ids
 * and strings, so the node, controller, focused node and application are looked up when dispatch
 * runs. MouseClick, Wheel and Scroll each climb from their node to the nearest ancestor that has a
 * controller and act on that controller.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.torberex.gma.Log;
import com.torberex.gma.client.Application;
import com.torberex.gma.client.GeneroAndroidClient;
import com.torberex.gma.client.controllers.AbstractController;
import com.torberex.gma.client.controllers.AbstractFocusableController;
import com.torberex.gma.client.controllers.ActionBarMenuActionController;
import com.torberex.gma.client.controllers.IDialogContainer;
import com.torberex.gma.client.controllers.NavigatorDialogController;
import com.torberex.gma.client.controllers.PageController;
import com.torberex.gma.client.controllers.TableFullScreenController;
import com.torberex.gma.client.controllers.TableInlineController;
import com.torberex.gma.client.controllers.TopMenuCommandController;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.model.ActionNode;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.MenuActionNode;
import com.torberex.gma.client.model.TableNode;
import com.torberex.gma.client.model.TopMenuCommandNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.client.widgets.AlertDialog;
import com.torberex.gma.util.ViewUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendEvents extends AbstractFunctionCall
{
  /**
   * One queued QA action; dispatch performs it against whatever UI state exists at that moment.
   */
  public interface IEvent
  {
    public void dispatch();
  }

  /**
   * Simulates a click on the node with id mIdRef; how the click is delivered depends on the type
   * of the nearest controller.
   */
  private class MouseClick implements IEvent
  {
    public MouseClick(int idRef, String subIdRef, int button, String subPart)
    {
      mIdRef = idRef;
      mButton = button;
      mSubIdRef = subIdRef;
      mSubPart = subPart;
    }

    @Override
    public void dispatch()
    {
      AbstractNode node = getApplication().getNode(mIdRef);
      if (node != null)
      {
        AbstractNode controllerNode = node;
        // Walks up the parents until a node owns a controller; if no ancestor has one, the click
        // is dropped without a log entry.
        while (controllerNode != null && controllerNode.getController() == null)
        {
          controllerNode = controllerNode.getParent();
        }
        if (controllerNode != null)
        {
          AbstractController controller = controllerNode.getController();
          // Menu items, top menu commands and navigator dialogs are triggered directly rather than
          // clicked. A page clicks its tab view, and any other controller clicks the sub-view
          // picked by mSubIdRef and mSubPart.
          if (controller instanceof ActionBarMenuActionController)
          {
            ((ActionBarMenuActionController)controller).onMenuItemClick(null);
          }
          else if (controller instanceof TopMenuCommandController)
          {
            TopMenuCommandController topMenuCommand = (TopMenuCommandController)controller;
            topMenuCommand.triggerAction();
          }
          else if (controller instanceof NavigatorDialogController)
          {
            // The navigator action fires for the original node, not the controller node; a node
            // that is not an IActionNode is ignored.
            if (node instanceof IActionNode)
            {
              ActionEvent event = new ActionEvent((IActionNode)node);
              event.fire();
            }
          }
          else if (controller instanceof PageController)
          {
            View v = ((PageController)controller).getTabView();
            // mButton is the numeric event type "1", "2" or "3" from invoke, passed through as the
            // button.
            ViewUtils.clickOnView(v, PRESS_DURATION_MILLIS, mButton);
          }
          else
          {
            View v = controller.getView(mSubIdRef, mSubPart);
            ViewUtils.clickOnView(v, PRESS_DURATION_MILLIS, mButton);
          }
        }
      }
      else
      {
        Log.e("Unable to find node '", mIdRef, "'");
      }
    }

    /**
     * Length of the simulated press for every click.
     */
    private static final int PRESS_DURATION_MILLIS = 100;

    int           mIdRef;
    String 		  mSubIdRef;
    int           mButton;
    String        mSubPart;
  }

  /**
   * Forwards a wheel interaction to the dialog of the nearest IDialogContainer controller; other
   * controller types ignore it.
   */
  private class Wheel implements IEvent
  {
    public Wheel(int idRef, String subIdRef, String wheelId, String action)
    {
      mIdRef = idRef;
      mWheelId = wheelId;
      mSubIdRef = subIdRef;
      mAction = action;
    }

    @Override
    public void dispatch()
    {
      AbstractNode node = getApplication().getNode(mIdRef);
      if (node != null)
      {
        AbstractNode controllerNode = node;
        while (controllerNode != null && controllerNode.getController() == null)
        {
          controllerNode = controllerNode.getParent();
        }
        if (controllerNode != null)
        {
          AbstractController controller = controllerNode.getController();
          if (controller instanceof IDialogContainer)
          {
            AlertDialog alertDialog = ((IDialogContainer)controller).getDialog();
            if (alertDialog != null)
            {
              // A numeric wheel id uses the int overload, e.g. "2" becomes 2, while any other text
              // such as "day" falls back to the String overload. mAction is "WHEELUP" or
              // "WHEELDOWN", as set by invoke.
              try
              {
                alertDialog.interactWithWheel(Integer.parseInt(mWheelId), mAction);
              }
              catch (NumberFormatException numberFormatException)
              {
                alertDialog.interactWithWheel(mWheelId, mAction);
              }
            }
            else
            {
              Log.e("Dialog is not showing.");
            }
          }
        }
      }
      else
      {
        Log.e("Unable to find node '", mIdRef, "'");
      }
    }


    int         mIdRef;
    String      mSubIdRef;
    String      mWheelId;
    String      mAction;
  }



  /**
   *	Insert a delay in the QA list of events.
   */
  public static class Sleep implements IEvent
  {
    public Sleep(int duration)
    {
      mDuration = duration;
    }

    /**
     * Does nothing when dispatched; the pause is carried only by the duration that getDuration
     * returns.
     */
    @SuppressWarnings("unused")
    @Override
    public void dispatch()
    {
    }


    public int getDuration()
    {
      return mDuration;
    }

    /**
     * Taken unchanged from the event's "argument" value.
     */
    int mDuration;
  }



  /**
   * Moves the nearest controller's view to mScrollValue, as a row index for list views or as a
   * vertical scroll offset for other views.
   */
  private class Scroll implements IEvent
  {
    public Scroll(int idRef, int scrollValue, String subIdRef, String wheelId, String action)
    {
      mIdRef = idRef;
      mScrollValue = scrollValue;
      mWheelId = wheelId;
      mSubIdRef = subIdRef;
      mAction = action;
    }

    @Override
    public void dispatch()
    {
      AbstractNode node = getApplication().getNode(mIdRef);
      if (node != null)
      {
        AbstractNode controllerNode = node;
        while (controllerNode != null && controllerNode.getController() == null)
        {
          controllerNode = controllerNode.getParent();
        }
        if (controllerNode != null)
        {
          AbstractController controller = controllerNode.getController();
          if (controller.getView() instanceof AbsListView)
          {
            AbsListView absListView = (AbsListView)controller.getView();

            if(controller instanceof TableFullScreenController){
            	// A full-screen table selects the row at that adapter position.
            	absListView.setSelection(mScrollValue);
            }
            else if(controller instanceof TableInlineController){
            	// getChildAt counts only the children currently laid out, so 0 is the first
            	// visible row; an index past them returns null and nothing scrolls.
            	View item = absListView.getChildAt(mScrollValue);
            	if(item != null){
            		TableInlineController inlineController = (TableInlineController)controller;
            		inlineController.ensureItemVisible(controllerNode, item);
            	}
            }else if(controller instanceof AbstractFocusableController){
        		View itemView = absListView.getChildAt(mScrollValue);
        		AbstractFocusableController focusable = (AbstractFocusableController)controller;
      			focusable.ensureItemVisible(controllerNode, itemView);
            }

          }
          else
          {
            // scrollTo is absolute, so a value of 200 leaves the content scrolled to y = 200
            // whatever the previous offset was.
            controller.getView().scrollTo(0, mScrollValue);
          }
        }
      }
      else
      {
        Log.e("Unable to find node '", mIdRef, "'");
      }
    }

    int           mIdRef;
    int           mScrollValue;
    String        mSubIdRef;
    String        mWheelId;
    String        mAction;
  }



  /**
   * Sends one key event to the node that has focus when dispatch runs.
   */
  private class Keystroke implements IEvent
  {
    public Keystroke(KeyEvent event)
    {
      super();
      mEvent = event;
    }

    @Override
    public void dispatch()
    {
      AbstractNode node = getApplication()
          .getUserInterfaceNode()
          .getFocusedNode();

      AbstractController controller = node.getController();

      // Action and menu nodes receive the key through their controller rather than through a view.
      if (node instanceof ActionNode || node instanceof MenuActionNode || node instanceof TopMenuCommandNode)
      {
        controller.sendKeyEvent(node, mEvent);
      }
      else if (node instanceof TableNode && controller instanceof TableFullScreenController)
      {
        // special hack for filter expanded
        if (((TableFullScreenController)controller).isFilterExpanded() && mEvent.getCharacters() != null)
        {
          ((TableFullScreenController)controller).typeInFilter(mEvent);
        }
        else
        {
          controller.sendKeyEvent(node, mEvent);
        }
      }
      else
      {
        View view = controller.getView();
        if (view != null)
        {
          boolean webViewHack = false;
          // On a WebView, key codes 131 to 142 inclusive are routed through the controller instead
          // of the view.
          if (view instanceof WebView && mEvent.getKeyCode() >= 131 && mEvent.getKeyCode() <= 142)
          {
            webViewHack = true;
          }
          // A disabled view also gets the key through the controller, not through
          // dispatchKeyEvent.
          if (webViewHack || !view.isEnabled())
          {
            controller.sendKeyEvent(node, mEvent);
          }
          else
          {
            // a character event has no key code: replay its characters as key events
            if (mEvent.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)
            {
              // The character map converts the text into the down/up events needed to type it,
              // e.g. "ab" gives a down and an up for each letter; getEvents returns null when a
              // character cannot be produced with that map.
              KeyEvent[] keyEvents = mEvent.getKeyCharacterMap().getEvents(mEvent.getCharacters().toCharArray());
              if (keyEvents != null)
              {
                for (KeyEvent event : keyEvents)
                {
                  view.dispatchKeyEvent(event);
                }
              }
              else
              {
                Log.e("QA: unable to map characters '", mEvent.getCharacters(), "'");
              }
            }
            else
            {
              // A real key code, such as one built by constructSpecialKeyEvent, is dispatched to
              // the view unchanged.
              view.dispatchKeyEvent(mEvent);
            }
          }
        }
      }
    }

    KeyEvent mEvent;
  }



  /**
   * Expects exactly one argument, a JSON array string; result counts queued events, not array
   * entries, because one keystroke entry can queue several.
   */
  @Override
  public void invoke(Object[] args) throws IllegalArgumentException
  {
    if (args.length != 1)
    {
      throw new IllegalArgumentException("sendEvents expects one argument.");
    }
    int result = 0;

    try
    {
      String       eventList = (String)args[0];
      JSONArray    eventListJSON = new JSONArray(eventList);

      Application  application = getApplication();

      for (int i = 0; i < eventListJSON.length(); i++)
      {
        JSONObject  event = eventListJSON.getJSONObject(i);
        String      originalEventType = event.getString("eventType");
        // Splitting on \W lets extra data follow the type, e.g. "scroll:120" gives ["scroll",
        // "120"] and "1" gives ["1"].
        String[]    splittedEventType = originalEventType.split("\\W");
        if(splittedEventType[0] != null){
        String      eventType = splittedEventType[0].toUpperCase(Locale.US);
        if (eventType.equals("KEYSTROKE"))
        {
          result += parseKeySequence(event.getString("argument"));
        }
        else if (eventType.equals("1") || eventType.equals("2") || eventType.equals("3"))
        {
          application.addQAEvent(new MouseClick(event.getInt("argument"),
                                                event.getString("supName"),
                                                Integer.parseInt(eventType),
                                                event.getString("name")));
          result++;
        }
        else if (eventType.equals("WHEELUP") || eventType.equals("WHEELDOWN"))
        {
          application.addQAEvent(new Wheel(event.getInt("argument"),
              event.getString("supName"),
              event.getString("name"),
                  eventType));
          result++;
        }
        else if (eventType.equals("SCROLL"))
        {
          // The scroll amount comes from the second token of the type, e.g. "Scroll-300" gives
          // 300, so a SCROLL type must carry a number after a separator.
          int value = Integer.valueOf(splittedEventType[1]);
          application.addQAEvent(new Scroll(event.getInt("argument"),
              value,
              event.getString("supName"),
              event.getString("name"),
              eventType));
          result++;
        }
        else if (eventType.equals("SLEEP"))
        {
          application.addQAEvent(new Sleep(event.getInt("argument")));
          result++;
        }
        else
        {
          // Unknown types are only logged and do not add to the returned count.
          Log.d("QA: event not handled yet:  ", event);
        }
        }
        else
        {
          Log.d("EventType is null, skipping event ", event);
        }
      }
      StringBuilder msg = new StringBuilder();
      msg.append("QA: sendEvents");
      for (Object arg : args)
      {
        msg.append(" ");
        msg.append(arg);
      }
      Log.d(msg.toString());

      // Returns the number of queued events to the caller.
      returnValues(result);
    }
    catch (JSONException e)
    {
      // Missing keys or malformed JSON end the loop, but events queued before the bad entry stay
      // queued.
      raiseError(e.getMessage());
    }
  }

  /**
   *	parseKeySequence() enqueues each special key written between '<' and '>' as its own keystroke,
   *	and the remaining characters as one character keystroke.
   *
   * @param keySequence the sequence to parse.
   * @return the number of enqueued events.
   */
  private int parseKeySequence(String keySequence)
  {
    // Collects plain characters, or the name of a special key between '<' and '>'. For example
    // "ab<Ctrl-C>d" queues "ab", then Ctrl+C, then "d", and returns 3.
    String tmp= "";
    int    result = 0;

    Log.d("QA: generate key event: ", keySequence);
    Application application = getApplication();
    for (int i = 0; i < keySequence.length(); i++)
    {
      char current = keySequence.charAt(i);

      switch (current)
      {
        case '<':
          // characters typed before a special key go as their own keystroke first
          if (!tmp.equals(""))
          {
            // This constructor builds a character event with KEYCODE_UNKNOWN, the case that
            // Keystroke.dispatch replays through the character map.
            application.addQAEvent(new Keystroke(new KeyEvent(0, tmp, 0, 0)));
            result++;
            tmp = "";
          }
          // The '<' itself is never kept; text after a '<' that has no closing '>' is queued as
          // plain characters at the end.
          continue;
        case '>':
          // An unresolvable name yields null and is skipped without being counted.
          KeyEvent specialEvent = constructSpecialKeyEvent(tmp);
          if (specialEvent != null)
          {
            application.addQAEvent(new Keystroke(specialEvent));
            result++;
          }
          tmp = "";
          break;
        default:
          tmp += current;
      }
    }
    if (!tmp.equals(""))
    {
      application.addQAEvent(new Keystroke(new KeyEvent(0, tmp, 0, 0)));
      result++;
    }
    return result;
  }



  /**
   * Builds the key event for the text inside one pair of angle brackets, after upper-casing it.
   */
  private KeyEvent constructSpecialKeyEvent(String keySequence)
  {
    KeyEvent event;
    keySequence = keySequence.toUpperCase(Locale.US);
    if (keySequence.contains("-") || keySequence.contains("+"))
    {
      // Modifiers are OR-ed into metaState and the last other token becomes the key. For example
      // "SHIFT+TAB" gives KEYCODE_TAB with META_SHIFT_ON, while "CTRL-SHIFT" alone leaves keyCode
      // at 0 and returns null.
      String[] splitSequence = keySequence.split("[-+]");
      int      metaState = 0;
      int      keyCode = 0;
      for (String key : splitSequence)
      {
        if (key.equals("CTRL") || key.equals("CONTROL"))
        {
          metaState = metaState | KeyEvent.META_CTRL_ON;
        }
        else if (key.equals("SHIFT"))
        {
          metaState = metaState | KeyEvent.META_SHIFT_ON;
        }
        else if (key.equals("ALT"))
        {
          metaState = metaState | KeyEvent.META_ALT_ON;
        }
        else
        {
          keyCode = stringToKeyCode(key);
        }
      }
      if (keyCode == 0)
      {
        event = null;
      }
      else
      {
        // Built as ACTION_MULTIPLE with a repeat count of 0, carrying the combined meta state.
        event = new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, keyCode, 0, metaState);
      }
    }
    else
    {
      int keyCode = stringToKeyCode(keySequence);
      // An unknown single name is sent as text, e.g. "<?>" types "?". The text is already
      // upper-cased, so "<é>" types "É".
      if (keyCode == KeyEvent.KEYCODE_UNKNOWN)
      {
        /*
         * most definitely a character send as
         * characters, not as a KeyCode
         */
        event = new KeyEvent(0, keySequence, 0, 0);
      }
      else
      {
        event = new KeyEvent(KeyEvent.ACTION_MULTIPLE, keyCode);
      }
    }
    return event;
  }

  /**
   *	Get the keycode associated with a symbol.
   * @param key a String representing a GMA keyCode.
   * @return the value of the key code as defined in android.view.KeyEvent, 0 if the key is not found.
   */
  private int stringToKeyCode(String key)
  {
     int result;
     // Aliases for names that differ from Android's constant names.
     if (key.equals("DOWN"))
     {
       result = KeyEvent.KEYCODE_DPAD_DOWN;
     }
     else if (key.equals("LEFT"))
     {
       result = KeyEvent.KEYCODE_DPAD_LEFT;
     }
     else if (key.equals("UP"))
     {
       result = KeyEvent.KEYCODE_DPAD_UP;
     }
     else if (key.equals("RIGHT"))
     {
       result = KeyEvent.KEYCODE_DPAD_RIGHT;
     }
     else if (key.equals("BACKSPACE"))
     {
       result = KeyEvent.KEYCODE_DEL;
     }
     else if (key.equals("DELETE") || key.equals("DEL"))
     {
       result = KeyEvent.KEYCODE_FORWARD_DEL;
     }
     else if (key.equals("PAGEUP"))
     {
       result = KeyEvent.KEYCODE_PAGE_UP;
     }
     else if (key.equals("PAGEDOWN"))
     {
       result = KeyEvent.KEYCODE_PAGE_DOWN;
     }
     else if (key.equals("HOME"))
     {
       result = KeyEvent.KEYCODE_MOVE_HOME;
     }
     else if (key.equals("RETURN"))
     {
       result = KeyEvent.KEYCODE_ENTER;
     }
     else if (key.equals("END"))
     {
       result = KeyEvent.KEYCODE_MOVE_END;
     }
     else
     {
       // Other names map through Android's own names, e.g. "TAB" becomes KEYCODE_TAB; a name
       // Android does not know gives KEYCODE_UNKNOWN, which is 0.
       result = KeyEvent.keyCodeFromString("KEYCODE_" + key);
     }
     return result;
  }



  /**
   * Resolves the application of the current activity on each call, so events dispatched later use
   * the application current at that time; the activity must be a GeneroAndroidClient.
   */
  private Application getApplication()
  {
    return ((GeneroAndroidClient)getCurrentActivity()).getCurrentApplication();
  }
}
