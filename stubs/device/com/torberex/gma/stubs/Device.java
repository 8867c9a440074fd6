/*
 * A plain stand-in for the device and its user, under Robolectric: there is no device here.
 * It launches the manifest's launcher activity as a tap on the app's icon would, and plays the Android
 * system: it starts the services and activities that the app asks for (Robolectric only records the
 * startService / startActivity intents), stops services, destroys finished activities, keeps the main
 * looper running in real time (broadcasts and posts are delivered when it idles), and gives the app the
 * binders of the services of its own process. A service declared in another process (FglRun, the host
 * of the embedded VM, android:process=":fglrun") is not run in this JVM: the stand-in prints its intent
 * and plays that process: the DVM stand-in (stubs/dvm/Dvm.java) is its VM, on the socket that the
 * intent's FGLSERVER names, with the module file as its script, and it binds ConnectivityService and
 * registers its callback as FglRun does, whose binder dies when the VM exits. The VM's stdout and stderr go
 * to the connection's vmlogs/stdout.log and vmlogs/stderr.log, as the native VM writes them (and are shown as
 * "vm: " lines). While the VM runs, FglRun can be bound: its Messenger takes the debugger's messages, whose
 * native calls (attach, detach, interrupt) are printed.
 * It shows the current screen as text (title, texts, fields, buttons, check boxes, action-bar items,
 * dialogs, toasts, a popup menu) and plays the user: tap, type, menu, back, wait for a text, screenshot,
 * a table row's menu, a swipe, the action bar's list, a long press. An activity of the app started for a
 * result gives its result code and intent to the activity that started it when it finishes, and what the
 * app puts on the clipboard is printed. An intent that no app here takes is printed with its extras, and
 * the script plays the other app's answer (result), and the GPS (location). The device has a camera,
 * pictures and contacts when the script gives them (camera, photo, gallery, contact).
 *
 * Tests use it through launch() ... close(). It is also a JUnit class whose one test plays the script
 * named by the system property device.script (no property: it does nothing); the app is started by the
 * script's first launch line, or else by a tap on the icon before its first other command (push aside):
 *   mvn -q test -Dtest=Device -Ddevice.script=stubs/device/hello.txt
 *   mvn -q test -Dtest=Device -Ddevice.script=stubs/device/embedded.txt   (the bundled app, embedded)
 * The APK's assets (a stand-in VM runtime, a bundled application whose module is a DVM stand-in script)
 * come from stubs/device/assets.
 * Script lines (blank lines and # comments are skipped), each screen change is printed:
 *   launch [KEY=VALUE ...]  start the launcher activity (again) with these extras, as am start --es does;
 *                      KEY:i=N gives an int extra (PORT), "..." a value with spaces; /sdcard/... and
 *                      /data/data/PACKAGE/... in a value are this device's folders
 *   push LOCAL PATH    copy a file onto the device, as adb push: PATH relative to the external storage root
 *                      (GeneroApps/bin/greet.42r) or under it (/sdcard/...), or under the app's data folder
 *                      (/data/data/PACKAGE/...)
 *   tap TEXT           tap the view showing TEXT (or described so), a dialog button, a list row
 *   type TEXT          type into the focused field;  type HINT = TEXT  into the field with that hint
 *   menu TITLE         pick the action-bar (options menu) item with that title
 *   rowmenu TEXT       tap the menu button of the table row showing TEXT with a finger (down, up: its touch
 *                      listener first), and wait for its popup menu (printed); with the focus
 *                      outside the table, the press only moves the focus there
 *   longpress TEXT     long-press the view showing TEXT (or containing it) through its long-click listener
 *   popup TITLE        pick the item with that title of the open popup menu
 *   swipe TEXT         drag a finger across the row showing TEXT, from its left edge to its right one
 *   navigate TEXT      pick the entry TEXT of the action bar's drop-down list (a navigator window)
 *   result OK|CANCELED [data=URI] [KEY=VALUE ...]
 *                      the other app (of the last intent that had no activity here) answers the activity
 *                      that started it: that result code, data URI and string extras (waits for that app)
 *   location LAT LON   a GPS fix at that place
 *   camera             the device gets a back camera (without it, it has none)
 *   photo LOCAL        the camera app of the open capture intent writes LOCAL to the file that the intent's
 *                      EXTRA_OUTPUT names (its answer is a result after it)
 *   gallery LOCAL      the image LOCAL joins the device's pictures (the media store); prints its content URI,
 *                      for a result OK data=URI
 *   contact VCARD-FILE a contact whose vCard is that file joins the device's contacts; prints its
 *                      content URI, for a result OK data=URI
 *   back               press Back
 *   wait TEXT [S]      wait until the screen shows TEXT, S seconds at most (default 20)
 *   screenshot FILE    write the screen as a PNG
 *   sleep S            let S seconds pass
 *   end                stop here
 */
package com.torberex.gma.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.os.Message;
import android.os.Messenger;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torberex.gma.Path;
import com.torberex.gma.core.IFglRunService;
import com.torberex.gma.core.IFglRunServiceCallback;
import com.torberex.gma.core.R;
import com.torberex.gma.vm.FglRun;
import com.torberex.gma.vmservice.ConnectivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device implements AutoCloseable {
	private static final long STEP = 20, QUIET = 300, SETTLE = 5000, WAIT = 20000;

	private Application mApp;
	private ShadowApplication mShadowApp;
	private final List<ActivityController<? extends Activity>> mActivities = new ArrayList<>(); // the back stack, current last
	private final List<Activity> mStopped = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> mServices = new LinkedHashMap<>();
	private final Map<String, IBinder> mBinders = new LinkedHashMap<>();
	private final List<VmProcess> mVms = new ArrayList<>();
	private final List<Intent> mVmIntents = new ArrayList<>();
	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	private int mStartId;
	private long mClock;
	private int mToasts;
	private String mToast;
	private long mToastUntil;
	private String mLastScreen;
	private Intent mAsked; // the last intent that had no activity here, until its app answers
	private Activity mAsker;
	private final List<Request> mRequests = new ArrayList<>(); // the app's own activities started for a result
	private ClipboardManager.OnPrimaryClipChangedListener mClipListener;

	/**
	 * The script runner: plays the file named by the system property device.script.
	 */
	@Test
	public void play() throws Exception {
		String script = System.getProperty("device.script");
		if (script == null || script.isEmpty()) {
			return;
		}
		try (Device device = new Device()) {
			device.play(new File(script));
		}
	}

	public static Device launch() {
		return launch(null);
	}

	/**
	 * Taps the app's icon: starts the launcher activity with these extras (as am start --es ...) and
	 * plays the system until it settles.
	 */
	public static Device launch(Bundle extras) {
		Device device = new Device();
		device.start(extras);
		return device;
	}

	/**
	 * Starts the launcher activity with these extras, as a tap on the icon or am start does, and plays the
	 * system until it settles. The first start sets the system up.
	 */
	private void start(Bundle extras) {
		if (mApp == null) {
			mApp = RuntimeEnvironment.getApplication();
			mShadowApp = shadowOf(mApp);
			mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			mClock = System.nanoTime();
			// The services of another process have no binder here: binding them fails, as when the process is gone
			try {
				for (ServiceInfo service : mApp.getPackageManager().getPackageInfo(mApp.getPackageName(), PackageManager.GET_SERVICES).services) {
					if (!inThisProcess(service)) {
						mShadowApp.declareComponentUnbindable(new ComponentName(service.packageName, service.name));
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// What the app puts on the clipboard is shown
			ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
			mClipListener = () -> {
				ClipData clip = clipboard.getPrimaryClip();
				CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).coerceToText(mApp) : "";
				System.out.println("device: clipboard: " + text.toString().replace("\n", "\\n"));
			};
			clipboard.addPrimaryClipChangedListener(mClipListener);
		}
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		mApp.startActivity(intent);
		settle();
	}

	// ---- the system

	/**
	 * One step of the system: runs the main looper up to now, then starts, stops and destroys what the app
	 * asked for. Returns whether anything was started, stopped or finished.
	 */
	public boolean pump() {
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - mClock));
		mClock = now;
		boolean acted = false;
		for (boolean again = true; again; acted |= again) {
			again = false;
			for (int i = mActivities.size() - 1; i >= 0; i--) {
				if (mActivities.get(i).get().isFinishing()) {
					destroyActivity(i);
					again = true;
				}
			}
			for (Intent intent; (intent = mShadowApp.getNextStoppedService()) != null; again = true) {
				destroyService(intent.getComponent().getClassName());
			}
			for (ServiceController<? extends Service> service : new ArrayList<>(mServices.values())) {
				if (shadowOf(service.get()).isStoppedBySelf()) {
					destroyService(service.get().getClass().getName());
					again = true;
				}
			}
			for (Intent intent; (intent = mShadowApp.getNextStartedService()) != null; again = true) {
				startService(intent);
			}
			for (Intent intent; (intent = mShadowApp.getNextStartedActivity()) != null; again = true) {
				startActivity(intent);
			}
			for (VmProcess vm : new ArrayList<>(mVms)) {
				if (!vm.mProcess.isAlive()) {
					vm.exited();
					again = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return acted;
	}

	/**
	 * Plays the system until the condition holds (true) or the time is up (false), printing each new screen.
	 */
	public boolean waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			pump();
			printScreen();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			sleep(STEP);
		}
	}

	/**
	 * Plays the system until nothing starts, stops or changes on screen for a moment (a few seconds at most).
	 */
	public void settle() {
		long end = System.currentTimeMillis() + SETTLE;
		long quietSince = System.currentTimeMillis();
		String screen = screenText();
		while (System.currentTimeMillis() - quietSince < QUIET && System.currentTimeMillis() < end) {
			boolean acted = pump();
			printScreen();
			String now = screenText();
			if (acted || !now.equals(screen)) {
				quietSince = System.currentTimeMillis();
				screen = now;
			}
			sleep(STEP);
		}
	}

	private boolean inThisProcess(ServiceInfo service) {
		return service.processName == null || service.processName.equals(mApp.getApplicationInfo().processName);
	}

	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceInfo info;
		try {
			info = mApp.getPackageManager().getServiceInfo(intent.getComponent(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("device: no such service: " + intent);
			return;
		}
		if (!inThisProcess(info)) {
			startVm(intent);
			return;
		}
		ServiceController<? extends Service> service = mServices.get(name);
		if (service == null) {
			service = Robolectric.buildService(classOf(name, Service.class), intent).create();
			mServices.put(name, service);
			IBinder binder = service.get().onBind(intent);
			if (binder != null) {
				mBinders.put(name, binder);
				mShadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(intent.getComponent()), intent.getComponent(), binder);
			}
		}
		service.withIntent(intent).startCommand(0, ++mStartId);
	}

	private void destroyService(String name) {
		ServiceController<? extends Service> service = mServices.remove(name);
		mBinders.remove(name);
		if (service != null) {
			service.destroy();
		}
	}

	private void startActivity(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo resolved = mApp.getPackageManager().resolveActivity(intent, 0);
			component = resolved == null ? null : new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
		}
		if (component == null || !component.getPackageName().equals(mApp.getPackageName())) {
			// Another app's: what it would get is printed, and the script plays its answer (result)
			System.out.println("device: no activity here for " + intent);
			Bundle extras = intent.getExtras();
			for (String key : extras != null ? extras.keySet() : List.<String>of()) {
				Object value = extras.get(key);
				System.out.println("device:   " + key + " = " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
			}
			mAsked = intent;
			mAsker = activity();
			return;
		}
		ActivityController<? extends Activity> below = current();
		if (below != null) {
			below.pause();
		}
		mActivities.add(Robolectric.buildActivity(classOf(component.getClassName(), Activity.class), intent).setup());
		if (below != null && requestCode(intent) >= 0) {
			mRequests.add(new Request(below.get(), intent, activity())); // started for a result by the current activity
		}
		if (below != null) {
			below.stop();
			mStopped.add(below.get());
		}
	}

	private void destroyActivity(int index) {
		ActivityController<? extends Activity> activity = mActivities.remove(index);
		mRequests.removeIf(request -> request.mAsker == activity.get()); // no one left to take their results
		if (!mStopped.remove(activity.get())) {
			activity.pause();
			ActivityController<? extends Activity> below = current();
			if (index == mActivities.size() && below != null && mStopped.remove(below.get())) {
				below.restart();
				answer(below.get());
				below.resume();
			}
			activity.stop();
		}
		activity.destroy();
	}

	/**
	 * An activity of the app started for a result: the activity that asked, the intent (by which Robolectric
	 * keeps the request code) and the activity started, whose result is taken once it is finishing.
	 */
	private static final class Request {
		private final Activity mAsker;
		private final Intent mIntent;
		private final Activity mStarted;

		Request(Activity asker, Intent intent, Activity started) {
			mAsker = asker;
			mIntent = intent;
			mStarted = started;
		}
	}

	/**
	 * The request code that the app started this intent with; -1 for a plain start.
	 */
	private static int requestCode(Intent intent) {
		Object started = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent));
		return ReflectionHelpers.getField(started, "requestCode");
	}

	/**
	 * Gives the activity that comes back the results of the finished activities that it started for a
	 * result (their result code and intent), as the platform does before it resumes it.
	 */
	private void answer(Activity asker) {
		for (Request request : new ArrayList<>(mRequests)) {
			if (request.mAsker == asker && request.mStarted.isFinishing()) {
				mRequests.remove(request);
				int resultCode = shadowOf(request.mStarted).getResultCode();
				Intent data = shadowOf(request.mStarted).getResultIntent();
				System.out.println("device: " + asker.getClass().getSimpleName() + " gets the result of " + request.mStarted.getClass().getSimpleName()
						+ ": " + resultCode + (data != null ? " " + data : "") + (data != null && data.getExtras() != null ? " " + data.getExtras() : ""));
				shadowOf(asker).receiveResult(request.mIntent, resultCode, data);
			}
		}
	}

	private ActivityController<? extends Activity> current() {
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}

	/**
	 * The system recreates the current activity, as on a configuration change that it doesn't handle: the
	 * activity's state is saved and handed to the new one.
	 */
	public void recreate() {
		current().recreate();
		settle();
	}

	/**
	 * The current activity, null on the home screen.
	 */
	public Activity activity() {
		return mActivities.isEmpty() ? null : current().get();
	}

	private static <T> Class<? extends T> classOf(String name, Class<T> type) {
		try {
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the FglRun process: the DVM stand-in is its VM

	/**
	 * The FglRun process, played: it runs the DVM stand-in as its VM, and registers with ConnectivityService
	 * as FglRun does; the binder of its callback dies when the VM exits. Its Messenger is FglRun's binder.
	 */
	private final class VmProcess extends IFglRunServiceCallback.Stub {
		private final long mConnectionId;
		private final Process mProcess;
		private final List<Thread> mOutput = new ArrayList<>();
		private DeathRecipient mDeath;

		/**
		 * FglRun's handler of the debugger's messages; the native debugger calls are printed instead.
		 */
		private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				String call;
				switch (message.what) {
				case FglRun.ATTACH_DEBUGGER:
					call = "attach";
					break;
				case FglRun.DETACH_DEBUGGER:
					call = "detach";
					break;
				case FglRun.INTERRUPT_DEBUGGER:
					call = "interrupt";
					break;
				default:
					return;
				}
				System.out.println("device: FglRun: the VM's debugger call: " + call);
				// FglRun's own toast: Debugger attached, detached, interrupted
				Toast.makeText(mApp, "Debugger " + call + "ed", Toast.LENGTH_LONG).show();
			}
		});

		VmProcess(long connectionId, Process process) {
			mConnectionId = connectionId;
			mProcess = process;
		}

		@Override
		public long getConnectionId() {
			return mConnectionId;
		}

		@Override
		public void linkToDeath(DeathRecipient recipient, int flags) {
			mDeath = recipient;
		}

		@Override
		public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
			mDeath = null;
			return true;
		}

		void exited() {
			// Its output is all in the log files before the app looks at them
			for (Thread output : mOutput) {
				try {
					output.join(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			System.out.println("device: the FglRun process ended, its VM exited with " + mProcess.exitValue());
			mVms.remove(this);
			mShadowApp.declareComponentUnbindable(new ComponentName(mApp, FglRun.class));
			if (mDeath != null) {
				mDeath.binderDied();
			}
		}
	}

	/**
	 * The intents that started a service of the FglRun process (an embedded VM each), in order.
	 */
	public List<Intent> vmIntents() {
		return mVmIntents;
	}

	private void startVm(Intent intent) {
		if (intent.getExtras() == null) {
			return; // the intent of a bindService, which Robolectric records as a start too: nothing to start
		}
		mVmIntents.add(intent);
		System.out.println("device: " + intent + " runs in a process of its own, not here: " + intent.getExtras());
		String server = null;
		for (String variable : intent.getStringArrayListExtra("ENVIRONMENT")) {
			if (variable.startsWith("FGLSERVER=abstractunix://")) {
				server = variable.substring("FGLSERVER=abstractunix://".length());
			}
		}
		File module = new File(intent.getStringExtra("APPLICATION_PATH"), intent.getStringExtra("APPLICATION_NAME"));
		List<String> command = List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/dvm/Dvm.java",
				"--unix", ShadowLocalServerSocket.socketPath(server).toString(), module.getPath());
		System.out.println("device: its VM: " + String.join(" ", command));
		final Process process;
		try {
			process = new ProcessBuilder(command).start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		VmProcess vm = new VmProcess(intent.getLongExtra("CONNECTION_ID", -1), process);
		String logs = Path.getPrivateVMLogsCachePath(mApp, vm.mConnectionId);
		vm.mOutput.add(log(process.getInputStream(), new File(logs, FglRun.STDOUT)));
		vm.mOutput.add(log(process.getErrorStream(), new File(logs, FglRun.STDERR)));
		mVms.add(vm);
		// While its process runs, FglRun can be bound
		unbindableComponents().removeAll(List.of(intent.getComponent()));
		mShadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(intent.getComponent()), intent.getComponent(), vm.mMessenger.getBinder());
		// FglRun binds ConnectivityService and registers its callback
		IBinder binder = mBinders.get(ConnectivityService.class.getName());
		if (binder != null) {
			try {
				IFglRunService.Stub.asInterface(binder).registerCallback(vm);
			} catch (android.os.RemoteException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Copies an output stream of the VM to its log file, as the native VM writes its stdout and stderr, and
	 * shows each line.
	 */
	private static Thread log(InputStream stream, File file) {
		Thread output = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(stream)); Writer out = new FileWriter(file)) {
				for (String line; (line = in.readLine()) != null; ) {
					System.out.println("vm: " + line);
					out.write(line + "\n");
					out.flush();
				}
			} catch (IOException e) {
				// the process ended
			}
		});
		output.setDaemon(true);
		output.start();
		return output;
	}

	/**
	 * Robolectric's live list of the components that can't be bound (it has no public way to take one out).
	 */
	private static List<ComponentName> unbindableComponents() {
		return ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "getUnbindableComponents");
	}

	// ---- the screen

	/**
	 * The current screen as text: the activity and its title, the action-bar items, the visible views one a
	 * line, the open dialogs, the open popup menu and the toast being shown.
	 */
	public String screenText() {
		StringBuilder out = new StringBuilder();
		Activity activity = activity();
		if (activity == null) {
			out.append("== home screen ==\n");
		} else {
			boolean bar = activity.getActionBar() != null && activity.getActionBar().isShowing();
			out.append("== ").append(activity.getClass().getSimpleName()).append(": ").append(bar ? activity.getActionBar().getTitle() : activity.getTitle()).append(" ==\n");
			String items = items(menu(activity));
			if (!items.isEmpty()) {
				out.append("menu:").append(items).append('\n');
			}
			describe(activity.getWindow().getDecorView(), out);
		}
		for (Dialog dialog : dialogs()) {
			out.append("-- dialog --\n");
			describe(dialog.getWindow().getDecorView(), out);
		}
		if (shownPopup() != null) {
			out.append("popup:").append(items(shownPopup().getMenu())).append('\n');
		}
		if (ShadowToast.shownToastCount() > mToasts) {
			mToasts = ShadowToast.shownToastCount();
			mToast = ShadowToast.getTextOfLatestToast();
			mToastUntil = System.currentTimeMillis() + (ShadowToast.getLatestToast().getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
		}
		if (mToast != null && System.currentTimeMillis() < mToastUntil) {
			out.append("toast: ").append(mToast).append('\n');
		}
		return out.toString();
	}

	/**
	 * Prints the screen when it changed since it was last printed.
	 */
	public void printScreen() {
		String screen = screenText();
		if (!screen.equals(mLastScreen)) {
			mLastScreen = screen;
			System.out.print(screen);
		}
	}

	private void describe(View view, StringBuilder out) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()) || view.getClass().getName().endsWith("ActionBarContainer")) {
			return;
		}
		String label = label(view);
		if (label != null) {
			out.append(label).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * A view's line: a field (an EditText that can take the focus; * marks the focused one), a check box, a
	 * button (a Button, or a clickable group showing one text), a text, or a content description.
	 */
	private static String label(View view) {
		CharSequence description = view.getContentDescription();
		if (view instanceof EditText && view.isFocusable()) {
			EditText field = (EditText) view;
			return "field" + (field.getHint() != null ? " " + field.getHint() : "") + ": [" + field.getText() + "]"
					+ (field.isEnabled() ? "" : " (disabled)") + (field.isFocused() ? " *" : "");
		} else if (view instanceof CompoundButton) {
			return (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText();
		} else if (view instanceof Button) {
			return "[" + ((Button) view).getText() + "]" + (view.isEnabled() ? "" : " (disabled)");
		} else if (view instanceof ViewGroup && view.isClickable()) {
			List<View> views = new ArrayList<>();
			collect(view, views);
			List<CharSequence> texts = new ArrayList<>();
			for (View child : views) {
				if (child instanceof EditText && child.isFocusable()) {
					texts.add(null);
				} else if (child instanceof TextView && ((TextView) child).getText().length() > 0) {
					texts.add(((TextView) child).getText());
				}
			}
			if (texts.size() == 1 && texts.get(0) != null || texts.isEmpty() && description != null) {
				return "[" + (texts.isEmpty() ? description : texts.get(0)) + "]" + (view.isEnabled() ? "" : " (disabled)");
			}
			return null;
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			return ((TextView) view).getText().toString();
		}
		return description != null && description.length() > 0 ? "(" + description + ")" : null;
	}

	private static List<Dialog> dialogs() {
		List<Dialog> showing = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				showing.add(dialog);
			}
		}
		return showing;
	}

	/**
	 * A menu's visible items, " [title]" each, the disabled ones marked.
	 */
	private static String items(Menu menu) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; menu != null && i < menu.size(); i++) {
			if (menu.getItem(i).isVisible()) {
				items.append(" [").append(menu.getItem(i).getTitle()).append(menu.getItem(i).isEnabled() ? "]" : "] (disabled)");
			}
		}
		return items.toString();
	}

	/**
	 * The popup menu being shown (Robolectric shows none: it keeps the latest), null when none is.
	 */
	private static PopupMenu shownPopup() {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		return popup != null && shadowOf(popup).isShowing() ? popup : null;
	}

	/**
	 * The options menu that the activity created (its action-bar items).
	 */
	private static Menu menu(Activity activity) {
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		Menu menu = panel != null ? ReflectionHelpers.getField(panel, "menu") : null;
		return menu != null ? menu : shadowOf(activity).getOptionsMenu();
	}

	/**
	 * Writes the screen, open dialogs drawn on top in its middle, as a PNG (needs the NATIVE graphics mode).
	 */
	public void screenshot(File png) throws IOException {
		View decor = activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : dialogs()) {
			View view = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		if (png.getParentFile() != null) {
			Files.createDirectories(png.getParentFile().toPath());
		}
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("device: screenshot " + png);
	}

	// ---- the user

	/**
	 * Taps the visible view whose text (or content description) is this: a dialog's first, then the
	 * screen's, then an action-bar item.
	 */
	public void tap(String text) {
		View view = find(text);
		if (view != null) {
			for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
				if (target.getParent() instanceof AbsListView) {
					AbsListView list = (AbsListView) target.getParent();
					int position = list.getPositionForView(target);
					list.performItemClick(target, position, list.getItemIdAtPosition(position));
					break;
				}
				if (target.isClickable()) {
					target.performClick();
					break;
				}
			}
			if (view instanceof EditText) {
				view.requestFocus();
			}
		} else if (item(text) != null) {
			menu(text);
			return;
		} else {
			throw new AssertionError("nothing shows \"" + text + "\" on the screen:\n" + screenText());
		}
		settle();
	}

	/**
	 * Long-presses the visible view that shows this text (or, failing that, the first that contains it), or
	 * the nearest long-clickable view that holds it, through its long-click listener.
	 */
	public void longPress(String text) {
		View view = find(text);
		for (View shown : shownViews()) {
			if (view == null && shown instanceof TextView && ((TextView) shown).getText().toString().contains(text)) {
				view = shown;
			}
		}
		for (View target = view; ; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
			if (target == null) {
				throw new AssertionError("nothing that takes a long press shows \"" + text + "\" on the screen:\n" + screenText());
			}
			if (target.isLongClickable()) {
				target.performLongClick();
				break;
			}
		}
		settle();
	}

	/**
	 * Types at the cursor of the focused field, as a keyboard would.
	 */
	public void type(String text) {
		View focus = null;
		for (View view : shownViews()) {
			if (focus == null && view.isFocused()) {
				focus = view;
			}
		}
		if (!(focus instanceof EditText)) {
			throw new AssertionError("no field has the focus:\n" + screenText());
		}
		EditText field = (EditText) focus;
		int start = Math.min(field.getSelectionStart(), field.getSelectionEnd());
		int end = Math.max(field.getSelectionStart(), field.getSelectionEnd());
		if (start < 0) {
			start = end = field.length();
		}
		field.getText().replace(start, end, text);
		settle();
	}

	/**
	 * Focuses the field with this hint (or content description), then types into it.
	 */
	public void type(String fieldHint, String text) {
		View field = find(fieldHint);
		if (!(field instanceof EditText)) {
			throw new AssertionError("no field \"" + fieldHint + "\" on the screen:\n" + screenText());
		}
		field.requestFocus();
		type(text);
	}

	/**
	 * Picks the action-bar (options menu) item with this title.
	 */
	public void menu(String title) {
		MenuItem item = item(title);
		if (item == null) {
			throw new AssertionError("no menu item \"" + title + "\":\n" + screenText());
		}
		menu(activity()).performIdentifierAction(item.getItemId(), 0);
		settle();
	}

	private MenuItem item(String title) {
		return item(activity() != null ? menu(activity()) : null, title);
	}

	private static MenuItem item(Menu menu, String title) {
		for (int i = 0; menu != null && i < menu.size(); i++) {
			if (menu.getItem(i).isVisible() && title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Taps the menu button of the table row that shows this text with a finger (down and up in its middle,
	 * through the activity's touch dispatch: the button's touch listener, then its click if the listener
	 * leaves the touch to it), and waits until its popup menu shows (a row that is not current is first made
	 * current, which the DVM does). With the focus outside the table, the app takes the press as a focus
	 * request for the table and that row, and opens no menu: the wait ends once the table has the focus.
	 */
	public void rowMenu(String text) {
		PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
		View row = row(text);
		View list = (View) row.getParent();
		boolean inTable = list.hasFocus();
		View button = row.findViewById(R.id.tableLineMenuButton);
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		finger(MotionEvent.ACTION_DOWN, down, down, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
		finger(MotionEvent.ACTION_UP, down, down + 50, at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f);
		if (!waitFor(() -> shownPopup() != null && shownPopup() != before || !inTable && list.hasFocus(), WAIT)) {
			throw new AssertionError("no popup menu shown for the row of \"" + text + "\":\n" + screenText());
		}
		settle();
		if (shownPopup() == null || shownPopup() == before) {
			System.out.println("device: no popup menu: the press moved the focus to the table");
		}
	}

	/**
	 * Picks the item with this title of the open popup menu (a disabled one takes no tap).
	 */
	public void popup(String title) {
		PopupMenu popup = shownPopup();
		MenuItem item = popup != null ? item(popup.getMenu(), title) : null;
		if (item == null) {
			throw new AssertionError("no popup menu item \"" + title + "\":\n" + screenText());
		}
		if (item.isEnabled()) {
			popup.dismiss();
			shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
		}
		settle();
	}

	/**
	 * Drags a finger across the list row that shows this text, from its left edge to its right one,
	 * through the activity's touch dispatch.
	 */
	public void swipe(String text) {
		View row = row(text);
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			finger(action, down, down + 20 * i, at[0] + (row.getWidth() - 1) * i / 10f, at[1] + row.getHeight() / 2f);
		}
		settle();
	}

	/**
	 * One motion event of a finger at this point of the screen (down at that time), through the activity's
	 * touch dispatch.
	 */
	private void finger(int action, long down, long time, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		activity().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Picks the entry showing this text of the action bar's drop-down list, as its drop-down does.
	 */
	public void navigate(String text) {
		for (View view : shownViews()) {
			for (int i = 0; view instanceof Spinner && i < ((Spinner) view).getCount(); i++) {
				ArrayList<View> texts = new ArrayList<>();
				((Spinner) view).getAdapter().getDropDownView(i, null, (Spinner) view).findViewsWithText(texts, text, View.FIND_VIEWS_WITH_TEXT);
				for (View shown : texts) {
					if (shown instanceof TextView && text.equals(((TextView) shown).getText().toString())) {
						((Spinner) view).setSelection(i, false); // the platform's own selection, whose listener call comes once, on layout
						settle();
						return;
					}
				}
			}
		}
		throw new AssertionError("no entry \"" + text + "\" in the action bar's list:\n" + screenText());
	}

	/**
	 * The other app (of the last intent that had no activity here) answers: the activity that started it
	 * gets this result code and data (null when there is neither a URI nor an extra). Waits for that app.
	 */
	public void result(int resultCode, Uri uri, Map<String, String> extras) {
		Intent asked = asked();
		Intent data = null;
		if (uri != null || !extras.isEmpty()) {
			data = new Intent().setData(uri);
			for (Map.Entry<String, String> extra : extras.entrySet()) {
				data.putExtra(extra.getKey(), extra.getValue());
			}
		}
		mAsked = null;
		shadowOf(mAsker).receiveResult(asked, resultCode, data);
		settle();
	}

	/**
	 * The intent of the other app that is open (the last that had no activity here); waits for that app.
	 */
	private Intent asked() {
		if (!waitFor(() -> mAsked != null, WAIT)) {
			throw new AssertionError("no other app is open:\n" + screenText());
		}
		return mAsked;
	}

	/**
	 * The device's GPS gets a fix at this place.
	 */
	public void location(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) (activity() != null ? activity() : mApp).getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		settle();
	}

	/**
	 * Presses Back: an open popup menu or dialog gets it first.
	 */
	public void back() {
		List<Dialog> dialogs = dialogs();
		if (shownPopup() != null) {
			shownPopup().dismiss();
		} else if (!dialogs.isEmpty()) {
			dialogs.get(dialogs.size() - 1).onBackPressed();
		} else {
			activity().onBackPressed();
		}
		settle();
	}

	/**
	 * Waits until the screen shows this text; fails with the screen's text when it does not in time.
	 */
	public void waitText(String text, long ms) {
		if (!waitFor(() -> screenText().contains(text), ms)) {
			throw new AssertionError("\"" + text + "\" not shown within " + ms + " ms; the screen:\n" + screenText());
		}
	}

	/**
	 * Copies a file onto the device, as adb push: the device path is relative to the external storage root,
	 * or under it (/sdcard/...), or under the app's data folder (/data/data/PACKAGE/...).
	 */
	public void push(File local, String devicePath) throws IOException {
		String path = devicePath.startsWith("/") ? onDevice(devicePath) : Path.getPublicRootPath() + "/" + devicePath;
		if (path.equals(devicePath)) {
			throw new IllegalArgumentException("not a path of the external storage or of the app's data folder: " + devicePath);
		}
		File target = new File(path);
		copy(local, target);
		System.out.println("device: " + local + " pushed to " + target);
	}

	/**
	 * Writes a local file to this file of the device, its folders made.
	 */
	private static void copy(File local, File target) throws IOException {
		Files.createDirectories(target.getParentFile().toPath());
		Files.copy(local.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * A device path as this device has it: /sdcard/... under the external storage root, /data/data/PACKAGE/...
	 * under the app's data folder; any other path is left as it is.
	 */
	private static String onDevice(String path) {
		Application app = RuntimeEnvironment.getApplication();
		String data = "/data/data/" + app.getPackageName() + "/";
		if (path.startsWith(data)) {
			return Path.getPrivateRootPath(app) + "/" + path.substring(data.length());
		} else if (path.startsWith("/sdcard/")) {
			return Path.getPublicRootPath() + "/" + path.substring("/sdcard/".length());
		}
		return path;
	}

	private View find(String text) {
		for (View view : shownViews()) {
			if (view instanceof TextView && (text.equals(((TextView) view).getText().toString()) || text.equals(String.valueOf(((TextView) view).getHint())))
					|| text.equals(String.valueOf(view.getContentDescription()))) {
				return view;
			}
		}
		return null;
	}

	/**
	 * The list row (a child of a list view) that shows this text.
	 */
	private View row(String text) {
		for (View view = find(text); view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
			if (view.getParent() instanceof AbsListView) {
				return view;
			}
		}
		throw new AssertionError("no list row shows \"" + text + "\":\n" + screenText());
	}

	/**
	 * The visible views, the top dialog's first.
	 */
	private List<View> shownViews() {
		List<View> views = new ArrayList<>();
		List<Dialog> dialogs = dialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			collect(dialogs.get(i).getWindow().getDecorView(), views);
		}
		if (activity() != null) {
			collect(activity().getWindow().getDecorView(), views);
		}
		return views;
	}

	private static void collect(View view, List<View> views) {
		if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
			views.add(view);
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	/**
	 * Destroys all that was started (activities, services, VMs), so that the next test starts clean.
	 */
	@Override
	public void close() {
		if (mApp == null) {
			return; // never started
		}
		while (!mActivities.isEmpty()) {
			destroyActivity(mActivities.size() - 1);
		}
		for (String name : new ArrayList<>(mServices.keySet())) {
			destroyService(name);
		}
		for (VmProcess vm : mVms) {
			vm.mProcess.destroy();
		}
		mVms.clear();
		shadowOf(Looper.getMainLooper()).idle();
		((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
	}

	// ---- the device's camera, pictures and contacts

	/**
	 * The device gets a back camera (until then it has none), and its media store a scanner (Media below).
	 */
	public void camera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(Camera.getNumberOfCameras(), info);
		if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof Media)) {
			Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		}
		System.out.println("device: a back camera, camera " + (Camera.getNumberOfCameras() - 1));
	}

	/**
	 * The device's media store: Robolectric's, with the scanner that it lacks. For the file:// output of a
	 * capture intent of an app of an old target, the platform makes an empty file and asks the scanner for its
	 * content URI (Intent.migrateExtraStreamToClipData, MediaStore.scanFile). This device plays one of the
	 * platforms that the app is written for, where the camera app gets the file:// URI as it is and the
	 * file is there only when the camera app writes it: the scan answers that URI and takes the empty file away.
	 */
	public static final class Media extends ContentProvider {
		private final ContentProvider mStore = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			if (!"scan_file".equals(method)) {
				return mStore.call(method, arg, extras);
			}
			File file = new File(arg);
			if (file.length() == 0 && file.delete()) {
				System.out.println("device: the media scanner took away the empty " + file);
			}
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(file));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return mStore.query(uri, projection, selection, selectionArgs, sortOrder);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return mStore.insert(uri, values);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return mStore.update(uri, values, selection, selectionArgs);
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return mStore.delete(uri, selection, selectionArgs);
		}

		@Override
		public String getType(Uri uri) {
			return mStore.getType(uri);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return mStore.openFile(uri, mode);
		}
	}

	/**
	 * The camera app of the open capture intent takes this picture: it writes the file to the file that the
	 * intent's EXTRA_OUTPUT names (its answer is the script's result). Waits for that app.
	 */
	public void photo(File local) throws IOException {
		Uri output = asked().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (output == null || !ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
			throw new AssertionError("the open intent names no output file: " + mAsked + " " + output);
		}
		File photo = new File(output.getPath());
		copy(local, photo);
		System.out.println("device: the camera app took " + local + " into " + photo);
	}

	/**
	 * Adds this image to the device's pictures: a row of the media store's images (Robolectric's media
	 * provider), its file written. Prints and returns the row's content URI.
	 */
	public Uri gallery(File local) throws IOException {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, local.getName());
		String type = URLConnection.guessContentTypeFromName(local.getName());
		if (type != null) {
			values.put(MediaStore.Images.Media.MIME_TYPE, type);
		}
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file;
		try (Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			row.moveToFirst();
			file = new File(row.getString(0));
		}
		copy(local, file);
		System.out.println("device: " + local + " added to the pictures: " + uri + " (" + file + ")");
		return uri;
	}

	/**
	 * Adds a contact, whose vCard is this file, to the device's contacts (a provider of the contacts authority,
	 * Contacts below, set up at the first). Prints and returns the contact's content URI.
	 */
	public Uri contact(File vCard) {
		ContentProvider provider = ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI);
		Contacts contacts = provider instanceof Contacts ? (Contacts) provider : Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		contacts.mVCards.add(vCard);
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contacts.mVCards.size());
		System.out.println("device: " + vCard + " added to the contacts: " + uri);
		return uri;
	}

	/**
	 * The device's contacts, each a vCard file: contact N (from 1) is contacts/N, whose query gives its _id and
	 * its lookup key vcardN, and contacts/as_vcard/vcardN opens its vCard file, the file's length declared.
	 */
	public static final class Contacts extends ContentProvider {
		private static final int CONTACT = 1, VCARD = 2;
		private final UriMatcher mPaths = new UriMatcher(UriMatcher.NO_MATCH);
		private final List<File> mVCards = new ArrayList<>();

		@Override
		public boolean onCreate() {
			mPaths.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
			mPaths.addURI(ContactsContract.AUTHORITY, "contacts/as_vcard/*", VCARD);
			return true;
		}

		/**
		 * The vCard file of contact N, null when there is no such contact.
		 */
		private File vCard(String n) {
			int index = n.matches("\\d{1,9}") ? Integer.parseInt(n) - 1 : -1;
			return index >= 0 && index < mVCards.size() ? mVCards.get(index) : null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY});
			String n = uri.getLastPathSegment();
			if (mPaths.match(uri) == CONTACT && vCard(n) != null) {
				cursor.addRow(new Object[] {n, "vcard" + n});
			}
			return cursor;
		}

		@Override
		public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
			String key = uri.getLastPathSegment();
			File vCard = mPaths.match(uri) == VCARD && key.startsWith("vcard") ? vCard(key.substring("vcard".length())) : null;
			if (vCard == null) {
				throw new FileNotFoundException("no such contact: " + uri);
			}
			return new AssetFileDescriptor(ParcelFileDescriptor.open(vCard, ParcelFileDescriptor.MODE_READ_ONLY), 0, vCard.length());
		}

		@Override
		public String getType(Uri uri) {
			return mPaths.match(uri) == VCARD ? ContactsContract.Contacts.CONTENT_VCARD_TYPE : null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	// ---- the script

	/**
	 * Plays a device script (see the top of this file).
	 */
	public void play(File script) throws IOException {
		Pattern waitWithTime = Pattern.compile("(.*\\S)\\s+(\\d+)");
		Pattern extra = Pattern.compile("\\G(\\w+)(:i)?=(?:\"([^\"]*)\"|(\\S*))\\s*");
		for (String line : Files.readAllLines(script.toPath())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String command = line.split("\\s+", 2)[0];
			String argument = line.substring(command.length()).trim();
			if (mApp == null && !command.equals("launch") && !command.equals("push")) {
				start(null); // the user taps the app's icon
			}
			switch (command) {
			case "launch":
				Bundle extras = new Bundle();
				Matcher pair = extra.matcher(argument);
				int parsed = 0;
				while (pair.find()) {
					String value = pair.group(3) != null ? pair.group(3) : pair.group(4);
					if (pair.group(2) != null) {
						extras.putInt(pair.group(1), Integer.parseInt(value));
					} else {
						extras.putString(pair.group(1), onDevice(value));
					}
					parsed = pair.end();
				}
				if (parsed < argument.length()) {
					throw new IllegalArgumentException(script + ": not KEY=VALUE: " + line);
				}
				start(extras);
				break;
			case "push":
				String[] paths = argument.split("\\s+");
				if (paths.length != 2) {
					throw new IllegalArgumentException(script + ": push LOCAL DEVICE-PATH: " + line);
				}
				push(new File(paths[0]), paths[1]);
				break;
			case "tap":
				tap(argument);
				break;
			case "type":
				int equals = argument.indexOf(" = ");
				if (equals < 0) {
					type(argument);
				} else {
					type(argument.substring(0, equals), argument.substring(equals + 3));
				}
				break;
			case "menu":
				menu(argument);
				break;
			case "rowmenu":
				rowMenu(argument);
				break;
			case "longpress":
				longPress(argument);
				break;
			case "popup":
				popup(argument);
				break;
			case "swipe":
				swipe(argument);
				break;
			case "navigate":
				navigate(argument);
				break;
			case "result":
				if (!argument.matches("(OK|CANCELED)(\\s+[^\\s=]+=\\S*)*")) {
					throw new IllegalArgumentException(script + ": not result OK|CANCELED [data=URI] [KEY=VALUE ...]: " + line);
				}
				String[] words = argument.split("\\s+");
				Uri uri = null;
				Map<String, String> answer = new LinkedHashMap<>();
				for (int i = 1; i < words.length; i++) {
					String[] word = words[i].split("=", 2);
					if (word[0].equals("data")) {
						uri = Uri.parse(word[1]);
					} else {
						answer.put(word[0], word[1]);
					}
				}
				result(words[0].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, uri, answer);
				break;
			case "location":
				String[] place = argument.split("\\s+");
				location(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
				break;
			case "camera":
				camera();
				break;
			case "photo":
				photo(new File(argument));
				break;
			case "gallery":
				gallery(new File(argument));
				break;
			case "contact":
				contact(new File(argument));
				break;
			case "back":
				back();
				break;
			case "wait":
				Matcher timed = waitWithTime.matcher(argument);
				if (timed.matches()) {
					waitText(timed.group(1), Long.parseLong(timed.group(2)) * 1000);
				} else {
					waitText(argument, WAIT);
				}
				break;
			case "screenshot":
				screenshot(new File(argument));
				break;
			case "sleep":
				waitFor(() -> false, (long) (Double.parseDouble(argument) * 1000));
				break;
			case "end":
				return;
			default:
				throw new IllegalArgumentException(script + ": unknown command: " + line);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
