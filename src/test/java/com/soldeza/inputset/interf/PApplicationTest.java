/*
 * Checks that the application Robolectric starts sets up PApplication's instance, typeface and sp
 * store, and that sp gives back a stored list of ButtonBean with its fields intact.
 */
package com.soldeza.inputset.interf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.soldeza.inputset.bean.ButtonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PApplicationTest {

    @Test
    public void startSetsUpTheStoresAndTypeface() {
        assertNotNull(PApplication.getIntance());
        assertNotNull(PApplication.sTypeface);
        // sp returns null for a key that was never set.
        assertNull(PApplication.sp.get("buttons"));

        List<ButtonBean> buttons = new ArrayList<>();
        ButtonBean bean = new ButtonBean();
        bean.setX(120);
        bean.setY(340);
        buttons.add(bean);
        PApplication.sp.set("buttons", buttons);

        // The stored list comes back as an ArrayList with the coordinates kept.
        ArrayList<ButtonBean> loaded = PApplication.sp.get("buttons");
        assertEquals(1, loaded.size());
        assertEquals(120, loaded.get(0).getX());
        assertEquals(340, loaded.get(0).getY());
    }
}
