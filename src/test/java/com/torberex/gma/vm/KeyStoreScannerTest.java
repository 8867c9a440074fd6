package com.torberex.gma.vm;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trusted-CA walk for the VM's TLS: this host has no "AndroidCAStore" (the device's CA store), so init reports
 * the failure to its native caller instead of throwing.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreScannerTest {
    @Test
    public void withoutTheAndroidCaStoreInitReportsFailure() {
        assertFalse(new KeyStoreScanner().init());
    }
}
