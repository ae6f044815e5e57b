/*
 * Embeds a small web browser: a WebView under a title bar and a row of navigation icons, all
 * inflated from one layout. init tints the icons black, installs the two inner clients, configures
 * the WebSettings, loads a fixed start page and then binds the back, forward and refresh clicks.
 * While a page loads, MyWebChromeClient drives the progress bar and the title. When a page
 * finishes, MyWebViewClient greys out back or forward if there is no history in that direction.
 */
package com.quaromex.writing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaromex.writing.R;

public class BrowserView extends LinearLayout {

    private WebSettings webSettings;
    private BrowserViewHolder viewHolder;

    /**
     * Every constructor ends here. viewHolder must be assigned first, because bindEvent and both
     * inner clients read it.
     */
    private void init() {
        inflate(getContext(), R.layout.browser, this);
        viewHolder = new BrowserViewHolder(this);
        viewHolder.backIcon.setColorFilter(Color.BLACK);
        viewHolder.bookmarkIcon.setColorFilter(Color.BLACK);
        viewHolder.goIcon.setColorFilter(Color.BLACK);
        viewHolder.homeIcon.setColorFilter(Color.BLACK);
        viewHolder.moreIcon.setColorFilter(Color.BLACK);
        viewHolder.refreshIcon.setColorFilter(Color.BLACK);
        viewHolder.forwardIcon.setColorFilter(Color.BLACK);
        viewHolder.webView.setWebViewClient(new MyWebViewClient());
        viewHolder.webView.setWebChromeClient(new MyWebChromeClient());
        webSettings = viewHolder.webView.getSettings();
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy is used even when it has expired, and the
        // network is used only when nothing is cached.
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The start page loads before the click listeners are bound, but the clients are already
        // installed, so its progress and title still reach the toolbar.
        viewHolder.webView.loadUrl("http://www.baidu.com");
        bindEvent();
    }

    public BrowserView(Context context) {
        super(context);
        init();
    }

    public BrowserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrowserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void bindEvent() {
        viewHolder.backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history in that direction, the tap does nothing.
                if (viewHolder.webView.canGoBack())
                    viewHolder.webView.goBack();
            }
        });
        viewHolder.forwardIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.webView.canGoForward())
                    viewHolder.webView.goForward();
            }
        });
        viewHolder.refreshIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the current URL again; under the cache mode set in init, this may be
                // answered from the cache rather than the network.
                viewHolder.webView.loadUrl(viewHolder.webView.getUrl());
            }
        });
    }

    /**
     * Holds the browser's child views, looked up once from the inflated layout. Only some of them
     * get behaviour in this class.
     */
    public static class BrowserViewHolder {
        public ImageView bookmarkIcon;
        public TextView titleView;
        public EditText inputEdit;
        public ImageView goIcon;
        public LinearLayout titleBar;
        public ProgressBar progressBar;
        public WebView webView;
        public ImageView backIcon;
        public ImageView forwardIcon;
        public ImageView homeIcon;
        public ImageView refreshIcon;
        public ImageView moreIcon;
        public View view;

        public BrowserViewHolder(View view) {
            this.view = view;
            this.bookmarkIcon = view.findViewById(R.id.browserBookmarkIv);
            this.titleView = view.findViewById(R.id.browserTitleTv);
            this.inputEdit = view.findViewById(R.id.browserInputEt);
            this.goIcon = view.findViewById(R.id.browserGoIv);
            this.titleBar = view.findViewById(R.id.browserTitleBar);
            this.progressBar = view.findViewById(R.id.browserPeogressBar);
            this.webView = view.findViewById(R.id.browserWebView);
            this.backIcon = view.findViewById(R.id.browserBackIv);
            this.forwardIcon = view.findViewById(R.id.browserForwardIv);
            this.homeIcon = view.findViewById(R.id.browserHomeIv);
            this.refreshIcon = view.findViewById(R.id.browserRefreshIv);
            this.moreIcon = view.findViewById(R.id.browserMoreIv);
        }
    }

    /**
     * Returning false from the WebResourceRequest overload lets the WebView load the URL itself.
     * Only this overload is overridden; the String
     * overload keeps its default behaviour.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        /**
         * The icons start black in init and are re-tinted after each finished page, grey when no
         * history exists in that direction.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view.canGoBack())
                viewHolder.backIcon.setColorFilter(Color.BLACK);
            else
                viewHolder.backIcon.setColorFilter(Color.GRAY);
            if (view.canGoForward())
                viewHolder.forwardIcon.setColorFilter(Color.BLACK);
            else
                viewHolder.forwardIcon.setColorFilter(Color.GRAY);
        }

        /**
         * At page start getTitle can still hold the previous page's title; onReceivedTitle
         * replaces it once the new title is known.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            viewHolder.titleView.setText(view.getTitle());
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebChromeClient reports progress from 0 to 100, so the maximum is set to match
            // before each update.
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            viewHolder.titleView.setText(title);
        }
    }

}
