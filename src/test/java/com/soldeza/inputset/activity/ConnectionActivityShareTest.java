/*
 * Robolectric tests of the launcher's share grid, in which configurations are added by share code,
 * opened and deleted. setUp fills a cloud folder with five zipped configs, whose share codes
 * 800001 to 800005 point at the ids 1700000001 to 1700000005. It then connects a regular
 * controller, so every test starts on the connected screen. enter() and add() drive the code
 * dialog. Results are read back from toasts, from the folders under Config.CLOUDTOTALDATA and
 * Config.CLOUDZIP, and from the list persisted under "UpZipSuccessBeanList".
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.ListShareDataSave;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The launcher's share grid: configurations other phones shared, added by their share code from
 * the cloud stand-in, opened and removed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionActivityShareTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudShelf shelf;
    private ConnectionActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both run before the shelf is filled and the app launched, so that the launch below
        // starts from this test's folder and state alone.
        AppState.reset();
        CloudShelf.clearPhone();
        File data = tmp.newFolder("cloud");
        shelf = new CloudShelf(data);
        StandIns.cloud(data);
        // Worked for i = 1: code "800001" names zip "1700000001", titled "Shared 1" and marked
        // "V". Codes 2 to 5 are marked "H". The tapping test expects phone_vh "1" for the first
        // config.
        for (int i = 1; i <= 5; i++) {
            shelf.zip("170000000" + i, "Shared " + i, Config.ENCRYPTION);
            shelf.shared("cloud", "80000" + i, "170000000" + i, i == 1 ? "V" : "H");
        }
        RegularController.install("Gamepad");
        activity = AppRun.launch().get();
        // Every test assumes this link; without it the share grid is not the screen being driven.
        assertTrue(AppRun.connect(activity, "Gamepad"));
        Phone.settle(300);
    }

    private RecyclerView shares() {
        return activity.findViewById(R.id.share_recyclerview);
    }

    private boolean hasAddButton() {
        // Only the "+" cell holds iv_header, so this is false once the grid has no "+" child, as
        // after the fourth config.
        for (int i = 0; i < shares().getChildCount(); i++) {
            if (shares().getChildAt(i).findViewById(R.id.iv_header) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the same persisted list the app writes, so the asserts check what survives on the
     * phone and not just what is on screen.
     */
    private static List<UpZipSuccessBean> saved() {
        return ListShareDataSave.getDataList(RuntimeEnvironment.getApplication(), "UpZipSuccessBeanList");
    }

    private static boolean saved(String code) {
        for (UpZipSuccessBean bean : saved()) {
            // Compared as code.equals(...), so an entry with a null share code simply does not
            // match.
            if (code.equals(bean.getShare_code())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps "+", types the code and confirms; returns whether the app then toasts message (and,
     * for an added code, has it in its share list).
     */
    private boolean add(String code, int message) {
        enter(code);
        // For the success message the code must also be in the saved list. Any other message only
        // needs its toast. If neither happens within 3000 ms the wait returns false.
        boolean shown = Phone.waitFor(() -> Phone.toasted(activity.getString(message))
                && (message != R.string.add_code_success || saved(code)), 3000);
        Phone.settle(100);
        return shown;
    }

    private void add(String code) {
        assertTrue(add(code, R.string.add_code_success));
    }

    /** Taps "+", types the code and confirms. */
    private void enter(String code) {
        assertTrue(Phone.tap(R.id.iv_header));
        Phone.settle(100);
        List<View> windows = Phone.windows();
        ((EditText) windows.get(windows.size() - 1).findViewById(R.id.edit_code)).setText(code);
        assertTrue(Phone.tap(R.id.btn_sure));
    }

    @Test
    public void aShareWhoseFileCannotBeFetchedClosesTheLoadingWindowAndAddsNothing() {
        // The server still lists the share but no longer holds its file.
        assertTrue(new File(tmp.getRoot(), "cloud/files/1700000003.zip").delete());
        enter("800003");
        String loading = activity.getString(R.string.file_acquisition);
        // Passes once the file_acquisition loading text is gone from every window, which shows the
        // failed fetch did not leave the loading window up.
        assertTrue(Phone.waitFor(() -> !Phone.texts().contains(loading), 3000));
        assertTrue(saved().isEmpty());
        assertFalse(new File(Config.CLOUDTOTALDATA + "1700000003").exists());
    }

    @Test
    public void aShareCodeAddsItsConfigToTheShareGrid() throws Exception {
        add("800001");

        assertTrue(new File(Config.CLOUDTOTALDATA + "1700000001/data.txt").isFile());
        assertTrue(new File(Config.CLOUDTOTALDATA + "1700000001/background.png").isFile());
        assertEquals(1, saved().size());
        assertEquals("800001", saved().get(0).getShare_code());
        assertTrue(Phone.texts().contains("800001"));
        assertTrue(hasAddButton());
    }

    @Test
    public void codesThatAreEmptyStartWith0AreUnknownOrAlreadyAddedAreRefused() throws Exception {
        // Four refusals in turn: an empty code, a code with a leading 0, a code no seeded share
        // has, and (after 800002 is added) the same code again. Only that one entry is saved.
        assertTrue(add("", R.string.input_code_empty));
        assertTrue(add("080001", R.string.input_code_error));
        assertTrue(add("812345", R.string.add_share_code_fail));
        assertTrue(saved().isEmpty());

        add("800002");
        assertTrue(add("800002", R.string.code_has_download));
        assertEquals(1, saved().size());
    }

    @Test
    public void theShareGridHoldsFourConfigs() throws Exception {
        for (int i = 1; i <= 3; i++) {
            add("80000" + i);
        }
        // After three configs the "+" cell is still there.
        assertTrue(hasAddButton());

        add("800004");

        assertEquals(4, saved().size());
        Phone.settle(200);
        // With four saved, the "+" cell is gone and tapping iv_header finds nothing, which caps
        // the grid at four.
        assertFalse(hasAddButton());
        assertFalse(Phone.tap(R.id.iv_header));
    }

    @Test
    public void tappingASharedConfigOpensTheKeyMapScreenWithItsFiles() throws Exception {
        add("800001");
        Phone.settle(200);

        assertTrue(Phone.tap(R.id.img));

        Intent intent = CloudShelf.opened(activity, SetActivity.class);
        assertNotNull(intent);
        // showType 2, a readable txtPath and the unpacked background.png are what SetActivity
        // receives. phone_vh is "1" for the config marked "V".
        assertEquals(2, intent.getIntExtra("showType", 0));
        assertTrue(new File(intent.getStringExtra("txtPath")).isFile());
        assertEquals(Config.CLOUDTOTALDATA + "1700000001/background.png", intent.getStringExtra("bgPath"));
        assertEquals("1", intent.getStringExtra("phone_vh"));
    }

    @Test
    public void deletingASharedConfigRemovesItsFoldersAndEntry() throws Exception {
        add("800001");
        add("800002");
        Phone.settle(200);
        // The first child is 800001, added first; the asserts below check that it, and not 800002,
        // is the one removed.
        View first = shares().getChildAt(0);
        assertTrue(first.findViewById(R.id.img).performLongClick());
        Phone.settle(100);

        assertTrue(Phone.tap(R.id.delete));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_sure));
        Phone.settle(200);

        // Both the zip folder and the unpacked folder of 1700000001 go, while 1700000002 keeps its
        // data.txt.
        assertFalse(new File(Config.CLOUDZIP + "1700000001").exists());
        assertFalse(new File(Config.CLOUDTOTALDATA + "1700000001").exists());
        assertTrue(new File(Config.CLOUDTOTALDATA + "1700000002/data.txt").isFile());
        assertEquals(1, saved().size());
        assertEquals("800002", saved().get(0).getShare_code());
        assertFalse(Phone.texts().contains("800001"));
        assertTrue(Phone.texts().contains("800002"));
        // Neither the long press nor the delete dialog starts SetActivity.
        assertNull(CloudShelf.opened(activity, SetActivity.class));
    }
}
