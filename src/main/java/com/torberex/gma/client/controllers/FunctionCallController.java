/*
 * Finds and runs front calls. setup scans the app's dex entries once and stores, in a static map,
 * the public no-argument constructors of public, non-abstract IFunctionCall classes, keyed by
 * lower-cased module and function names. Each controller posts a task to the DVM input handler.
 * That task looks up and creates the call, turns the parameter children into Integer, Double,
 * String or null values, and invokes it. The call reports back through returnValues, raiseError or
 * setReturnValues, and each one fires a FunctionCallEvent for the node. If a call was running when
 * state was saved, restore creates the call again. The posted task then gives back the call's
 * saved state and fetches any pending activity result, and it does not invoke the call a second
 * time.
 */
package com.torberex.gma.client.controllers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Pair;

import com.torberex.gma.Log;
import com.torberex.gma.client.IActivityResultListener;
import com.torberex.gma.client.model.FunctionCallNode;
import com.torberex.gma.client.model.FunctionCallParameterNode;
import com.torberex.gma.client.userevents.FunctionCallEvent;
import com.torberex.gma.extension.v1.IFunctionCall;
import com.torberex.gma.extension.v1.IFunctionCallController;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

public class FunctionCallController extends AbstractController implements IFunctionCallController, IActivityResultListener
{
  private static final String CALL_IN_PROGRESS = "CALL_IN_PROGRESS";
  private IFunctionCall mCurrentCall = null;
  private Bundle mSavedState = null;
  //Module name -> Function map
  private final static HashMap<String, HashMap<String, Constructor>> mFunctions = new HashMap<String, HashMap<String, Constructor>>();
  private FunctionCallNode mFunctionCall;

  public FunctionCallController(final FunctionCallNode functionCall)
  {
    this.mFunctionCall = functionCall;
    mFunctionCall.getApplication().getDvmInputHandler().post(new Runnable()
    {

      public void run()
      {
        // At this point only onRestoreInstanceState, which runs before this posted task, can have
        // set mCurrentCall. Null therefore means a fresh call.
        if (mCurrentCall == null)
        {
          final Pair<IFunctionCall, FunctionCallEvent.Status> lookup = getFunctionCall();
          // A non-null status means lookup or instantiation failed, and that status is sent back
          // with no values.
          if (lookup.second != null)
          {
            //The function cannot be instantiated
            new FunctionCallEvent(mFunctionCall).set(lookup.second, (Object[])null).fire();
          }
          else
          {
            try
            {
              mCurrentCall = lookup.first;
              mCurrentCall.invoke(parseArgs(mFunctionCall));
            }
            catch (IllegalArgumentException e)
            {
              final String message =
                  "Wrong number of arguments for the '" + mFunctionCall.getAuiName() + "' front call: " + e.getMessage();
              Log.e(message);
              setReturnValues(FunctionCallEvent.Status.STACK_ERROR, message);
            }
            catch (Exception e)
            {
              final String message = "Unable to invoke the '" + mFunctionCall.getAuiName() + "' front call : " + e.getMessage();
              Log.e(message);
              raiseError(mCurrentCall, e.getMessage());
            }
          }
        }
        else
        {
          // mSavedState is the bundle kept by onRestoreInstanceState, and the call reads back what
          // it wrote during onSaveInstanceState.
          mCurrentCall.onRestoreInstanceState(mSavedState);
          mFunctionCall.getApplication().getActivity().fetchPendingActivityResult(FunctionCallController.this);
        }

      }
    });
  }

  public static void setup(ApplicationInfo appInfo)
  {
    try
    {
      // The scan runs only while the map is empty, so after a scan that found nothing it runs
      // again on the next setup.
      if (mFunctions.isEmpty())
      {
        final DexFile dexFile = new DexFile(appInfo.sourceDir);//Open the current APK
        try
        {
        //Iterate on the class names
        //Find if the class implements IFunctionCall
        final Enumeration<String> entries = dexFile.entries();
        while (entries.hasMoreElements())
        {
          final String fullClassName = entries.nextElement();
          boolean gmaInternalFrontCall = fullClassName.startsWith("com.torberex.gma.client.controllers.functioncalls.");
          // Classes under android. and com.torberex. are skipped, except those in the internal
          // functioncalls package.
          if (!gmaInternalFrontCall && (fullClassName.startsWith("android.") || fullClassName.startsWith("com.torberex.")))
            continue;
          try
          {
            final Class cls = Class.forName(fullClassName);
            // Classes that are not public, are abstract or do not implement IFunctionCall are
            // skipped without logging.
            if (!Modifier.isPublic(cls.getModifiers()) || Modifier.isAbstract(cls.getModifiers()) || !IFunctionCall.class.isAssignableFrom(cls))
              continue;

            try
            {
              final Constructor constructor = cls.getConstructor();
              if (!Modifier.isPublic(constructor.getModifiers()))
              {
                Log.e("No public constructor without arguments for '", fullClassName, "'");
                continue;
              }
              final int classNameStart = fullClassName.lastIndexOf('.');
              if (classNameStart != -1)
              {
                // Internal classes are keyed by their last package segment, so
                // functioncalls.mobile.Foo becomes module "mobile" and function "foo". Other
                // classes are keyed by their full package, so x.y.Call becomes module "x.y" and
                // function "call". A class name with no dot is skipped.
                final int packageNameStart = gmaInternalFrontCall ? fullClassName.lastIndexOf('.', classNameStart -1) + 1 : 0;
                final String packageName = fullClassName.substring(packageNameStart, classNameStart).toLowerCase(Locale.US); 
                final String className = fullClassName.substring(classNameStart + 1).toLowerCase(Locale.US);
                //put it in the module map
                HashMap<String, Constructor> pkg = mFunctions.get(packageName);
                if (pkg == null)
                {
                  pkg = new HashMap<String, Constructor>();
                  mFunctions.put(packageName, pkg);
                }

                // Two classes with the same lower-cased module and function name overwrite each
                // other, and the last one scanned wins.
                pkg.put(className, constructor);
              }
            }
            catch (NoSuchMethodException e)
            {
              Log.e("Unable to find a constructor without arguments for '", fullClassName, "'");
            }
          }
          catch (ClassNotFoundException e)
          {
            Log.e("unable to load the class corresponding to '", fullClassName, "'");
          }
        }
        }
        finally
        {
          dexFile.close();
        }
      }
    }
    catch (IOException e)
    {
      Log.e("Unable to open the current APK to search front-call");
    }
  }

  /**
   * The array is sized by all children, but only FunctionCallParameterNode children fill it, in
   * order, so slots left over at the end stay null. An isNull flag of 1 gives null. INTEGER and
   * SMALLINT values become Integer, and FLOAT and DOUBLE values become Double. A value that fails
   * to parse is passed on as its raw string, so "1.5" typed as INTEGER arrives as "1.5". Any other
   * type is passed as the string.
   */
  private Object[] parseArgs(FunctionCallNode functionCall)
  {
    int i = 0;
    final Object[] params = new Object[functionCall.getChildCount()];
    for (final FunctionCallParameterNode param : functionCall.getChildren(FunctionCallParameterNode.class))
    {
      if (param.getAuiIsNull() == 1)
        params[i] = null;
      else if (param.getAuiDataType().equals("INTEGER") || param.getAuiDataType().equals("SMALLINT"))
        try
        {
          params[i] = Integer.valueOf(param.getAuiValue());
        }
        catch (NumberFormatException e)
        {
          Log.e("Parameter [" + param.getAuiValue() + "] cannot be parsed as an Integer: " + e.getMessage());
          //PushBack the value as a string to the front-call
          params[i] = param.getAuiValue();
          Log.i("Falling back to integer for [" + param.getAuiValue() + "] ");
        }
      else if (param.getAuiDataType().equals("FLOAT") || param.getAuiDataType().equals("DOUBLE"))
        try
        {
          params[i] = Double.valueOf(param.getAuiValue());
        }
        catch (NumberFormatException e)
        {
          Log.e("Parameter [" + param.getAuiValue() + "] cannot be parsed as a Double: " + e.getMessage());
          //PushBack the value as a string to the front-call
          params[i] = param.getAuiValue();
          Log.i("Falling back to integer for [" + param.getAuiValue() + "] ");
        }
      else
        params[i] = param.getAuiValue();

      i++;
    }
    return params;
  }

  public FunctionCallNode getNode()
  {
    return mFunctionCall;
  }

  /**
   * Module and function names are lower-cased the same way as the map keys, so the lookup ignores
   * case. A success returns the new instance, already wired to this controller, with a null
   * status. Instantiation failures are logged and reported as UNKNOWN_FUNCTION.
   */
  Pair<IFunctionCall, FunctionCallEvent.Status> getFunctionCall()
  {
    final String moduleName = mFunctionCall.getAuiModuleName().toLowerCase(Locale.US);
    final HashMap<String, Constructor> module = mFunctions.get(moduleName);
    if (module == null)
      return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_MODULE);
    else
    {
      final String functionName = mFunctionCall.getAuiName().toLowerCase(Locale.US);
      final Constructor callClass = module.get(functionName);
      if (callClass == null)
        return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_FUNCTION);

      try
      {
        final IFunctionCall callInstance = (IFunctionCall)callClass.newInstance();
        callInstance.setFunctionCallController(this);
        return new Pair<IFunctionCall, FunctionCallEvent.Status>(callInstance, null);
      }
      catch (InstantiationException e)
      {
        Log.e("Unable to instantiate the front-call '", moduleName, ".", functionName, "'", e);
      }
      catch (IllegalAccessException e)
      {
        Log.e("Unable to instantiate the front-call '", moduleName, ".", functionName, "'", e);
      }
      catch (InvocationTargetException e)
      {
        Log.e("Unable to instantiate the front-call '", moduleName, ".", functionName, "'", e);
      }
    }

    return new Pair<IFunctionCall, FunctionCallEvent.Status>(null, FunctionCallEvent.Status.UNKNOWN_FUNCTION);
  }

  public void setReturnValues(final FunctionCallEvent.Status status, final Object... values)
  {
    final FunctionCallEvent fcEvent = new FunctionCallEvent(mFunctionCall);
    fcEvent.set(status, values);
    fcEvent.fire();
  }

  @Override
  public void onSaveInstanceState(Bundle state)
  {
    // State is saved only while a call exists. The call writes its own entries into the same
    // bundle next to CALL_IN_PROGRESS.
    if (mCurrentCall != null)
    {
      state.putBoolean(CALL_IN_PROGRESS, true);
      mCurrentCall.onSaveInstanceState(state);
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle state)
  {
    if (state.getBoolean(CALL_IN_PROGRESS, false))
    {
      // A new instance is created now, but its state is given back later in the posted task. If
      // the lookup fails here, mCurrentCall stays null and the task starts the call from scratch.
      mCurrentCall = getFunctionCall().first;
      mSavedState = state;
    }
  }

  @Override
  public void returnValues(IFunctionCall functionCall, Object... values)
  {
    // The functionCall argument is not used, and the event always targets this controller's node.
    final FunctionCallEvent fcEvent = new FunctionCallEvent(mFunctionCall);
    fcEvent.set(FunctionCallEvent.Status.SUCCESS, values);
    fcEvent.fire();
  }
  
  @Override
  public void raiseError(final IFunctionCall functionCall, final String msg)
  {
    final FunctionCallEvent fcEvent = new FunctionCallEvent(mFunctionCall);
    fcEvent.setError(msg);
    fcEvent.fire();
  }

  @Override
  public void startActivity(final IFunctionCall functionCall, final Intent intent)
  {
    mFunctionCall.getApplication().getActivity().startActivity(intent);
  }

  @Override
  public void startActivityForResult(final IFunctionCall functionCall, final Intent intent)
  {
    // Passing this as the listener sends the result to onActivityResult, which forwards it to the
    // current call.
    mFunctionCall.getApplication().getActivity().startActivityForResult(intent, this);
  }

  @Override
  public Activity getCurrentActivity()
  {
    return mFunctionCall.getApplication().getActivity();
  }

  @Override
  public void onActivityResult(int resultCode, Intent data) throws Exception
  {
    // A result that arrives with no current call is dropped.
    if (mCurrentCall != null)
      mCurrentCall.onActivityResult(resultCode, data);
  }
}
