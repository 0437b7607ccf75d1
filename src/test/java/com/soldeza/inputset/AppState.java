package com.soldeza.inputset;

import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.ParmsUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test support: Robolectric keeps one class loader for the tests of a run, so the app's
 * process-wide singletons would carry one test's state into the next. reset() drops them, as a new
 * process starts without them.
 */
public final class AppState {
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
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName("com.soldeza.inputset." + name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Phone.reset();
        ParmsUtil.isNewStepMacro = false;
        ParmsUtil.supportMaxSteps.clear();
        ParmsUtil.gamePadIsDead = false;
        ParmsUtil.beforeScreen = -1;
        PApplication.isInApplication = false;
        PApplication.isFloatActivityShow = false;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // ButterKnife turns its click listeners off after a click until the main looper runs its
        // re-enable task; a test that ends right after a click would leave them off.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }
}
