/*
 * Loads a trailer page into a full-screen WebView by appending the trailer id from the intent to a
 * fixed URL prefix.
 */
package com.calrenor.gold.zeuse_new.activites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import app.res.strings.EncryptedStrings;

/** Shows the trailer whose id VodDetailActivity hands over, in a web view. */
public class TrailerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is switched on before loading, because a WebView has it off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(EncryptedStrings.getTrailerUrlPrefix() + getIntent().getStringExtra(EncryptedStrings.getTrailerExtraKey()));
    }
}
