/*
 * Paints maxLength square boxes in place of the normal edit text, with one typed digit centred in
 * each, and highlights the box where the next digit goes. The constructor reads any LengthFilter
 * from the attributes and puts back a single length filter with that count, kept within 1 to 12,
 * so the text can't outgrow the boxes. onTextChanged calls the finish listener when an insertion
 * fills the last box. onSelectionChanged holds the caret at the end, so digits are only added or
 * removed there.
 */
package com.lorsavan.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a verification code: one box per digit (the box count is the maxLength, 6 when none
 * is set). When the last digit is typed, the text-finish listener gets the code.
 */
public class CodeEditText extends AppCompatEditText {

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    private static final int DEFAULT_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int maxLength = DEFAULT_LENGTH;
    private OnTextFinishListener onTextFinishListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If several length filters are present, the last one's max is used.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                maxLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // Zero, negative or above 12 all fall back to 6.
        if (maxLength <= 0 || maxLength > 12) {
            maxLength = DEFAULT_LENGTH;
        }
        // Any other filter from XML is dropped, because this array replaces all of them.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The caret and background are hidden because onDraw paints the boxes itself.
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // lengthAfter > lengthBefore limits the call to insertions. Deleting from a full field, or
        // swapping one digit for another at full length, does not fire it.
        if (text != null && text.length() == maxLength && lengthAfter > lengthBefore
                && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(text, text.length());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        int end = text == null ? 0 : text.length();
        // Any selection other than a plain caret at the end is moved to the end. The setSelection
        // call comes back here with a valid position and then reaches super.
        if (selStart != end || selEnd != end) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so EditText's own text is not painted; only the boxes and
        // the glyphs drawn below appear.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = dp(8);
        // The side is the smaller of the content height and one box's share of the width. Example:
        // width 300, 6 boxes and a gap of 8 px at density 1 give (300 - 40) / 6 ≈ 43.3.
        float side = Math.min(height, (width - gap * (maxLength - 1)) / maxLength);
        float total = side * maxLength + gap * (maxLength - 1);
        // The row of boxes is centred inside the padding both ways.
        float left = getPaddingLeft() + (width - total) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        // The glyphs follow the view's own text colour and size.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < maxLength; i++) {
            float l = left + i * (side + gap);
            box.set(l, top, l + side, top + side);
            // The box at index length, the next to fill, gets the highlight colour. When every box
            // is full, none is highlighted.
            boxPaint.setColor(i == length ? Color.parseColor("#29A1F7") : Color.parseColor("#DDDDDD"));
            canvas.drawRoundRect(box, dp(4), dp(4), boxPaint);
            if (i < length) {
                // The ascent is negative, so subtracting half of ascent plus descent puts the
                // middle of the glyph's height at the box centre.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
