/*
 * Shows a help page in a WebView that the fragment creates itself and moves between bindings. The
 * two clients drive the progress bar and the no-internet layout, and loadError carries errors from
 * onReceivedError to onPageFinished. The refresh button reloads with a cache mode chosen from
 * current connectivity. onDestroyView destroys the WebView, so the next binding builds and loads a
 * new one.
 */
package com.dallatia.smartcam.ui.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.HelpBinding;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.payload.BusEvent;
import com.dallatia.smartcam.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Help screen: the policy's help page in a WebView built at runtime. The progress bar follows the
 * load, and the no-internet layout appears when the main frame fails to load.
 */
public class HelpFragment extends BaseFragment<HelpBinding, BaseViewModel> {

    /**
     * Set only when the host activity implements ToolBarCallback; while it is null, onBindingReady
     * skips the toolbar and its home click.
     */
    private ToolBarCallback listener;

    private WebView webView;

    /**
     * Holds the help URL after any viewer wrapping; onPageFinished compares against it, so only a
     * finish of this page can hide the no-internet layout.
     */
    private String url;

    /**
     * Set on any resource error and cleared when the page finishes, so an error only affects the
     * load in which it happened.
     */
    private boolean loadError;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
            webView.loadUrl(webResourceRequest.getUrl().toString());
            return true;
        }

        @Override
        public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
            if (binding != null) {
                binding.mHelpProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onPageFinished(final WebView webView, final String s) {
            // The callbacks can arrive while no view is bound, so each one checks binding first.
            if (binding != null) {
                // The layout hides only when url itself finishes without error; a finish for
                // another address, such as a redirect target, leaves it as it was, while the
                // progress bar hides in every case.
                if (!loadError && url.equals(s)) {
                    binding.mNoInternetLayout.setVisibility(View.GONE);
                }
                binding.mHelpProgressBar.setVisibility(View.GONE);
            }
            loadError = false;
        }

        @Override
        public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
            // Any error, including a sub-resource one, blocks the hide in onPageFinished, but only
            // a main-frame error shows the layout.
            loadError = true;
            if (webResourceRequest.isForMainFrame() && binding != null) {
                binding.mNoInternetLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public final void onProgressChanged(final WebView view, final int newProgress) {
            if (binding != null) {
                binding.mHelpProgressBar.setProgress(newProgress);
                // The bar stays visible below 100: at 40 it shows 40 and stays visible, and at 100
                // it hides.
                binding.mHelpProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        }
    };

    public static HelpFragment newInstance() {

        Bundle args = new Bundle();
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToolBarCallback) {
            listener = (ToolBarCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_help;
    }

    /**
     * Runs after each inflation, the first one and the one after a configuration change. The
     * WebView is built once and moved into the new content frame, so the page is not reloaded.
     */
    @Override
    public final void onBindingReady() {
        if (listener != null) {
            listener.onToolBarReady(binding.mToolbar);
            // Tapping the toolbar's left area posts EnterHome on the default EventBus.
            binding.mToolbar.setLeftLayoutClickListener(v -> EventBus.getDefault().post(new BusEvent(ModelEnums.ActionType.EnterHome)));
        }

        View refresh = binding.mNoInternetLayout.findViewById(R.id.refresh_internet);
        // The no-internet layout may lack a refresh view, and then no refresh handler is set.
        if (refresh != null) {
            refresh.setOnClickListener(v -> onRefreshClicked());
        }

        // A reused WebView is first removed from its old parent, because addView below throws for
        // a view that still has a parent. The fresh binding's layout and bar are hidden, since no
        // new load starts.
        if (webView == null) {
            createWebView();
        } else {
            ((ViewGroup) webView.getParent()).removeView(webView);
            binding.mNoInternetLayout.setVisibility(View.GONE);
            binding.mHelpProgressBar.setVisibility(View.GONE);
        }
        binding.mHelpContent.addView(webView);
    }

    private void createWebView() {
        webView = new WebView(getActivity());
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        url = PolicyHolder.policy.getHelpUrl();
        // PDF documents are shown through an online viewer
        if (url.endsWith(".pdf")) {
            // A .pdf address becomes a parameter of a web viewer URL, so url then no longer ends
            // in .pdf.
            url = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + url;
        }

        webView.setLayerType(WebView.LAYER_TYPE_NONE, null);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // setMixedContentMode exists from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        // The cache mode is set before loadUrl, so the first load already uses it.
        applyCacheMode();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
    }

    /**
     * online: always fetch fresh content, offline: fall back to the cache
     */
    private void applyCacheMode() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Checks connectivity again for the cache mode before reloading; a later main-frame error
     * shows the layout again.
     */
    private void onRefreshClicked() {
        binding.mNoInternetLayout.setVisibility(View.GONE);
        applyCacheMode();
        webView.reload();
    }

    @Override
    public void onDestroyView() {
        // Loading a blank page and clearing history stop the page, and the WebView is removed from
        // its parent before destroy; setting it to null makes the next onBindingReady create and
        // load a fresh one.
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public final String getLogTag() {
        return "HelpFragment";
    }
}
