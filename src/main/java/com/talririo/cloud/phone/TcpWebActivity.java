/*
 * Shows web pages in a stack of WebViews inside one FrameLayout, the last entry of windows being
 * the visible one. onCreate builds the first view and loads the "URL" extra. The clients made in
 * createWindowView report back through the onWeb* callbacks, which update the progress bar, title
 * and icon only for the top view, so covered windows cannot overwrite them. Back walks history in
 * the top view, then pops and destroys that view, then finishes the screen.
 */
package com.talririo.cloud.phone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

import java.util.ArrayList;

import unnamed.TcpChromeClient;
import unnamed.TcpWebViewClient;

/**
 * In-app browser for a TCP-tunnel resource ("URL"). Pages that open a new window get a web view
 * stacked on top; Back goes back in the top view, then closes it, then the screen.
 */
public class TcpWebActivity extends BaseActivity implements View.OnClickListener {

	FrameLayout container;
	ProgressBar progressBar;
	TextView titleView;
	ImageView iconView;
	/** Open windows, the visible one last. */
	ArrayList<WebView> windows = new ArrayList<WebView>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcp_web);

		container = (FrameLayout) findViewById(R.id.web_container);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleView = (TextView) findViewById(R.id.title);
		iconView = (ImageView) findViewById(R.id.icon);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// The first view is made before the URL check, so topWindow has an entry even when the
		// extra is empty and nothing loads.
		WebView webView = createWindowView(false);
		String url = getIntent().getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			titleView.setText(url);
			webView.loadUrl(url);
		}
	}

	/** Makes a web view with this screen's clients and puts it on top. */
	public WebView createWindowView(boolean isDialog) {
		WebView webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		// Only non-dialog views zoom out to fit the page's width on load.
		settings.setLoadWithOverviewMode(!isDialog);

		TcpWebViewClient client = new TcpWebViewClient();
		// Each view gets its own client instances; the callbacks pass the view back, which is how
		// the onWeb* methods tell the top view from covered ones.
		client.webView = webView;
		client.activity = this;
		webView.setWebViewClient(client);
		TcpChromeClient chromeClient = new TcpChromeClient();
		chromeClient.activity = this;
		webView.setWebChromeClient(chromeClient);

		// Added last, the new view draws over the earlier ones in the FrameLayout, which matches
		// its place at the end of windows.
		container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		windows.add(webView);
		return webView;
	}

	WebView topWindow() {
		return windows.get(windows.size() - 1);
	}

	public void onWebIcon(WebView view, Bitmap icon) {
		// Events from covered windows are dropped: with two windows open, an icon from the first
		// one is ignored.
		if (view == topWindow()) {
			iconView.setImageBitmap(icon);
		}
	}

	public void onWebProgress(WebView view, int progress) {
		if (view == topWindow()) {
			progressBar.setProgress(progress);
		}
	}

	public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
		if (view == topWindow()) {
			progressBar.setVisibility(View.VISIBLE);
			titleView.setText(url);
			if (favicon != null) {
				iconView.setImageBitmap(favicon);
			}
		}
	}

	public void onWebPageFinished(WebView view, String url) {
		if (view == topWindow()) {
			progressBar.setVisibility(View.GONE);
			String title = view.getTitle();
			// Falls back to the URL when the page has no title.
			titleView.setText(TextUtils.isEmpty(title) ? url : title);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		WebView top = topWindow();
		// Order is history first, then window, then screen. For example, with two windows and no
		// history in the top one, the top is removed and destroyed, the remaining view's title (or
		// URL) is shown again, and the screen stays open.
		if (top.canGoBack()) {
			top.goBack();
		} else if (windows.size() > 1) {
			// Removed from the list before topWindow() is called again, so that call returns the
			// uncovered view.
			windows.remove(top);
			container.removeView(top);
			top.destroy();
			WebView shown = topWindow();
			String title = shown.getTitle();
			titleView.setText(TextUtils.isEmpty(title) ? shown.getUrl() : title);
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each remaining view is detached and destroyed, then the list is emptied.
		for (WebView webView : windows) {
			container.removeView(webView);
			webView.destroy();
		}
		windows.clear();
	}
}
