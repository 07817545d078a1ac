package com.branevan.auditapp.view.activity

import android.util.Log
import entity.ApiResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the device report's reply, or the error that stopped it, and logs it.
 */
class ResponseObserver : Observer<ApiResponse> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(response: ApiResponse) {
        Log.i(TAG, "reply: $response")
    }

    override fun onError(e: Throwable) {
        Log.w(TAG, "device report failed", e)
    }

    override fun onComplete() {}

    companion object {
        const val TAG = "ResponseObserver"
    }
}
