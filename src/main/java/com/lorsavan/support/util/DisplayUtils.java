/*
 * Static Android helpers that convert between dp, sp and pixels from the resources' display
 * metrics, show and hide the soft keyboard, enlarge or briefly disable touch targets, read the
 * app's own version, copy to the clipboard and start package installation through FileProvider.
 * Text helpers format counts and elapsed time, strip or extract anchor tags with precompiled
 * patterns, URL-encode as UTF-8 and check mobile-number and GIF-URL shapes. The class keeps no
 * mutable state: hideKb relies on findActivity to unwrap its context, and both version getters
 * share packageInfo.
 */
package com.lorsavan.support.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen, keyboard, package and small text helpers.
 */
public final class DisplayUtils {

    /** FileProvider authority of the app (declared in its manifest). */
    public static final String authority = "com.meltetec.study.fileprovider";

    /**
     * The reluctant .*? with DOTALL stops at the first closing tag, even across line breaks, so
     * group 1 holds only the first anchor's text: "<a href='x'>here</a> and <a>there</a>" gives
     * "here".
     */
    private static final Pattern A_TAG = Pattern.compile("<a\\b[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Matches an opening tag with any attributes, or a closing tag, on its own, so the markup goes
     * and the link text stays; the \b leaves tags such as <abbr> alone.
     */
    private static final Pattern A_TAG_PART = Pattern.compile("</?a\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Anchored at both ends and used with matches(), so the whole string must be eleven digits:
     * "12345678901" fails on its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private DisplayUtils() {
    }

    /**
     * Multiplying by the density and adding 0.5 before the int cast rounds half up for positive
     * values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, and rounds the same way: 42
     * px at scaledDensity 3.0 gives 14 sp.
     */
    public static int px2sp(Context context, int pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * The width and height getters below read widthPixels and heightPixels from these resource
     * metrics, in px.
     */
    public static DisplayMetrics getDisplayManager(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayManager(context).widthPixels;
    }

    public static int getScreenHeigth(Context context) {
        return getDisplayManager(context).heightPixels;
    }

    /** Null, "", "null" and "NULL" are empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str) || "NULL".equals(str);
    }

    /** Grows the touch area of the view by size dp on each side (a TouchDelegate on its parent). */
    public static void expendTouchArea(final View view, final int size) {
        // Nothing happens for a null view or one without a parent, since the delegate has to be
        // set on the parent.
        if (view == null) return;
        final View parent = (View) view.getParent();
        if (parent == null) return;
        // Posted to the parent so the hit rect is read after the pending layout pass; before
        // layout the view's bounds are all zero and the rect would be empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                // Example: size 12 at density 2 gives 24 px, so a 48 x 48 hit rect grows to 96 x
                // 96 in parent coordinates.
                int px = dp2px(view.getContext(), size);
                rect.left -= px;
                rect.top -= px;
                rect.right += px;
                rect.bottom += px;
                // A view holds a single TouchDelegate, so a later call for another child of the
                // same parent replaces this one.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static void hideKb(Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // hideSoftInputFromWindow needs a window token, which comes from the activity; an
        // application or service context yields no activity, and nothing is hidden.
        Activity activity = findActivity(context);
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view belongs to the same window, so its token works as
        // well.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void showKeybord(Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // No view or window token is passed here, unlike editTextShowKeyBord; the request is
            // sent with forced-show and implicit-only-hide flags.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void editTextShowKeyBord(Context context, EditText editText) {
        if (context == null || editText == null) return;
        // The view is made focusable and given focus first, because showSoftInput acts only on the
        // view that has input focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Count text: 0 or less gives "", up to 9999 the number, from 10000 on "1.2w". */
    public static String dataConversion(int num) {
        // Zero and negative counts give an empty string, not "0".
        if (num <= 0) return "";
        if (num < 10000) return String.valueOf(num);
        // Rounds down to one decimal: 12345 gives 1.2345, floor(12.345) / 10 = 1.2, so "1.2w";
        // 19999 gives "1.9w", not "2w".
        double w = num / 10000.0;
        // Locale.US keeps the decimal separator a dot, which the ".0" check below depends on.
        String s = String.format(Locale.US, "%.1f", Math.floor(w * 10) / 10);
        // A whole result loses its ".0": 10000 gives "1w" and 30000 gives "3w".
        if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
        return s + "w";
    }

    /** The text of the first &lt;a&gt; tag in the content; the content itself when it has none. */
    public static String getUrlATagContent(String content) {
        // Null gives "" here, while text without any anchor comes back unchanged.
        if (content == null) return "";
        Matcher m = A_TAG.matcher(content);
        if (m.find()) {
            return m.group(1);
        }
        return content;
    }

    /** The content with its &lt;a&gt; and &lt;/a&gt; tags taken out (their text stays). */
    public static String removeUrlATag(String content) {
        if (content == null) return "";
        return A_TAG_PART.matcher(content).replaceAll("");
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package or version name gives "" rather than null.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) return 0;
        // From API 28 on, the long version code is cast to int, which keeps its low 32 bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return (int) info.getLongVersionCode();
        return info.versionCode;
    }

    public static void copy(Context context, String text) {
        if (context == null) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty clip; "text" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** Disables the view for the given time, so one tap cannot trigger twice. */
    public static void delayedClick(final View view, long millis) {
        if (view == null) return;
        // A disabled view ignores clicks; the re-enable runs from the view's message queue after
        // millis ms.
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, millis);
    }

    /** Horizontal distance in px from the left edge of the tips layout to the check box's left edge. */
    public static int calculateLoginAgreementLocationX(View checkBox, View tipsLayout) {
        int[] box = new int[2];
        int[] tips = new int[2];
        checkBox.getLocationOnScreen(box);
        tipsLayout.getLocationOnScreen(tips);
        // Both positions are screen coordinates, so the difference is the offset inside
        // tipsLayout: a check box at x 120 and tips at x 40 give 80, and a box left of the layout
        // gives 0.
        return Math.max(0, box[0] - tips[0]);
    }

    /** Measure spec for a popup's content: WRAP_CONTENT measures unspecified, a size exactly. */
    public static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        // The argument is a layout-params value such as WRAP_CONTENT (-2) or a pixel size: 300
        // becomes an EXACTLY spec of 300, while WRAP_CONTENT lets the content measure at its own
        // size.
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    public static void installPkgByFile(Context context, File file) {
        // A null context or file, or a missing file, returns without starting anything.
        if (context == null || file == null || !file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String encode(String str) {
        if (str == null) return "";
        try {
            // URLEncoder produces form encoding: a space becomes "+" and "a&b" becomes "a%26b".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String decode(String str) {
        if (str == null) return "";
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String path = url;
        // The query string is cut off first, so "pic.GIF?w=100" still counts as a GIF after
        // lower-casing.
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static String getInterValTime(long timeMillis) {
        return getInterValTime(timeMillis, "");
    }

    /**
     * Time since the moment: under a minute "刚刚", then minutes, hours, days (up to 7) ago;
     * older ones as a date in the given pattern (yyyy-MM-dd when empty).
     */
    public static String getInterValTime(long timeMillis, String pattern) {
        // A timestamp in the future gives a negative diff and falls into the first case.
        long diff = System.currentTimeMillis() - timeMillis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) return "刚刚";
        if (diff < hour) return diff / minute + "分钟前";
        // The divisions truncate: a diff of 90 minutes reaches the hours line with 90 / 60 = 1,
        // and 7.9 days still counts as 7; from 8 days on, the date is shown.
        if (diff < day) return diff / hour + "小时前";
        if (diff < 8 * day) return diff / day + "天前";
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        // A new SimpleDateFormat is made on each call, because the class keeps mutable state and
        // is not thread-safe; the default locale affects any month or day names in the pattern.
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(timeMillis));
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) return null;
        try {
            // Looks up the app's own package with no extra flags; a not-found lookup gives null,
            // which the version getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Walks down the getBaseContext links until an Activity turns up; a chain that ends in a
        // plain context, such as the application context, gives null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
