/*
 * Gathers small View and String helpers: click listeners that drop taps arriving too soon after
 * the previous one, visibility shortcuts, and text conversions for charset strings, escaped text
 * and JSON layout. The click throttle keeps its state on the view itself, as two tags holding the
 * last tap time and the minimum gap. Because the state lives on the view, click, clickWithTrigger
 * and withTrigger share it. withTrigger only stores the delay, and a later click call applies it.
 */
package com.meltetec.study.util

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.lorsavan.support.util.NetworkUtils
import java.nio.charset.Charset

/**
 * 点击事件拓展.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    // When no delay tag is stored the gap reads as -1, so every tap passes unless withTrigger or
    // clickWithTrigger has set a delay on this view.
    setOnClickListener {
        if (shouldTriggerClick(this)) {
            block(it as T)
        }
    }
}

/**
 * 设置tag并监听点击事件
 */
fun <T : View> T.clickWithTrigger(triggerDelay: Long = 400, block: (T) -> Unit) {
    // The delay is stored before the listener is attached. setOnClickListener replaces any earlier
    // listener on this view.
    setTriggerDelay(this,triggerDelay)
    setOnClickListener {
        if (shouldTriggerClick(this)) {
            block(it as T)
        }
    }
}

/**
 * 设值tag
 */
fun <T : View> T.withTrigger(triggerDelay: Long = 800): T {
    setTriggerDelay(this,triggerDelay)
    return this
}

/**
 * 根据设置的时间检测是否点击
 */
private fun <T : View> shouldTriggerClick(view: T): Boolean {
    val lastClickTime = getLastClickTime(view)
    val triggerDelay = getTriggerDelay(view)
    val currentTime = System.currentTimeMillis()

    // Every tap updates the stored time, whether it fires or is suppressed. For example, with a
    // 400 ms delay and taps 300 ms apart, only the first tap fires. The first tap compares against
    // a stored time of 0.
    val flag = currentTime - lastClickTime >= triggerDelay
    setLastClickTime(view, currentTime)
    return flag
}

/**
 * 最后点击时间
 */
private fun <T : View> setLastClickTime(view: T, lastClickTime: Long) =
    view.setTag(1123460103, lastClickTime)

/**
 * 获取最后点击时间
 */
private fun <T : View> getLastClickTime(view: T): Long =
    if (view.getTag(1123460103) != null) view.getTag(1123460103) as Long else 0L

/**
 * 点击触发延迟
 */
private fun <T : View> setTriggerDelay(view: T, triggerDelay: Long) =
    view.setTag(1123461123, triggerDelay)

/**
 * 获取触发延迟
 */
private fun <T : View> getTriggerDelay(view: T): Long =
    if (view.getTag(1123461123) != null) view.getTag(1123461123) as Long else -1L

/**
 * 取出字符串中 "[" 与末尾字符之间的部分，没有 "[" 时原样返回
 */
fun Charset.convertCharset(): String {
    val s = this.toString()
    val i = s.indexOf("[")
    if (i == -1) {
        return s
    }
    // Drops the "[" and also the last character, whatever that character is; for example,
    // "x[UTF-8]" gives "UTF-8".
    return s.substring(i + 1, s.length - 1)
}

/**
 * 将 \uxxxx 及 \t \r \n \f 转义还原为字符
 */
fun String.decodeUnicode(): String {
    var aChar: Char
    val outBuffer = StringBuffer(this.length)
    var x = 0
    while (x < this.length) {
        aChar = this[x++]
        if (aChar == '\\') {
            // x has already moved past the backslash, so this reads the escape letter and advances
            // again.
            aChar = this[x++]
            if (aChar == 'u') {
                var value = 0
                for (i in 0 until 4) {
                    aChar = this[x++]
                    value = when (aChar) {
                        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' ->
                            (value shl 4) + aChar.code - '0'.code
                        'a', 'b', 'c', 'd', 'e', 'f' ->
                            (value shl 4) + 10 + aChar.code - 'a'.code
                        'A', 'B', 'C', 'D', 'E', 'F' ->
                            (value shl 4) + 10 + aChar.code - 'A'.code
                        else -> throw IllegalArgumentException("Malformed   \\uxxxx   encoding.")
                    }
                }
                aChar = value.toChar()
            } else if (aChar == 't') {
                aChar = '\t'
            } else if (aChar == 'r') {
                aChar = '\r'
            } else if (aChar == 'n') {
                aChar = '\n'
            } else if (aChar == 'f') {
                aChar = '\u000C'
            }
            // Escape letters other than u, t, r, n and f are kept without their backslash, so "\\"
            // becomes one backslash and "\x" becomes x.
            outBuffer.append(aChar)
        } else {
            outBuffer.append(aChar)
        }
    }
    return outBuffer.toString()
}

/**
 * 格式化json字符串，按括号和逗号换行缩进
 */
fun String.formatJson(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    val sb = StringBuilder()
    var last = '\u0000'
    var indent = 0
    for (i in 0 until this.length) {
        val current = this[i]
        when (current) {
            '{', '[' -> {
                sb.append(current)
                sb.append('\n')
                indent++
                addIndentBlank(sb, indent)
            }
            '}', ']' -> {
                sb.append('\n')
                // An unmatched closer drives indent below zero, and addIndentBlank then writes no
                // tabs.
                indent--
                addIndentBlank(sb, indent)
                sb.append(current)
            }
            else -> {
                sb.append(current)
                // A comma that comes right after a backslash stays on the same line.
                if (current == ',' && last != '\\') {
                    sb.append('\n')
                    addIndentBlank(sb, indent)
                }
            }
        }
        last = current
    }
    return sb.toString()
}

/**
 * 添加缩进
 */
private fun addIndentBlank(sb: StringBuilder, indent: Int) {
    for (i in 0 until indent) {
        sb.append('\t')
    }
}

/**
 * view只在是否显示，不占位置
 */
fun View.gone() {
    this.visibility = View.GONE
}

/**
 * view隐藏，占位置
 */
fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * View显示
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * View是否可见
 */
fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

/**
 * View是否不可见
 */
fun View.isInVisible(): Boolean {
    return this.visibility == View.INVISIBLE
}

/**
 * View是否没有显示
 */
fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun Context.isNetworkConnected(): Boolean = NetworkUtils.isNetworkConnected(this)
/**
 * The same as view.gone() / invisible() / visible(), in the form several callers write: gone(a, b).
 */
fun gone(vararg views: View) = views.forEach { it.gone() }

fun invisible(vararg views: View) = views.forEach { it.invisible() }

fun visible(vararg views: View) = views.forEach { it.visible() }

@JvmName("isGoneView")
fun isGone(view: View): Boolean = view.isGone()

@JvmName("isVisibleView")
fun isVisible(view: View): Boolean = view.isVisible()
