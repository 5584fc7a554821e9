/*
 * Wraps a WebView, a network error view and a loading indicator in one frame, inflated from a
 * single layout, and switches which of them is shown. Callers use the show methods to display
 * loading while a page is fetched, the web view on success, the error view on failure, or hideAll
 * for none. Each show method makes its own child visible and sets the other two to GONE. The
 * loading indicator is dismissed whenever it is hidden.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.util.Utils;
import app.views.LoadingView;
import app.widget.NetErrorView;

import solrorix.com.ble.bloodglucosemeter.R;

public class WebViewWithErrorView extends FrameLayout {

    private WebView webview;
    private NetErrorView errorView;
    private LoadingView mLoadingView;

    public WebViewWithErrorView(Context context) {
        super(context);
        init();
    }

    public WebViewWithErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout's children under this frame, so the lookups
     * below must run after it. An id absent from that layout leaves its field null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.error_view, this, true);
        webview = (WebView) findViewById(R.id.webview);
        errorView = (NetErrorView) findViewById(R.id.v_net_error);
        mLoadingView = (LoadingView) findViewById(R.id.lv_progress);
        errorView.setOnNetErrorListener(new NetErrorView.OnNetErrorListener() {
            @Override
            public void onRetry() {
            }

            @Override
            public void onSettingNet() {
                Utils.startNetworkSettingActivity(getContext());
            }
        });
    }

    public void showWebView() {
        webview.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        mLoadingView.dismiss();
        mLoadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        errorView.showNetError();
        errorView.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        mLoadingView.dismiss();
        mLoadingView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mLoadingView.show();
        mLoadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        webview.setVisibility(View.GONE);
    }

    public void hideAll() {
        webview.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        mLoadingView.dismiss();
        mLoadingView.setVisibility(View.GONE);
    }

    public WebView getWebview() {
        return webview;
    }
}
