package callbacks

/**
 * The one slot through which the audit pages tell the host app what happens on them.
 */
object AuditCallbacks {
    var listener: Listener? = null

    interface Listener {
        fun onStart()
        fun onResume()
        fun onPause()
        fun onStop()
        fun onUserAgreement()
        fun onPrivacyPolicy()
        fun onFeedback()
        fun onPageShown() {}
    }
}
