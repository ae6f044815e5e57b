package com.quaromex.writing.util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that check and open the accessibility, overlay and app permission screens. The
 * root variant writes the secure settings through a shell started with su.
 */
public class PermissionUtils {
    /**
     * 小米
     */
    public static final int MANUFACTURER_CODE_MIUI = 0;
    /**
     * oppo
     */
    public static final int MANUFACTURER_CODE_OPPO = 1;

    /**
     * 启用辅助功能回调
     */
    public interface OnPermissionCallback {
        /**
         * Called on the worker thread that Secure.requestEnable starts, never on the main thread,
         * so an implementation must switch threads before it touches views.
         */
        void enable();
    }

    /**
     * 检查辅助功能是否开启。通过 enabled_accessibility_services 的值来判断
     *
     * @param context                Context
     * @param enabledServicesSetting 服务的全称，如 {包名}/{服务类全名}
     * @return 是否开启
     */
    private static boolean checkAccessibilityEnable(Context context, String enabledServicesSetting) {
        // Starts at 0, so a missing ACCESSIBILITY_ENABLED setting counts as off and the service
        // list is never read.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
        }

        // The setting holds colon-separated component names, e.g. "a/a.S:b/b.T". An entry matches
        // only if the whole entry is equal to the argument, ignoring case.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        boolean accessibilityServiceEnable = false;
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(enabledServicesSetting)) {
                        accessibilityServiceEnable = true;
                        break;
                    }
                }
            }
        }
        return accessibilityServiceEnable;
    }

    /**
     * 检查悬浮窗权限开关
     *
     * @param context Context
     * @param op      处理code
     * @return int
     */
    private static int checkOp(Context context, int op) {
        // android 4.4开始支持
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // -1 means the mode could not be read. hasSystemAlertWindowPermission counts it as
            // granted.
            return -1;
        }
        // The int-op checkOp overload is reached by reflection. Any failure to look it up or
        // invoke it also ends in -1.
        Object object = context.getSystemService(Context.APP_OPS_SERVICE);
        Class localClass = object.getClass();
        try {
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getDeclaredMethod("checkOp", arrayOfClass);
            // Outside a binder call, getCallingUid returns this process's own uid. The result is
            // an app-op mode, and only 1 is treated as denied.
            int m = (Integer) method.invoke(object, op, Binder.getCallingUid(),
                    context.getPackageName());
            return m;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * 判断其他应用是否安装
     *
     * @param context Context
     * @param packageName String
     * @return boolean
     */
    private static boolean checkPackageName(Context context, String packageName) {
        // A null or empty name reports "not installed" without asking the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // From API 24 MATCH_UNINSTALLED_PACKAGES replaces GET_UNINSTALLED_PACKAGES. Both flags
            // also find packages that were uninstalled but kept their data, so true does not prove
            // the app can be launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            } else {
                context.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            }

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取小米rom版本号，获取失败返回"null"
     *
     * @return String
     */
    private static String getProperty() {
        String property;
        try {
            // SystemProperties.get is static and reached by reflection, so the receiver passed to
            // invoke is ignored.
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", new Class[]{String.class, String.class});
            String version = "ro.miui.ui.version.name";
            property = (String) method.invoke(cls, new Object[]{version, null});
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns the literal string "null", not a null reference, so callers
            // can compare with equals.
            property = "null";
        }

        return property;
    }

    /**
     * 是否拥有辅助使用权限
     *
     * @param context Context
     * @param service AccessibilityService
     * @return boolean
     */
    public static boolean hasAccessibilityPermission(
            Context context, Class<? extends AccessibilityService> service) {
        // The id is "{package}/{canonical class name}". For a nested class the canonical name
        // joins with '.' where the stored name uses '$', so only top-level services match.
        return checkAccessibilityEnable(context, context.getPackageName()
                + "/" + service.getCanonicalName());
    }

    /**
     * 是否拥有悬浮窗权限
     *
     * @param context Context
     * @return boolean
     */
    public static boolean hasSystemAlertWindowPermission(Context context) {
        // 24 is OP_SYSTEM_ALERT_WINDOW
        return checkOp(context, 24) != 1;
    }

    /**
     * 是否为小米
     *
     * @return boolean
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为魅族
     *
     * @return boolean
     */
    public static boolean isMeizu() {
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 是否为歐泊
     *
     * @return boolean
     */
    public static boolean isOppo() {
        String manufacturer = Build.MANUFACTURER;
        // This is a case-insensitive substring test, unlike the exact comparisons in the two
        // checks above.
        return manufacturer.toLowerCase().contains("oppo");
    }

    /**
     * 设置辅助功能权限
     *
     * @param context Context
     * @param service AccessibilityService
     */
    public static void setAccessibilityPermissionEnable(
            Context context, Class<? extends AccessibilityService> service) {
        // 没有开启辅助功能
        if (!checkAccessibilityEnable(
                context, context.getPackageName() + "/" + service.getCanonicalName())) {
            // Only opens the system list. The user must switch the service on, and nothing reports
            // whether they did.
            context.startActivity(
                    new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    /**
     * 使用root开启辅助功能
     *
     * @param context  Context
     * @param service  AccessibilityService
     * @param callback OnPermissionCallback
     */
    public static void setAccessibilityPermissionUseRootEnable(
            Context context, boolean isForced,
            Class<? extends AccessibilityService> service,
            PermissionUtils.OnPermissionCallback callback) {
        // Needs a rooted device. The callback fires only if the service was off and the su run
        // completes. isForced has no effect here.
        String enabledServicesSetting = context.getPackageName()
                + "/" + service.getCanonicalName();
        // 没有开启辅助功能
        if (!checkAccessibilityEnable(context, enabledServicesSetting)) {
            new Secure().onPreferenceToggled(
                    context, enabledServicesSetting, true, callback);
        }
    }

    /**
     * 启动某个App的主界面
     *
     * @param context     Context
     * @param packageName String
     */
    private static void startApp(Context context, String packageName) {
        try {
            Intent mainIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // If the package has no launch activity, the intent is null and startActivity throws.
            // The catch swallows that, so the call does nothing.
            context.startActivity(mainIntent);
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * 打开默认的app详细设置界面
     *
     * @param context Context
     */
    private static void startDefaultPermissionActivity(Context context) {
        // This extra key is used by the oldest settings screen, while Froyo expects "pkg". API 9
        // and later use the public details action with a "package:" URI instead.
        String packag = "com.android.settings.ApplicationPkgName";
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent localIntent = new Intent();
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (sdkVersion == Build.VERSION_CODES.FROYO) {
            packag = "pkg";
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra(packag, context.getPackageName());
        } else {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra(packag, context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * 启动权限设置界面
     *
     * @param context Context
     */
    public static void startPermissionActivity(Context context) {
        if (isXiaomi()) {
            try {
                final String MIUI_PACKAGE_NAME = "com.miui.securitycenter";
                final String APP_PACKAGE_NAME = "com.miui.permcenter.permissions.AppPermissionsEditorActivity";
                final String EXTRA_PKGNAME = "extra_pkgname";
                final String ACTION_MIUI_APP_PERM_EDITOR = "miui.intent.action.APP_PERM_EDITOR";
                Intent intent = new Intent(ACTION_MIUI_APP_PERM_EDITOR);
                // "V5" selects the older editor activity, which takes the app uid instead of the
                // package name.
                if ("V5".equals(getProperty())) {
                    PackageInfo appInfo = null;
                    try {
                        appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    intent.setClassName(MIUI_PACKAGE_NAME, "com.miui.securitycenter.permission.AppPermissionsEditor");
                    intent.putExtra("extra_package_uid", appInfo.applicationInfo.uid);
                } else {
                    intent.setClassName(MIUI_PACKAGE_NAME, APP_PACKAGE_NAME);
                    intent.putExtra(EXTRA_PKGNAME, context.getPackageName());
                }
                // Any failure in this branch falls back to the generic app details screen,
                // including an activity that is not found.
                context.startActivity(intent);
            } catch (Exception e) {
                startDefaultPermissionActivity(context);
            }
        }
        // oppo
        else if (isOppo()) {
            // This branch has no fallback, so a missing component throws to the caller.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName comp = new ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
            intent.setComponent(comp);
            context.startActivity(intent);
        } else {
            startDefaultPermissionActivity(context);
        }
    }

    /**
     * 启动第一个已安装的root权限管理应用
     * @param context Context
     */
    public static void startRootPermissionActivity(final Context context) {
        // Checked in array order, and only the first installed package is launched. If none is
        // installed, nothing happens.
        String packages[] = new String[] {
                "com.kingroot.kinguser",
                "eu.chainfire.supersu",
                "com.shuame.rootgenius",
                "com.qihoo.permmgr",
                "com.baidu.easyroot",
                "com.baidu.superroot",
                "com.dianxinos.superuser"
        };
        for (String packageName : packages) {
            if (checkPackageName(context, packageName)) {
                startApp(context, packageName);
                break;
            }
        }
    }

    /**
     * 启动小米root权限管理
     * @param context Context
     */
    public static void startXiaomiRootPermissionActivity(Context context) {
        // Tries in order: the root-manager action, then the security center's launch intent, then
        // the generic list of root managers.
        try {
            Intent intent = new Intent();
            intent.setAction("miui.intent.action.ROOT_MANAGER");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                context.startActivity(
                        context.getPackageManager()
                                .getLaunchIntentForPackage("com.miui.securitycenter"));
            } catch (Exception ex) {
                startRootPermissionActivity(context);
            }
        }
    }

    /**
     * 静默开启或关闭辅助权限
     */
    static class Secure {
        /**
         * Separator of the enabled_accessibility_services value, used both to parse it and to
         * rebuild it.
         */
        private static final char ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR = ':';
        /**
         * Set by the worker thread in requestEnable. A new Secure is created for each call, so
         * concurrent runs do not share these fields.
         */
        private Process process = null;
        private DataOutputStream os = null;

        /**
         * 处理权限并获取权限列表
         *
         * @param context Context
         * @return Set<ComponentName>
         */
        private Set<ComponentName> getEnabledServicesFromSettings(Context context) {
            final String enabledServicesSetting = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            // Returns the shared immutable empty set. onPreferenceToggled detects it by identity
            // and swaps in a mutable set before adding to it.
            if (enabledServicesSetting == null) {
                return Collections.emptySet();
            }

            final Set<ComponentName> enabledServices = new HashSet<>();
            final TextUtils.SimpleStringSplitter colonSplitter =
                    new TextUtils.SimpleStringSplitter(ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR);
            colonSplitter.setString(enabledServicesSetting);

            while (colonSplitter.hasNext()) {
                final String componentNameString = colonSplitter.next();
                final ComponentName enabledService = ComponentName.unflattenFromString(
                        componentNameString);
                // Entries that unflattenFromString cannot parse are dropped and are left out when
                // the setting is rewritten.
                if (enabledService != null) {
                    enabledServices.add(enabledService);
                }
            }

            return enabledServices;
        }

        /**
         * 通过反射权限权限管理系统进行获取
         *
         * @param context Context
         * @return Set<ComponentName>
         */
        private Set<ComponentName> loadInstalledServices(Context context) {
            List<AccessibilityServiceInfo> installedServices = null;
            Set<ComponentName> accessibilityServiceInfo = null;

            try {
                //通过反射权限权限管理系统进行获取
                accessibilityServiceInfo = new HashSet<>();
                // getInstance is reached by reflection. Any reflection failure makes this method
                // return null.
                Method method = AccessibilityManager.class
                        .getDeclaredMethod("getInstance", Context.class);
                method.setAccessible(true);
                installedServices = ((AccessibilityManager) method.invoke(null, context))
                        .getInstalledAccessibilityServiceList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (installedServices == null) {
                return null;
            }
            for (int i = 0, count = installedServices.size(); i < count; i++) {
                AccessibilityServiceInfo info = installedServices.get(i);
                ResolveInfo resolveInfo = info.getResolveInfo();
                accessibilityServiceInfo.add(
                        new ComponentName(
                                resolveInfo.serviceInfo.packageName,
                                resolveInfo.serviceInfo.name));
            }
            return accessibilityServiceInfo;
        }

        /**
         * 发送请求
         *
         * @param enable   boolean
         * @param keys     String
         * @param callback OnPermissionCallback
         */
        private void requestEnable(
                final boolean enable,
                final String keys,
                PermissionUtils.OnPermissionCallback callback) {
            final int enableInt = enable ? 1 : 0;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both commands run in one su shell. The service list is written before the
                    // master switch, and the keys are passed unquoted.
                    List<String> cmd = Arrays.asList(
                            "settings put secure enabled_accessibility_services " + keys,
                            "settings put secure accessibility_enabled " + enableInt);

                    try {
                        process = Runtime.getRuntime().exec("su");
                        os = new DataOutputStream(process.getOutputStream());

                        for (String str : cmd) {
                            os.writeBytes(str);
                            os.writeBytes("\n");
                        }
                        // "exit" ends the shell, so waitFor returns once the commands have run.
                        os.writeBytes("exit\n");
                        os.flush();
                        process.waitFor();
                        // Runs after su exits, whatever its exit status. It does not run if exec
                        // or a write throws.
                        callback.enable();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (os != null) {
                                os.flush();
                                os.close();
                            }
                            process.destroy();
                        } catch (Exception e) {
                            // Do nothing
                        }
                    }
                }
            }).start();
        }

        /**
         * @param context     Context
         * @param enableService 权限全称
         * @param callback    OnPermissionCallback
         */
        public void onPreferenceToggled(
                Context context,
                String enableService,
                boolean on,
                PermissionUtils.OnPermissionCallback callback) {
            Set<ComponentName> accessibilityService;
            final ComponentName toggledService;
            Set<ComponentName> enabledServices;

            // 已经启用的权限
            enabledServices = getEnabledServicesFromSettings(context);
            // Identity check against the shared empty set, which cannot be modified.
            if (enabledServices == Collections.<ComponentName>emptySet()) {
                enabledServices = new HashSet<>();
            }
            // 全称为 {包名}/{包名}.辅助服务类的全称
            toggledService = ComponentName.unflattenFromString(enableService);

            // 关闭辅助功能
            if (!on) {
                // 删除该辅助功能
                enabledServices.remove(toggledService);
                // When disabling, the master switch stays on while any remaining enabled entry is
                // still an installed service.
                accessibilityService = loadInstalledServices(context);
                boolean found = false;
                // 如果仍有启用的辅助功能，则不主动关闭辅助功能
                for (ComponentName enabledService : enabledServices) {
                    if (accessibilityService.contains(enabledService)) {
                        found = true;
                        break;
                    }
                }
                // From here on, on is the value written to accessibility_enabled: 1 or 0.
                on = found;
            } else {
                enabledServices.add(toggledService);
            }

            // 拼接出发送文本
            final StringBuilder enabledServicesBuilder = new StringBuilder();
            // HashSet order, so the rebuilt order may differ from the original. For example
            // {a/a.S, b/b.T} gives "a/a.S:b/b.T:" before the trim below.
            for (ComponentName enabledService : enabledServices) {
                enabledServicesBuilder.append(enabledService.flattenToString());
                enabledServicesBuilder.append(ENABLED_ACCESSIBILITY_SERVICES_SEPARATOR);
            }

            // 去除末尾多余的冒号
            final int enabledServicesBuilderLength = enabledServicesBuilder.length();
            // An empty set gives "", which clears the service list.
            if (enabledServicesBuilderLength > 0) {
                enabledServicesBuilder.deleteCharAt(enabledServicesBuilderLength - 1);
            }

            // 发送静默管理辅助功能请求
            requestEnable(on, enabledServicesBuilder.toString(), callback);
        }
    }
}
