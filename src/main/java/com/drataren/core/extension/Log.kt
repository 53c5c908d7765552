/*
 * Wraps android.util.Log calls behind one level threshold. Each variant logs only when the level
 * is at or below its own constant. The receiver forms use the caller's simple class name as the
 * tag, and the other forms take an explicit tag.
 */
package com.drataren.core.extension

import android.util.Log
import com.drataren.core.DrataRen

fun Any.logVerbose(string: String?) {
    if (level <= VERBOSE) {
        // toString on a null String? gives the text "null", so a null message is still logged.
        Log.v(this.javaClass.simpleName, string.toString())
    }
}

fun logVerbose(tag: String, string: String?) {
    if (level <= VERBOSE) {
        Log.v(tag, string.toString())
    }
}

fun Any.logDebug(string: String?) {
    if (level <= DEBUG) {
        Log.d(this.javaClass.simpleName, string.toString())
    }
}

fun logDebug(tag: String, string: String?) {
    if (level <= DEBUG) {
        Log.d(tag, string.toString())
    }
}

fun Any.logInfo(string: String?) {
    if (level <= INFO) {
        Log.i(this.javaClass.simpleName, string.toString())
    }
}

fun logInfo(tag: String, string: String?) {
    if (level <= INFO) {
        Log.i(tag, string.toString())
    }
}


/**
 * The throwable is optional here, and the two-argument Log.w is used when it is absent.
 */
fun Any.logWarn(string: String?, e: Throwable? = null) {
    if (level <= WARN) {
        if (e == null) {
            Log.w(this.javaClass.simpleName, string.toString())
        } else {
            Log.w(this.javaClass.simpleName, string.toString(), e)
        }
    }
}

fun logWarn(tag: String, string: String?, e: Throwable? = null) {
    if (level <= WARN) {
        if (e == null) {
            Log.w(tag, string.toString())
        } else {
            Log.w(tag, string.toString(), e)
        }
    }
}


fun Any.logError(string: String?, tr: Throwable) {
    if (level <= ERROR) {
        Log.e(this.javaClass.simpleName, string.toString(), tr)
    }
}

fun logError(tag: String, string: String?, tr: Throwable) {
    if (level <= ERROR) {
        Log.e(tag, string.toString(), tr)
    }
}

/**
 * The levels rise with severity, so a smaller threshold lets more messages through.
 */
const private val VERBOSE = 1
const private val DEBUG = 2
const private val INFO = 3
const private val WARN = 4
const private val ERROR = 5
@Suppress("unused")
const private val NOTHING = 6

/**
 * Read once at initialization: debug builds log everything, and other builds keep only warnings
 * and errors.
 */
private val level = if (DrataRen.isDebug) VERBOSE else WARN
