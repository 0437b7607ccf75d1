/*
 * Static helpers for screen metrics, notch detection, locale codes, app version lookup, click-rate
 * limiting, touch-area expansion, location checks, image download and Base64 image caching. The
 * methods work on their own, except that hasLiuHai combines the notch checks and isHome relies on
 * getHomes. Shared state lives in public static fields that other code reads and writes, plus two
 * private timestamps behind the two click-rate checks. Cached images are stored in Prefs under
 * keys built from the connected device's VID and PID reported by BlueToothHelper. The
 * reflection-based notch probes return false whenever the class or method they look for cannot be
 * loaded or invoked.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldeza.inputset.interf.PApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParmsUtil {

    public static int phoneCurrentlanguage;
    public static boolean isNewStepMacro = false;
    public static int beforeScreen = -1;
    /**
     * Written together with floatY through setFloatXY. The shown code has no other writer.
     */
    public static int floatX = 0;
    public static int floatY = 0;
    public static int toleftOrRightsideType = 0;
    public static boolean gamePadIsDead = false;
    public static int padCurrentlanguage;
    /**
     * Feature bit values passed to the reflectively loaded isFeatureSupport method. hasNotchAtVivo
     * passes VIVO_NOTCH.
     */
    public static final int VIVO_FILLET = 0x00000008;
    public static final int VIVO_NOTCH = 0x00000020;
    /**
     * A single shared list instance. setNewMacroSupportMaxSteps refills it in place, so any code
     * holding this reference sees the new contents.
     */
    public static ArrayList<Integer> supportMaxSteps = new ArrayList<>();
    /**
     * Minimum gap in milliseconds used by isFastClick. lastClickTime belongs to isFastClick and
     * lastClickTime1 to isFastClick1.
     */
    private static final int MIN_CLICK_DELAY_TIME = 4000;
    private static long lastClickTime = 0;
    private static long lastClickTime1 = 0;

    public static String getPhone_model() {
        return android.os.Build.BRAND;
    }

    /**
     * Uses getRealSize, so the result covers the full physical display including system bars,
     * formatted as "x,y", for example "1080,2400".
     */
    public static String getPhone_size(Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point kpiPoint = new Point();
        display.getRealSize(kpiPoint);
        String kongge = kpiPoint.x + "," + kpiPoint.y;
        return kongge;
    }

    /**
     * Always divides the longer side by the shorter side, so orientation does not matter, and
     * rounds half-up to two decimals. For example, 1080x2400 gives 2400/1080 = 2.2222, which
     * becomes "2.22". A square display takes the else branch and gives "1.0".
     */
    public static String getPhoneScale(Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point kpiPoint = new Point();
        display.getRealSize(kpiPoint);
        String scareString = null;
        if (kpiPoint.y > kpiPoint.x) {
            BigDecimal decimal1 = new BigDecimal((1.0 * kpiPoint.y) / (1.0 * kpiPoint.x));
            BigDecimal decimal2 = decimal1.setScale(2, BigDecimal.ROUND_HALF_UP);
            scareString = String.valueOf(decimal2.doubleValue());
        } else {
            BigDecimal decimal1 = new BigDecimal((1.0 * kpiPoint.x) / (1.0 * kpiPoint.y));
            BigDecimal decimal2 = decimal1.setScale(2, BigDecimal.ROUND_HALF_UP);
            scareString = String.valueOf(decimal2.doubleValue());
        }
        return scareString;
    }

    /**
     * Ignores the context and maps the default locale's country, not its language, to a code. For
     * example, a default locale with country TW returns "CHT", and any unlisted country, or an
     * empty one, falls back to "ENG".
     */
    public static String getPhoneLanguage(Context context) {
        String country = Locale.getDefault().getCountry();
        String config = "";
        if ("CN".equals(country)) {
            config = "CHS";
        } else if ("HK".equals(country) || "TW".equals(country)) {
            config = "CHT";
        } else if ("JP".equals(country)) {
            config = "JPN";
        } else if ("KR".equals(country)) {
            config = "KOR";
        } else {
            config = "ENG";
        }
        return config;
    }

    /**
     * Unlike getPhoneLanguage, this reads the language of the context's configuration locale.
     * Every Chinese locale maps to "CHS", whatever its region.
     */
    public static String getPadgetPhoneLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String config = "";
        if (language.endsWith("zh")) {
            config = "CHS";
        } else if (language.endsWith("ja")) {
            config = "JPN";
        } else if (language.endsWith("ko")) {
            config = "KOR";
        } else {
            config = "ENG";
        }
        return config;
    }

    public static boolean iszh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.endsWith("zh");
    }

    public static String getDevicePID() {
        return BlueToothHelper.getInstance().getDevice().getPid();
    }

    public static String getDeviceVID() {
        return BlueToothHelper.getInstance().getDevice().getVid();
    }

    public static String getDeviceVC() {
        return BlueToothHelper.getInstance().getDevice().getVersion();
    }

    /**
     * Returns the integer versionCode as a string. If the package lookup fails it returns an empty
     * string.
     */
    public static String getVersionCode(Context ctx) {
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns an empty string if the package is not found. The versionName itself may be null when
     * the manifest sets none.
     */
    public static String getVersionName(Context ctx) {
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean hasLiuHai(Context context) {
        // The checks run left to right and stop at the first true one. The final check casts
        // context to Activity, so a non-Activity context only fails there, when every vendor check
        // has returned false.
        return hasNotchInScreen(context) || hasNotchAtVivo(context) || hasNotchAtOPPO(context) || hasNotchXiaoMi(context) || isAndroidP((Activity) context) != null;
    }

    /**
     * Loads a vendor utility class by name and invokes its static hasNotchInScreen. The return in
     * the finally block makes every failure path yield false.
     */
    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Same reflective pattern as hasNotchInScreen, but calls isFeatureSupport with the VIVO_NOTCH
     * bit. Missing class, missing method or any invocation error gives false.
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // A plain system-feature query, so devices without that feature string simply return
        // false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Reads the system property ro.miui.notch through the hidden SystemProperties.getInt, with a
     * default of 0. Only a value of exactly 1 counts as a notch.
     */
    private static boolean hasNotchXiaoMi(Context context) {
        boolean ret = false;
        try {
            Class sClass = Class.forName("android.os.SystemProperties");
            Method method = sClass.getMethod("getInt", String.class, int.class);
            ret = (int) method.invoke(sClass, "ro.miui.notch", 0) == 1 ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the cutout only on API 28 and later, once the decor view has root insets. It returns
     * null before the window is attached, on older releases, or when the display has no cutout.
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                return cutout;
            }
        }
        return null;
    }

    /**
     * Returns true if at least one character falls in the basic CJK unified ideograph range U+4E00
     * to U+9FA5. A null str throws from the matcher.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    public static boolean isPad(Context ctx) {
        // Masks out the size bits of screenLayout, so both the large and the xlarge size classes
        // count as a pad.
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback. It returns an empty string when none is found or when enumeration
     * throws SocketException.
     */
    public static String getLocalIpAddress() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        ip = inetAddress.getHostAddress().toString();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("get IpAddress fail", ex.toString());
        }
        return ip;
    }

    /**
     * Returns true when at least 4000 ms have passed since the previous call, and records the time
     * on every call, including rejected ones. For example, calls at 0, 3000 and 7500 ms return
     * true, false, true, because the third call is measured from 3000.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /**
     * True only on API 24 or lower when the brand string starts with the lowercase prefix checked
     * here. The comparison is case-sensitive.
     */
    public static boolean isLowPhoneSysVersion() {
        boolean needSampler = false;
        int phone_Sys_Version = android.os.Build.VERSION.SDK_INT;
        String phone_Model = android.os.Build.BRAND;
        if (phone_Sys_Version <= 24 && phone_Model != null) {
            if (phone_Model.startsWith("samsung")) {
                needSampler = true;
            }
        }
        return needSampler;
    }

    public static int getPhone_Height(Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point kpiPoint = new Point();
        display.getRealSize(kpiPoint);
        return kpiPoint.y;
    }

    public static int getPhone_width(Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point kpiPoint = new Point();
        display.getRealSize(kpiPoint);
        return kpiPoint.x;
    }

    /**
     * Collects the package of every activity that resolves the MAIN and HOME intent, so all
     * installed launchers are included, not just the default one.
     */
    private static List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = PApplication.getIntance().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * Compares the package of the top running task against the launcher packages from getHomes. It
     * assumes getRunningTasks returns at least one entry, because get(0) runs without a size
     * check.
     */
    public static boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) PApplication.getIntance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        return getHomes().contains(rti.get(0).topActivity.getPackageName());
    }

    /**
     * The parent must be a View, because of the cast, and it keeps only one TouchDelegate, so a
     * later call on a sibling replaces this one. Posting to the parent defers the work until after
     * layout, when getHitRect holds real bounds. For example, a hit rect of (10,10,50,50) with
     * size 20 becomes (-10,-10,70,70).
     */
    public static void expandTouchArea(final View view, final int size) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= size;
                bounds.bottom += size;
                bounds.left -= size;
                bounds.right += size;
                parentView.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void setFloatXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    /**
     * Returns silently for a null or empty package name. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the store page. If no activity handles the intent, the exception
     * is caught and a toast is shown instead.
     */
    public static void launchAppDetail(Context ctx, String appPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(ctx, "Please install \"play store\" first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike isFastClick, this returns true for a click that is too fast, and it updates the
     * timestamp only for accepted clicks. For example, clicks at 0, 500 and 900 ms return false,
     * true, false, because 900 is measured from the accepted click at 0. It is synchronized so
     * that concurrent callers see a consistent timestamp.
     */
    public synchronized static boolean isFastClick1() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime1) < 800) {
            flag = true;
        } else {
            lastClickTime1 = curClickTime;
        }
        return flag;
    }

    /**
     * Counts location as on when either the GPS or the network provider is enabled.
     */
    public static boolean getGpsStatus(Context ctx) {
        LocationManager locationManager
                = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added here, unlike launchAppDetail, so the context is expected
     * to be an Activity.
     */
    public static void goToOpenGps(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ctx.startActivity(intent);
    }

    /**
     * Returns null for an empty URL and for any failure. That includes a non-HTTP URL, because of
     * the HttpURLConnection cast, and data that BitmapFactory cannot decode. When the content
     * length is known, it sizes the buffer to match.
     */
    public static Bitmap getBitmapByUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;

        Bitmap bmp = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            int contentLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bufferedInputStream = contentLength > 0 ? new BufferedInputStream(is, contentLength) : new BufferedInputStream(is);
            bmp = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Encodes the bitmap as PNG and stores it in Prefs as Base64. Type 1 uses the key
     * "VID-PID-title" and type 2 uses "VID-PID-logo", both built from the current Bluetooth
     * device. getHostImg reads these keys back.
     */
    public static void saveHostImg(Bitmap bitmap, String hostName, int type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
        byte[] imgBytes = out.toByteArray();
        String imgBase64 = new String(Base64.encodeToString(imgBytes, Base64.DEFAULT));
        String keyId = "";
        if (type == 1) {//title
            keyId = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
        } else if (type == 2) {
            keyId = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-logo";
        }

        Prefs.getInstance().saveString(keyId, imgBase64);
    }

    /**
     * Decodes the Base64 string stored under keyId back into a bitmap. It returns null when
     * nothing is stored there or when the bytes are not a decodable image.
     */
    public static Bitmap getHostImg(String keyId) {
        String imageBase64 = Prefs.getInstance().getString(keyId);
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageBase64)) {
            byte[] barray = Base64.decode(imageBase64.getBytes(), Base64.NO_PADDING);
            bitmap = BitmapFactory.decodeByteArray(barray, 0, barray.length);
        }

        return bitmap;
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the width the view wants with
     * no parent constraint. The call overwrites the view's measured size until the next layout
     * pass.
     */
    public static int getViewWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Unboxes each element in order. A null element throws NullPointerException.
     */
    public static int[] listToShuzu(ArrayList<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    /**
     * Copies through a Java serialization round trip, so every element must be Serializable. Any
     * failure returns a new empty list instead of throwing. A null src serializes as null and
     * comes back as null.
     */
    public static <E> List<E> deepCopy(List<E> src) {
        List<E> dest = new ArrayList<E>();
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dest = (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return dest;
    }

    public static void setNewMacroSupportMaxSteps(ArrayList<Integer> dataFromControl) {
        // The list is cleared before the add, so a null argument throws after the old contents are
        // already gone.
        supportMaxSteps.clear();
        supportMaxSteps.addAll(dataFromControl);
    }
}
