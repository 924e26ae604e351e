/*
 * Application subclass that, at process start, initializes the mobile ads SDK and FastSave. It
 * stores whether an accepted store installed the app, then fills static ad and key fields in
 * Constant from a string returned by a native library. The static initializer loads that library,
 * so the native method is bound before onCreate calls it. getInstance returns the object stored in
 * onCreate, so it is null if called earlier.
 */
package com.melbelia.video.popup.player;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;
import com.melbelia.video.popup.player.Activity.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

 private static FireBaseInitializeApp fire_base_app;

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app=this;

        MobileAds.initialize(getApplicationContext(),getApplicationContext().getString(R.string.admob_app_id));
        FastSave.init(getApplicationContext());
        boolean aBoolean = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, aBoolean);

        // Ad ids and keys come from the native library as one "::"-separated string
        String[] split = StringAdmobCode().split("::");
        // The string must split into at least seven parts. With fewer, this block throws
        // ArrayIndexOutOfBoundsException and application startup fails.
        Constant.admob_pub_id = split[0];
        Constant.admob_app_id = split[1];
        Constant.admob_banner_ad_unit = split[2];
        Constant.admob_interstial_ad_id = split[3];
        Constant.ad_mob_native_ad_id=split[4];
        Constant.Inapp_PublicKey=split[5];
        Constant.firebase_key=split[6];
    }

    static {
        System.loadLibrary("native-lib");
    }

    public native String StringAdmobCode();


  /**
   * Returns false when the package manager reports no installer, and true only for an exact match
   * with one of the two listed package names.
   */
  public static boolean verifyInstallerId(Context context) {
      // A list with valid installers package name
      List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

      // The package name of the app that has installed your app
      final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

      // true if your app has been downloaded from Play Store
      return installer != null && validInstallers.contains(installer);
  }


    @Override
    protected void  attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists when the secondary dex
        // files are installed.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }


}
