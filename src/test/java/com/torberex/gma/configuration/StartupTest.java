package com.torberex.gma.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.torberex.gma.core.R;
import com.torberex.gma.vmservice.ConnectivityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private ServiceController<ConnectivityService> mService;

    @After
    public void tearDown() {
        if (mService != null) {
            mService.destroy();
        }
    }

    @Test
    public void launchStartsTheServiceWhichShowsTheAddressItWaitsOn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("DEBUG_SERVICE", "disable");
        Startup startup = Robolectric.buildActivity(Startup.class, launch).setup().get();
        assertTrue(startup.isFinishing());

        Application application = RuntimeEnvironment.getApplication();
        Intent serviceIntent = shadowOf(application).getNextStartedService();
        assertEquals(ConnectivityService.class.getName(), serviceIntent.getComponent().getClassName());
        assertEquals("disable", serviceIntent.getBundleExtra(ConnectivityService.STARTUP_PARAMETERS).getString("DEBUG_SERVICE"));

        mService = Robolectric.buildService(ConnectivityService.class, serviceIntent).create().startCommand(0, 1);
        Intent configurationIntent = shadowOf(application).getNextStartedActivity();
        assertEquals(GeneroMobileConfiguration.class.getName(), configurationIntent.getComponent().getClassName());

        GeneroMobileConfiguration configuration = Robolectric.buildActivity(GeneroMobileConfiguration.class, configurationIntent).setup().get();
        TextView address = (TextView) configuration.findViewById(R.id.generoMobileConfigurationAddressTextView);
        assertNotNull(address);
        assertTrue(address.getText().toString(), address.getText().toString().endsWith(":6400"));
    }
}
