/*
 * Checks the WebComponent field through Robolectric. A DvmPeer sends FormField 5 wrapping
 * WebComponent 6, and the tests read the ShadowWebView's last loaded URL and drive its
 * WebViewClient and JavaScript interface as a page would. For a plain URL field, the field value
 * is the page to load, and the user's own navigation comes back as a ConfigureEvent. For a
 * component, the tests set a web component path and add a field whose componentType names a folder
 * under it. They then check that values go into the page through gICAPI.onData and that the page's
 * SetData and Action calls reach the DVM.
 */
package com.torberex.gma.client.controllers;

import static com.torberex.gma.DvmPeer.functionCall;
import static com.torberex.gma.DvmPeer.tree;
import static com.torberex.gma.client.controllers.FormFieldsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torberex.gma.DvmPeer;
import com.torberex.gma.stubs.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Web components: a WebComponent field shows a web page or an HTML component, whose gICAPI bridge talks to
 * the DVM. Robolectric's WebView runs no page: it records the URLs loaded, and the test plays the page's side.
 */
@RunWith(RobolectricTestRunner.class)
public class WebComponentControllerTest {
    /**
     * Holds the components folder the second test writes; it is removed after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Dialog 8 has one active action, tick (node 9), which the page triggers through
     * gICAPI.Action.
     */
    private static final String DIALOG = "{Dialog 8 {{name \"d\"}{active \"1\"}} {{Action 9 {{name \"tick\"}{text \"Tick\"}{active \"1\"}} {}}}}";

    /**
     * componentType is spliced in as a raw attribute string; an empty string leaves the attribute
     * out, as the first test does for a plain page. The WebComponent sits on grid row 1 and spans
     * 30 by 8.
     */
    private static String field(String value, String componentType) {
        return "FormField 5 {{name \"formonly.web\"}{value \"" + value + "\"}{active \"1\"}{dialogType \"Input\"}{varType \"STRING\"}{tabIndex \"1\"}} "
                + "{{WebComponent 6 {" + componentType + "{posX \"0\"}{posY \"1\"}{gridWidth \"30\"}{gridHeight \"8\"}} {}}}";
    }

    private static WebView webView(Device device) {
        // Searches the activity's whole view tree for a WebView; the second test polls this until
        // it returns non-null.
        return (WebView) find(device.activity().getWindow().getDecorView(), v -> v instanceof WebView);
    }

    @Test
    public void aWebPageFieldLoadsItsUrlAndReportsTheUsersNavigation() throws Exception {
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"10\"}} {{Label 4 {{text \"Page:\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}"
                    + "{" + field("http://127.0.0.1/start.html", "") + "}}}", DIALOG));
            device.waitText("Page:", 20000);
            WebView web = webView(device);
            ShadowWebView shadow = shadowOf(web);
            // The field's initial value is loaded as the page URL.
            assertEquals("http://127.0.0.1/start.html", shadow.getLastLoadedUrl());

            // A value update from the DVM makes the view load the new URL, which the next line
            // waits for.
            dvm.sendAui("om 1 {{un 5 {{value \"http://127.0.0.1/next.html\"}}}}");
            assertTrue(device.waitFor(() -> "http://127.0.0.1/next.html".equals(shadow.getLastLoadedUrl()), 10000));

            // the page the DVM asked for is not reported back; a page the user went to is
            shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1/next.html");
            // Settling gives the client time to send any event before the check that none arrived.
            device.settle();
            // The assertion expects take to find no ConfigureEvent; if it fails, the received
            // lines form the message.
            assertNull(dvm.received.toString(), dvm.take("ConfigureEvent"));
            shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1/link.html");
            assertTrue(dvm.next(device, "ConfigureEvent").contains("{ConfigureEvent 0 {{idRef \"5\"}{value \"http://127.0.0.1/link.html\"}}}"));
        }
    }

    @Test
    public void aComponentFoundOnTheWebComponentPathIsLoadedAndItsGicapiCallsReachTheDvm() throws Exception {
        // The path set below is the components folder itself. The loaded URL must then be that
        // path plus clock/clock.html, with the componentType used as both folder and file name.
        File html = new File(mFolder.newFolder("components", "clock"), "clock.html");
        Files.write(html.toPath(), "<html><body>clock</body></html>".getBytes(StandardCharsets.UTF_8));
        try (Device device = Device.launch()) {
            DvmPeer dvm = DvmPeer.connect(device);
            dvm.sendAui(tree("{Grid 3 {{width \"30\"}{height \"10\"}} {{Label 4 {{text \"Clock:\"}{posX \"0\"}{posY \"0\"}{gridWidth \"6\"}} {}}}}", DIALOG));
            device.waitText("Clock:", 20000);
            // Front call 30 sets the path before any component field exists; a result of 0 is
            // expected.
            dvm.sendAui("om 1 {" + functionCall(30, "standard", "setWebComponentPath", "file://" + html.getParentFile().getParent()) + "}");
            assertTrue(dvm.next(device, "FunctionCallEvent").contains("{result \"0\"}"));
            // Order 2 removes call node 30 and adds the component field under grid 3 in one step.
            dvm.sendAui("om 2 {{rn 30}{an 3 " + field("10:00", "{componentType \"clock\"}") + "}}");
            assertTrue(device.waitFor(() -> webView(device) != null, 10000));
            WebView web = webView(device);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file://" + html.getAbsolutePath(), shadow.getLastLoadedUrl());

            // once the page is ready, a new value goes to it as gICAPI.onData, escaped for a JavaScript string
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            dvm.sendAui("om 3 {{un 5 {{value \"it's\"}}}}");
            // For the value it's, the script is gICAPI.onData('it\'s'); the doubled backslash in
            // the literal is only Java escaping.
            assertTrue(device.waitFor(() -> "javascript:gICAPI.onData('it\\'s')".equals(shadow.getLastLoadedUrl()), 10000));

            // the page's script calls gICAPI on a thread of the WebView's
            Object gicapi = shadow.getJavascriptInterface("gICAPI");
            assertNotNull(gicapi);
            callFromJavascript(gicapi, "SetData", "12:00");
            // SetData from the page becomes node 5's value in a ConfigureEvent.
            assertTrue(dvm.next(device, "ConfigureEvent").contains("{ConfigureEvent 0 {{idRef \"5\"}{value \"12:00\"}}}"));
            callFromJavascript(gicapi, "Action", "tick");
            // Action tick is resolved to the dialog's action node 9.
            dvm.expectAction(device, 9);
        }
    }

    /** Calls a bridge method as the WebView's JavaScript does: only a method marked @JavascriptInterface, off the UI thread. */
    private static void callFromJavascript(Object bridge, String name, String argument) throws Exception {
        // getMethod finds only public methods taking one String, and it throws if the bridge has
        // none by that name.
        Method method = bridge.getClass().getMethod(name, String.class);
        assertNotNull(name + " is not callable from JavaScript", method.getAnnotation(JavascriptInterface.class));
        // A one-slot array lets the lambda hand its exception back, since captured locals must be
        // effectively final.
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                // An exception thrown inside the bridge method arrives wrapped in
                // InvocationTargetException, and that wrapper is what gets rethrown.
                method.invoke(bridge, argument);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        thread.start();
        // Joining for up to 5 s lets the call's effects land before the caller checks the DVM.
        thread.join(5000);
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
