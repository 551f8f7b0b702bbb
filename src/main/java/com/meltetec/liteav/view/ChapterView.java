/*
 * A RelativeLayout that shows chapters as an expandable list, with each CourseOneItem as a group
 * and its CourseTwoItem courses as children, and reports course taps to a listener. setChapterList
 * copies the given items into the chapters field; the inner adapter reads that same list for every
 * count and row it renders. Chapters and courses whose lastPlay flag is 1 are drawn in red, and
 * the first such chapter is expanded and scrolled to. updateChapter only re-renders, so changes
 * made to the items' flags show up after it is called.
 */
package com.meltetec.liteav.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsavan.support.widget.ScrollExpandableListView;
import com.meltetec.study.R;
import com.meltetec.study.entity.course.CourseOneItem;
import com.meltetec.study.entity.course.CourseTwoItem;
import com.meltetec.study.util.DrawableFactory;

import java.util.ArrayList;
import java.util.List;

public class ChapterView extends RelativeLayout {
    private ScrollExpandableListView listView;
    private ChapterAdapter adapter;
    private Context context;
    /**
     * Backing data shared by the adapter and the click handler, so group and child positions index
     * it directly.
     */
    private List<CourseOneItem> chapters;
    /**
     * Optional; while it is null, child taps are not reported.
     */
    private OnChapterSwitchListener callback;

    public ChapterView(Context context) {
        super(context);
        initView(context);
    }

    public ChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_chapter_list_view, this);
        listView = findViewById(R.id.lv_chapter);
        chapters = new ArrayList<>();
        adapter = new ChapterAdapter();
        listView.setAdapter(adapter);
        // Looks up the tapped course by the same positions the adapter used to build the row.
        // Returning false leaves the click unconsumed, so the list's default click handling still
        // runs.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            if (callback != null) {
                List<CourseTwoItem> items = chapters.get(groupPosition).getCourseList();
                callback.onChapterSwitch(items.get(childPosition));
            }
            return false;
        });
    }

    public void setCallback(OnChapterSwitchListener listener) {
        this.callback = listener;
    }

    public void setChapterList(List<CourseOneItem> list) {
        // Replaces the content rather than keeping the caller's list, so later changes to that
        // list don't reach the adapter until this is called again. A null or empty argument leaves
        // the list empty.
        chapters.clear();
        if (list != null && list.size() > 0) {
            chapters.addAll(list);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
        // Groups are collapsed first because expanded state is kept by position and would
        // otherwise carry over from the previous list, leaving more than the last-played chapter
        // open.
        for (int i = 0; i < chapters.size(); i++) listView.collapseGroup(i);
        // Expand the last played chapter and scroll to its last played course
        for (int i = 0; i < chapters.size(); i++) {
            CourseOneItem courseOneItem = chapters.get(i);
            if (courseOneItem.getLastPlay() == 1) {
                listView.expandGroup(i);
                List<CourseTwoItem> cts = chapters.get(i).getCourseList();
                if (cts != null) {
                    for (int j = 0; j < cts.size(); j++) {
                        CourseTwoItem courseTwoItem = cts.get(j);
                        if (courseTwoItem.getLastPlay() == 1) {
                            listView.scrollPosition(i,j);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Re-renders from the current items without collapsing or re-expanding groups.
     */
    public void updateChapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public interface OnChapterSwitchListener {
        void onChapterSwitch(CourseTwoItem item);
    }

    public class ChapterAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // A null list counts as zero groups.
            return chapters == null ? 0 : chapters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<CourseTwoItem> list = chapters.get(groupPosition).getCourseList();
            // A chapter whose course list is null shows no children.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return chapters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<CourseTwoItem> list = chapters.get(groupPosition).getCourseList();
            return list.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions. For example, child 3 of any group gets id 3, and group 2
            // gets id 2.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // The inflated row keeps its looked-up views in a holder stored as its tag, so a
            // recycled row skips the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chapter_parent, parent, false);
                holder = new GroupHolder();
                holder.title = convertView.findViewById(R.id.tv_chapter_name);
                holder.arrow = convertView.findViewById(R.id.imv_arrow);
                holder.container = convertView.findViewById(R.id.rl_container);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            CourseOneItem chapter = chapters.get(groupPosition);
            // Every styling field is set in both branches because a recycled row may still carry
            // the other state's colours and rotation.
            if (chapter.getLastPlay() == 1) {
                holder.container.setBackground(DrawableFactory.INSTANCE.videoChapterPressedDrawable(context));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.arrow.setImageResource(R.mipmap.ic_arrow_expand_red);
                // The red arrow is rotated 180 degrees while its group is expanded.
                if (isExpanded) {
                    holder.arrow.setRotation(180);
                } else {
                    holder.arrow.setRotation(0);
                }
            } else {
                holder.container.setBackground(DrawableFactory.INSTANCE.videoChapterNormalDrawable(context));
                holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                holder.arrow.setImageResource(R.mipmap.ic_arrow_expand_white);
                // The white arrow uses the opposite rotation, 180 degrees while collapsed and 0
                // while expanded.
                if (!isExpanded) {
                    holder.arrow.setRotation(180);
                } else {
                    holder.arrow.setRotation(0);
                }
            }
            holder.title.setText(chapter.getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_chapter_child, parent, false);
                holder = new ChildHolder();
                holder.title = convertView.findViewById(R.id.tv_course_name);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            CourseTwoItem item = chapters.get(groupPosition).getCourseList().get(childPosition);
            // The label is the course prefix, a space, then the name. For example, "1.2" and
            // "Intro" give "1.2 Intro". An empty prefix gives just "Intro", with no leading space,
            // and both empty give "".
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(item.getCourseInc())) {
                sb.append(item.getCourseInc()).append(" ");
            }
            if (!TextUtils.isEmpty(item.getCourseName())) {
                sb.append(item.getCourseName());
            }
            holder.title.setText(sb.toString());
            // Text colour is set on every bind so a recycled row never keeps the red of a
            // previously shown last-played course.
            if (item.getLastPlay() == 1) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the list to deliver child clicks to the listener set
            // in initView.
            return true;
        }

        /**
         * Views of a chapter row: the name, the expand arrow and the container whose background
         * marks the last-played chapter.
         */
        class GroupHolder {
            TextView title;
            ImageView arrow;
            RelativeLayout container;
        }

        /**
         * Holds the single text view of a course row.
         */
        class ChildHolder {
            TextView title;
        }
    }
}
