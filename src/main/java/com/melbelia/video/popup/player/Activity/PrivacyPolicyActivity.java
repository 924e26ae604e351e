/*
 * Shows the privacy policy page from Constant.privacy_policy_url in a WebView, with a back icon
 * that acts as the back key.
 */
package com.melbelia.video.popup.player.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melbelia.video.popup.player.R;

public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ConstantMethod.BottomNavigationColor(PrivacyPolicyActivity.this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        webview = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links tapped on the page open in this WebView instead of going
        // to a browser app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(Constant.privacy_policy_url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
