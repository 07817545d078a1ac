/*
 * Gates the app behind a privacy consent dialog, with consent recorded as the "isPrivacyAgree"
 * flag in the "test" shared preferences. When the flag is already set, the screen waits two
 * seconds on the main looper and then calls agreePrivacy, which rewrites the flag, opens
 * MainActivity and closes this screen. Otherwise it shows a dialog holding the notice text and
 * agreement links, and hands its two buttons to listener objects built with this activity and 0.
 */
package com.branevan.auditapp.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.crazy.ddgs.R
import com.branevan.auditapp.App
import listeners.AgreementClickListener
import listeners.LaunchCallbackListener
import app.web.UrlLinkMovementMethod

class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        val sp = App.AppContextAccessor.getAppContext().getSharedPreferences("test", MODE_PRIVATE)
        val isPrivacyAgree = sp.getBoolean("isPrivacyAgree", false)
        if (isPrivacyAgree) {
            // Consent was already given, so after a 2000 ms delay on the main thread the screen
            // moves on without building the dialog.
            Handler(mainLooper).postDelayed({
                agreePrivacy()
            }, 2000)
            return
        }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("隐私保护提示") // 标题
        val textView = TextView(this)
        // The links in the notice text are handled by UrlLinkMovementMethod when tapped.
        textView.movementMethod = UrlLinkMovementMethod.INSTANCE
        textView.setPadding(64, 48, 64, 48)
        textView.setTextColor(Color.parseColor("#aa000000"))
        textView.text = Html.fromHtml(
            "欢迎来到${getString(R.string.app_name)}" +
                    "<\\br>为了更好地保护您的权益，在此为您介绍在服务的过程中我们将如何规范安全地收集、存储、保护、使用及对外提供您的信息，请您充分了解：" +
                    "<\\br>根据《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于“学习教育”类型，基本功能服务为“在线辅导、网络课堂”，无须个人信息，即可使用基本功能服务。" +
                    "<\\br>请您在使用我们的服务前仔细阅读<a href=\"http://agreement.example/scenead-frontend/agreement?type=2&prdId=YOUR_PRODUCT_ID&channel=64\">《用户协议》</a>及<a href=\"http://agreement.example/scenead-frontend/agreement?type=1&prdId=YOUR_PRODUCT_ID&channel=64\">《隐私协议》</a>。请您知悉，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。" +
                    "<\\br>※相应设备权限并不会默认开启，当涉及重要或敏感的设备权限时，我们会在您使用到相应业务功能时，另行弹窗再次征得您的同意后开启；权限开启后，您还可以随时通过设备设置关闭权限；你不同意开启权限，将不会影响其他非相关业务功能的正常使用。针对个人敏感信息，我们会单独征得您的同意后进行处理。" +
                    "<\\br><\\br>如您同意，请点击\"同意\"开始接受我们的服务。"
        )
        builder.setView(textView)
        builder.setNegativeButton("不同意", AgreementClickListener(this, 0))
        builder.setPositiveButton("同意", LaunchCallbackListener(this, 0))
        // With cancel off, neither back nor a tap outside closes the dialog, so the user has to
        // press one of the two buttons.
        builder.setCancelable(false) //填写是否允许关闭
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Stores consent before leaving, so later launches and MainActivity's check take the agreed
     * path; finish removes this screen from the back stack.
     */
    fun agreePrivacy(){
        val sp = App.AppContextAccessor.getAppContext().getSharedPreferences("test", MODE_PRIVATE)
        sp.edit {
            putBoolean("isPrivacyAgree", true)
        }
        startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
        finish()
    }
}
