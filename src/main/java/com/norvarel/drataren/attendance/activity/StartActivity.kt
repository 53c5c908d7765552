/*
 * Launch screen that asks for location permission and then sends the user on. A first start goes
 * to the guide, a logged-out user goes to login, and a logged-in user goes to organisation
 * selection or to the main web view. For logged-in users the routing is asynchronous: the
 * organisation-list request, the token check and the token refresh each start the next screen and
 * finish this one from their own callbacks. Token handling runs checkAccessToken first. When the
 * token is invalid or close to expiry it calls autoLogin, which tries the stored refresh token
 * and, if the server rejects it, calls itself again with needRefresh set so stored credentials are
 * used instead.
 */
package com.norvarel.drataren.attendance.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import app.nav.JsonUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.norvarel.drataren.attendance.Beans.OrgBean
import com.norvarel.drataren.attendance.MainActivity
import com.norvarel.drataren.attendance.R
import com.drataren.core.DrataRen
import com.drataren.core.extension.showToast
import com.drataren.core.util.SharedUtil
import com.drataren.network.exception.TestException
import com.drataren.network.model.Callback
import com.drataren.network.model.CheckToken
import com.drataren.network.model.CommonVar
import com.drataren.network.model.LoginModel
import com.drataren.network.model.OrglistModel
import com.drataren.network.model.RefreshTokenModel
import com.drataren.network.model.Response
import com.drataren.network.util.GsonUtils
import com.drataren.network.util.TimeUtils
import com.drataren.util.ResponseHandler
import com.drataren.util.SettingUtils
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_start.*
import org.json.JSONObject

class StartActivity : AppCompatActivity() {

    /**
     * Read from "startIsFirst" with a default of true, so a fresh install with nothing saved is
     * sent to the guide.
     */
    var firstStart : Boolean = true

    /**
     * When true, autoLogin sends a password grant instead of the refresh token; it is set only
     * after the server reports an invalid refresh token.
     */
    var needRefresh : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()

        startProgressBar.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    fun setupViews() {
        firstStart = SharedUtil.read("startIsFirst", true)
        // requestEachCombined delivers one combined result for both location permissions, so the
        // granted branch runs only when both are granted.
        RxPermissions(this)
                .requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe({ permission: Permission ->
                    when {
                        permission.granted -> {
                            // 用户已经同意该权限
                            when {
                                // Order matters: a first start goes to the guide even if "isLogin"
                                // is also true.
                                firstStart -> {
                                    GuideActivity.Launcher.start(this)
                                }
                                SharedUtil.read("isLogin", false) -> {
                                    window.decorView.background = resources.getDrawable(R.mipmap.back)
                                    startProgressBar.visibility = View.VISIBLE

                                    // "orgchang" selects the organisation-list path; autoLogin
                                    // resets it to false only after a successful refresh.
                                    if (SharedUtil.read("orgchang", false)) {
                                        // requestPending is 1 while the request is in flight and
                                        // is reset to 0 in both callbacks before anything else
                                        // runs.
                                        CommonVar.requestPending = 1
                                        (OrglistModel.Companion).getResponse(object : Callback {
                                            override fun onFailure(exception: Exception) {
                                                showToast(exception.toString())
                                                CommonVar.requestPending = 0
                                                val intent = Intent(this@StartActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }

                                            override fun onResponse(response: Response) {
                                                CommonVar.requestPending = 0
                                                if (response.status == 200) {
                                                    val gson = Gson()
                                                    // The payload is decoded by JsonUtil and must parse
                                                    // to a JSON array; Gson's asJsonArray throws if it
                                                    // is any other kind of element.
                                                    val array: JsonArray = JsonParser().parse(JsonUtil.decode(response.datas, true)).asJsonArray
                                                    val orgBean: ArrayList<OrgBean> = ArrayList()
                                                    var orgId: ArrayList<String> = ArrayList()
                                                    var orgName: ArrayList<String> = ArrayList()
                                                    var orgName1: ArrayList<String> = ArrayList()
                                                    var orgStatus: ArrayList<String> = ArrayList()
                                                    var orgStatus1: ArrayList<String> = ArrayList()
                                                    val memberId: ArrayList<String> = ArrayList()
                                                    val bundle  = Bundle()
                                                    // OrgLoader runs on its own thread, but join blocks
                                                    // the callback until it finishes, so every list is
                                                    // complete when it is read below.
                                                    val loader = Thread(OrgLoader(array, gson, orgBean, orgId, memberId, orgName, orgStatus, orgName1, orgStatus1))
                                                    loader.start()
                                                    loader.join()
                                                    // orgId counts only members with a non-zero status
                                                    // across both types, so an empty list can mean no
                                                    // usable membership, not just no memberships.
                                                    if (orgId.size > 0) {
                                                        val intent = Intent(this@StartActivity, SelectOrganization::class.java)
                                                        // The "notwo" keys carry the lists for member types
                                                        // other than 2, and the plain keys carry the type-2
                                                        // lists.
                                                        bundle.putStringArrayList("orgid", orgId)
                                                        bundle.putStringArrayList("orgNamenotwo", orgName1)
                                                        bundle.putStringArrayList("orgStatusnotwo", orgStatus1)
                                                        bundle.putStringArrayList("orgName", orgName)
                                                        bundle.putStringArrayList("orgStatus", orgStatus)
                                                        bundle.putStringArrayList("memberId", memberId)
                                                        intent.putExtras(bundle)
                                                        startActivity(intent)
                                                        finish()
                                                    } else {
                                                        // With no organisation the dialog only dismisses
                                                        // itself; the activity is not finished and stays on
                                                        // this screen.
                                                        val builder: AlertDialog.Builder = AlertDialog.Builder(this@StartActivity)
                                                                .setMessage("暂未加入任何组织")
                                                                .setPositiveButton("确定", DismissListener)
                                                        builder.create().show()
                                                    }
                                                } else {
                                                    // Any status other than 200 only shows the code,
                                                    // with no navigation.
                                                    showToast("${response.status}")
                                                }
                                            }
                                        })
                                    } else {
                                        checkAccessToken()
                                    }
                                    // 由回调负责跳转和结束页面
                                    return@subscribe
                                }
                                else -> {
                                    LoginActivity.Launcher.start(this)
                                }
                            }
                            // Reached only from the guide and login branches.
                            finish()
                        }
                        permission.shouldShowRequestPermissionRationale -> {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            showToast("拒绝权限申请")
                        }
                        else -> {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            SettingUtils.skipPermissionSetting(this) // 打开权限设置界面
                        }
                    }
                })
    }

    /**
     * Builds the grant for RefreshTokenModel, which is either a refresh_token grant carrying the
     * saved token or, once needRefresh is set, a password grant carrying stored credentials.
     */
    private fun autoLogin(){
        var refresh_token = ""
        var grant_type = ""
        var firmUserPassword = ""
        var firmUserNameLocal = ""
        if(needRefresh){
            grant_type = "password"
            // A local account sends "local:<userName>", and any other login type sends
            // "enterprise:<code>:<name>", for example code A1 and name bob give
            // "enterprise:A1:bob".
            if (SharedUtil.read("login_type",  "") == "local"){
                firmUserPassword = SharedUtil.read("userPassword",  "")
                firmUserNameLocal = "local:" + SharedUtil.read("userName",  "")
            } else {
                firmUserPassword = SharedUtil.read("firmUserPassword",  "")
                firmUserNameLocal = "enterprise:" + SharedUtil.read("firmUserCode",  "") + ":" + SharedUtil.read("firmUserName",  "")
            }
        } else {
            grant_type = "refresh_token"
            refresh_token = SharedUtil.read("refresh_token", "")
        }
        (RefreshTokenModel.Companion).getResponse(grant_type,
                refresh_token,
                firmUserPassword,
                firmUserNameLocal, object : Callback {
            override fun onFailure(exception: Exception) {
                when (exception) {
                    is TestException -> {
                        // A TestException message is parsed as JSON; org.json's getString throws
                        // if "error" or "error_description" is missing.
                        val jsonObject = GsonUtils.toJsonObject(exception.message)
                        val error:String = jsonObject.getString("error")
                        val errorDescription:String = jsonObject.getString("error_description")
                        when(error){
                            "invalid_grant" -> {
                                // Only this description triggers the retry with credentials; other
                                // invalid_grant descriptions fall through to the logout below.
                                if (errorDescription.contains("Invalid refresh token")) {
                                    needRefresh = true
                                    // 使用帐号密码代替refresh_token登录
                                    autoLogin()
                                    return
                                }
                            }
                            "unauthorized" -> {
                                // 与其余的invalid_grant一样需要重新登录
                            }
                            else -> return
                        }
                        // 清空帐号密码并回到登录页
                        LoginActivity.Launcher.start(this@StartActivity)

                        // Only the local userName and userPassword are blanked; the enterprise
                        // fields read above are left as they are.
                        SharedUtil.save("userName", "")
                        SharedUtil.save("userPassword", "")
                        this@StartActivity.finish()
                    }
                    else -> {
                        ResponseHandler.handleFailure(exception)
                    }
                }
            }

            override fun onResponse(response: Response) {
                // The refresh response is expected to be a LoginModel; any other type makes this
                // cast throw.
                val refreshTokenModel = response as LoginModel

                // The web address is the base plus stored organisation fields as query parameters.
                // Names are escaped with Uri.encode and ids are appended raw, and the new access
                // token is sent as both access_token and token.
                val stringBuilder = StringBuilder(DrataRen.THREE_ZERO_ATTENDANCE)
                stringBuilder.append("orgId=").append(SharedUtil.read("o_id", "")).append("&user_id=").append(SharedUtil.read("o_user", ""))
                stringBuilder.append("&orgName=").append(Uri.encode(SharedUtil.read("o_name", ""))).append("&memberId=").append(SharedUtil.read("o_meid", ""))
                stringBuilder.append("&userId=").append(SharedUtil.read("o_user", "")).append("&memberNo=").append(SharedUtil.read("o_meno", ""))
                stringBuilder.append("&memberName=").append(Uri.encode(SharedUtil.read("o_mena", ""))).append("&login_name=").append(Uri.encode(SharedUtil.read("o_loginname", "")))
                stringBuilder.append("&access_token=").append(refreshTokenModel.access_token).append("&token=").append(refreshTokenModel.access_token)
                stringBuilder.append("&unitIds=").append(SharedUtil.read("o_ui", "")).append("&unitNames=").append(Uri.encode(SharedUtil.read("o_un", "")))
                stringBuilder.append("&hideHeader=1").append("&packageCode=").append(SharedUtil.read("o_pack", ""))
                // Saving the address lets checkAccessToken reopen it directly while the token is
                // still fresh, so the token inside it is the one from this refresh.
                SharedUtil.save("webUrl", stringBuilder.toString())
                SharedUtil.save("orgchang", false)

                MainActivity.Launcher.start(this@StartActivity, stringBuilder.toString())

                this@StartActivity.finish()
            }
        })
    }

    /**
     * Validates the saved access token. It then either refreshes through autoLogin or opens the
     * saved web address.
     */
    private fun checkAccessToken(){
        window.decorView.background = resources.getDrawable(R.mipmap.back)
        startProgressBar.visibility = View.VISIBLE
        val accessToken = SharedUtil.read("access_token", "")
        (CheckToken.Companion).getResponse(accessToken, object : Callback {
            override fun onFailure(e: Exception) {
                when (e) {
                    is TestException -> {
                        val jsonObject: JSONObject = GsonUtils.toJsonObject(e.message)
                        val error: String = jsonObject.getString("error")
                        when{
                            // Only an invalid_token error leads to autoLogin; any other
                            // TestException error returns without navigating.
                            error.contains("invalid_token") -> {
                                autoLogin()
                                return
                            }
                        }
                    }
                    else -> {
                        ResponseHandler.handleFailure(e)
                    }
                }
            }
            override fun onResponse(response: Response) {
                val checkToken = response as CheckToken
                // exp is in seconds and is converted to milliseconds, and the 1000L literal keeps
                // the product in Long range.
                val expiry = TimeUtils.millis2String(checkToken.exp * 1000L)
                val now = TimeUtils.getNowString()

                // For example, with 5 hours left the token is refreshed, and with 8 hours left the
                // saved web address is reused unchanged.
                if (TimeUtils.getHourNumber(expiry, now) < 6) {
                    // 小于6小时刷新token
                    autoLogin()
                } else {
                    val webUrl = SharedUtil.read("webUrl", "")
                    MainActivity.Launcher.start(this@StartActivity, webUrl)
                    this@StartActivity.finish()
                }
            }
        })
    }
}
