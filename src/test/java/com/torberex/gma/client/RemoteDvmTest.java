package com.torberex.gma.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torberex.gma.stubs.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The DVM stand-in program, connecting on the remote port, opens the client screen with the form it sent,
 * and a tap on its button sends the ActionEvent back (the stand-in's wait passes: it exits 0).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteDvmTest {
    @Test
    public void theDvmStandInOpensTheClientScreenWithItsFormAndGetsTheButtonsActionEvent() throws Exception {
        // the example's form (Label "Name:", Button 7 "Greet"), then the wait for the button's event
        String form = Files.readAllLines(Paths.get("stubs/dvm/hello.txt")).stream().filter(l -> l.startsWith("om 0 ")).findFirst().get();
        Path script = Files.createTempFile("dvm", ".txt");
        Files.write(script, Arrays.asList(form, "wait {ActionEvent 0 {{idRef \"7\"}}}", "close"));
        try (Device device = Device.launch()) {
            device.waitText("Waiting", 20000);
            Process dvm = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/dvm/Dvm.java", script.toString())
                    .inheritIO().start();
            try {
                device.waitText("[Greet]", 60000);
                assertTrue(device.screenText(), device.screenText().startsWith("== GeneroAndroidClient: Hello ==\n") && device.screenText().contains("\nName:\n"));
                device.tap("Greet");
                assertTrue(device.waitFor(() -> !dvm.isAlive(), 20000));
                assertEquals(0, dvm.exitValue());
            } finally {
                dvm.destroy();
                Files.delete(script);
            }
        }
    }
}
