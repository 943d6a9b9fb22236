/*
 * Shows the license text from a bundled HTML asset in a WebView and records acceptance. The accept
 * button is revealed through the ViewController only after the page has finished loading. Tapping
 * it stores a boolean flag in private preferences and ends the activity with RESULT_OK. A caller
 * that started it for a result can therefore tell acceptance apart from leaving with back, which
 * yields the platform's default canceled result.
 */
package com.pelrenex.shai.app.eula;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseActivity;
import com.pelrenex.shai.app.ViewController;

/**
 * Activity to show the agreement and end user license.
 */
public class EulaActivity extends BaseActivity {
    private Button mButtonAccept;

    private ViewController mViewController;
    private WebView mWebView;

    private SharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_eula);

        mPreferences = getSharedPreferences("eula_preferences", MODE_PRIVATE);

        mViewController = new ViewController(this);
        mWebView = (WebView) findViewById(R.id.webview);
        mButtonAccept = (Button) findViewById(R.id.button_accept);

        mButtonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is "has_accepted" with 2133 appended, so any code reading the flag must
                // build the same key. apply() writes asynchronously, so finishing right after does
                // not wait on disk.
                mPreferences.edit()
                        .putBoolean("has_accepted" +
                                Integer.toString(2133), true)
                        .apply();
                setResult(RESULT_OK);
                finish();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mViewController.showView(mButtonAccept);
            }
        });
        // this will load the eula in a web view
        mWebView.loadUrl("file:///android_asset/eula.html");
    }
}
