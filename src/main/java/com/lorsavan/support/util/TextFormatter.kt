/*
 * Stateless helpers that turn numbers, durations and user data into display text: counts
 * abbreviated with "w" or capped at "99+", phone numbers, emails, names and ID numbers masked with
 * stars, and SpannableStrings that color, bold, resize or put an image before parts of joined
 * text. Several span builders first call isEmpty, which also treats "null" and "NULL" as empty,
 * and return the plain text when it reports the key part empty. emailAndPhoneFormat hands
 * non-email input to midleReplaceStar, audioPlayTimeFormat builds on timestampToMSS, and
 * markSensitiveWords copies the spans that sensitiveWords makes onto an existing Spannable. No
 * state is kept between calls.
 */
package com.lorsavan.support.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil

import androidx.core.content.ContextCompat

import com.lorsavan.support.R

import java.text.DecimalFormat
import java.util.Locale
import java.util.regex.Pattern

object TextFormatter{

    /**
     * 拼接时间戳  （如：00:00 / 00:05）
     */
    fun audioPlayTimeFormat(context: Context, leftTime: Long, rightTime: Long): String {
        // Both times go through timestampToMSS, so a negative value shows the duration_unknown
        // string; the result puts rightTime's text first, then " / ", then leftTime's.
        val leftMss = timestampToMSS(context, leftTime)
        val rightMss = timestampToMSS(context, rightTime)
        return "$rightMss / $leftMss"
    }

    fun centerColorSpannable(startTxt: String, centerText: String, endText: String, color: Int): SpannableString {
        val span = SpannableString(startTxt + centerText + endText)
        var start: Int
        // An empty or "null" centerText leaves the middle unstyled.
        if (isEmpty(centerText)) {
            return span
        }
        // With startTxt "a", centerText "bc" and endText "d" the text is "abcd" and the color span
        // covers 1..3.
        start = (startTxt + centerText).length
        span.setSpan(ForegroundColorSpan(color), startTxt.length, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun discussReplySpannable(startTxt: String, normalTxt: String, color: Int): SpannableString {
        var startTxt = startTxt
        // The ": " separator is added before the span is built, so it is colored with the prefix:
        // "A" and "hi" give "A: hi" with 0..3 colored.
        startTxt = "$startTxt: "
        val span = SpannableString(startTxt + normalTxt)
        if (isEmpty(startTxt)) {
            return span
        }
        span.setSpan(ForegroundColorSpan(color), 0, startTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /*
       中间4位数替换为*
   */
    fun emailAndPhoneFormat(str: String?): String? {
        // Null and empty input come back unchanged; input containing "@" is treated as an email,
        // anything else goes to midleReplaceStar.
        if (str == null || str.isEmpty()) return str
        var masked: String?
        if (str.contains("@")) {
            val strArr = str.split("@") //分割为邮箱名称和域名
            if (strArr.size == 2) { //长度为2认为是邮箱格式
                val name = strArr[0]
                val temp = StringBuilder()
                var validX = 0
                for (i in 0 until name.length) {
                    val c = name[i]
                    if (validX++ <= 1) { //保留开头的2个字符用*号代替其它字符，如[ab***@qq.com]
                        temp.append(c)
                    } else {
                        temp.append("*")
                    }
                }
                val emailSb = StringBuilder()
                emailSb.append(temp)
                emailSb.append("@")
                emailSb.append(strArr[1])
                masked = emailSb.toString()
            } else { //不是正常的邮箱格式
                // With more than one "@" the split yields over two pieces, so this regex instead
                // masks each word@domain match inside the string, keeping the first and last word
                // characters before the "@" around four stars.
                masked = Regex("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)").replace(str, "$1****$3$4")
            }
        } else { //中间4位替换为星号*
            masked = midleReplaceStar(str)
        }
        return masked
    }

    /**
     * 编码请求头信息，非可见ASCII字符转为\uXXXX
     */
    fun encodeHeadInfo(headInfo: String): String {
        val sb = StringBuffer()
        var i = 0
        val n = headInfo.length
        while (i < n) {
            val c = headInfo[i]
            if (c.toInt() > 31 && c.toInt() < 127) {
                sb.append(c)
            } else {
                sb.append(String.format("\\u%04x", c.toInt()))
            }
            i++
        }
        return sb.toString()
    }

    fun endColorSpannable(startTxt: String, normalTxt: String, color: Int): SpannableString {
        val span = SpannableString(startTxt + normalTxt)
        if (isEmpty(startTxt)) {
            return span
        }
        span.setSpan(ForegroundColorSpan(color), startTxt.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun formatOnlineNum(num: Int): String {
        // Only values of one million or more are abbreviated, by integer division by 10000, so
        // 1,234,567 gives "123w+" while 999,999 stays "999999".
        return if (num >= 1000000) {
            (num / 10000).toString() + "w+"
        } else num.toString()
    }

    fun formatPunchStudyNum(num: Int): String {
        val decimalFormat = DecimalFormat() //格式化对象
        // The grouping separator comes from the default locale, so 1234567 gives "1,234,567" where
        // that separator is a comma.
        decimalFormat.groupingSize = 3 //设置分多少位一组（这个就是每隔三位加一个逗号）
        return decimalFormat.format(num)

    }

    fun formatSearchMore(search: String): String {
        var search = search
        // Text longer than 10 characters keeps its first and last 4 with "..." between, so
        // "abcdefghijkl" becomes "abcd...ijkl"; 10 or fewer characters are returned unchanged.
        if (search.length > 10) {
            val head = search.substring(0, 4)
            val tail = search.substring(search.length - 4, search.length)
            search = "$head...$tail"
        }
        return search
    }

    /**
     * 格式化取整千
     */
    fun formatThousandNum(num: Int): String {
        // From 10000 up the value is shown in units of 10000 with at most one decimal, so 12345
        // gives "1.2w" and 20000 gives "2w"; smaller values are plain digits.
        return if (num >= 10000) DecimalFormat("0.#").format(num.toDouble() / 10000) + "w" else num.toString()
    }

    //Paint 方法返回的尺寸都是是以px为单位的
    fun getCourseAnnounFontHeight(context: Context?, fontSize: Int, text: String?): Int {
        val paint = Paint()
        paint.style = Paint.Style.FILL// 画笔属性是实心圆
        paint.textSize = fontSize.toFloat()
        val fm = paint.fontMetrics
        val lineHeight = fm.bottom - fm.top + fm.leading
        val leng = paint.measureText(text)//获取截取字符串占多少像素
        // Usable line width in px: 90% of the screen width DisplayUtils reports, minus
        // DisplayUtils.dp2px of 20dp.
        val sh = DisplayUtils.getScreenWidth(context).toDouble() * 0.9 - DisplayUtils.dp2px(context,20f)
        val num = Math.floor(leng / sh)// 需要总共占多少行
        // Rounds the line count up: text 500px wide over a 200px line gives floor 2 plus one for
        // the 100px remainder, so 3 lines times lineHeight, truncated to Int; empty text gives 0.
        return (lineHeight * if (leng % sh > 0) num + 1 else num).toInt()
    }

    /**
     * 判断为0时，不显示
     */
    fun getNumOrHide(num: Int): String {
        // Zero yields a single space rather than an empty string; negatives are shown as they are.
        return if (num == 0) {
            " "
        } else num.toString()
    }

    fun getReadAndComment(click: Int, comment: Int): String {
        return "$click 人看过  ·  $comment 条回复"
    }

    fun getRelativeSizeSpan(str: String, start: Int, end: Int, proportion: Float): SpannableString {
        val sSpan = SpannableString(str)
        // start and end must lie within str with start not past end, or setSpan throws
        // IndexOutOfBoundsException.
        sSpan.setSpan(RelativeSizeSpan(proportion), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)  // 放大效果
        return sSpan
    }

    /**
     * 超过99显示99+
     */
    fun getShowCount(count: Int): String {
        val show: String
        var countTemp = count
        // Counts over 99 show "99+", negative ones are clamped to "0", and 0..99 show their
        // digits.
        if (countTemp > 99) {
            show = "99+"
        } else if (countTemp < 0) {
            countTemp = 0
            show = "" + countTemp
        } else {
            show = "" + countTemp
        }
        return show
    }

    fun getShowDouble(num: Double): String {
        // Always two decimals, e.g. 0.5 gives "0.50" and 3.14159 gives "3.14"; the decimal
        // separator follows the default locale.
        return DecimalFormat("#0.00").format(num)

    }

    fun hasQMark(url: String?): Boolean {
        if (isEmpty(url)) return false
        // True only when the whole string is a single ASCII or full-width question mark;
        // urlContainsMark looks for one anywhere instead.
        return if (url == "?" || url == "？") {
            true
        } else false
    }

    //身份证部分内容替换为*
    fun hideIDCardMidle(id: String?): String? {
        // Keeps the first 4 digits and the last 4 letters or digits and puts exactly four stars
        // for whatever lies between, so "12345678901234" gives "1234****1234"; null stays null and
        // text the regex does not match is left as is.
        val reg = Regex("""(\d{4})\d*([0-9a-zA-Z]{4})""")
        return id?.replace(reg , "$1****$2")
    }

    fun isEmpty(str: String?): Boolean {
        // The literal strings "null" and "NULL" also count as empty, and the span builders below
        // use this check to decide whether to skip their span.
        return str == null || str == "" || str == "null" || str == "NULL"
    }

    fun isInsideNetwork(url: String?): Boolean {
        if (isEmpty(url)) return false
        // A URL from which no host can be parsed returns false; hostOf lowercases the host, so the
        // comparison ignores case.
        val host = hostOf(url!!) ?: return false
        // Matches a listed domain itself or any subdomain of it, so "a.firstsite.example" passes
        // while "otherfirstsite.example" and "firstsite.example.net" do not.
        if (isHostOf(host, "firstsite.example") || isHostOf(host, "secondsite.example")) {
            return true
        }

        return false
    }

    private fun hostOf(url: String): String? {
        val trimmed = url.trim()
        // A URL without a scheme, such as "firstsite.example/path", has no host when parsed as is,
        // so it is parsed again as "//firstsite.example/path", where the first segment becomes the
        // authority.
        val host = Uri.parse(trimmed).host ?: Uri.parse("//$trimmed").host
        return host?.lowercase(Locale.ROOT)
    }

    private fun isHostOf(host: String, domain: String): Boolean {
        // The leading dot keeps a host that merely ends with the same letters as domain from
        // matching.
        return host == domain || host.endsWith(".$domain")
    }

    fun isJson(str: String?): Boolean {
        if (isEmpty(str)) return false
        val s = str!!.trim()
        // Only the outer brackets after trimming are checked, not the content, so "{x}" counts as
        // JSON.
        if (s.startsWith("{") && s.endsWith("}")
                || s.startsWith("[") && s.endsWith("]")) {
            return true
        }
        return false
    }

    fun isSensitiveWords(input: String, words: List<String>): Boolean {
        for (word in words) {
            if (input.contains(word)) return true
        }
        return false
    }

    fun isWebsite(url: String?): Boolean {
        // URLUtil.isValidUrl judges the string by its scheme prefix.
        return if (isEmpty(url)) false else URLUtil.isValidUrl(url)
    }

    /**
     * 设置某处文本颜色
     * @param discolorTxt 设置颜色的文本
     * @param normalTxt 常规文本
     * @return 设置颜色后的文本
     */
    fun liveChatMessage(discolorTxt: String, normalTxt: String): SpannableString {
        // The ": " separator is colored together with discolorTxt; when discolorTxt is empty or
        // "null" the joined text comes back without a span.
        val colorTxt = "$discolorTxt: "
        val span = SpannableString(colorTxt + normalTxt)
        if (isEmpty(discolorTxt)) {
            return span
        }
        val blueColor = Color.parseColor("#2AA2F8")
        span.setSpan(ForegroundColorSpan(blueColor), 0, colorTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /*
        中间4位数替换为*
    */
    fun midleReplaceStar(str: String?): String? {
        //手机号替换为*号
        var str = str
        // Empty or "null" input yields null rather than the input.
        if (isEmpty(str)) return null
        // Strings of at least 7 characters keep the first 3 and everything from index 7, so
        // "12345678901" becomes "123****8901"; shorter ones are returned unchanged.
        if (str!!.length >= 7) {
            val head = str.substring(0, 3)
            val tail = str.substring(7)
            str = StringBuilder().apply {
                append(head)
                append("****")
                append(tail)
            }.toString()
        }
        return str
    }

    /*
     * 将字符串间部分内容替换为*(姓名)
     */
    fun nameFormat(name: String?): String? {
        if (name == null || name.isEmpty()) return name
        val temp = StringBuilder()
        val len = name.length
        if (len < 2) return name
        // Names longer than 3 characters get one star per inner character; names of 2 or 3
        // characters get a single star.
        if (len > 3) {
            var i = 1
            while (i <= len - 2) {
                temp.append("*")
                i++
            }
        } else {
            temp.append("*")
        }
        return StringBuilder()
                .apply {
                    append(name)
                    // Two-character names lose their first character, longer ones keep the first
                    // and last, e.g. "ab" gives "*b", "abc" gives "a*c" and "abcd" gives "a**d".
                    replace(if (len > 2) 1 else 0, len - 1, temp.toString())
                }.toString()
    }

    /**
     * 标记敏感词汇，请绑定富文本 TextView 使用
     * @param input 输入源
     * @param words 敏感词库
     * @return 标记结果
     */
    fun sensitiveWords(input: String, words: List<String>): SpannableStringBuilder {
        val builder = SpannableStringBuilder(input)
        for (word in words) {
            // indexOf of an empty word returns the start index itself, so without this skip the
            // scan would never advance.
            if (word.isEmpty()) continue
            var indexOfWord = 0
            while (indexOfWord != -1) {
                val index = input.indexOf(word, indexOfWord)
                if (index != -1) {
                    builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F76A24")),
                        index, index + word.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    // The next search starts after the hit, so one word's matches never overlap:
                    // "aaa" with word "aa" is marked only at 0..2; matches of different words may
                    // still overlap.
                    indexOfWord = index + word.length
                } else {
                    indexOfWord = -1
                }

            }
        }
        return builder
    }

    /**
     * Marks the sensitive words on text itself, with the marks sensitiveWords gives its copy; the
     * earlier marks are removed first. The text is not replaced, so a cursor and an input method's
     * composing text stay, and a text watcher is not called again. A null text is left as it is.
     */
    fun markSensitiveWords(text: Spannable?, words: List<String>) {
        if (text == null) return
        val marked = sensitiveWords(text.toString(), words)
        // Every ForegroundColorSpan on text is removed, including ones this method did not set.
        text.getSpans(0, text.length, ForegroundColorSpan::class.java).forEach { text.removeSpan(it) }
        marked.getSpans(0, marked.length, ForegroundColorSpan::class.java).forEach {
            // The copy's span objects are moved over at the same offsets, which line up because
            // the copy was built from text.toString().
            text.setSpan(it, marked.getSpanStart(it), marked.getSpanEnd(it), marked.getSpanFlags(it))
        }
    }

    fun setCashEquivalentSpan(startTxt: String, centerTxt: String, endTxt: String): SpannableString {
        val span = SpannableString(startTxt + centerTxt + endTxt)
        //中段加粗，末段另设颜色
        var start: Int
        // There is no empty check here, so the spans are set even when startTxt or centerTxt is
        // empty.
        start = (startTxt + centerTxt).length
        span.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), startTxt.length, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(StyleSpan(Typeface.BOLD), startTxt.length, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The middle gets #333333 and bold, and the tail from there to the end gets #FF9000.
        span.setSpan(ForegroundColorSpan(Color.parseColor("#FF9000")), start, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }


    /**
     * 设置某处文本加粗
     * @param startTxt 前段常规文本
     * @param normalTxt 加粗的文本
     * @return 加粗后的文本
     */
    fun setCashOutEndColorBoldSpan(startTxt: String, normalTxt: String): SpannableString {
        val span = SpannableString(startTxt + normalTxt)
        if (isEmpty(startTxt)) {
            return span
        }
        //设置字体颜色并加粗
        span.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), startTxt.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(StyleSpan(Typeface.BOLD), startTxt.length, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun setSearchSpannable(color: Int, normalText: String, keyWord: String): SpannableString {
        val spannableString = SpannableString(normalText)
        if (!TextUtils.isEmpty(keyWord) && normalText.contains(keyWord)) {
            // Quoting keeps regex characters in keyWord, such as "." or "(", from being read as
            // pattern syntax.
            val pattern = Pattern.compile(Pattern.quote(keyWord))//按字面匹配关键词
            val matcher = pattern.matcher(spannableString)//通过规则拿到相关文本
            // find() resumes after each match, so matches never overlap: "aaa" with "aa" colors
            // only 0..2; matching is case-sensitive.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }


    /**
     * 设置某文本颜色
     *
     * @param colorString  设置颜色的文本
     * @param normalStr 常规文本
     * @return 设置颜色后的文本
     */
    fun setStartColorSpannable(colorString: String, normalStr: String, color: Int): SpannableString {
        val span = SpannableString(colorString + normalStr)
        if (isEmpty(colorString)) {
            return span
        }
        // Only colorString is colored; an empty or "null" colorString returns the plain joined
        // text.
        span.setSpan(ForegroundColorSpan(color), 0, colorString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun setStringStartImg(context: Context?, normalStr: String?, drawableId: Int): SpannableString {
        // The two placeholder characters at 0..2 are covered by the image when one loads. A null normalStr is
        // appended as the text "null".
        val span = SpannableString("#a$normalStr")
        val drawable = if (context == null) null else ContextCompat.getDrawable(context, drawableId)
        // ImageSpan sizes the image from the drawable's bounds, so they are set to its intrinsic
        // size before the span is made.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        if (drawable != null) span.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * 设置某处文本颜色
     * @param startTxt 设置颜色的文本
     * @param normalTxt 常规文本
     * @return 设置颜色后的文本
     */
    fun startColorSpannable(startTxt: String, normalTxt: String): SpannableString {
        val span = SpannableString(startTxt + normalTxt)
        if (isEmpty(startTxt)) {
            return span
        }
        span.setSpan(ForegroundColorSpan(Color.parseColor("#2AA2F8")), 0, startTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * 将毫秒时间戳转换成 分秒格式（如 66ms --> 00:00）
     */
    fun timestampToMSS(context: Context, data: Long): String {
        //将接收数据装换成秒
        val temp = Math.floor(data / 1000.0).toInt()
        //分钟
        val minute = temp / 60
        //秒
        val second = temp - minute * 60

        // Seconds are floored and minutes are not capped at 59, so 66 ms gives 0 and 0, 125000
        // gives 2 and 5, and 3,725,000 gives 62 and 5; duration_format receives minute then
        // second, and a negative value uses duration_unknown instead.
        return if (data < 0) {
            context.getString(R.string.duration_unknown)
        } else String.format(context.getString(R.string.duration_format), minute, second)
    }


    fun urlContainsMark(url: String?): Boolean {
        if (isEmpty(url)) return false
        // An ASCII or full-width question mark anywhere in the string counts, unlike hasQMark.
        return if (url!!.contains("?") || url.contains("？")) {
            true
        } else {
            false
        }
    }

}
