/*
 * A vertical picker that pads a string list with blank rows, shows offset*2+1 rows at a time and
 * snaps every scroll to a whole row. setItems pads the list and builds one TextView per entry; the
 * first row built fixes itemHeight and sizes both the container and this view. When a touch ends,
 * scrollChecker polls the scroll position until it stops, rounds it to the nearest row, scrolls
 * there, stores selectedPosition and calls the listener. Scroll changes recolor rows by their
 * distance from the middle row, and the background draws two lines around that row. Call setOffset
 * before setItems.
 */
package com.lorsavan.support.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorsavan.support.R;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
  public static final String TAG = WheelView.class.getSimpleName();

  private LinearLayout container;
  private Context context;
  private int wheelType;
  /**
   * The caller's entries with offset blank strings added at each end; selectedPosition indexes
   * this padded list.
   */
  List<String> items;
  int itemCount;
  /**
   * Blank rows padding each end, and rows shown above and below the middle one; with 2, the middle
   * of five rows at scroll 0 is padded index 2, the first real entry.
   */
  int offset = 2;
  int selectedPosition = 0;
  /**
   * 绘制分割线
   */
  Paint linePaint;
  int width;
  int[] lineBounds;

  int scrollDelay = 50;
  /**
   * Scroll position at the previous poll; when it equals the current one, scrolling has stopped.
   */
  int scrollStartY;
  /**
   * Height of one row in pixels, measured from the first row view; scrollChecker and
   * updateTextColors divide by it, so items must be built first.
   */
  int itemHeight = 0;
  Runnable scrollChecker;

  private OnWheelViewListener listener;

  public interface OnWheelViewListener {
    void onSelected(int index, String item);
  }

  public WheelView(Context context) {
    super(context);
    init(context);
  }

  public WheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    setAttributes(attrs);
  }

  public WheelView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
    setAttributes(attrs);
  }

  /**
   * Builds one centered single-line row; the 54dp horizontal padding goes on the left when
   * wheelType is 0 and on the right otherwise.
   */
  private TextView createItemView(String item){
    TextView itemView = new TextView(context);
    FrameLayout.LayoutParams itemParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
    itemView.setLayoutParams(itemParams);
    itemView.setSingleLine(true);
    itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
    itemView.setText(item);
    itemView.setGravity(Gravity.CENTER);
    int padding = dp2px(6);
    int paddingLeft = 0;
    int paddingRight = dp2px(54);

    if (wheelType == 0) {
      paddingLeft = paddingRight;
      paddingRight = 0;
    }
    itemView.setPadding(paddingLeft, padding, paddingRight, padding);
    // Only the first row is measured and every row is taken to share its height. The container and
    // this view are then sized to exactly itemCount rows, and the padded ends let the first and
    // last real entries reach the middle row.
    if (itemHeight == 0) {
      calcViewMeasure(itemView);
      itemHeight = itemView.getMeasuredHeight();
      container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * itemCount));
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
      this.setLayoutParams(new LinearLayout.LayoutParams(context.getResources()
              .getDisplayMetrics().widthPixels / 2, itemHeight * itemCount));
    }
    return itemView;
  }

  /**
   * An unbounded width and a very large at-most height let the view report its natural
   * wrap-content size.
   */
  public static void calcViewMeasure(View view){
    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    view.measure(widthSpec, expandSpec);
  }

  private void init(Context context) {
    this.context = context;
    this.setVerticalScrollBarEnabled(false);
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    this.addView(container);
    // Polls until two readings scrollDelay apart match. With itemHeight 40, a stop at 130 leaves
    // remainder 10, not over 20, so it scrolls back to 120 and selects 3+offset; a stop at 150
    // leaves 30, so it rounds up to 160 and selects 4+offset.
    scrollChecker = new Runnable() {
      public void run() {
        int scrollY = getScrollY();
        if (scrollStartY - scrollY == 0) {
          final int remainder = scrollStartY % itemHeight;
          final int divided = scrollStartY / itemHeight;
          if (remainder == 0) {
            selectedPosition = divided + offset;
            notifySelected();
          } else {
            if (remainder > itemHeight / 2) {
              post(new Runnable() {
                public void run() {
                  smoothScrollTo(0, scrollStartY - remainder + itemHeight);
                  selectedPosition = divided + offset + 1;
                  notifySelected();
                }
              });
            } else {
              post(new Runnable() {
                public void run() {
                  smoothScrollTo(0, scrollStartY - remainder);
                  selectedPosition = divided + offset;
                  notifySelected();
                }
              });
            }
          }
        } else {
          // Still moving: record this position and check again later.
          scrollStartY = getScrollY();
          postDelayed(scrollChecker, scrollDelay);
        }
      }
    };
  }

  private void buildItemViews() {
    // itemCount follows the current offset, which is why setOffset must come before setItems.
    itemCount = offset * 2 + 1;
    container.removeAllViews();
    for (String item : items) {
      container.addView(createItemView(item));
    }
    updateTextColors(0);
  }

  /**
   * Pixel top and bottom of the middle row, cached on first use; with itemHeight 40 and offset 2
   * they are 80 and 120.
   */
  private int[] getLineBounds() {
    if (lineBounds == null) {
      lineBounds = new int[2];
      lineBounds[0] = itemHeight * offset;
      lineBounds[1] = itemHeight * (offset + 1);
    }
    return lineBounds;
  }

  private void notifySelected() {
    if (listener != null && selectedPosition < items.size()) {
      listener.onSelected(selectedPosition, items.get(selectedPosition));
    }
  }

  private List<String> getItems(){
    return items;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    updateTextColors(t);
  }

  private void updateTextColors(int scrollY) {
    // Rounds to the nearest row the same way scrollChecker does, giving the padded index now in
    // the middle row.
    int divided = scrollY / itemHeight;
    int pos = divided + offset;
    int remainder = scrollY % itemHeight;
    divided = scrollY / itemHeight;
    if (remainder == 0) {
      pos = divided + offset;
    } else {
      if (remainder > itemHeight / 2) {
        pos = divided + offset + 1;
      }
    }

    int childSize = container.getChildCount();
    // The middle row, its neighbors and the rows two away get three different colors; rows further
    // off keep whatever color they had.
    for (int i = 0; i < childSize; i++) {
      TextView itemView = (TextView) container.getChildAt(i);
      if (itemView == null) {
        return;
      }
      if (pos == i) {
        itemView.setTextColor(Color.parseColor("#000000"));
      } else if (i == pos + 1 || i == pos - 1) {
        itemView.setTextColor(Color.parseColor("#c8c8c8"));
      } else if (i == pos + 2 || i == pos -2) {
        itemView.setTextColor(Color.parseColor("#80c8c8c8"));
      } else {
        continue;
      }
    }
  }

  public int dp2px(float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel; at density 3, 6dp gives 18px.
    return (int) (dpValue * scale + 0.5f);
  }

  public int px2dp(float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

  @Override
  public void fling(int velocityY) {
    // Passing a third of the velocity shortens flings, so fewer rows pass before snapping.
    super.fling(velocityY / 3);
  }

  public int getOffset() {
    return offset;
  }

  public OnWheelViewListener getOnWheelViewListener() {
    return this.listener;
  }

  /**
   * Converts the padded position back to an index into the caller's list.
   */
  public int getSeletedIndex() {
    return selectedPosition - offset;
  }

  public String getSeletedItem() {
    // items is padded, so selectedPosition indexes it directly.
    return items.get(selectedPosition);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Storing the new width and then reinstalling the background makes the divider lines span the
    // current width.
    width = w;
    setBackgroundDrawable(null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        // Polling starts on release, while super still handles the event so a fling can continue;
        // the checker waits for the fling to end.
        startScrollerTask();
        break;
    }
    return super.onTouchEvent(event);
  }

  protected void setAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WheelView);
      // Only the XML constructors read this, so a view built in code keeps type 0.
      wheelType = array.getInt(R.styleable.WheelView_type, 0);
      array.recycle();
      Log.v(TAG, "type=" + wheelType);
    }
  }

  /**
   * Ignores the given drawable and installs one that draws two lines at getLineBounds across
   * width. While width is still 0 it uses the display width, which needs the Context to be an
   * Activity.
   */
  @Override
  public void setBackgroundDrawable(Drawable background) {
    if(width == 0) {
      width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }
    if(linePaint == null) {
      linePaint = new Paint();
      linePaint.setColor(Color.parseColor("#c8c8c8"));
      linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density + 0.5f);
    }
    super.setBackgroundDrawable(new Drawable() {
      @Override
      public void draw(Canvas canvas) {
        canvas.drawLine(0, getLineBounds()[0], width, getLineBounds()[0], linePaint);
        canvas.drawLine(0, getLineBounds()[1], width, getLineBounds()[1], linePaint);
      }

      @Override
      public void setAlpha(int alpha) {

      }

      @Override
      public void setColorFilter(ColorFilter cf) {

      }

      @Override
      public int getOpacity() {
        return 0;
      }
    });
  }

  /**
   * Copies the list, then pads it; for ["a","b"] with offset 2, items becomes
   * ["","","a","b","",""], and the row views are then rebuilt.
   */
  public void setItems(List<String> list) {
    if (items == null) {
      items = new ArrayList<String>();
    }
    items.clear();
    items.addAll(list);
    // 前面和后面补全
    for (int i = 0; i < offset; i++) {
      items.add(0, "");
      items.add("");
    }
    buildItemViews();
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setOnWheelViewListener(OnWheelViewListener listener) {
    this.listener = listener;
  }

  /**
   * position is an index into the caller's list. Scrolling position rows brings padded item
   * position + offset into the middle row. The scroll is posted so it runs after pending layout.
   */
  public void setSeletion(int position) {
    // Stored at once without calling the listener; the posted scroll recolors rows through
    // onScrollChanged but does not start scrollChecker.
    selectedPosition = offset + position;
    this.post(new Runnable() {
      public void run() {
        WheelView.this.smoothScrollTo(0, position * itemHeight);
      }
    });
  }

  public void startScrollerTask() {
    scrollStartY = this.getScrollY();
    postDelayed(scrollChecker, scrollDelay);
  }
}
