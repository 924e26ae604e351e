/*
 * Static helpers shared across the app's screens. They show confirmation dialogs that send the
 * user to a store page, the privacy policy, rating or exit. They also pick an API endpoint from
 * the device time zone and write it into Constant, and they run the ad consent flow. That flow
 * asks the consent SDK for the stored status and records the outcome both in the SDK and in three
 * FastSave booleans: REMOVE_ADS, SHOW_NON_PERSONALIZE_ADS and ADS_CONSENT_SET. Smaller utilities
 * cover date strings, connectivity, toasts, MD5 hex, dp conversion and hiding the keyboard.
 * Several methods write static fields that outlive the call, so later readers see the values left
 * by the most recent caller.
 */
package com.melbelia.video.popup.player.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melbelia.video.popup.player.R;
import com.melbelia.video.popup.player.Views.AppTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("ConstantConditions")
public class ConstantMethod {
    /**
     * Holds the last context handed to the constructor or to RateApp, GoToApp, ShareApp or
     * MoreApps. Each of those methods assigns it before reading it, so none depends on an earlier
     * caller's value.
     */
    private static Context mContext;
    /**
     * Filled by GetCurrentDateTime and overwritten on each call; they stay null until that method
     * has run once.
     */
    public static String current_date, current_date_time, current_time;
    /**
     * Result of the most recent isOnline call; it reads false until isOnline has been called.
     */
    public static boolean is_online = false;

    /**
     * Prefix for the consent-flow log messages.
     */
    private static String TAG = "TestClass: ";

    /**
     * Single slot for the loading dialog. A new LoadingDialog call replaces the reference, so
     * DismissLoadingDialog can only close the most recently created one.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;


    /**
     * Shows a confirmation with the target app's logo and name; the image loader fills the logo
     * using the given display options. Yes opens the store listing for PackageName and No just
     * closes the dialog.
     */
    public static void OpenDialog(final String appName, String LogoLink, final String PackageName, final Context mContext, ImageLoader imageLoader, DisplayImageOptions defaultOptions) {

        final Dialog dialog = new Dialog(mContext);

        dialog.setContentView(R.layout.dialog_open_link);
        ImageView ivLogo = dialog.findViewById(R.id.iv_logo);
        // The logo is loaded by the image loader, so the dialog can appear before the image is in
        // place.
        imageLoader.displayImage(LogoLink, ivLogo, defaultOptions);
        AppTextView atvn_app_name = dialog.findViewById(R.id.atvn_app_name);
        atvn_app_name.setText(appName);

        AppTextView atvn_are_you_sure = dialog.findViewById(R.id.atvn_are_you_sure);
        atvn_are_you_sure.setText("Are you sure you want to open " + appName + " in Play Store?");

        Button btn_yes = dialog.findViewById(R.id.btn_dialog_yes);
        btn_yes.setTypeface(ChangeTypeFaceGOTHICB(mContext));

        Button btn_no = dialog.findViewById(R.id.btn_dialog_no);
        btn_no.setTypeface(ChangeTypeFaceGOTHICB(mContext));

        dialog.show();
        // With cancelling disabled, the back key and outside touches do nothing; only the two
        // buttons close the dialog.
        dialog.setCancelable(false);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Tries the market: scheme first, which is handled by an installed store app.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + PackageName)));
                    // Dismisses only after the launch succeeded. If no activity handles market:
                    // URIs, ActivityNotFoundException skips this line and the catch opens the web
                    // listing instead.
                    dialog.dismiss();
                } catch (android.content.ActivityNotFoundException anfe) {
                    // No Play Store app: fall back to the web page
                    mContext.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + PackageName)));
                    dialog.dismiss();
                }
            }
        });


        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Reuses the store-link layout as a yes/no confirmation for the policy link, with the logo
     * hidden. An Activity is required because the Yes handler applies a transition animation.
     */
    public static void OpenConfirmPrivacyDialog(final Activity mContext) {

        final Dialog dialog = new Dialog(mContext);

        dialog.setContentView(R.layout.dialog_open_link);
        ImageView ivLogo = dialog.findViewById(R.id.iv_logo);
        ivLogo.setVisibility(View.GONE);

        AppTextView atvn_app_name = dialog.findViewById(R.id.atvn_app_name);
        atvn_app_name.setText("Confirmation");

        AppTextView atvn_are_you_sure = dialog.findViewById(R.id.atvn_are_you_sure);
        atvn_are_you_sure.setText("Are you sure you want to open Privacy Policy?");

        Button btn_yes = dialog.findViewById(R.id.btn_dialog_yes);
        btn_yes.setTypeface(ChangeTypeFaceGOTHICB(mContext));

        Button btn_no = dialog.findViewById(R.id.btn_dialog_no);
        btn_no.setTypeface(ChangeTypeFaceGOTHICB(mContext));

        dialog.show();
        dialog.setCancelable(false);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.ad_policy_link));
                mContext.startActivity(browserIntent);
                // Must follow startActivity so the slide animation applies to the transition just
                // started.
                mContext.overridePendingTransition(R.anim.exit_slide_in_right, R.anim.exit_slide_out_left);
                dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Returns the text before the first '/' in s, or s unchanged when there is no slash, and null
     * for null. Examples: "Europe/Berlin" gives "Europe", and "UTC" stays "UTC".
     */
    static String stripExtension(final String s) {
        if (s == null) {
            return null;
        }
        int pos = s.indexOf("/");
        return pos == -1 ? s : s.substring(0, pos);
    }


    /**
     * Chooses the API endpoint from the device's default time-zone ID and stores it in
     * Constant.api_link, with a matching label in Constant.zone. Code that reads those fields
     * afterwards sees the choice from the last call.
     */
    public static void Get_Link() {
        String tz = TimeZone.getDefault().getID();

        // Kolkata and Calcutta are checked first because both IDs start with "Asia/" and would
        // otherwise fall into the ASIA branch.
        if (tz.equals("Asia/Kolkata") || tz.equals("Asia/Calcutta")) {
            Log.e("Time Zone :: ", tz);
            Constant.api_link = Constant.india;
            Constant.zone = "INDIA";
        } else {
            // Only the region before the slash decides the branch. For example, "America/New_York"
            // becomes "America" and selects Constant.usa with zone "USA", while a slashless ID
            // such as "UTC" matches no region and ends in ALL.
            String tz_name = stripExtension(tz);
            if (tz_name.equals("Asia")) {
                Log.e("Time Zone :: ", tz_name);
                Constant.api_link = Constant.asia;
                Constant.zone = "ASIA";
            } else if (tz_name.equals("America")) {
                Log.e("Time Zone :: ", tz_name);
                Constant.api_link = Constant.usa;
                Constant.zone = "USA";
            } else if (tz_name.equals("Africa")) {
                Log.e("Time Zone :: ", tz_name);
                Constant.api_link = Constant.africa;
                Constant.zone = "AFRICA";
            } else if (tz_name.equals("Europe")) {
                Log.e("Time Zone :: ", tz_name);
                Constant.api_link = Constant.europe;
                Constant.zone = "EUROPE";
            } else {
                Log.e("Time Zone :: ", tz_name);
                Constant.api_link = Constant.all;
                Constant.zone = "ALL";
            }
        }
    }


    /**
     * Only stores the context in the static field, so building an instance changes the shared
     * mContext for every caller.
     */
    public ConstantMethod(Context context) {
        mContext = context;
    }

    /**
     * Loads arialbd.ttf from the app's assets and builds a new Typeface on every call.
     */
    public static Typeface ChangeTypeFaceGOTHICB(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "arialbd.ttf");
    }

    /**
     * Scales by densityDpi divided by the 160 dpi baseline, then rounds. For example, 16 dp on a
     * 480 dpi screen is 16 * 3 = 48 px.
     */
    public static int dpToPx(Context c, int dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void BottomNavigationColor(Activity mActivity) {
        // setStatusBarColor and setNavigationBarColor exist from API 21 (Lollipop), so on older
        // versions the bars keep their default colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            mActivity.getWindow().setNavigationBarColor(mActivity.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Same as BottomNavigationColor, except that the navigation bar is black.
     */
    public static void BottomNavigationColor_Splash_Screen(Activity mActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark));
            mActivity.getWindow().setNavigationBarColor(mActivity.getResources().getColor(R.color.black));
        }
    }

    /**
     * Builds the store URL from Constant.rate_url plus this app's package name and asks for
     * confirmation through ConformRateDialog. Any exception while building or showing it is
     * printed and swallowed.
     */
    public static void RateApp(Context mContext) {
        try {
            ConstantMethod.mContext = mContext;

            String appUrl = Constant.rate_url + ConstantMethod.mContext.getPackageName();

            ConstantMethod.ConformRateDialog(ConstantMethod.mContext, appUrl, "Rate App", "Are you sure you want to rate my app?\nThanks for your support!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Constant.rate_url with the given parameter appended. The inner catch covers the case
     * where no app handles the URI; the outer catch covers any other failure, such as a null
     * context.
     */
    public static void GoToApp(Context mContext, String parameter) {
        try {
            ConstantMethod.mContext = mContext;

            // trim removes whitespace at both ends of the combined string, which includes any
            // stray spaces carried in by parameter.
            final Uri goToApp = Uri.parse((Constant.rate_url + parameter).trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, goToApp);
            try {
                ConstantMethod.mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a two-line plain-text message: the app name followed by a colon, then the store link
     * for this package.
     */
    public static void ShareApp(Context mContext) {
        try {
            ConstantMethod.mContext = mContext;

            final String appName = ConstantMethod.mContext.getResources().getString(R.string.app_name) + " :";
            final String url = Constant.rate_url + ConstantMethod.mContext.getPackageName();

            final Intent shareintent = new Intent(Intent.ACTION_SEND);
            shareintent.setType("text/plain");
            shareintent.putExtra(android.content.Intent.EXTRA_TEXT, appName + "\n" + url);
            // The chooser makes the system list every target app on each share instead of reusing
            // a default.
            ConstantMethod.mContext.startActivity(Intent.createChooser(shareintent, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Constant.more_url in whatever app handles that URI. A missing handler or other failure
     * is printed and ignored.
     */
    public static void MoreApps(Context mContext) {
        try {
            ConstantMethod.mContext = mContext;

            final Intent moreapps = new Intent(Intent.ACTION_VIEW);
            moreapps.setData(Uri.parse(Constant.more_url));
            ConstantMethod.mContext.startActivity(moreapps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats the current moment as "dd-MM-yyyy HH:mm:ss aa" and parses it back into
     * current_datetime, so current_date and the first current_time string come from the same
     * instant. It returns the combined string, which is already assigned before the parse and is
     * therefore still returned when a ParseException is caught.
     */
    public static String GetCurrentDateTime() {
        try {
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss aa");
            // At 14:05:09, for example, the time part reads "14:05:09 PM": HH gives 24-hour digits
            // while aa still adds the AM/PM marker.
            current_date_time = df.format(c.getTime());

            current_datetime = df.parse(current_date_time);

            sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdt = new SimpleDateFormat("hh:mm:ss");

            current_date = sdf.format(current_datetime);
            // hh is the 12-hour field, so 14:05:09 becomes "02:05:09" here.
            current_time = sdt.format(current_datetime);

            // Takes a fresh Calendar reading and formats it with Android's DateFormat in 12-hour
            // form with an AM/PM marker. This replaces the string set just above and is the value
            // current_time keeps.
            current_time = (String) DateFormat.format("hh:mm:ss aaa", Calendar.getInstance().getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current_date_time;
    }

    /**
     * Formatter and date fields are reassigned on every GetCurrentDateTime call and keep their
     * latest values between calls.
     */
    public static SimpleDateFormat df, sdf, sdt;
    public static Date current_datetime;


    /**
     * Reports online only when an active network exists and is connected or connecting, available
     * and connected. The result is also cached in is_online.
     */
    public static boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            is_online = true;
        } else {
            is_online = false;
        }
        return is_online;
    }


    /**
     * These four toast helpers all use MDToast.LENGTH_SHORT and differ only in the type constant
     * passed.
     */
    public static void ShowSuccessToast(Context mContext, String message) {
        MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    public static void ShowInfoToast(Context mContext, String message) {
        MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
    }

    public static void ShowWarningToast(Context mContext, String message) {
        MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
    }

    public static void ShowErrorToast(Context mContext, String message) {
        MDToast.makeText(mContext, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    /**
     * Rating confirmation that takes its title and message from the caller. The button labels are
     * fixed, and the Roboto font from Constant.roboto_font_path is applied to all four views.
     */
    public static void ConformRateDialog(Context context, String appUrl, String header, String msg) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btnYes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btnNo = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txtTitle = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMessage = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
        btnYes.setTypeface(font);
        btnNo.setTypeface(font);
        txtTitle.setTypeface(font);
        txtMessage.setTypeface(font);

        txtTitle.setText(header);
        txtMessage.setText(msg);

        btnYes.setText("Rate now");
        btnNo.setText("Cancel");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri rateuri = Uri.parse(appUrl);
                    Intent rateintent = new Intent(Intent.ACTION_VIEW, rateuri);
                    context.startActivity(rateintent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes whether or not an app could open
                // appUrl.
                conform_dialog.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }


    /**
     * Exit confirmation built on the rating layout. context hosts the dialog and mActivity is the
     * activity that Yes finishes.
     */
    public static void ExitDialog(Context context, final Activity mActivity) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btnYes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btnNo = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txtTitle = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMessage = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
        btnYes.setTypeface(font);
        btnNo.setTypeface(font);
        txtTitle.setTypeface(font);
        txtMessage.setTypeface(font);

        txtTitle.setText("Exit");
        txtMessage.setText("Are you sure you want to exit from app?");

        btnYes.setText("Exit");
        btnNo.setText("Cancel");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the activity finishes so its window is not left
                // attached to a finishing activity.
                conform_dialog.dismiss();
                // FinishApp finishes only this activity; the process and any other activities keep
                // running.
                FinishApp(mActivity);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }


    /**
     * Requests the consent status asynchronously for Constant.admob_pub_id. Only for requests
     * located in the EEA or at an unknown location does the callback act. A stored personalized or
     * non-personalized choice is applied again to the SDK and the FastSave flags, and an unknown
     * status opens the consent dialog with cancelling disabled, so the user has to choose. Outside
     * the EEA and on failure nothing is written, so the flags keep their earlier values.
     */
    public static void DoConsentProcess(final Context mContext, final Activity mActivity) {
        ConsentInformation consentInformation = com.google.ads.consent.ConsentInformation.getInstance(mContext);
        String[] publisherIds = {Constant.admob_pub_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new com.google.ads.consent.ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown()) {
                    Log.e(TAG, "User is from EEA!");

                    // Check the user's consent choice
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e(TAG, "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
                        // Same flag triple that the dialog's continue option writes: ads stay on,
                        // personalized ads allowed, and consent marked as set.
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        // SHOW_NON_PERSONALIZE_ADS true together with ADS_CONSENT_SET true records
                        // a non-personalized choice, matching the dialog's second option.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        ConstantMethod.ShowAdMobConsentDialog(mContext, mActivity, false);
                    }
                } else {
                    Log.e(TAG, "User is not from EEA!");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e(TAG, "Consent Status Failed :" + errorDescription);
            }
        });
    }


    /**
     * Variant for a settings screen. For EEA or unknown-location requests it first records any
     * stored choice, as DoConsentProcess does, and then always shows the consent dialog as
     * cancelable, so the user can review the choice or back out.
     */
    public static void DoConsentProcessSetting(final Context mContext, final Activity mActivity) {
        ConsentInformation consentInformation = com.google.ads.consent.ConsentInformation.getInstance(mContext);
        String[] publisherIds = {Constant.admob_pub_id};
        consentInformation.requestConsentInfoUpdate(publisherIds, new com.google.ads.consent.ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.

                if (ConsentInformation.getInstance(mContext).isRequestLocationInEeaOrUnknown()) {
                    Log.e(TAG, "User is from EEA!");

                    // Check the user's consent choice
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        Log.e(TAG, "User approve PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        ConstantMethod.ShowAdMobConsentDialog(mContext, mActivity, true);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        Log.e(TAG, "User approve NON_PERSONALIZED Ads!");
                        ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        ConstantMethod.ShowAdMobConsentDialog(mContext, mActivity, true);
                    } else if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.e(TAG, "User has neither granted nor declined consent!");
                        ConstantMethod.ShowAdMobConsentDialog(mContext, mActivity, true);
                    }
                } else {
                    Log.e(TAG, "User is not from EEA!");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e(TAG, "Consent Status Failed :" + errorDescription);
            }
        });
    }


    /**
     * Builds the consent dialog with the Roboto font on every text view and the app name in the
     * description. The remove-ads row is hidden, which leaves three choices: personalized ads,
     * non-personalized ads or exit. Each ad choice closes the dialog, shows a success toast and
     * writes both the FastSave flags and the SDK status. isCancelable decides whether back and
     * outside touches may close it without a choice.
     */
    @SuppressWarnings({"ConstantConditions", "SameParameterValue"})
    public static void ShowAdMobConsentDialog(final Context mContext, final Activity mActivity, boolean isCancelable) {
        final Dialog eu_consent_dialog = new Dialog(mContext, R.style.TransparentBackground);
        eu_consent_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eu_consent_dialog.setContentView(R.layout.eu_consent_custom);
        eu_consent_dialog.setCancelable(isCancelable);

        TextView txt_appname = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_txt_appname);
        TextView txt_care = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_txt_care);
        TextView txt_askcontinue = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_txt_askcontinue);
        TextView txt_desc = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_txt_desc);
        TextView lbl_learnmore = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_lbl_learnmore);
        TextView lbl_continue = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_lbl_continue);
        TextView lbl_irrelevent = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_lbl_irrelevant);
        TextView lbl_removeads = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_lbl_removeads);
        TextView lbl_exit = (TextView) eu_consent_dialog.findViewById(R.id.eudialog_lbl_exit);

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), Constant.roboto_font_path);
        txt_appname.setTypeface(font);
        txt_care.setTypeface(font);
        txt_askcontinue.setTypeface(font);
        txt_desc.setTypeface(font);
        lbl_learnmore.setTypeface(font);
        lbl_continue.setTypeface(font);
        lbl_irrelevent.setTypeface(font);
        lbl_removeads.setTypeface(font);
        lbl_exit.setTypeface(font);

        RelativeLayout r_continue = (RelativeLayout) eu_consent_dialog.findViewById(R.id.eudialog_rel_continue);
        RelativeLayout r_irrelevent = (RelativeLayout) eu_consent_dialog.findViewById(R.id.eudialog_rel_irrelevant);

        RelativeLayout r_removeads = (RelativeLayout) eu_consent_dialog.findViewById(R.id.eudialog_rel_removeads);
        RelativeLayout r_exit = (RelativeLayout) eu_consent_dialog.findViewById(R.id.eudialog_rel_exit);

        // Hiding the remove-ads row and showing the exit row makes leaving the app the only
        // alternative to the two ad choices.
        r_removeads.setVisibility(View.GONE);
        r_exit.setVisibility(View.VISIBLE);

        String app_name = mContext.getResources().getString(R.string.app_name);

        String desc = "You can change your choice anytime for " + app_name + " in the app settings." +
                "Our partners collect data and use a unique identifier on your device to show you ads.";


        txt_appname.setText(app_name);
        txt_care.setText("We care about your privacy & data security.We keep this app free by showing ads.");
        txt_askcontinue.setText("Can we continue to use yor data to tailor ads for you?");
        txt_desc.setText(desc);
        lbl_learnmore.setText("Privacy & Policy\nHow App & our partners uses your data!");

        r_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ShowSuccessToast(mContext, "Thank you for continue to see personalize ads!");
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                // The choice is written to the SDK as well as to FastSave, so later SDK status
                // requests return it.
                com.google.ads.consent.ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.PERSONALIZED);
            }
        });

        r_irrelevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                ShowSuccessToast(mContext, "Thank you for continue to see non-personalize ads!");
                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", true);
                FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                com.google.ads.consent.ConsentInformation.getInstance(mContext).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
            }
        });

        r_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_dialog.cancel();
                // Exit ends the whole process, not just the activity, through ExitApp.
                ExitApp(mActivity);
            }
        });

        // The learn-more link opens Constant.privacy_policy_url without closing the dialog, so the
        // user comes back to make a choice.
        lbl_learnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.privacy_policy_url));
                mContext.startActivity(browserIntent);
            }
        });

        eu_consent_dialog.show();
    }


    /**
     * Returns the MD5 of s as lowercase hex, 32 characters for the 16-byte digest, or an empty
     * string if MD5 is unavailable. getBytes uses the platform default charset, so non-ASCII input
     * hashes according to that charset.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask stops sign extension: byte -1 becomes 255 and prints as "ff"
                // instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so every byte takes two characters, for example 0x0A
                // becomes "0a" rather than "a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Shows a title-less loading dialog with the given message in the Roboto font and stores it in
     * the static slot for DismissLoadingDialog.
     */
    public static void LoadingDialog(Context context, String message) {
        loading_dialog = new Dialog(context, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = (TextView) loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        Typeface font = Typeface.createFromAsset(context.getAssets(), Constant.roboto_font_path);
        loading_dialog_message.setTypeface(font);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }


    private static void ShowLoadingDialog(Context mContext) {
        // Fixed-message shortcut for the consent-fetch wait.
        LoadingDialog(mContext, "Fetching AdMob Consent");
    }


    private static void DismissLoadingDialog() {
        // The null check covers a dismiss that runs before any loading dialog has been created.
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }


    /**
     * Finishes the activity and removes its task first, then kills the app's own process. After
     * this runs, the app has no live activity or process left.
     */
    public static void ExitApp(Activity mActivity) {
        mActivity.finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Finishes only the given activity, with no confirmation.
     */
    public static void FinishApp(Activity mActivity) {
        mActivity.finish();
    }

    /**
     * @param activity the activity
     */
    @SuppressWarnings("deprecation")
    public static <T> void hideKeyboard(T activity) {
        // The generic parameter accepts any object, but only Activity instances are handled. Any
        // other type leaves both locals null, so the final check skips the call and nothing
        // happens.
        InputMethodManager inputMethodManager = null;
        View view = null;

        if (activity instanceof Activity) {
            Activity mActivity = (Activity) activity;
            inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            view = mActivity.getCurrentFocus();
            // When nothing has focus, a new View stands in so the hide call below still receives a
            // View to take its window token from.
            if (view == null)
                view = new View(mActivity);
        } else if (activity instanceof FragmentActivity) {
            FragmentActivity mActivity = (FragmentActivity) activity;
            inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            view = mActivity.getCurrentFocus();
            if (view == null)
                view = new View(mActivity);
        }

        if (view != null && inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
