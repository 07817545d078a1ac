/*
 * Hosts the audit page. Once consent is stored, it posts a device header to the API. It then puts
 * a listener into AuditCallbacks whose agreement, privacy and feedback hooks open WebActivity with
 * fixed addresses, and adds AuditFragment to its container on first creation. The listener is kept
 * in a field so that onDestroy clears the shared slot only while it still holds this screen's
 * listener, leaving one set by a newer screen in place.
 */
package com.branevan.auditapp.view.activity

import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.crazy.ddgs.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.branevan.audit.AuditFragment
import com.branevan.auditapp.App
import app.network.ApiClient
import callbacks.AuditCallbacks

class MainActivity : AppCompatActivity() {

    /** The listener this screen put in AuditCallbacks, taken out again when the screen is destroyed. */
    private var auditListener: AuditCallbacks.Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val sp = App.AppContextAccessor.getAppContext().getSharedPreferences("test", MODE_PRIVATE)
        val isPrivacyAgree = sp.getBoolean("isPrivacyAgree", false)
        if (isPrivacyAgree) {
            val responseObserver = ResponseObserver()
            val apiService = ApiClient.apiService
            val request = JsonObject()
            val params = HashMap<String, Any>()
            // Falls back to an empty id when the secure settings lookup throws, so the request is
            // still sent.
            val androidId: String = try {
                Settings.Secure.getString(App.AppContextAccessor.getAppContext().contentResolver, "android_id")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            params["phoneid"] = androidId
            params["sys"] = Build.VERSION.RELEASE
            params["brand"] = Build.BRAND
            params["phone"] = Build.MODEL
            params["prdid"] = "YOUR_PRODUCT_ID"
            params["cversion"] = 1010
            // The params map becomes a JSON object nested under the "phead" key of the request
            // body.
            request.add("phead", Gson().toJsonTree(params))
            // The result is handled only by ResponseObserver; onCreate carries on without waiting
            // for it.
            apiService.postProcess(request).subscribe(responseObserver)
        }

        // This assignment replaces any listener set earlier, and the empty hooks ignore those
        // lifecycle events.
        AuditCallbacks.listener = object : AuditCallbacks.Listener {
            override fun onStart() {
            }

            override fun onResume() {
            }

            override fun onPause() {
            }

            override fun onUserAgreement() {
                WebActivity.WebLauncher.open(this@MainActivity, "http://agreement.example/scenead-frontend/agreement?type=2&prdId=YOUR_PRODUCT_ID&channel=64")
            }

            override fun onPrivacyPolicy() {
                WebActivity.WebLauncher.open(this@MainActivity, "http://agreement.example/scenead-frontend/agreement?type=1&prdId=YOUR_PRODUCT_ID&channel=64")
            }

            override fun onFeedback() {
                WebActivity.WebLauncher.open(this@MainActivity, "https://feedback.example/scenead-frontend/user/feedback?withHead=true&title=意见反馈")
            }

            override fun onStop() {
            }
        }
        auditListener = AuditCallbacks.listener

        val auditFragment = AuditFragment()
        // A restored screen already holds its restored AuditFragment.
        if (savedInstanceState == null) supportFragmentManager.commit(true) {
            add(R.id.audit_page_container, auditFragment)
            // As primary navigation fragment, its child fragment manager gets the first chance to
            // pop its back stack.
            setPrimaryNavigationFragment(auditFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (AuditCallbacks.listener === auditListener) AuditCallbacks.listener = null
    }
}
