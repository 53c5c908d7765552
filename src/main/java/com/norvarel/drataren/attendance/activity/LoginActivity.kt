/*
 * Runs a login screen that signs the user in by phone number or by account name, tracked in the
 * mode field and remembered across launches through SharedUtil keys. A login click checks the
 * input, rewrites the user name into a "local:..." form and calls checkLoginStatus. On status 200
 * that calls requestLogin, which stores credentials and tokens and then requests the organization
 * list. Only when at least one organization has a nonzero memberStatus does it set "isLogin" true,
 * open SelectOrganization with the grouped lists and finish. onResume resets "isLogin" to false
 * and restores the input style matching the saved login status.
 */
package com.norvarel.drataren.attendance.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.google.gson.reflect.TypeToken
import com.norvarel.drataren.attendance.Beans.OrgBean
import com.norvarel.drataren.attendance.R
import com.drataren.core.DrataRen
import com.drataren.core.extension.showToast
import com.drataren.core.util.SharedUtil
import com.drataren.network.model.Callback
import com.drataren.network.model.CommonVar
import com.drataren.network.model.IsLoginModel
import com.drataren.network.model.LoginModel
import com.drataren.network.model.OrglistModel
import com.drataren.network.model.Response
import com.drataren.util.MyTextWatcher
import com.drataren.util.RegexUtils

import app.nav.ActivityLauncher
import app.nav.JsonUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    // Whether the password field shows plain text; only the iv_password_yes click branch changes
    // it.
    private var passwordVisible: Boolean = false
    // Read from the input on each login click and then rewritten before any request, e.g. "12345"
    // with +86 selected becomes "local:12345:86", so the network calls always receive the
    // rewritten form.
    private var userName: String = ""
    // Trimmed copy of the password field taken on each login click; requestLogin stores it through
    // getPassword.
    private var password: String = ""
    // 0 means phone-number login, 1 means account login; onResume and the tv_chang_login branch
    // switch it, and the login click uses it to choose how userName is rewritten.
    private var mode: Int=0

    // Returns the password captured at the last login click, not the live field text.
    fun getPassword(): String {
        return password
    }

    // Uppercases the SIM country ISO code so setupViews can compare it directly with "MY".
    fun getSimCountry(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.simCountryIso.toUpperCase()
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, so the flag is true only after requestLogin finds at least one
        // active organization.
        SharedUtil.save("isLogin", false)
        // "accountNumber" is saved only by a login click made in account mode, so a later launch
        // reopens in that style.
        if (SharedUtil.read("etUserName_Login_status", "") == "accountNumber") {
            //设置账号输入类型方式,刷新UI
            et_username.inputType = InputType.TYPE_CLASS_TEXT
            tv_chang_login.text = resources.getString(R.string.login_chang_way)
            select_phone_number.visibility = View.GONE
            view_change.visibility = View.GONE
            // Uses the selected account icon, while switching to account mode by click uses
            // ic_logn_account_default.
            val mDrawable =
                resources.getDrawable(R.drawable.ic_logn_account_selected)
            mDrawable.setBounds(
                0,
                0,
                mDrawable.minimumWidth,
                mDrawable.minimumHeight
            )
            et_username.compoundDrawablePadding = 20
            et_username.setCompoundDrawables(
                mDrawable,
                null,
                null,
                null
            )
            // Registers a MyTextWatcher with argument 0, the same value the account branch of
            // tv_chang_login uses, tied to iv_remove_phone.
            et_username.addTextChangedListener(object : MyTextWatcher(et_username, 0, iv_remove_phone) {});
            et_username.hint = resources.getString(R.string.login_username_phone)
            // Makes the next login click take the account branch, which only prepends "local:".
            mode = 1
        } else {
            //设置手机号输入方式,刷新UI
            when (SharedUtil.read("mobile_Number_Selection", "")) {
                "+86", "" -> {
                    // An unset selection shows the +86 label, matching the login click, which also
                    // treats an empty value as +86; any other saved value leaves the label
                    // unchanged.
                    select_phone_number.text = resources.getString(R.string.eightsix)
                }
                "+60" -> {
                    select_phone_number.text = resources.getString(R.string.sixzone)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Runs after setContentView because setupViews touches the synthetic view references of
        // the inflated layout.
        setupViews()

    }

    override fun onClick(v: View?) {
        // Every listener registered in setupViews points here, and the branch is chosen by view
        // id.
        when (v!!.id) {
            R.id.stb_login -> {

                //获取输入用户名与密码
                userName = et_username.text.toString().trim()
                // Both values are trimmed, so a password made only of spaces counts as empty and
                // is rejected below.
                password = et_password.text.toString().trim()

                // Empty input shows tv_error and sends no request.
                if (android.text.TextUtils.isEmpty(userName) || android.text.TextUtils.isEmpty(
                        password
                    )
                ) {
                    progressBar.visibility = View.GONE
                    tv_error.visibility = View.VISIBLE
                    return
                }

                //判断输入内容是否为纯数字
                if (RegexUtils.isNumberStrengthen(userName)) {

                    // All-digit names are length-checked per prefix in either mode: +86 or unset
                    // allows up to 11 digits, +60 up to 10; e.g. 12 digits under +86 shows the
                    // toast and stops, and other saved prefixes skip the check.
                    when (SharedUtil.read("mobile_Number_Selection", "")) {
                        "", "+86" -> {
                            if (userName.length > 11) {
                                Toast.makeText(
                                    this@LoginActivity,
                                    resources.getString(R.string.string_photo_number_login),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                        }  //select86国家
                        "+60" -> {
                            if (userName.length > 10) {
                                Toast.makeText(
                                    this@LoginActivity,
                                    resources.getString(R.string.string_photo_number_login),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                        }  //select60国家
                    }


                }
                //判断是否是手机登录
                if (mode==0) {

                    // A name already containing ":86" or ":60" is sent unchanged; otherwise it is
                    // wrapped with the selected prefix, e.g. "12345" under +60 becomes
                    // "local:12345:60", and an unset or unknown selection falls back to 86.
                    if (!userName.contains(":86") && !userName.contains(":60")) {
                        //手机登录，输入的用户名不含国际标识
                        when(SharedUtil.read("mobile_Number_Selection", "")){
                            "+86"->{
                                userName =
                                        "local:$userName:86"
                            }
                            "+60"->{
                                userName =
                                        "local:$userName:60"
                            }
                            else -> {
                                userName =
                                        "local:$userName:86"
                            }
                        }
                    }
                } else {
                    // Account names only get the "local:" prefix, e.g. "abc" becomes "local:abc".
                    userName = "local:$userName"
                    //账号登录记录
                    SharedUtil.save("etUserName_Login_status", "accountNumber")

                }


                // Must run after userName and password are set, because checkLoginStatus and
                // requestLogin read those fields.
                checkLoginStatus()

            }
            //切换到登录方式不同
            R.id.tv_chang_login -> {

                // Clears both fields and the saved credentials so setupViews cannot prefill the
                // other mode's values on the next launch.
                et_username.setText("")
                et_password.setText("")

                SharedUtil.save("userName", "")
                SharedUtil.save("userPassword", "")

                if (mode==1) {

                    //切换电话号码登录
                    SharedUtil.save("etUserName_Login_status", "")
                    // Clearing "etUserName_Login_status" first makes onResume keep the phone style
                    // on later launches.
                    et_username.inputType = InputType.TYPE_CLASS_NUMBER
                    tv_chang_login.text = resources.getString(R.string.login_user_title)
                    select_phone_number.visibility = View.VISIBLE
                    view_change.visibility = View.VISIBLE
                    val mDrawable =
                        resources.getDrawable(R.drawable.ic_phonenumber)
                    mDrawable.setBounds(
                        0,
                        0,
                        mDrawable.minimumWidth,
                        mDrawable.minimumHeight
                    )
                    // Padding here is 30 + 180 = 210, against 20 in account mode, while
                    // select_phone_number is made visible.
                    et_username.compoundDrawablePadding = 30 + 180
                    et_username.setCompoundDrawables(
                        mDrawable,
                        null,
                        null,
                        null
                    )
                    et_username.addTextChangedListener(object : MyTextWatcher(et_username, 3, iv_remove_phone) {});
                    et_username.hint = resources.getString(R.string.login_username_mobilephone)
                    mode = 0

                }else{
                    //切换账号登录
                    et_username.inputType = InputType.TYPE_CLASS_TEXT
                    // This branch does not save "accountNumber"; that happens only when a login is
                    // attempted in account mode.
                    tv_chang_login.text = resources.getString(R.string.login_chang_way)
                    select_phone_number.visibility = View.GONE
                    view_change.visibility = View.GONE
                    val mDrawable =
                        resources.getDrawable(R.drawable.ic_logn_account_default)
                    mDrawable.setBounds(
                        0,
                        0,
                        mDrawable.minimumWidth,
                        mDrawable.minimumHeight
                    )
                    et_username.compoundDrawablePadding = 20
                    et_username.setCompoundDrawables(
                        mDrawable,
                        null,
                        null,
                        null
                    )
                    et_username.addTextChangedListener(object : MyTextWatcher(et_username, 0, iv_remove_phone) {});
                    et_username.hint = resources.getString(R.string.login_username_phone)
                    mode = 1

                }

            }

            //观察密码框是否可见状态
            R.id.iv_password_yes -> {
                // HideReturnsTransformationMethod shows the text plainly and
                // PasswordTransformationMethod masks it; the selected state of the icon mirrors
                // passwordVisible.
                if (!passwordVisible) {
                    passwordVisible = true
                    iv_password_yes.isSelected = true
                    et_password.transformationMethod = HideReturnsTransformationMethod
                        .getInstance()
                } else {
                    passwordVisible = false
                    iv_password_yes.isSelected = false
                    et_password.transformationMethod = PasswordTransformationMethod
                        .getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                et_password.setSelection(et_password.text.toString().length)
            }

            //重置密码
            R.id.tv_forget_password -> {
                // Password reset is handled in a WebViewActivity pointed at
                // DrataRen.FORGET_PASSWORD_URL.
                WebViewActivity.companion.start(this, DrataRen.FORGET_PASSWORD_URL)
            }
            //选择手机号
            R.id.select_phone_number -> {
                // Clears the login status, the saved credentials and both fields before the prefix
                // is picked; onResume later reads "mobile_Number_Selection" to refresh the prefix
                // label.
                SharedUtil.save("etUserName_Login_status", "")
                SharedUtil.save("userName", "")
                SharedUtil.save("userPassword", "")
                et_username.setText("")
                et_password.setText("")
                ActivityLauncher.startActivity(this, MobileNumberSelection::class.java)
            }

            // 删除手机号
            R.id.iv_remove_phone -> {
                // Empties the user name and hides the clear button itself.
                et_username.setText("")
                iv_remove_phone.visibility = View.GONE
            }
            else -> {
            }
        }
    }


    // Shows the progress bar, then asks IsLoginModel whether this user name and password may log
    // in; only status 200 continues to requestLogin.
    private fun checkLoginStatus() {
        progressBar.visibility = View.VISIBLE
        (IsLoginModel.Companion).getResponse(userName, password, object : Callback {
            override fun onFailure(e: Exception) {
                progressBar.visibility = View.GONE
                showToast(e.toString())
            }

            override fun onResponse(response: Response) {
                val resp = response as IsLoginModel
                // Status 1 or 2 shows the wrong-password toast only while tv_error is hidden, so
                // repeated failures do not toast again; 3 and 4 report a disabled or expired
                // state, and other codes are ignored.
                when (resp.status) {
                    200 -> {
                        requestLogin()
                    }
                    1, 2 -> {

                        //是否报登录密码错误
                        if (!tv_error.isShown) {
                            showToast(resources.getString(R.string.login_user_password_error))
                            tv_error.visibility = View.VISIBLE
                        }
                    }
                    3 -> {
                        showToast(resources.getString(R.string.software_is_disabled))
                    }
                    4 -> {
                        showToast(resources.getString(R.string.software_has_expired))
                    }

                    else -> {
                    }
                }

                progressBar.visibility = View.GONE
            }

        })
    }

    // Performs the actual login, saves what it returns, then chains the organization-list request
    // whose result decides whether this screen is left.
    private fun requestLogin() {
        (LoginModel.Companion).getResponse(userName, password, object : Callback {
            override fun onFailure(e: Exception) {
                progressBar.visibility = View.GONE
                showToast(e.toString())
            }

            override fun onResponse(response: Response) {
                val resp = response as LoginModel
                // Local logins save the name and password that setupViews prefills later;
                // enterprise logins save them under separate keys together with the enterprise
                // code field text.
                if (resp.login_type == "local") {
                    SharedUtil.save("userName", resp.login_name)
                    SharedUtil.save("userPassword", getPassword())
                } else if (resp.login_type == "enterprise") {
                    SharedUtil.save("firmUserName", resp.login_name)
                    SharedUtil.save("firmUserCode", et_login_enterprise_code.text.toString())
                    SharedUtil.save("firmUserPassword", getPassword())
                }

                // User id, login type and both tokens are saved for either login type, along with
                // a fixed "two_th" value.
                SharedUtil.save("u_d", resp.user_id)
                SharedUtil.save("login_type", resp.login_type)
                SharedUtil.save("access_token", resp.access_token)
                SharedUtil.save("refresh_token", resp.refresh_token)
                SharedUtil.save("two_th", "three")


                // Set to 1 while the organization request is in flight and reset to 0 in both its
                // callbacks.
                CommonVar.requestPending = 1
                (OrglistModel.Companion).getResponse(object : Callback {
                    override fun onFailure(e: Exception) {
                        progressBar.visibility = View.GONE
                        showToast(e.toString())
                        CommonVar.requestPending = 0
                    }

                    override fun onResponse(response: Response) {

                        CommonVar.requestPending = 0

                        progressBar.visibility = View.GONE

                        if (response.status == 200) {
                            var type = object : TypeToken<ArrayList<OrgBean>>() {}
                            // The decoded data is parsed into OrgBean items, then sortedBy puts
                            // memberType 2 first because false sorts before true and the sort is
                            // stable; e.g. types [1, 2, 3, 2] become [2, 2, 1, 3].
                            var orgList: List<OrgBean> = JsonUtil.fromJson(JsonUtil.decode(response.datas, true), type).sortedBy { it.memberType != 2 }
                            val orgStatuslist2: ArrayList<String> = ArrayList<String>()
                            val orgStatuslist1: ArrayList<String> = ArrayList<String>()
                            val orgNamelist1: ArrayList<String> = ArrayList<String>()
                            val orgNamelist2: ArrayList<String> = ArrayList<String>()
                            val orgIdlist: ArrayList<String> = ArrayList<String>()
                            val memberId: ArrayList<String> = ArrayList<String>()
                            val bundle = Bundle()
                            // join blocks until the loop is done, so the lists are complete before
                            // they are read below. Only organizations with nonzero memberStatus
                            // are kept; ids and member ids stay in matching order, and names and
                            // statuses split into memberType 2 and all others.
                            val thread = Thread {
                                for (i in 0 until orgList.size) {
                                    SharedUtil.save("o_user", resp.user_id)
                                    SharedUtil.save(
                                        "o_loginname",
                                        resp.login_name
                                    )
                                    if (orgList[i].memberStatus != 0) {
                                        orgIdlist.add(orgList[i].orgId)
                                        memberId.add(orgList[i].memberId)
                                        if (orgList[i].memberType == 2) {
                                            orgStatuslist1.add(orgList[i].status.toString())
                                            orgNamelist1.add(orgList[i].organizationName)
                                        } else {
                                            orgStatuslist2.add(orgList[i].status.toString())
                                            orgNamelist2.add(orgList[i].organizationName)
                                        }
                                    }
                                }

                            }
                            thread.start()
                            thread.join()
                            // At least one active organization marks the user logged in and opens
                            // SelectOrganization: "orgName"/"orgStatus" carry memberType 2 entries
                            // and the "notwo" keys the rest. finish removes this screen from the
                            // back stack.
                            if (orgIdlist.size > 0) {
                                SharedUtil.save("isLogin", true)
                                val intent = Intent(this@LoginActivity, SelectOrganization::class.java)
                                bundle.putStringArrayList("orgid", orgIdlist)
                                bundle.putStringArrayList("orgNamenotwo", orgNamelist2)
                                bundle.putStringArrayList("orgStatusnotwo", orgStatuslist2)
                                bundle.putStringArrayList("orgName", orgNamelist1)
                                bundle.putStringArrayList("orgStatus", orgStatuslist1)
                                bundle.putStringArrayList("memberId", memberId)
                                intent.putExtras(bundle)
                                startActivity(intent)
                                finish()
                            } else {
                                // With no active organization the user stays here, "isLogin" stays
                                // false, and a dialog says so.
                                SharedUtil.save("isLogin", false)
                                AlertDialog.Builder(this@LoginActivity).setMessage("暂未加入任何组织")//设置内容
                                    .setPositiveButton(
                                        "确定"
                                    ) { dialog, which -> dialog.dismiss() }//设置确定按钮
                                    .create()//创建
                                    .show()//显示对话框
                            }
                        } else {
                            // Any non-200 status is shown only as its number.
                            showToast(response.status.toString())
                        }
                        progressBar.visibility = View.GONE
                    }

                })
            }

        })
    }


    // Wires every clickable view to onClick and attaches MyTextWatcher instances with arguments 3,
    // 1 and 2 to the user name, password and enterprise code fields.
    private fun  setupViews() {
        stb_login.setOnClickListener(this)
        iv_password_yes.setOnClickListener(this)
        tv_chang_login.setOnClickListener(this)
        select_phone_number.setOnClickListener(this)
        iv_remove_phone.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)

        et_username.addTextChangedListener(object : MyTextWatcher(et_username, 3, iv_remove_phone) {})
        et_password.addTextChangedListener(object : MyTextWatcher(et_password, 1) {})
        et_login_enterprise_code.addTextChangedListener(object : MyTextWatcher(et_login_enterprise_code, 2) {})

        tv_login_agree.text = ""

        // LinkMovementMethod is needed for links in tv_login_agree to respond to taps.
        tv_login_agree.movementMethod = LinkMovementMethod.getInstance()
        //SIM 卡为马来西亚时默认选择 +60
        if (getSimCountry(this@LoginActivity) == "MY") {
            // This overwrites any earlier prefix choice each time the screen is created with a
            // Malaysian SIM.
            SharedUtil.save("mobile_Number_Selection", "+60")
            select_phone_number.text = resources.getString(R.string.sixzone)
        }

    // Prefills the last saved credentials, which requestLogin writes only for local logins and the
    // mode switch and prefix picker clear.
    et_username.setText(SharedUtil.read("userName", ""))
    et_password.setText(SharedUtil.read("userPassword", ""))

    }

    // Opens this screen from any Context with an explicit intent and no extras.
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
