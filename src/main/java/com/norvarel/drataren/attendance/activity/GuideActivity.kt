/*
 * First-run screen that shows three guide images in a ViewPager and, over them, an agreement
 * dialog with two tappable links to bundled HTML pages. The agreement dialog and the refusal
 * dialog call each other, so the user either goes back to the agreement or kills the process. The
 * start button on the last page records that the first start is over, opens login unless isLogin
 * is set, and closes the guide. Consent is not stored here, so the agreement dialog appears each
 * time the activity is created.
 */
package com.norvarel.drataren.attendance.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import app.nav.ActivityLauncher
import app.nav.LocaleUtil
import app.nav.dialog.DialogHelper

import app.common.lib.util.LanguageOption

import com.norvarel.drataren.attendance.R
import com.drataren.core.util.SharedUtil
import com.drataren.view.ViewPagerAdapter

class GuideActivity : AppCompatActivity() {

    /**
     * Filled in onCreate with one ImageView per guideImages entry, in order, and handed to the
     * ViewPagerAdapter.
     */
    private var pageViews: ArrayList<ImageView> = ArrayList()

    /**
     * The size fixes the page count, and onPageSelected handles only positions 0 to 2.
     */
    private val guideImages = arrayOf<Int>(R.mipmap.guide_pages_1, R.mipmap.guide_pages_2, R.mipmap.guide_pages_3)

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, GuideActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Picks the language first. If LanguageOption has "chinese" enabled, a locale containing "zh"
     * such as "zh_CN" gives chinese and "en_US" gives english; otherwise it is always chinese. The
     * language then chooses the asset pages and the link offsets.
     */
    private fun buildAgreementText():SpannableStringBuilder{
        val displayText = resources.getString(R.string.dialog_message)
        val lang :String
        if(LanguageOption.isEnabled("chinese")){
            val currentLanguage = LocaleUtil.currentLanguage(this)
            lang = if (currentLanguage.contains("zh")){
                "chinese"
            }else{
                "english"
            }
        }else{
            lang = "chinese"
        }

        val serviceBundle = Bundle()
        val privacyBundle = Bundle()
        if (lang == "chinese"){
            serviceBundle.putString("webUrl", "file:///android_asset/ServiceAgreement.html")
            privacyBundle.putString("webUrl", "file:///android_asset/PrivacyPolicy.html")
        }else{
            serviceBundle.putString("webUrl", "file:///android_asset/ServiceAgreement_EN.html")
            privacyBundle.putString("webUrl", "file:///android_asset/PrivacyPolicy_EN.html")
        }
        val builder = SpannableStringBuilder()
        builder.append(displayText)
        // Character ranges of the two links inside the message text
        var start = 45
        var end = 51
        var privacyStart = 52
        var privacyEnd = 58
        if(lang=="english"){
            start = 144
            end = 174
            privacyStart = 178
            privacyEnd = 206
        }
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ActivityLauncher.startActivity(this@GuideActivity, WebViewActivity::class.java,
                    serviceBundle)
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The colour span shares the click span's range, so the tappable text is the coloured
        // text.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#580EFF")), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ActivityLauncher.startActivity(this@GuideActivity, WebViewActivity::class.java,
                    privacyBundle)
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.setSpan(ForegroundColorSpan(Color.parseColor("#580EFF")), privacyStart, privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return builder;
    }
   /**
    * Second dialog after a refusal: onCancel reopens the agreement dialog and onConfirm ends the
    * app.
    */
   private fun  showDisagreeDialog(){
       val dialogTitle = resources.getString(R.string.dialog_notAgreetitle)
       val dialogMessage = resources.getString(R.string.dialog_notAgree)
       val dialogYesButton = resources.getString(R.string.dialog_notAgreeyesbutton)
       val dialogNoButton = resources.getString(R.string.dialog_notAgreenobutton)
       val helper = DialogHelper()
       helper.show(this, dialogTitle, dialogMessage,
           dialogYesButton, dialogNoButton, object : DialogHelper.DialogCallback {
               override fun onCancel() {
                   showAgreeDialog()
               }

               override fun onConfirm() {
                   // Killing its own pid ends the process at once, without finishing any activity.
                   val pid = android.os.Process.myPid()
                   android.os.Process.killProcess(pid);
               }
           })
    }
    private fun showAgreeDialog(){
        val dialogTitle = resources.getString(R.string.dialog_title)
        val dialogMessage = buildAgreementText()
        val dialogYesButton = resources.getString(R.string.dialog_yesbutton)
        val dialogNoButton = resources.getString(R.string.dialog_nobutton)
        val helper = DialogHelper()
        helper.show(this, dialogTitle, dialogMessage,
            dialogYesButton, dialogNoButton, object : DialogHelper.DialogCallback {
                override fun onCancel() {
                    // Only shows a long toast; nothing is saved and no other screen opens.
                    Toast.makeText(this@GuideActivity,R.string.dialog_agreetext,Toast.LENGTH_LONG).show()
                }

                override fun onConfirm() {
                   // The onConfirm callback leads to the refusal dialog.
                   showDisagreeDialog()
                }
            })
    }
    /**
     *
     * 初始化组件
     */
     override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        showAgreeDialog()
        val viewPageCount = guideImages.size
        // 设置图片填满并且每个图片宽度是统一样的
        for(i in 0 until viewPageCount) {
            val view = ImageView(this)
            // FIT_XY stretches each image to the pager size, and adjustViewBounds keeps the view
            // bounds fitted to the drawable.
            view.setScaleType(ImageView.ScaleType.FIT_XY)
            view.setAdjustViewBounds(true)
            view.setImageResource(guideImages[i])
            pageViews.add(view)
        }

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.setAdapter(ViewPagerAdapter(pageViews, this))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The start button is shown only at index 2, the last of the three pages. The
                // first page's visibility comes from the layout, and a fourth image would leave
                // visibility unchanged at position 3.
                when (position) {
                    0 -> findViewById<ImageView>(R.id.iv_lijitiyan).visibility = View.GONE
                    1 -> findViewById<ImageView>(R.id.iv_lijitiyan).visibility = View.GONE
                    2 -> findViewById<ImageView>(R.id.iv_lijitiyan).visibility = View.VISIBLE
                }
            }
        })
        findViewById<ImageView>(R.id.iv_lijitiyan).setOnClickListener {
            // Saving false records that the guide was shown. isLogin defaults to false and is
            // reset by MainActivity's logout; when it is true, the guide just closes.
            SharedUtil.save("startIsFirst", false)
            if (!SharedUtil.read("isLogin", false)) {
                LoginActivity.Launcher.start(this)
            }
            finish()
        }
    }
}
