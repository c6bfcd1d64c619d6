/*
 * Shows the user handbook web page in a progress WebView, choosing the Chinese or English page
 * from LoginActivity.isCN(). JavaScript is enabled and network images are allowed. A WebViewClient
 * keeps tapped links inside the same view instead of handing them to another app.
 */
package com.garberia.snorekiller.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.user.LoginActivity;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.ProgressWebView;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;

/**
 * <pre>
 *     项目名字: SnoreKiller
 *     类备注:   使用手册
 * </pre>
 */
public class HandbookActivity extends MyActivity {
    private ProgressWebView webView;
    private String url = "http://help.example/HelpDoc/index.html";
    /**
     * Same page as url with language=en added, used when isCN() is false.
     */
    private String url_en = "http://help.example/HelpDoc/index.html?language=en";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_handbook);
        initTitleBar();
        initView();


    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        MyTitlebarUtil.showTitleName(activity, R.string.me_user_handbook);

        MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (ProgressWebView) findViewById(R.id.handbook_progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        if (LoginActivity.isCN()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url_en);
        }
        // Loading the link in the same view and returning true stops navigation from leaving the
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
