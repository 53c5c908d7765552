/*
 * Shows the organizations the user owns and has joined, taken from name and status lists in the
 * intent extras, and opens the attendance web page for the one the user picks. onCreate fills two
 * lists through loadOrgLists, binds them to adapters and stretches each ListView to its full
 * content height. A tap passes the name to selectOrganization, which finds the matching id and
 * member id in parallel extras and stores them. checkAttendanceApp then asks for the
 * organization's applications, and only an app with appCode "attendance" leads to enterAttendance,
 * which builds the URL and starts MainActivity. The "orgchang" flag is saved true on entry and
 * false on every way out shown here.
 */
package com.norvarel.drataren.attendance.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.norvarel.drataren.attendance.Beans.AttendenceBean
import com.norvarel.drataren.attendance.Beans.HomeBean
import com.norvarel.drataren.attendance.MainActivity
import com.norvarel.drataren.attendance.R
import com.drataren.core.DrataRen
import com.drataren.core.extension.showToast
import com.drataren.core.util.SharedUtil
import com.drataren.network.model.AttendanceAuthorityModel
import com.drataren.network.model.Callback
import com.drataren.network.model.CommonVar
import com.drataren.network.model.Response
import com.drataren.network.model.SelectOnclickModel
import app.nav.JsonUtil
import app.organization.OrganizationAdapter
import app.organization.OrganizationItem

/**
 * 选择组织
 * 已拥有列表
 * 已加入列表
 */
class SelectOrganization : AppCompatActivity() {

    //标识符
    private var found = 0
    /**
     * Built only when the chosen organization has no attendance app, then shown right away.
     */
    var dialogBuilder: AlertDialog.Builder? = null
    //声明构建组织集合
    private val orgList = mutableListOf<OrganizationItem>();      //已拥有集合
    private val orgListNoTwo = mutableListOf<OrganizationItem>();   //已加入集合
    /**
     * Reset to empty on each application response, and set to "attendance" only when a matching
     * app is found.
     */
    var appCode = ""
    //单例模式Hashmap
    companion object StatusCache {
        //存储变量
        val statusLists = HashMap<String,ArrayList<*>>()
        //读取变量
        fun getStatusList(key: String): ArrayList<*>? {
            // Returns null for a key that was never stored. The map lives in the companion, so
            // values outlive this activity and are overwritten each time loadOrgLists runs.
            return statusLists[key]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_organization)
        // Stays true while the user is choosing. The back button, the orgBack click and a
        // successful enterAttendance set it back to false.
        SharedUtil.save("orgchang", true)
        //加载组织列表
        loadOrgLists()
        //创建组织列表适配器
        var orgAdapter = OrganizationAdapter(this, R.layout.org_item, orgList)
        // The fourth argument is the same string as the key under which loadOrgLists stores the
        // joined statuses in statusLists. The owned adapter is not given a key.
        var orgAdapterNoTwo = OrganizationAdapter(this, R.layout.org_item, orgListNoTwo, "orgStatusnotwo")
        //寻找布局视图类型
        var listView = findViewById<ListView>(R.id.list_view)
        var listViewNoTwo = findViewById<ListView>(R.id.list_viewnoTwo)
        //绑定适配器
        listView.setAdapter(orgAdapter)//绑定已拥有组织数据
        listViewNoTwo.setAdapter(orgAdapterNoTwo)//绑定已加入组织数据
        //重新定义ListView的高度
        adjustListHeight(listView)
        // Must run after setAdapter, because adjustListHeight measures rows through the adapter
        // and does nothing when none is bound.
        adjustListHeight(listViewNoTwo)
        //事件方法ListView方法 响应点击
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The row's org_na label decides the outcome. If it is visible and reads 已过期 or
                // 已停用, the tap only shows a toast. Any other text, or a hidden label, selects
                // orgList[position].
                if(view.findViewById<TextView>(R.id.org_na).text == "已过期" && view.findViewById<TextView>(R.id.org_na).visibility == View.VISIBLE){
                    showToast("该组织已过期")
                }else if(view.findViewById<TextView>(R.id.org_na).text == "已停用" && view.findViewById<TextView>(R.id.org_na).visibility == View.VISIBLE){
                    showToast("该组织已停用")
                }else {
                    val orgName = orgList[position].name
                    selectOrganization(orgName)
                }
            }
        })
        // Same checks as the owned list, but the name comes from orgListNoTwo.
        listViewNoTwo.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if(view.findViewById<TextView>(R.id.org_na).text == "已过期" && view.findViewById<TextView>(R.id.org_na).visibility == View.VISIBLE){
                    showToast("该组织已过期")
                }else if(view.findViewById<TextView>(R.id.org_na).text == "已停用" && view.findViewById<TextView>(R.id.org_na).visibility == View.VISIBLE){
                    showToast("该组织已停用")
                }else {
                    val orgName = orgListNoTwo[position].name
                    selectOrganization(orgName)
                }

            }

        })

        //获取id并监听
        var back = findViewById<TextView>(R.id.orgBack)
        // Leaves the screen the same way as the back key in onKeyDown: the flag is cleared, this
        // activity finishes and LoginActivity opens.
        back.setOnClickListener(object: View.OnClickListener{
            override fun onClick(arg: View){
                SharedUtil.save("orgchang", false)
                finish()
                startActivity(Intent(this@SelectOrganization,LoginActivity::class.java))
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and opens LoginActivity, finishing this one as the orgBack click does.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedUtil.save("orgchang", false)
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 读取组织集合存储数据内容
     */
    fun loadOrgLists() {
        //载入数据
        var bundle = intent.extras!!
        //取出对应的列表
        var orgNAList = bundle.getSerializable("orgName") as ArrayList<*>//已拥有的组织名称
        // A missing extras bundle fails the !!, and a missing or non-ArrayList extra fails the
        // cast. Either way onCreate throws before any list is bound.
        var orgNAListNoTwo = bundle.getSerializable("orgNamenotwo") as ArrayList<*>//已加入的组织名称
        var orgstatus = bundle.getSerializable("orgStatus") as ArrayList<*>//已拥有的组织状态
        var orgstatusNoTwo = bundle.getSerializable("orgStatusnotwo") as ArrayList<*>//已加入的组织状态
        // Both status lists are stored before onCreate creates the adapters.
        statusLists["orgStatus"] = orgstatus
        statusLists["orgStatusnotwo"] = orgstatusNoTwo
        //遍历两个组织列表 如果有数据就显示 否则不进行展示
        if (orgNAList.size > 0) {//集合长度
            // Only ever set true here; nothing in this class sets it false.
            SharedUtil.save("my_have", true)
            for (i in 0 until orgNAList.size) {//集合长度进行遍历
                val name = orgNAList[i].toString()//获取组织名称
                //为搜罗的名称进行数据添加
                orgList.add(OrganizationItem(name))
            }
        } else {//如果没有数据就隐藏
            // An empty list hides both its header and its ListView. This works because onCreate
            // calls loadOrgLists after setContentView, so these views exist.
            findViewById<TextView>(R.id.tv_have).visibility = View.GONE
            findViewById<ListView>(R.id.list_view).visibility = View.GONE
        }

        if (orgNAListNoTwo.size > 0) {//集合长度
            // Like "my_have", set only when the joined list has entries.
            SharedUtil.save("my_join", true)//已加入的标识
            for (i in 0 until orgNAListNoTwo.size) {//集合进行遍历
                val name = orgNAListNoTwo[i].toString()//获取名称
                //存储名称
                orgListNoTwo.add(OrganizationItem(name))
            }
        } else {
            findViewById<TextView>(R.id.tv_join).visibility = View.GONE
            findViewById<ListView>(R.id.list_viewnoTwo).visibility = View.GONE
        }
    }

    //重写ListView所占屏幕区域
    fun adjustListHeight(listView: ListView) {
        val adapter = listView.adapter
        if (adapter == null) {
            return
        }
        var totalHeight = 0
        for (i in 0 until adapter.count) {
            // Each row is built fresh, with a null convertView, and measured with no size limit,
            // so its natural height is used.
            val listItem = adapter.getView(i, null, listView)
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            totalHeight += listItem.measuredHeight
        }
        val params = listView.layoutParams
        // Row heights plus one divider between each pair of rows. For example, 3 rows of 60 px
        // with a 2 px divider give 180 + 2×2 = 184.
        params.height = totalHeight + listView.dividerHeight * (adapter.count - 1)
        listView.layoutParams = params
    }

    /**选择组织后触发方法*/
    fun selectOrganization(orgname: String) {

        //载入数据
        var bundle = intent.extras!!
        //取出对应的列表
        var orgNAList = bundle.getSerializable("orgName") as ArrayList<*>//已拥有组织名称
        var orgNAListNoTwo = bundle.getSerializable("orgNamenotwo") as ArrayList<*>//已加入组织名称
        // orgid and memberId run parallel to the owned names followed by the joined names. Owned
        // entry i maps to index i, and joined entry i maps to index (owned size + i).
        var orgid = bundle.getSerializable("orgid") as ArrayList<*>//组织id
        var orgmeid = bundle.getSerializable("memberId") as ArrayList<*>//成员id

        //遍历已拥有的组织名称列表
        for (i in orgNAList.indices) {
            //获取指定位置的组织名称
            var orgName = orgNAList[i]
            // Matches by name, and the first match wins. Owned names are checked first, so a name
            // in both lists resolves to the owned entry.
            if (orgname == orgName.toString()) {//如果选择的组织名称与列表中存在
                //重新赋值
                var id = orgid[i].toString()
                var meId = orgmeid[i].toString()
                //全局静态变量赋值
                DrataRen.orgid = id
                // Kept in static fields on DrataRen for in-memory use, and also saved below under
                // o_id, o_meid and o_name.
                DrataRen.memberid = meId
                //SharedUtil 存储数据
                SharedUtil.clear("o_id")
                SharedUtil.clear("o_meid")
                SharedUtil.clear("o_name")
                SharedUtil.save("o_id", id)
                SharedUtil.save("o_meid", meId)
                SharedUtil.save("o_name", orgName.toString())
                // Stops the joined-list search below from running; the flag is reset at the end of
                // the method.
                found = 1
                //检测是否有取到应用
                checkAttendanceApp()
                break;
            }
        }
        //如果没有找到就去检测另一个列表
        if (found != 1) {
            //遍历已加入组织名称列表
            for (i in 0 until orgNAListNoTwo.size) {
                //获取当前位置组织名称
                var orgNotwoName = orgNAListNoTwo[i]
                if (orgname == orgNotwoName.toString()) {//如果与选择的名称一致
                    //重新赋值
                    var id = orgid[orgNAList.size + i].toString()
                    var meId = orgmeid[i + orgNAList.size].toString()
                    //全局静态变量赋值
                    DrataRen.orgid = id
                    DrataRen.memberid = meId
                    //SharedUtil 存储数据
                    SharedUtil.clear("o_id")
                    SharedUtil.clear("o_meid")
                    SharedUtil.clear("o_name")
                    SharedUtil.save("o_id", id)
                    SharedUtil.save("o_meid", meId)
                    SharedUtil.save("o_name", orgNotwoName.toString())
                    //检测是否有获取到应用
                    checkAttendanceApp()
                    break
                }
            }
        }
        // Reset so the next tap searches the owned list first again. A name found in neither list
        // makes no request.
        found = 0
    }

    /**
     * Only called from checkAttendanceApp after an attendance app was found, so o_pack is already
     * saved when packageCode is appended.
     */
    fun enterAttendance() {
        // CommonVar.requestPending is set to 1 while a request is in flight and back to 0 on both success
        // and failure, in each callback.
        CommonVar.requestPending = 1
        (AttendanceAuthorityModel.Companion).getResponse(object : Callback {
            override fun onFailure(e: Exception) {
                showToast(e.toString())
                CommonVar.requestPending = 0
            }

            override fun onResponse(response: Response) {
                //考勤打签到权限
                CommonVar.requestPending = 0
                // Any status other than 200 just shows the code as a toast, and the user stays on
                // this screen.
                if (response.status == 200) {
                    var dataJson = JsonUtil.toJson(response.datas, true)
                    var responseBean: AttendenceBean? =
                        JsonUtil.fromJson<AttendenceBean>(dataJson,
                            object : TypeToken<AttendenceBean>() {}
                        )
                    //设置存储值
                    val memberNo = responseBean!!.memberNo
                    val memberName = responseBean.memberName
                    val unitIds = responseBean.unitIds
                    val unitNames = responseBean.unitNames

                    // These values are saved first and then read back when the URL is built.
                    SharedUtil.save("o_meno", memberNo)
                    SharedUtil.save("o_mena", memberName)
                    SharedUtil.save("o_ui", unitIds)
                    SharedUtil.save("o_un", unitNames)

                    //拼接字符串
                    var webUrl = StringBuilder(DrataRen.THREE_ZERO_ATTENDANCE)
                    // The query goes straight after the THREE_ZERO_ATTENDANCE prefix. Names are
                    // passed through Uri.encode, while ids and tokens go in as stored. o_user,
                    // o_loginname and access_token are read with an empty default, since this
                    // class never writes them.
                    webUrl.append("orgId=${SharedUtil.read("o_id","")}")
                    webUrl.append("&user_id=${SharedUtil.read("o_user","")}")
                    webUrl.append("&orgName=${Uri.encode(SharedUtil.read("o_name",""))}")
                    webUrl.append("&memberId=${SharedUtil.read("o_meid","")}")
                    // The same user id is sent under both user_id and userId, and the token under
                    // both access_token and token below.
                    webUrl.append("&userId=${SharedUtil.read("o_user","")}")
                    webUrl.append("&memberNo=${SharedUtil.read("o_meno","")}")
                    webUrl.append("&memberName=${Uri.encode(SharedUtil.read("o_mena",""))}")
                    webUrl.append("&login_name=${Uri.encode(SharedUtil.read("o_loginname",""))}")
                    webUrl.append("&access_token=${SharedUtil.read("access_token","")}")
                    webUrl.append("&token=${SharedUtil.read("access_token","")}")
                    webUrl.append("&unitIds=${SharedUtil.read("o_ui","")}")
                    webUrl.append("&unitNames=${Uri.encode(SharedUtil.read("o_un",""))}")
                    webUrl.append("&hideHeader=1")
                    webUrl.append("&packageCode=${SharedUtil.read("o_pack","")}")
                    SharedUtil.save("webUrl", webUrl.toString())
                    SharedUtil.save("orgchang", false)
                    //进入考勤
                    MainActivity.Launcher.start(this@SelectOrganization, webUrl.toString())
                    finish()

                } else {
                    showToast(response.status.toString())
                }
            }
        })
    }

    /**
     * 选择组织后及时判断考勤app
     */
    fun checkAttendanceApp() {
        CommonVar.requestPending = 1
        (SelectOnclickModel.Companion).getResponse(object : Callback {
            override fun onFailure(e: Exception) {
                showToast(e.toString())
                CommonVar.requestPending = 0
            }

            override fun onResponse(response: Response) {
                //应用请求
                CommonVar.requestPending = 0
                // Cleared first so an earlier selection's match cannot carry over into this
                // response.
                appCode = ""
                if (response.status == 200) {
                    var dataJson = JsonUtil.toJson(response.datas, true)
                    var responseBean: List<HomeBean>? =
                        JsonUtil.fromJson<List<HomeBean>>(dataJson,
                            object : TypeToken<List<HomeBean>>() {}
                        )
                    val apps: List<HomeBean> = responseBean!!
                    // Takes the first app whose appCode is "attendance" and saves its packageCode
                    // as o_pack. Any later apps are ignored.
                    if (!apps.isEmpty()) {
                        for (i in apps.indices) {
                            var appName = apps[i].applicationName//名称
                            var appId = apps[i].packageCode
                            Log.i("", appName + appId)
                            if (apps[i].appCode == "attendance") {
                                SharedUtil.save("o_pack", appId)
                                appCode = apps[i].appCode//code
                                break;
                            }
                        }
                        // With no match, a dialog is shown and the user stays here to choose
                        // another organization.
                        if (appCode != "attendance") {
                            dialogBuilder = AlertDialog.Builder(this@SelectOrganization)
                                .setMessage("该组织没有考勤权限")
                                .setPositiveButton("确定") { dialog, _ ->
                                    dialog.dismiss()
                                }
                            dialogBuilder!!.create().show()
                        } else {
                            enterAttendance()
                        }
                    } else {
                        // An empty application list shows a toast instead of the dialog.
                        showToast("获取数据为空")
                    }
                } else {
                    showToast(response.status.toString())
                }
            }
        })
    }


}
