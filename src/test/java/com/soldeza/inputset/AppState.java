/*
 * reset() returns the app to a first-run state between tests. It first makes the bitmap path's
 * initial use on the test thread, then nulls the static self-typed fields of the listed classes.
 * After that it resets flags in ParmsUtil and PApplication, drops EventBus's default instance,
 * re-arms ButterKnife's click debounce and empties Config's folders. The test classes call it in
 * their @Before, before any screen is built.
 */
package com.soldeza.inputset;

import android.graphics.Bitmap;

import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.ParmsUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ShortBuffer;

/**
 * Test support: Robolectric keeps one class loader for the tests of a run, so the app's
 * process-wide singletons would carry one test's state into the next. reset() drops them, as a new
 * process starts without them.
 */
public final class AppState {
    /**
     * Names are relative to com.soldeza.inputset and loaded by reflection, so a renamed or moved
     * class makes reset() throw ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {
            "util.BlueToothHelper", "util.ZXBTHelper", "util.CodeHelper", "util.FloatHelper",
            "util.HelpHelper", "util.DeviceDirection", "util.VersionUtil", "util.AppUpdateUtils", "util.FirmwareUpdateUtils",
            "util.httpclient.RetrofitUtil", "view.FloatNo3DHelper", "view.Float3DHelper",
            "view.FloatEditButtonHelper", "host.util.ToolBean", "host.util.SimplifyReadTriggerDataUtils",
            "host.util.SimplifyReadRockerDataUtils", "host.util.SimplifyReadMotorDataUtils",
            "host.util.SimplifyReadCKDataUtils", "host.util.SimplifyReadFeatureUtils",
            "host.util.InterfaceRequestHelper", "host.util.SimplifyReadLamplightDataUtils",
            "host.util.SimplifyReadMacroDataUtils", "host.util.SimplifyReadTurboDataUtils",
            "host.util.ButtonStatusUtil", "host.view.SimplifyLoadDataDialog", "host.view.LoadDataDialog"};

    private AppState() {
    }

    public static void reset() throws Exception {
        // The native graphics runtime looks up its NIO classes on first use; done from one of the
        // app's worker threads (an image decoded in the background) that lookup can fail and abort
        // the whole test JVM, so the first use happens here, on the test thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565).copyPixelsToBuffer(ShortBuffer.allocate(1));
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName("com.soldeza.inputset." + name);
            for (Field field : cls.getDeclaredFields()) {
                // Only static, non-final fields typed as the class itself are nulled; constants
                // and static fields of other types keep their values across tests.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    // Needed because a private field cannot be set by reflection otherwise.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Phone.reset();
        ParmsUtil.isNewStepMacro = false;
        // Cleared in place, so the collection stays the same object while losing the entries of
        // earlier tests.
        ParmsUtil.supportMaxSteps.clear();
        ParmsUtil.gamePadIsDead = false;
        ParmsUtil.beforeScreen = -1;
        PApplication.isInApplication = false;
        PApplication.isFloatActivityShow = false;
        // EventBus.getDefault() builds defaultInstance lazily, so nulling it gives the next test a
        // new bus with no subscribers left from earlier activities.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife's click debounce is re-armed through the main looper: a test that ended
        // right after a click would leave every bound click of the next ones ignored.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Config's folders are fixed when it first loads: empty them, as on a new install.
        for (String folder : new String[]{Config.FILE_PATH, Config.FILE_BACKGROUND, Config.FILE_CLOUD_ADAPTER, Config.CLOUDSTORAGE}) {
            empty(new File(folder));
        }
        // These two folders are only created when absent, not emptied.
        new File(Config.CLOUDZIP).mkdirs();
        new File(Config.CLOUDTOTALDATA).mkdirs();
    }

    /**
     * Deletes everything beneath folder, children before their parent since a non-empty directory
     * cannot be deleted, but keeps folder itself; listFiles returns null for a missing path or a
     * plain file, which ends the recursion.
     */
    private static void empty(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                empty(file);
                file.delete();
            }
        }
    }
}
