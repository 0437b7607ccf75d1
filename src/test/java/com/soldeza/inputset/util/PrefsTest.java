/*
 * Checks that Prefs values persist when Prefs.init runs again. A string and an int saved through
 * the current instance are read back after init, and a key never saved reads as null.
 * PrefsUtils.getAppModeType must also see the int saved under "appModeType".
 */
package com.soldeza.inputset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesOutliveTheInstance() {
        Prefs.getInstance().saveString("address", "98:B6:E9:00:00:01");
        Prefs.getInstance().saveInt("appModeType", 1);
        assertNull(Prefs.getInstance().getString("netIp"));

        Prefs.init(RuntimeEnvironment.getApplication());
        assertEquals("98:B6:E9:00:00:01", Prefs.getInstance().getString("address"));
        assertEquals(1, PrefsUtils.getAppModeType());
    }
}
