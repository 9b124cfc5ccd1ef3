/*
 * Sets up process-wide services when the app starts and then serves shared device, version and
 * user data to the rest of the app. onCreate stores the static instance before the crash handler,
 * cache, downloader and database helper are created, because those and the static getters read it.
 * Version values, the generated UUID and the user bean are worked out once and then kept in
 * fields. Login values are read each time from the ACache opened in onCreate.
 */
package com.torridex.ddop_buyer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.RefWatcher;
import com.torridex.ddop_buyer.domain.UserBean;
import com.torridex.ddop_buyer.downloader.DownloadConfig;
import com.torridex.ddop_buyer.downloader.DownloadManager;
import com.torridex.ddop_buyer.downloader.IDCreate;
import com.torridex.ddop_buyer.utils.ACache;
import com.torridex.ddop_buyer.utils.GsonUtil;
import com.torridex.ddop_buyer.utils.LogUtil;

import dao.kernel.DdopDbManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class ZJSJApplication extends MultiDexApplication {
    private static ZJSJApplication instance;
    private static String versionCode;
    ACache aCache;
    public DdopDbManager dbManager;
    private DownloadManager downloadManager;
    private RefWatcher refWatcher;
    private UserBean userBean;
    public String uuid;
    public String versionName;

    public DownloadManager getDownloadManager() {
        return this.downloadManager;
    }

    @Override // android.support.multidex.MultiDexApplication, android.app.Application
    public void onCreate() {
        // Order matters: instance must be set before CrashHandler.init and ACache.get(instance),
        // since the crash path and the cache both reach the app through it.
        super.onCreate();
        SDKInitializer.initialize(this);
        instance = this;
        CrashHandler.getInstance().init(this);
        initImageLoader();
        this.aCache = ACache.get(instance);
        initDownloader();
        this.dbManager = new DdopDbManager(this);
    }

    /**
     * Casts the application context to this class to read its leak watcher; a null context gives
     * null.
     */
    public static RefWatcher getRefWatcher(Context context) {
        if (context != null) {
            return ((ZJSJApplication) context.getApplicationContext()).refWatcher;
        }
        return null;
    }

    @Override // android.app.Application
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override // android.app.Application
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
    }

    /**
     * Sets up the download manager with a fixed folder name. Files go to external storage when its
     * state is "mounted", otherwise under the app's internal data path. The cache directory always
     * uses the internal path.
     */
    private void initDownloader() {
        String downloadDir;
        this.downloadManager = DownloadManager.getInstance();
        DownloadConfig.Builder builder = new DownloadConfig.Builder(this);
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "示例商城";
        } else {
            downloadDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + getPackageName() + File.separator + "示例商城";
        }
        String cacheDir = Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + getPackageName() + File.separator + "示例商城";
        File file = new File(downloadDir);
        // If the folder cannot be created, the IllegalAccessError thrown here escapes onCreate and
        // stops startup.
        if (!file.isDirectory()) {
            if (!file.mkdirs()) {
                throw new IllegalAccessError(" cannot create download folder");
            }
        }
        builder.setDownloadDir(downloadDir);
        builder.setCacheDir(cacheDir);
        // The downloader is given exactly one thread and an IDCreate instance for making download
        // ids.
        builder.setThreadCount(1);
        builder.setIdCreator(new IDCreate());
        this.downloadManager.init(builder.build());
        Fresco.initialize(instance);
    }

    public ACache getACache() {
        return this.aCache;
    }

    public static ZJSJApplication getInstance() {
        return instance;
    }

    private void initImageLoader() {
        // Images use RGB_565 (2 bytes per pixel), are cached in memory and on disk, wait 100 ms
        // before loading, and show one default image while loading, on failure or for an empty
        // URI.
        DisplayImageOptions build = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_image_m).showImageOnFail(R.mipmap.default_image_m).showImageOnLoading(R.mipmap.default_image_m).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
        // 7340032 bytes is 7 × 1048576, so 7 MiB of memory cache. The disk cache is capped at
        // 104857600 bytes (100 MiB) and 700 files, and up to 4 threads do the loading.
        ImageLoaderConfiguration build2 = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(4).threadPriority(3).memoryCache(new LruMemoryCache(7340032)).defaultDisplayImageOptions(build).memoryCacheSize(7340032).diskCacheSize(104857600).diskCacheFileCount(700).build();
        ImageLoader.getInstance().init(build2);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * The result is kept in a static field. If the lookup fails, it stays null and is tried again
     * on the next call.
     */
    public String getVersionCode() {
        if (versionCode == null) {
            PackageManager packageManager = getPackageManager();
            try {
                versionCode = "" + packageManager.getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public String getVersionName() {
        if (this.versionName == null) {
            PackageManager packageManager = getPackageManager();
            try {
                this.versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.versionName;
    }

    public String getUuid() {
        if (this.uuid == null) {
            this.uuid = generateUuid();
        }
        return this.uuid;
    }

    /**
     * When ANDROID_ID is present, its hash fills the high 64 bits of the UUID. The low bits
     * combine the device id hash (0 if null) and the SIM serial hash (100 if null), so the same
     * identifiers give the same UUID. With no ANDROID_ID, a random UUID is used, and getUuid keeps
     * it only for this process.
     */
    private String generateUuid() {
        String uuid;
        TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService("phone");
        String deviceId = telephonyManager.getDeviceId();
        String simSerialNumber = telephonyManager.getSimSerialNumber();
        String string = Settings.Secure.getString(getContentResolver(), "android_id");
        if (!TextUtils.isEmpty(string)) {
            uuid = new UUID(string.hashCode(), (deviceId == null ? 0L : deviceId.hashCode() << 32) | (simSerialNumber == null ? 100 : simSerialNumber.hashCode())).toString();
        } else {
            uuid = UUID.randomUUID().toString();
        }
        LogUtil.debug("debug", "uuid=" + uuid);
        return uuid;
    }

    /**
     * The screen's diagonal in inches with one decimal, e.g. "4.3".
     */
    public String getDeviceSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels divided by dpi give inches per side, and the diagonal follows from Pythagoras.
        // For 1080×1920 at 440 dpi, that is sqrt(2.45² + 4.36²) ≈ 5.007, which prints as "5.0".
        // Locale.US keeps a dot as the decimal separator.
        double inches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        return String.format(Locale.US, "%.1f", inches);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER.toLowerCase();
    }

    public String getChannel() {
        return getMetaData("CHANNEL");
    }

    public String getBuilderTag() {
        return getMetaData("BuilderTAG");
    }

    public String getDeviceId2() {
        return ((TelephonyManager) getSystemService("phone")).getDeviceId();
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which loads the manifest meta-data bundle. A
     * missing key throws instead of returning null, so getChannel and getBuilderTag throw when
     * their entry is absent.
     */
    private String getMetaData(String str) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getApplicationContext().getPackageName(), 128);
            Object obj = null;
            if (applicationInfo != null && applicationInfo.metaData != null) {
                obj = applicationInfo.metaData.get(str);
            }
            if (obj != null) {
                return obj.toString();
            }
            throw new RuntimeException("The name '" + str + "' is not defined in the manifest file's meta data.");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
    }

    /**
     * The login values below come straight from ACache on each call and are null if never stored.
     */
    public String getTokenId() {
        return this.aCache.getAsString("tokenId");
    }

    public String getUserPassword() {
        return this.aCache.getAsString("UserPassword");
    }

    public String getPhone() {
        return this.aCache.getAsString("phone");
    }

    public String getRegisterTokenId() {
        return this.aCache.getAsString("registertokenId");
    }

    /**
     * Uses the in-memory bean when set. Otherwise it parses the JSON stored under "UserInfo" and
     * keeps the result; with nothing stored it returns null.
     */
    public UserBean getUserBean() {
        if (this.userBean != null) {
            return this.userBean;
        }
        String str = ACache.get(this).getAsString("UserInfo");
        if (!TextUtils.isEmpty(str)) {
            this.userBean = GsonUtil.fromJson(str, UserBean.class);
        }
        return this.userBean;
    }

    /**
     * This replaces only the in-memory copy. The "UserInfo" entry in ACache is left unchanged.
     */
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Returns JSON holding the Wi-Fi MAC under "mac". Under "device_id" it puts the telephony
     * device id when that is non-empty, else the MAC, else ANDROID_ID. Any exception, including
     * one before onCreate has set instance, yields null.
     */
    public static String getDeviceInfo() {
        try {
            JSONObject jSONObject = new JSONObject();
            String deviceId = ((TelephonyManager) instance.getSystemService("phone")).getDeviceId();
            String macAddress = ((WifiManager) instance.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            jSONObject.put("mac", macAddress);
            if (!TextUtils.isEmpty(deviceId)) {
                macAddress = deviceId;
            }
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = Settings.Secure.getString(instance.getContentResolver(), "android_id");
            }
            jSONObject.put("device_id", macAddress);
            return jSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
