/*
 * Stores two boolean flags in a private SharedPreferences file: multiple view, which defaults to
 * true, and logging, which defaults to false. getSettings lazily builds one shared instance. Each
 * setter writes through one editor created in the constructor and commits synchronously.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class  AppSetting {

	private String VIDEO_TEXT_SETTINGS = "videosettings";
	private String multipleview = "multipleview";
	private String log_flag = "log_flag";



	private SharedPreferences appSharedPrefs;
	private SharedPreferences.Editor prefsEditor;
	private static AppSetting settings;

	public AppSetting(Context context) {
		this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS,
				Context.MODE_PRIVATE);
		this.prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Not synchronized. The instance keeps the preferences from the first context passed, and
	 * later contexts are ignored.
	 */
	public static AppSetting getSettings(Context context) {
		if (settings == null) {
			settings = new AppSetting(context);
		}
		return settings;
	}

	public void setMultipleView(boolean isMultiView) {
		prefsEditor.putBoolean(multipleview, isMultiView).commit();
	}

	public boolean getMultipleView() {
		return appSharedPrefs.getBoolean(multipleview, true);
	}

	public void setLog(boolean log) {
		prefsEditor.putBoolean(log_flag, log).commit();
	}

	public boolean getLog() {
		return appSharedPrefs.getBoolean(log_flag, false);
	}
}
