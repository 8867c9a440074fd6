/*
 * Hosts a running Genero application inside an Android activity, tied to one DVM connection that
 * ConnectivityService looks up by an id taken from the saved state or the launching intent. An
 * Application object is created once that connection is found, and it is wired to the connection
 * when the options menu is first built. The connection's handler is detached in onPause and
 * re-attached in onResume. Beyond that, the activity routes the back key to window actions,
 * manages the optional navigation drawer toggle, fans out touch events to registered listeners,
 * and holds one result from a started activity until a listener takes it.
 */
package com.torberex.gma.client;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.AbstractSplitViewController;
import com.torberex.gma.client.controllers.FunctionCallController;
import com.torberex.gma.client.controllers.ITouchEventsListener;
import com.torberex.gma.client.model.IActionNode;
import com.torberex.gma.client.model.UserInterfaceNode;
import com.torberex.gma.client.model.WindowNode;
import com.torberex.gma.client.userevents.ActionEvent;
import com.torberex.gma.configuration.Startup;
import com.torberex.gma.core.R;
import com.torberex.gma.debugservice.DebugService;
import com.torberex.gma.vmservice.AbstractDvmConnection;
import com.torberex.gma.vmservice.ConnectivityService;

import java.util.ArrayList;

/**
 * Fields stay null when the connection lookup fails in onCreate, so later callbacks test
 * mApplication before using it.
 */
public class GeneroAndroidClient extends FragmentActivity {

  private Application mApplication;
  private ActionBarDrawerToggle mDrawerToggle;
  /**
   * Non-null only after onCreateOptionsMenu has run; onResume uses it as the sign that the DVM
   * handler was wired once already.
   */
  private Menu mMenu = null;
  private ArrayList<ITouchEventsListener> mTouchEventsListeners = new ArrayList<ITouchEventsListener>();
  /**
   * True between a successful registerActionBarDrawerToggle and the matching
   * unregisterActionBarDrawerToggle.
   */
  private boolean mDrawerEnabled = false;

  // Intent extra and saved-state key holding the id of the DVM connection to use.
  public static final String DVM_CONNECTION_ID = "dvmConnectionId";
  private AbstractDvmConnection mDvmConnection;
  private String mWebComponentPath;

  private static final String WEBCOMPONENT_API_VERSION = "1.0";

  private static final String WEBCOMPONENT_PATH = "webComponentPath";
  private static final String PENDING_ACTIVITY_RESULT_DATA = "PENDING_ACTIVITY_RESULT_DATA";
  private static final String PENDING_ACTIVITY_RESULT_RESULT_CODE = "PENDING_ACTIVITY_RESULT_RESULT_CODE";
  private IActivityResultListener mActivityResultListener;
  /**
   * Holds a result that arrived while no listener was registered; it is saved and restored across
   * re-creation.
   */
  private PendingActivityResult mPendingActivityResult = null;

  public static String getWebComponentApiVersion() {
       return WEBCOMPONENT_API_VERSION;
   }
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // -1 means "no id": the saved state is checked first, then the intent extra.
    long dvmConnectionId = -1;
    if(savedInstanceState != null) {
      dvmConnectionId = savedInstanceState.getLong(DVM_CONNECTION_ID, -1);
    }
    if(dvmConnectionId == -1) {
      dvmConnectionId = getIntent().getLongExtra(DVM_CONNECTION_ID, -1);
      if (dvmConnectionId == -1) {
        Log.e("Activity started without connection ID. Aborting");
        Toast.makeText(this, R.string.activity_started_without_connection_id, Toast.LENGTH_LONG).show();
        finish();
      }
    }

    ConnectivityService connectivityService = ConnectivityService.getInstance();
    if (connectivityService == null) {
      // No connectivity service: go back to the startup screen.
      startActivity(new Intent(this, Startup.class));
      finish();
    } else {
      // A null connection leaves mApplication null, so onCreateOptionsMenu will finish the
      // activity.
      mDvmConnection = connectivityService.getDvmConnection(dvmConnectionId);
      if (mDvmConnection == null) {
        Log.d("DVM has stopped while the activity was in background. Stopping");
      } else {
        // Window features must be requested before any content is set, hence this call before the
        // Application builds its views.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        if (DebugService.getInstance() != null) {
          DebugService.getInstance().setActivity(this);
        }
        Log.d("Activity created");
        mApplication = new Application(this);
        mWebComponentPath = null;
        FunctionCallController.setup(getApplicationInfo());
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    mMenu = menu;
    Log.d("Create option menu");

    // The DVM input handler is first attached here, not in onCreate, so DVM events are only
    // processed once the menu exists.
    if (mApplication != null) {
      AbstractDvmConnection dvmConnection = getDvmConnection();
      dvmConnection.setHandler(mApplication.getDvmInputHandler());
      mApplication.getBitmapStore().setup();
      mApplication.handleDvmEvents();
    } else {
      finish();
    }

    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.d("Activity paused");
    if (mApplication != null) {
      // Detaching the handler while paused keeps DVM input from reaching a hidden activity until
      // onResume re-attaches it.
      mApplication.stopMediaPlayers();
    }
    if (mDvmConnection != null) {
      mDvmConnection.setHandler(null);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    Log.d("Activity resumed");
    // Before the first menu creation the handler is set by onCreateOptionsMenu instead, so it is
    // skipped here.
    if (mMenu != null) {
      mDvmConnection.setHandler(mApplication.getDvmInputHandler());
    }
  }

  /*
   * Saves the connection id, the web component path and any pending activity
   * result so the activity can be re-created.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    Log.i("Saving the application state");
    super.onSaveInstanceState(outState);
    outState.putLong(DVM_CONNECTION_ID, mDvmConnection.getId());
    outState.putString(WEBCOMPONENT_PATH, mWebComponentPath);
    // Nothing is stored when no result is pending; onRestoreInstanceState detects that through the
    // missing result-code key.
    if(mPendingActivityResult != null) {
      outState.putInt(PENDING_ACTIVITY_RESULT_RESULT_CODE, mPendingActivityResult.resultCode);
      outState.putParcelable(PENDING_ACTIVITY_RESULT_DATA, mPendingActivityResult.data);
    }
    mApplication.onSaveInstanceState(outState);
  }

  /* see save state
   * Called after onCreate and onStart if the Activity has been re-spawned by the system.
   */
  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    Log.i("Restoring the application state ");
    // Integer.MIN_VALUE stands for "no pending result"; any other value, e.g. RESULT_OK (-1),
    // rebuilds the pending result with its intent.
    int resultCode = savedInstanceState.getInt(PENDING_ACTIVITY_RESULT_RESULT_CODE, Integer.MIN_VALUE);
    if(resultCode != Integer.MIN_VALUE) {
      Parcelable tmpParcelable = savedInstanceState.getParcelable(PENDING_ACTIVITY_RESULT_DATA);
      mPendingActivityResult = new PendingActivityResult(resultCode, (Intent)tmpParcelable);
    }
    long dvmConnectionId = savedInstanceState.getLong(DVM_CONNECTION_ID, -1);
    mDvmConnection = ConnectivityService.getInstance().getDvmConnection(dvmConnectionId);
    mWebComponentPath = savedInstanceState.getString(WEBCOMPONENT_PATH, "");
    super.onRestoreInstanceState(savedInstanceState);
    // Re-building the menu re-runs the handler and bitmap-store wiring for the restored
    // connection.
    invalidateOptionsMenu(); // Forces the call to onCreateOptionsMenu
    if (mApplication != null) {
      mApplication.onRestoreInstanceState(savedInstanceState);
    }
  }

  public void enableUpButton() {
    if(getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setHomeButtonEnabled(true);
    }
  }

  public void disableUpButton() {
    if(getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(false);
      getActionBar().setHomeButtonEnabled(false);
    }
  }

  /**
   * Registers the toggle as listener of the drawer layout, unlocks the drawer
   * and enables the up button.
   *
   * @param toggle the drawer toggle of the action bar
   */
  public void registerActionBarDrawerToggle(ActionBarDrawerToggle toggle) {
    // Only the first toggle is taken: while one is registered, or with no application, the call
    // does nothing.
    if (mApplication != null && mDrawerToggle == null) {
      UserInterfaceNode uiNode = mApplication.getUserInterfaceNode();
      DrawerLayout dr = uiNode.getController()
        .getDrawerLayout();
      dr.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      dr.setDrawerListener(toggle);
      mDrawerToggle = toggle;
      mDrawerToggle.syncState();
      enableUpButton();
      mDrawerEnabled = true;
    }
  }

  public void unregisterActionBarDrawerToggle() {
    if (mApplication != null) {
      UserInterfaceNode uiNode = mApplication.getUserInterfaceNode();
      if (mDrawerToggle != null && uiNode != null) {
        // The indicator is turned off before syncState so the action bar stops showing the drawer
        // icon.
        if (mDrawerToggle.isDrawerIndicatorEnabled()) {
          mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
        DrawerLayout dr = uiNode.getController()
          .getDrawerLayout();
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks the swipe that would reopen it.
        dr.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        dr.closeDrawer(Gravity.LEFT);
        mDrawerToggle.syncState();
        mDrawerToggle = null;
        disableUpButton();
        mDrawerEnabled = false;
      }
    }
  }

  public boolean isDrawerEnabled() {
    return mDrawerEnabled;
  }

  /**
   * Checked in this order; the first action that exists in the current window and is active is the
   * one used for back.
   */
  private static final String[] BACK_ACTION = new String[]{"close", "cancel", "accept"};
  public IActionNode searchBackAction() {
    UserInterfaceNode ui = mApplication.getUserInterfaceNode();
    if (ui != null) {
      WindowNode win = ui.getCurrentWindowNode();
      if (win != null) {
        for (String action : BACK_ACTION) {
          IActionNode act = win.getActionNode(action);
          if (act != null && act.isActionActive()) {
            return act;
          }
        }
      }
    }
    return null;
  }

  /**
   * The toggle consumes taps on the home/up button to open or close the drawer; other items fall
   * through.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The drawer
    if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Back fires the first active close/cancel/accept action; otherwise a split view may handle it;
   * failing both, the task goes to the background instead of finishing.
   */
  @Override public void onBackPressed() {
    IActionNode back = searchBackAction();
    if (back != null) {
      new ActionEvent(back).fire();
    } else {
      UserInterfaceNode ui = mApplication.getUserInterfaceNode();
      if (ui != null) {
        WindowNode win = ui.getCurrentWindowNode();
        if (win != null) {
          AbstractSplitViewController sw = win.getSplitViewController();
          if (sw != null) {
            // A true return means the split view consumed the back press, so the task is not moved
            // to the back.
            if (sw.triggerImplicitRightAction()) {
              return;
            }
          }
        }
      }
      moveTaskToBack(true); // Minimize Genero.
    }
  }

  public Menu getMenu() {
    return mMenu;
  }

  @Override public void finish() {
    super.finish();
    // Releases the application's resources after the activity is marked finishing; the null check
    // covers a failed start.
    if (mApplication != null) {
      mApplication.recycle();
      mApplication.emptyQAEvents();
      mApplication.stopMediaPlayers();
    }
    Log.d("Activity finished");
    if (DebugService.getInstance() != null) {
      // Clears the debug service's reference so it no longer points at a finished activity.
      DebugService.getInstance().setActivity(null);
    }
    System.gc();
  }

  @Override protected void onDestroy() {
    Log.d("Activity destroyed");
    super.onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // onPostCreate runs after onRestoreInstanceState, so the indicator is synced with the restored
    // drawer state.
    if(mDrawerToggle != null) {
      mDrawerToggle.syncState();
    }
  }


  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mDrawerToggle != null) {
      mDrawerToggle.onConfigurationChanged(newConfig);
    }
  }

  public Application getCurrentApplication() {
    return mApplication;
  }

  private static class PendingActivityResult {
    public int resultCode;
    public Intent data;

    public PendingActivityResult(int resultCode, Intent data) {
      this.resultCode = resultCode;
      this.data = data;
    }
  }

  /**
   * Delivers a stored result at most once: it is cleared even if the listener throws, and the
   * exception is only logged.
   */
  public void fetchPendingActivityResult(IActivityResultListener listener) {
    if(mPendingActivityResult != null) {
      try {
        listener.onActivityResult(mPendingActivityResult.resultCode, mPendingActivityResult.data);
      } catch (Exception e) {
        Log.e(e);
      }
      mPendingActivityResult = null;
    }
  }

  public void startActivityForResult(Intent intent, IActivityResultListener listener)
      throws ActivityNotFoundException {
    startActivityForResult(intent, 0, listener);
  }

  public void startActivityForResult(Intent intent, int requestCode, IActivityResultListener listener)
      throws ActivityNotFoundException {
    try {
      // Only one listener slot exists, so a second call before a result arrives replaces the first
      // listener.
      mActivityResultListener = listener;
      startActivityForResult(intent, requestCode);
    }
    catch(ActivityNotFoundException e) {
      // Clearing the slot on failure keeps a later result from going to a listener whose activity
      // never started.
      mActivityResultListener = null;
      throw e;
    }
  }

  /**
   * Hands the result to the registered listener, or keeps it pending until
   * fetched when no listener is registered.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The request code is not consulted; whichever listener was last set receives the result, and
    // is then cleared so each listener is called once.
    if (mActivityResultListener != null) {
      try {
        mActivityResultListener.onActivityResult(resultCode, data);
      } catch (Exception e) {
        Log.e(e);
      }
      mActivityResultListener = null;
    }
    else {
      mPendingActivityResult = new PendingActivityResult(resultCode, data);
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Each listener sees the event before normal dispatch, and the event is dispatched normally
    // whatever the listeners do.
    for (ITouchEventsListener controller : mTouchEventsListeners) {
      controller.onDispatchTouchEvent(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  public void registerTouchEventsListener(ITouchEventsListener controller) {
    // The list allows duplicates, so a listener added twice is notified twice and needs two
    // unregister calls.
    mTouchEventsListeners.add(controller);
  }

  public void unregisterTouchEventsListener(ITouchEventsListener controller) {
    mTouchEventsListeners.remove(controller);
  }

  public AbstractDvmConnection getDvmConnection() {
    return mDvmConnection;
  }

  public String getWebComponentPath() { return mWebComponentPath; }
  public void setWebComponentPath(String path) { mWebComponentPath = path; }
}
