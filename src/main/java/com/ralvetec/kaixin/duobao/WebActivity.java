package com.ralvetec.kaixin.duobao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvetec.kaixin.duobao.fragment.common.NavigationFragment;
import com.ralvetec.kaixin.duobao.fragment.main.MainPresenter;
import com.ralvetec.kaixin.duobao.service.UserService;
import com.ralvetec.kaixin.duobao.util.KaiXinLog;
import com.ralvetec.yiyuangou.R;

import java.util.List;

public class WebActivity extends BaseActivity {

    /**
     * Set only by openWeb; onReceivedError reloads it when some other URL fails.
     */
    private String mUrl;                        // web地址
    private WebView webView;                    // web
    private NavigationFragment navigationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        // Proceeds when either extras or a data URI exists. With extras but no "url" and no data,
        // uri ends up null and the final else finishes.
        if (bundle == null && intent.getData() == null) {
            finish();
            return;
        }

        String url = intent.getStringExtra("url");
        KaiXinLog.d("mybanner", "url="+url);

        Uri uri = null;
        if (TextUtils.isEmpty(url)) {
            uri = getIntent().getData();
        } else {
            uri = Uri.parse(url);
        }

        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            KaiXinLog.d("mybanner", "scheme="+scheme);
            KaiXinLog.d("mybanner", "host="+host);
            KaiXinLog.d("mybanner", "path="+path);

            List<String> params = uri.getPathSegments();
            for (String param : params) {
                KaiXinLog.d("mybanner", "params="+param);
            }

            // app内部打开activity
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host) && host.equals("shop.example") && scheme.equals("kxdb")) {
                openActivity(uri);
                // finish runs after openActivity has started its target, so this routing activity
                // does not stay behind it.
                finish();
                return;
            }

            // web中打开网页
            if (!TextUtils.isEmpty(scheme) && (scheme.equals("http") || scheme.equals("https"))) {
                openWeb(uri.toString());
                return;
            }

            // A URI with any other scheme, such as mailto, leaves nothing to show.
            finish();
        }
        else {
            finish();
        }


    }

    /**
     * app内部打开activity
     * @param uri
     */
    private void openActivity(Uri uri) {

        try {
            String typesString = uri.getQueryParameter("type");
            KaiXinLog.d("mybanner", "type="+typesString);
            int typeId = Integer.valueOf(typesString);
            switch (typeId) {

                // 详情
                case 1:
                    String actIdString = uri.getQueryParameter("actId");
                    KaiXinLog.d("mybanner", "actId="+actIdString);
                    // Parsed as an int and then widened to long, so an id beyond the int range
                    // fails to parse and ends in the catch.
                    long actId = Integer.valueOf(actIdString);
                    // When the application is not open, the welcome screen is started instead of
                    // the target; types 3, 4 and 5 make the same check.
                    if (!WeApplication.getInstance().isOpen()) {
                        Intent intent = new Intent(this, WelcomeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, DetailActivity.class);
                        intent.putExtra("frg", DetailActivity.Detail);
                        intent.putExtra("actId", actId);
                        startActivity(intent);
                    }
                    break;

                // 首页
                case 2:
                    MainPresenter.getInstance().setPosition(0);
                    Intent intent2 = new Intent(this, MainActivity.class);
                    startActivity(intent2);
                    break;

                // 商品详情
                case 3:
                    if (!WeApplication.getInstance().isOpen()) {
                        Intent intent = new Intent(this, WelcomeActivity.class);
                        startActivity(intent);
                    } else {
                        String goodsIdString = uri.getQueryParameter("goodsId");
                        KaiXinLog.d("mybanner", "goodsId="+goodsIdString);
                        long goodsId = Integer.valueOf(goodsIdString);
                        Intent intent3 = new Intent(this, DetailActivity.class);
                        intent3.putExtra("frg", DetailActivity.Detail);
                        intent3.putExtra("goodsId", goodsId);
                        startActivity(intent3);
                    }
                    break;

                case 4:
                case 5:
                    if (!WeApplication.getInstance().isOpen()) {
                        Intent intent = new Intent(this, WelcomeActivity.class);
                        startActivity(intent);
                        break;
                    }
                    // Types 4 and 5 show the winner record for a logged-in user and fall back to
                    // the main screen otherwise.
                    if (UserService.getInstance().isLogin()) {
                        Intent intent3 = new Intent(this, MyActivity.class);
                        intent3.putExtra("frg", MyActivity.WinnerRecord);
                        startActivity(intent3);
                    } else {
                        Intent intent3 = new Intent(this, MainActivity.class);
                        startActivity(intent3);
                    }
                    break;

                // 登录
                case 6:
                    // 如果已经登录，先注销
                    if (UserService.getInstance().isLogin()) {
                        UserService.getInstance().LoginOut();
                    }

                    Intent intent4 = new Intent(this, LoginActivity.class);
                    startActivity(intent4);
                    break;

                default:
                    finish();
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void openWeb(String url) {
        // The content view is set only here, so routed app links never inflate the web layout.
        setContentView(R.layout.activity_web);  // web容器

        navigationFragment = new NavigationFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fly_web_nav, navigationFragment);
        ft.commit();

        mUrl = url;

        webView = (WebView) findViewById(R.id.wv_web_container);
        webView.loadUrl(mUrl);  // 加载地址
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置接口事件
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(onLongClickListener);
    }



    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;

            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                // app打开界面
                if (host.equals("shop.example") && scheme.equals("kxdb")) {
                    Intent intent = new Intent(getBaseContext(), WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    handled = true;
                }
                // web打开网页
                else {
                    view.loadUrl(url);
                }
            }else{
                view.loadUrl(url);
            }
            return handled;  //false要求浏览器处理这个事件。true则是app自己处理。
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!mUrl.equals(failingUrl)) view.loadUrl(mUrl);// the start page itself is not asked again
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            KaiXinLog.d("mybanner", "onReceivedTitle:"+title);
            // navigationFragment is assigned in openWeb before this client is installed, so it is
            // set by the time titles arrive.
            navigationFragment.setTitles(title);
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back first steps through the WebView's history. Only when there is none, or no WebView
        // exists, does the default handling run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webView != null && webView.canGoBack()){
                webView.goBack();
                handled = true;
            }

        }
        return handled || super.onKeyDown(keyCode, event);
    }


    // 长按屏蔽
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the WebView's default long-press handling
            // does not run.
            return true;
        }
    };

}
