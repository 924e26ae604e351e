/*
 * The start screen. On each creation it stores whether the consent SDK places the user in the EEA
 * or an unknown place. Its two buttons open HomeActivity and SettingActivity, and back opens
 * ExitActivity.
 */
package com.melbelia.video.popup.player.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.consent.ConsentInformation;
import com.melbelia.video.popup.player.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_home, btn_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ConstantMethod.BottomNavigationColor(StartActivity.this);

        // Stored with FastSave under Constant.EEA_USER_KEY and rewritten on every creation, so it
        // follows the SDK's latest answer.
        FastSave.getInstance().saveBoolean(Constant.EEA_USER_KEY,
                ConsentInformation.getInstance(StartActivity.this).isRequestLocationInEeaOrUnknown());

        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(this);
        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(StartActivity.this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish removes this screen, so ExitActivity replaces it instead of sitting on top of it.
        startActivity(new Intent(StartActivity.this, ExitActivity.class));
        finish();
    }
}
