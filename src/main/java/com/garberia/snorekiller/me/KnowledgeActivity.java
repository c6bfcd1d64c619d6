/*
 * Shows the knowledge web page held in url inside a progress WebView. JavaScript is enabled,
 * network images are allowed and links stay inside the view. The Back key moves back through the
 * page history before it falls back to closing the activity.
 */
package com.garberia.snorekiller.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.ProgressWebView;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;

/**
 * <pre>
 *     项目名字: SnoreKiller
 *     类名字:   鼾症知识
 * </pre>
 */
public class KnowledgeActivity extends MyActivity {
    private ProgressWebView webView;
    /**
     * Loaded exactly as written; the query parameters are already percent-encoded.
     */
    private String url = "http://ask.medix.cn/wenda.html?title=%E9%BC%BE%E7%97%87&tid=323";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_knowledge);
        initTitleBar();
        initView();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        MyTitlebarUtil.showTitleName(activity, R.string.me_knowledge_base);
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
        webView = (ProgressWebView) findViewById(R.id.knowledge_progressbar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(url);
        // Loading the link in the same view and returning true keeps navigation in this WebView,
        // which builds the history the Back key uses.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is set in initView from onCreate, so it exists by the time a key arrives; once
        // there is no history left, the default Back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
