/*
 * Shows a clear icon at the right edge while the field holds text, and empties the field when a
 * tap ends over that icon. Styled attributes read once in init set the icon, its size, its padding
 * and the background. onTextChanged and onFocusChanged both refresh the icon through
 * updateClearIcon. A TextWatcher, removed on detach and re-added on attach, passes each edited
 * text and its length to the TextStateListener.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import com.meltetec.study.R.styleable
import com.meltetec.study.R

class DeleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var clearIcon: Drawable? = null
    private var clearIconWidth: Int = 0
    private var clearIconHeight: Int = 0
    private var clearIconPadding: Float = 0f

    /**
     * Calls the listener after each edit with the Editable itself and its length. The listener
     * field is read at call time, so a listener set after init still receives events.
     */
    private val clearTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s?.apply {
                val length = length
                textStateListener?.onTextState(this, length)
            }
        }
    }

    private var textStateListener: TextStateListener? = null

    init {
        val array = context.obtainStyledAttributes(attrs, styleable.DeleteEditText)
        // When the clearIcon attribute is absent, getResourceId returns the literal fallback, and
        // that value is loaded as the icon.
        clearIcon = AppCompatResources.getDrawable(
            context,
            array.getResourceId(
                styleable.DeleteEditText_clearIcon,
                2131231247
            )
        )
        // Width and height default to the drawable's intrinsic size, or to 0 when no drawable
        // loaded. getDimension yields pixels.
        clearIconWidth = array.getDimension(styleable.DeleteEditText_clearIconWidth, (clearIcon?.intrinsicWidth ?: 0).toFloat()).toInt()
        clearIconHeight =
            array.getDimension(styleable.DeleteEditText_clearIconHeight, (clearIcon?.intrinsicHeight ?: 0).toFloat()).toInt()
        // updateClearIcon draws the icon with setCompoundDrawables, which uses the drawable's
        // current bounds, so without this call the icon would have zero size.
        clearIcon?.setBounds(0, 0, clearIconWidth, clearIconHeight)
        clearIconPadding =
            array.getDimension(styleable.DeleteEditText_clearIconPadding, 10f)
        val resourceId = array.getResourceId(
            styleable.DeleteEditText_inputBackground,
            2131231014
        )
        // The background id is read before recycle, since the TypedArray may not be used after it
        // is recycled.
        array.recycle()
        background = AppCompatResources.getDrawable(context, resourceId)
        // The textCursorDrawable setter exists only from API 29, so older versions keep the
        // theme's cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = null
        }
        addTextChangedListener(clearTextWatcher)
    }

    private fun updateClearIcon() {
        // With no text, every compound drawable is removed. Any text puts clearIcon in the right
        // slot with the bounds set in init, whatever the focus.
        if (length() < 1) {
            compoundDrawablePadding = clearIconPadding.toInt()
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            setCompoundDrawables(null, null, clearIcon, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            compoundDrawables[2]?.apply {
                // compoundDrawables index 2 is the right drawable. The hit zone is the icon's
                // width just left of the right padding: width 600, paddingRight 20 and icon 48
                // give x from 532 to 580. Clearing fires onTextChanged, which removes the icon,
                // and the event still goes to super.
                if (event.x <= width - paddingRight && event.x >= width - paddingRight - bounds.width()) {
                    text?.clear()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach removed the watcher, so an attach adds it back; it is removed first so that
        // the one init added is not added twice on the first attach.
        removeTextChangedListener(clearTextWatcher)
        addTextChangedListener(clearTextWatcher)
    }

    override fun onDetachedFromWindow() {
        // onAttachedToWindow adds the watcher back when the view is attached again.
        removeTextChangedListener(clearTextWatcher)
        super.onDetachedFromWindow()
    }

    /**
     * Passing null stops the callbacks.
     */
    fun setTextStateListener(textStateListener: TextStateListener?) {
        this.textStateListener = textStateListener
    }

    fun interface TextStateListener {
        fun onTextState(textChange: CharSequence?, length: Int)
    }

}
