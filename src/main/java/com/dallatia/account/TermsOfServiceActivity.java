/*
 * Shows the terms of service or the privacy policy, chosen by intent extras, in a WebView built in
 * code, and returns RESULT_OK only when the user agrees. The Agree button is enabled once the page
 * bottom is within 10 pixels of the visible bottom. This is checked on scroll, and once after each
 * page finishes for pages that already fit on screen. A main-frame load error on a non-file URL
 * shows a no-internet panel, whose refresh control reloads the page. A loading dialog appears when
 * each load starts and is dismissed when it finishes or 20 seconds later.
 */
package com.dallatia.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatia.common.util.DelayUtil;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.util.NetworkUtils;
import com.dallatia.smartcam.util.WeakHandler;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;

/**
 * 服务条款界面
 */
public class TermsOfServiceActivity extends BaseToolBarSupportActivity {
    @BindView(R.id.toolbar)
    RSToolBar mToolBar;
    @BindView(R.id.terms_service_content)
    FrameLayout mTermsServiceContent;
    @BindView(R.id.btn_agree)
    Button mBtnAgree;
    @BindView(R.id.btn_disagree)
    Button mBtnDisagree;
    @BindView(R.id.terms_service_no_internet)
    ConstraintLayout mTermsServiceNoInternet;
    WebView webView;
    private String url;
    private boolean loadError;
    private boolean localFile;
    private Disposable refreshDisposable;
    private ActivityHandler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        ButterKnife.bind(this);
        initToolbar();
        // Callers are expected to set one of these two extras, since url is assigned only in the
        // two branches below.
        boolean isFromServiceTerms = getIntent().getBooleanExtra("isFromServiceTerms", false);
        boolean isFromCollectPersonalInfo = getIntent().getBooleanExtra("isFromCollectPersonalInfo", false);
        if (isFromServiceTerms) {
            mToolBar.setTitle(getResources().getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ACCOUNT_TERM_TITLE));
            url = PolicyHolder.policy.getTermsUrl();
        } else if (isFromCollectPersonalInfo) {
            mToolBar.setTitle(getResources().getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ACCOUNT_POLICY_TITLE));
            url = PolicyHolder.policy.getPolicyUrl();
        }
        if (url.endsWith(".pdf")) {
            // PDF links are opened through an embedded online document viewer that takes the
            // original URL as a parameter, so onPageFinished compares against this wrapped URL.
            url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
        }
        if (url.startsWith("file")) {
            // With a file URL, load errors never show the no-internet panel.
            localFile = true;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        mTermsServiceContent.addView(webView);
        handler = new ActivityHandler(this);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setLoadsImagesAutomatically(true);
        // Online, every load goes to the network; offline, cached copies are used even if stale.
        // refreshWebView makes the same choice again before each reload.
        if (NetworkUtils.isConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebViewClient(webViewClient);
        webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Content height is in CSS pixels, so it is scaled to view pixels: 1000 at scale 2.0
            // gives 2000, and a 1800-pixel view scrolled to 195 reaches 1995. The gap of 5 is
            // within 10, which enables Agree, and nothing disables it again.
            float contentHeight = webView.getContentHeight() * webView.getScale();
            float visibleBottom = webView.getHeight() + webView.getScrollY();
            if ((contentHeight - visibleBottom) <= 10) {
                mBtnAgree.setEnabled(true);
                mBtnAgree.setTextColor(getResources().getColor(R.color.orange));
            }
        });
        webView.loadUrl(url);
        LoadingDialog.showProgress(this);
        // Caps the dialog at 20 seconds in case loading never finishes; onPageStarted sets the
        // same cap for each later load.
        handler.postDelayed(LoadingDialog::dismissProgress, 20000);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        mToolBar.setLeftLayoutClickListener(v -> finish());
    }

    @OnClick(R.id.refresh_internet)
    public void refreshWebView() {
        mTermsServiceNoInternet.setVisibility(View.GONE);
        if (NetworkUtils.isConnected(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.reload();
    }

    @OnClick({R.id.btn_agree, R.id.btn_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                // No break here: agreeing sets RESULT_OK and falls through to finish, while
                // disagreeing finishes with the result left unset.
                setResult(RESULT_OK);
            case R.id.btn_disagree:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The poll is disposed first so its tick cannot reach the WebView after it is destroyed.
        // The view is then blanked, detached from its parent and destroyed, and pending handler
        // posts are dropped last.
        DelayUtil.dispose(refreshDisposable);
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history before it leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // Every navigation, redirects included, is loaded in this same WebView; returning true
        // tells it that the request was handled here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 重定向拦截
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LoadingDialog.showProgress(TermsOfServiceActivity.this);
            handler.postDelayed(LoadingDialog::dismissProgress, 20000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The panel is hidden only when the finished load had no error and is the page this
            // screen opened, not one reached through a link.
            if (!loadError && TermsOfServiceActivity.this.url.equals(url)) {
                mTermsServiceNoInternet.setVisibility(View.GONE);
            }
            // Reset after each finish so that an error from one load does not block hiding the
            // panel on the next.
            loadError = false;
            LoadingDialog.dismissProgress();
            // poll until the page has content, then check whether it already fits on screen
            DelayUtil.dispose(refreshDisposable);
            // Disposing first stops a poll left from an earlier finish. Each tick waits for
            // nonzero content height, runs the 10-pixel check once and then disposes itself, which
            // covers pages too short to scroll.
            refreshDisposable = DelayUtil.interval(new DelayUtil.TimeListener() {
                @Override
                public void onTick(long time) {
                    if (webView.getContentHeight() == 0) {
                        return;
                    }
                    float contentHeight = webView.getContentHeight() * webView.getScale();
                    float visibleBottom = webView.getHeight() + webView.getScrollY();
                    if ((contentHeight - visibleBottom) <= 10) {
                        mBtnAgree.setEnabled(true);
                        mBtnAgree.setTextColor(getResources().getColor(R.color.orange));
                    }
                    DelayUtil.dispose(refreshDisposable);
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            loadError = true;
            // Errors on images, scripts or other sub-resources only set loadError; the panel is
            // reserved for the main page.
            if (request.isForMainFrame() && !localFile) {
                mTermsServiceNoInternet.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Runs on the main looper; it skips each message once the activity is destroyed, and otherwise
     * runs a Runnable carried in msg.obj.
     */
    static final class ActivityHandler extends WeakHandler {

        ActivityHandler(TermsOfServiceActivity activity) {
            super(activity, Looper.getMainLooper());
        }

        @Override
        public void onMessage(Object receiver, Message msg) {
            if (((TermsOfServiceActivity) receiver).isDestroyed()) return;

            if (msg.obj instanceof Runnable) {
                ((Runnable) msg.obj).run();
            }
        }
    }
}
