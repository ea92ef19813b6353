/*
 * Shows the web page whose URL arrives in the launching intent and lets the user add it to or
 * remove it from a favourites list, which is stored as JSON in shared preferences. The companion
 * startActivity packs the URL and NAME extras, and onBaseCreate calls initView to read them.
 * initView then wires the back button, the favourite checkbox, the WebView settings, the
 * JavaScript interface and back-key history navigation. The checkbox listener keeps saveBeanArr
 * and typeId between toggles, and it only touches favourites when an app token is stored;
 * otherwise it opens the login screen.
 */
package com.fenleno.esystudy.activitys

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenleno.esystudy.R
import com.fenleno.esystudy.activitys.login.LoginActivity
import com.fenleno.esystudy.beans.SaveBean
import com.fenleno.esystudy.net.Api
import com.fenleno.esystudy.utils.webutils.MyJavascriptInterface
import com.xinhongdian.lib_base.utils.SPUtil
import com.xinhongdian.lib_base.utils.ToastUtil

/**
 * 文章详情
 * */
class ArticleDetailActivity : BaseActivity() {

    /**
     * Set to 1 when the stored list already holds an entry with this page's name, which stops a
     * second copy being added; it is reset to 0 only when the box is unchecked.
     */
    private var typeId: Int = 0
    /**
     * In-memory copy of the favourites, rebuilt from preferences on each toggle whenever the
     * stored JSON is non-empty.
     */
    private var saveBeanArr: ArrayList<SaveBean> = arrayListOf()

    override fun onApiCreate(): Api? {
        return null
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
    }

    companion object {
        /**
         * The extra keys "URL" and "NAME" must match the ones initView reads.
         */
        fun startActivity(context: Context, url: String, name: String) {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("NAME", name)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_article_detail_layout
    }

    override fun getTitleView(): View? {
        return findViewById<ConstraintLayout>(R.id.topConstraintLayout)
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener {
            finish()
        }

        val mUrl=intent.getStringExtra("URL")
        val mName=intent.getStringExtra("NAME")
        // Trace with empty preferences: checking adds [this page] and saves it, while unchecking
        // adds the page and then removes it, saving "[]". Later toggles then parse that stored
        // list.
        findViewById<CheckBox>(R.id.saveCheck).setOnCheckedChangeListener { buttonView, isChecked ->
            val mApptoken = SPUtil.getString(mContext, "apptoken", "apptoken_key")
            val mSaveLocation = SPUtil.getString(mContext, "save_location", "save_location_key")
            if (TextUtils.isEmpty(mApptoken)) {
                LoginActivity.startActivity(mContext)
            } else {
                if (TextUtils.isEmpty(mSaveLocation)){
                    saveBeanArr.add(SaveBean(mName,mUrl))
                }else {
                    // Cleared before reloading so entries from earlier toggles are not doubled.
                    saveBeanArr.clear()
                    saveBeanArr.addAll(
                        Gson().fromJson(
                            mSaveLocation,
                            object : TypeToken<ArrayList<SaveBean>>() {}.type
                        )
                    )
                    // Entries are matched by name only, so two pages sharing a name count as one
                    // favourite.
                    for (item in saveBeanArr){
                        if (item.name == mName){
                            typeId=1
                        }
                    }
                    if (typeId!=1){
                        saveBeanArr.add(SaveBean(mName,mUrl))
                    }
                }
                // Removes every entry with this name, including one just added above, and resets
                // typeId so a later check can add the page again.
                if (!isChecked) {
                    saveBeanArr.removeAll { it.name == mName }
                    typeId = 0
                }
                // The whole list is rewritten on every toggle.
                val json = Gson().toJson(saveBeanArr)
                SPUtil.save(mContext, "save_location", "save_location_key", json)
                ToastUtil.showShort(mContext, if (isChecked) "收藏成功" else "取消收藏")
            }
        }
        findViewById<WebView>(R.id.webView).setWebChromeClient(WebChromeClient())
        val websetting = findViewById<WebView>(R.id.webView).getSettings()
        websetting.setUserAgentString("User-Agent:Android")//设置请求所识别出的User-Agent信息。
        websetting.setLoadWithOverviewMode(false)
        websetting.setSaveFormData(true)
        websetting.setSupportZoom(true)
        websetting.setDisplayZoomControls(false) // 不显示webview缩放按钮
        // Each load goes to the network instead of the cache.
        websetting.cacheMode = WebSettings.LOAD_NO_CACHE
        websetting.allowContentAccess = true
        websetting.setAppCacheEnabled(false)
        websetting.builtInZoomControls = false // 设置是否使用其内置的变焦机制
        websetting.useWideViewPort = true
        findViewById<WebView>(R.id.webView).setInitialScale(100) // 初始缩放比例为100%
        // 设置支持javascript
        websetting.javaScriptEnabled = true
        websetting.blockNetworkImage = false // 设置WebView是否显示图片

        websetting.domStorageEnabled = true //开启 DOM storage API 功能

        websetting.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS // 设置布局，使页面自适应手机屏幕，自动布局
        // On API 21 and above, allows some HTTP content inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //如果是安卓5.0以上，需要设置以下代码
            websetting.mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //设置WebView的字体,设置字体的放大倍数
        websetting.textZoom = 100

        //注入JS接口
        findViewById<WebView>(R.id.webView).addJavascriptInterface(
            MyJavascriptInterface(this@ArticleDetailActivity),
            "injectedObject"
        )
        //加载网址
        findViewById<WebView>(R.id.webView).loadUrl(mUrl)
        //  - http/https链接在WebView内加载，其他协议的链接不处理
        findViewById<WebView>(R.id.webView).setWebViewClient(object :
            WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView, url: String
            ): Boolean {
                return if (!url.contains("http://") && !url.contains("https://")) {
                    true
                } else false
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Defers to the default WebViewClient handling, which cancels the load on a
                // certificate error.
                super.onReceivedSslError(view, handler, error)
            }
        })
        //添加返回点击
        findViewById<WebView>(R.id.webView).setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Back first walks the WebView history. Returning false when there is none lets
                // the activity handle the key and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
                    findViewById<WebView>(R.id.webView).goBack()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }


}
