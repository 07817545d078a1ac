package com.branevan.relaxbaseui.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import callbacks.AuditCallbacks
import com.crazy.ddgs.R
import settings.binding.SettingsBinding

/**
 * The Mine page's settings rows. Agreement, privacy and feedback go to AuditCallbacks.listener;
 * the push switch toggles by itself; more settings and exit show only with setShowExtLayout(true).
 */
class MineFragmentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val binding: SettingsBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_settings, this, true)

    init {
        binding.myAgreementLayout.setOnClickListener { AuditCallbacks.listener?.onUserAgreement() }
        binding.myPrivacyLayout.setOnClickListener { AuditCallbacks.listener?.onPrivacyPolicy() }
        binding.myFeedbackLayout.setOnClickListener { AuditCallbacks.listener?.onFeedback() }
    }

    fun setShowExtLayout(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.bottomLine.visibility = visibility
        binding.moreSettingLayout.visibility = visibility
        binding.myExitLayout.visibility = visibility
    }
}
