/*
 * Hosts a web page in a Tencent smtt WebView under a native title bar with back, title and logout
 * controls. Launcher.start passes the URL as the "webUrl" extra, and onCreate reads it, loads it,
 * wires three JavaScript bridges and registers a network receiver that onDestroy unregisters. The
 * WebView clients send a page-error navigation to login and keep the back button and title in step
 * with the page history. The hardware back key walks that history first and, once it is empty,
 * exits the process on a second press within two seconds.
 */
package com.norvarel.drataren.attendance

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View

import app.web.LocationWifiBridge
import app.web.MessageBridge
import app.web.PageErrorBridge

import com.norvarel.drataren.attendance.activity.DismissListener
import com.norvarel.drataren.attendance.activity.LoginActivity
import com.norvarel.drataren.attendance.broadcast.NetBroadcastReceiver
import com.drataren.core.DrataRen
import com.drataren.core.extension.showToast
import com.drataren.core.util.SharedUtil
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    // Set from the "webUrl" extra in onCreate and loaded straight away.
    private var webUrl = ""
    // Kept so onDestroy unregisters the same instance that registerNetReceiver registered.
    private var networkReceiver: NetBroadcastReceiver? = null
    // Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
    // first such press always show the toast.
    private var lastBackPressTime: Long = 0
    // Rebuilt on every tvQuit click and dereferenced only right after it is assigned.
    var dialogBuilder: AlertDialog.Builder? = null
    companion object Launcher {
        /**
         * The extra key must match the one onCreate reads.
         */
        fun start(activity: Activity, webUrl:String) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            activity.startActivity(intent)
        }
    }

    // Runs the page's global androidNetworkStatusChange function through a javascript: URL, so the
    // page must define it; for example, 1 becomes "javascript:androidNetworkStatusChange(1)".
    fun notifyNetworkStatus(isConnected: Int) {
        webView.loadUrl("javascript:androidNetworkStatusChange(${isConnected})")
    }

    // Covers Wi-Fi state, Wi-Fi network state and connectivity changes. Call it once per instance,
    // because onDestroy unregisters only the receiver held in the field.
    fun registerNetReceiver() {
        networkReceiver = NetBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        filter.addAction("android.net.wifi.STATE_CHANGE")
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkReceiver, filter)
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webUrl = intent.getStringExtra("webUrl")
        webView.loadUrl(webUrl)
        // The title-bar back goes up the WebView history or closes only this activity. The
        // hardware back key instead ends the process.
        tvBack.setOnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
        tvQuit.setOnClickListener {
            // Opens a logout confirmation: the positive button logs out, and the negative one uses
            // the shared DismissListener.
            dialogBuilder = AlertDialog.Builder(this)
                    .setIcon(R.mipmap.logo_bg)
                    .setTitle("提示")
                    .setMessage("是否退出登录")
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override
                        fun onClick(dialog: DialogInterface, which: Int) {
                            // Removes the stored values under each of these keys before returning
                            // to login.
                            SharedUtil.clear("u_d")
                            SharedUtil.clear("t_k")
                            SharedUtil.clear("l_t")
                            SharedUtil.clear("ar")
                            SharedUtil.clear("bi")
                            SharedUtil.clear("de")
                            SharedUtil.clear("nk")
                            SharedUtil.clear("mpp")

                            SharedUtil.clear("o_meid")
                            SharedUtil.clear("o_meno")
                            SharedUtil.clear("o_mena")
                            SharedUtil.clear("o_ui")
                            SharedUtil.clear("o_user")
                            SharedUtil.clear("o_ui")
                            SharedUtil.clear("o_loginname")
                            SharedUtil.clear("o_pack")
                            SharedUtil.clear("o_id")
                            SharedUtil.clear("o_name")

                            // Empties the in-memory ids on DrataRen so later readers see no
                            // organisation or member.
                            DrataRen.orgid = ""
                            DrataRen.memberid = ""
                            // Login is started before finish(), and isLogin is saved as false;
                            // GuideActivity reads that flag to decide whether to open login.
                            LoginActivity.Launcher.start(this@MainActivity)
                            SharedUtil.save("isLogin", false)
                            finish()
                        }
                    })
                    .setNegativeButton("取消", DismissListener)
            dialogBuilder!!.create().show()

        }
        registerNetReceiver()
        // Page scripts reach these objects as app, sys and Bridge, so the names must match what
        // the page calls.
        webView.addJavascriptInterface(LocationWifiBridge(this), "app")
        webView.addJavascriptInterface(PageErrorBridge(this), "sys")
        webView.addJavascriptInterface(MessageBridge(this), "Bridge")
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A navigation whose URL contains "sys.pageError()" counts as a page failure: it
                // opens login, closes this screen and returns true so the WebView does not load
                // it. A null or any other URL gets the default handling.
                if (url != null && url.contains("sys.pageError()")) {
                    LoginActivity.Launcher.start(this@MainActivity)
                    finish()
                    return true
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {}
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Index 0 means the first history entry, so there is nothing to go back to and the
                // button is hidden; from index 1 on it is shown.
                if (view!!.copyBackForwardList().currentIndex == 0) {
                    tvBack.visibility = View.GONE
                } else {
                    tvBack.visibility = View.VISIBLE
                }
                tvTitle.text = title
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the single registerNetReceiver call in onCreate.
        unregisterReceiver(networkReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every branch returns true, so the default back handling never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack() // goBack()表示返回WebView的上一页面
            } else {
                val currentTime = System.currentTimeMillis()
                // Presses at 10000 ms and 11500 ms differ by 1500, which is at most 2000, so the
                // process exits. A press at 13000 differs by 3000, shows the toast again and
                // resets the time.
                if (currentTime - lastBackPressTime <= 2000) { // 如果在两秒钟内连续按两次返回键
                    System.exit(0)
                } else {
                    var backMsg = resources.getString(R.string.press_again_to_exit)
                    // The string resource is a format pattern that takes the app name.
                    backMsg = String.format(backMsg, resources.getString(R.string.app_name))
                    showToast(backMsg)
                    lastBackPressTime = currentTime
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
