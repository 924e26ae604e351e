/*
 * Holds process-wide mutable static fields and fixed strings: two video lists, ad and billing
 * identifiers, preference key names, store link prefixes and per-zone feed endpoints. Fields
 * without an initializer stay null until other code assigns them. Because they are static, every
 * reader in the process sees the same values.
 */
package com.melbelia.video.popup.player.Activity;

import java.util.ArrayList;

public class Constant {

    /**
     * Both lists start null, so readers must check for null before use. They can be reassigned at
     * any time.
     */
    public static ArrayList<MediaObject> original_array_videos;
    public static ArrayList<MediaObject> suffle_array_videos;
    public static String remove_ads_sku="ad.free";

    /**
     * These key names are final. Changing one would orphan any value already stored under the old
     * name.
     */
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET";
    public static final String GOOGLE_PLAY_STORE_USER_KEY = "GOOGLE_PLAY_STORE_USERS_ONLY";


    /**
     * All of these ad and billing identifiers start null and must be assigned before any code
     * reads them.
     */
    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_interstial_ad_id;
    public static String admob_banner_ad_unit;
    public static String ad_mob_native_ad_id;
    public static String Inapp_PublicKey;
    public static String firebase_key;

    public static String ad_policy_link="https://policy-host.example/PrivacyPolicy.html";

    public static String videourl;
    public static String static_app_icon_url1;
    public static String static_app_name1;
    public static String static_app_package1;

    public static String static_app_icon_url2;
    public static String static_app_name2;
    public static String static_app_package2;

    public static String static_app_icon_url3;
    public static String static_app_name3;
    public static String static_app_package3;

    public static String static_app_icon_url4;
    public static String static_app_name4;
    public static String static_app_package4;
    /**
     * A bare file name with no directory, resolved by whatever code loads the font.
     */
    public static String roboto_font_path ="Roboto-Regular.ttf";



    public static String fire_base_morning_message="Click here to do multitasking or want to see multi videos at a time.";
    public static String fire_base_evening_message="Float one or more videos on any application of home screen of your app. Click Here.";

    /**
     * Both prefixes end in an id query parameter, so appending a package or developer name forms a
     * full store address, for example rate_url plus a package name.
     */
    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=";
    public static String privacy_policy_url="http://sample-studio.example/PrivacyPolicy.html";


    public static String api_link;

    //zone
    public static String zone;

    /**
     * All six zone endpoints currently hold the same address, so choosing a zone does not change
     * the request target.
     */
    public static String all="https://promo-feed.example/getApp";
    public static String india="https://promo-feed.example/getApp";
    public static String usa="https://promo-feed.example/getApp";
    public static String europe="https://promo-feed.example/getApp";
    public static String asia="https://promo-feed.example/getApp";
    public static String africa="https://promo-feed.example/getApp";
}
