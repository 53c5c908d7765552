/*
 * Keeps one shared Toast and reuses it, so a new message replaces the text of the current toast
 * instead of queueing another one. The duration is applied only when the toast is first created.
 * After that, only the text changes.
 */
package com.drataren.core.extension

import android.annotation.SuppressLint
import android.os.Looper
import android.widget.Toast
import com.drataren.core.DrataRen

var toast: Toast? = null
@SuppressLint("ShowToast")
fun showToast(content: String, duration: Int = Toast.LENGTH_SHORT) {
    // Calls made off the main thread are dropped silently; use showToastOnUiThread from other
    // threads.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        if (toast == null) {
            toast = Toast.makeText(DrataRen.getContext(), content, duration)
        } else {
            toast?.setText(content)
        }
        toast?.show()
    }
}

@SuppressLint("ShowToast")
fun showToastOnUiThread(content: String, duration: Int = Toast.LENGTH_SHORT) {
    // Posting to DrataRen's handler runs the same create-or-reuse steps on that handler's thread.
    DrataRen.getHandler().post {
        if (toast == null) {
            toast = Toast.makeText(DrataRen.getContext(), content, duration)
        } else {
            toast?.setText(content)
        }
        toast?.show()
    }
}
