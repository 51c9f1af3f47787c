/*
 * Shows the privacy policy page in a WebView that the activity creates itself, and shows a
 * no-internet panel when the main page fails to load. onCreate builds and configures the WebView,
 * then loads the policy URL. The WebViewClient drives a loading dialog and the panel through a
 * loadError flag that one page load shares with the next. A refresh button reloads the page with a
 * cache mode chosen by the current network state. A weak handler on the main looper dismisses the
 * dialog after a delay if no page finishes, and onDestroy tears the WebView down and clears that
 * handler.
 */
package com.dallatia.smartcam.ui.about.subpage;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.PrivacyPageBinding;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.util.WeakHandler;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.util.NetworkUtils;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

public class PrivacyActivity extends BaseActivity {

    /**
     * Created in onCreate rather than inflated, so onDestroy can detach and destroy it; set to
     * null there so the teardown runs only once.
     */
    private WebView webView;

    /**
     * Launch extras read in initBeforeBinding and handed to PrivacyViewModel by createViewModel.
     */
    private boolean fromUserPlan;

    private boolean fromMain;

    /**
     * Posts delayed dismissals of the loading dialog; pending posts are dropped in onDestroy.
     */
    private DelayedRunnableHandler handler;

    /**
     * The URL actually loaded, after any viewer prefix; onPageFinished compares finished URLs
     * against it exactly.
     */
    private String url;

    /**
     * Set by any resource error, including subresources, and cleared at the end of each
     * onPageFinished, so it covers only the load in progress.
     */
    private boolean loadError;

    private WebViewClient webViewClient=new WebViewClient() {

        // Loads every navigation in this same WebView and returns true so the default handling is
        // skipped.
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
            webView.loadUrl(webResourceRequest.getUrl().toString());
            return true;
        }

        @Override
        public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
            // Each page start shows the dialog again, so redirects and in-page navigations each
            // add another 20-second fallback dismissal.
            LoadingDialog.showProgress(PrivacyActivity.this);
            // hide the loading dialog after 20 seconds at the latest
            handler.postDelayed(LoadingDialog::dismissProgress,20000);
        }

        @Override
        public final void onPageFinished(final WebView webView, final String s) {
            // The panel is hidden only when no error was seen and the finished URL equals url
            // exactly; a redirect to another address finishes with a different string and leaves
            // the panel as it was.
            if (!loadError && url.equals(s)) {
                mAboutPrivacyNoInternet.setVisibility(View.GONE);
            }
            loadError = false;
            LoadingDialog.dismissProgress();
        }

        @Override
        public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            // Subresource errors also set the flag, which stops onPageFinished from hiding the
            // panel even though only main-frame errors show it.
            loadError = true;
            if(webResourceRequest.isForMainFrame()){
                mAboutPrivacyNoInternet.setVisibility(View.VISIBLE);
            }
        }
    };

    @BindView(R.id.about_privacy_content)
    FrameLayout mAboutPrivacyContent;
    @BindView(R.id.about_privacy_no_internet)
    ConstraintLayout mAboutPrivacyNoInternet;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // mAboutPrivacyContent must already be bound when super.onCreate returns, because the
        // WebView is added to it below.
        super.onCreate(savedInstanceState);
        ((PrivacyPageBinding) binding).toolbar.setLeftLayoutClickListener(this::onBackClicked);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

        webView = new WebView(this);

        webView.setLayoutParams(params);

        mAboutPrivacyContent.addView(webView);

        handler =new DelayedRunnableHandler(this);

        // url must not be null, because endsWith would throw.
        url = PolicyHolder.policy.getPrivacyPolicyUrl();
        // PDF documents are shown through an online viewer
        if (url.endsWith(".pdf")) {
            url = "http://drive.google.com/viewerng/viewer?embedded=true&url="+url;
        }

        webView.setLayerType(WebView.LAYER_TYPE_NONE,null);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT>=21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT>=21) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // online: always fetch fresh content, offline: fall back to the cache
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebViewClient(webViewClient);

        webView.loadUrl(url);

        // Shown before any page event arrives; onPageFinished or the delayed post below dismisses
        // it.
        LoadingDialog.showProgress(this);

        handler.postDelayed(LoadingDialog::dismissProgress,20000);
    }

    @Override
    public final void initBeforeBinding() {
        // These must be set before createViewModel runs, which passes them into the view model.
        fromUserPlan = getIntent().getBooleanExtra("isFromUserPlan", false);
        fromMain = getIntent().getBooleanExtra("isFromMain",false);
    }

    @Override
    public final void initAfterBinding() {

        ((PrivacyPageBinding) binding).setViewModel((PrivacyViewModel) viewModel);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.refresh_internet)
    public void onViewClicked() {
        // The panel is hidden before the reload; onReceivedError shows it again if the main frame
        // still fails.
        mAboutPrivacyNoInternet.setVisibility(View.GONE);

        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.reload();

    }

    @Override
    public void onDestroy(){
        // Loads a blank page and clears the history before the view is detached and destroyed; the
        // null check skips this when onCreate never created it.
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank","","text/html","utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();

        // Drops delayed dismissals still pending; onMessage also skips them once the activity is
        // destroyed.
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and only closes the activity when there
        // is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final BaseViewModel createViewModel() {
        // The view model receives the two launch flags that initBeforeBinding read.
        return new PrivacyViewModel(this,fromUserPlan,fromMain);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Runs posted Runnables on the main looper, holding the activity through WeakHandler.
     */
    static final class DelayedRunnableHandler extends WeakHandler {

        DelayedRunnableHandler(PrivacyActivity t) {
            super(t, Looper.getMainLooper());
        }

        @Override
        public final void onMessage(Object t, final Message message) {
            // A message runs only when the activity is not destroyed and its obj is a Runnable;
            // other messages are ignored.
            if (!((PrivacyActivity) t).isDestroyed()) {
                if (message.obj instanceof Runnable) {
                    ((Runnable) message.obj).run();
                }
            }
        }
    }
}
