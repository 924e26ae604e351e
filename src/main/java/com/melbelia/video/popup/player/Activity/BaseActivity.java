/*
 * Adds nothing to AppCompatActivity, so a subclass behaves exactly as a direct AppCompatActivity
 * would.
 */
package com.melbelia.video.popup.player.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
