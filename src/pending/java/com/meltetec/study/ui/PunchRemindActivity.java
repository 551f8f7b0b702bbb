/*
 * Lets the user switch a daily reminder on or off and pick its hour and minute on two wheels.
 * Nothing is applied until the activity is destroyed after the save button has set saveRequested.
 * At that point the choice is posted as an EventPRTime event, stored in or removed from ConfigUtil
 * under "punc_remind_time", and a repeating daily alarm aimed at PunchRemindBroadCast is scheduled
 * or cancelled. initView runs initTimeWheels before initSwitch. The wheels keep selectedHour and
 * selectedMinute as two-digit strings, which onDestroy and scheduleAlarm later parse back to ints.
 */
package com.meltetec.study.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.util.EventBusHelper;
import com.lorsavan.support.widget.SwitchButton;
import com.lorsavan.support.widget.WheelView;
import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.entity.msgevent.EventPRTime;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.study.util.NotificationUtil;
import com.meltetec.study.widget.PunchRemindBroadCast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class PunchRemindActivity extends BaseNoInitDataActivity {

    /**
     * 小时
     */
    private String[] hourItems = new String[24];
    /**
     * 分钟
     */
    private String[] minuteItems = new String[60];

    /**
     * 选中的小时
     */
    String selectedHour = "00";
    /**
     * 选中的分钟
     */
    String selectedMinute = "00";
    /**
     * Set to true only by the save button when notifications are usable. Leaving by any other
     * route keeps it false, so onDestroy discards the edits.
     */
    boolean saveRequested = false;

    SwitchButton remindSwitch;
    WheelView hourWheel;
    WheelView minuteWheel;
    RelativeLayout offTipLayout;
    LinearLayout timeSettingLayout;

    /**
     * The new-task flag is added only for non-Activity contexts, because starting an activity from
     * such a context needs it. defaultCheck overrides the stored on/off state in initSwitch.
     */
    public static void start(Context context,boolean defaultCheck){
        Intent intent=new Intent(context,PunchRemindActivity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("defaultCheck",defaultCheck);
        context.startActivity(intent);
    }

    @Override
    public int getViewRes() {
        return R.layout.activity_punch_remind;
    }

    @Override
    protected void initView() {
        setTitle("功能设置");
        remindSwitch = $(R.id.sb_remind);
        hourWheel = $(R.id.wv_hour);
        minuteWheel = $(R.id.wv_minute);
        offTipLayout = $(R.id.rv_tip);
        timeSettingLayout = $(R.id.ll_time_setting);

        initTimeWheels();
        initSwitch();

        // On API levels below KitKat the notification check is skipped. When notifications are
        // off, the screen stays open, shows a toast and opens the system settings 1.5 s later.
        getTitleBar().setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || NotificationUtil.isNotificationEnabled()){
                    saveRequested = true;
                    finish();
                }else{
                    saveRequested = false;
                    showToast("检测到通知已经关闭，请开启");
                    handler.postDelayed(() -> startActivity(new Intent("android.settings.SETTINGS")),1500);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Changes are applied only after a successful save. Switched on: the chosen time is sent,
        // stored and scheduled. Switched off: listeners receive an EventPRTime of (-1, -1), the
        // stored time is deleted and the alarm is cancelled.
        if(saveRequested){
            if (remindSwitch.isChecked()) {
                // parseInt turns the padded strings back into numbers, for example "09" becomes 9.
                EventPRTime time=new EventPRTime(Integer.parseInt(selectedHour),Integer.parseInt(selectedMinute));
                EventBusHelper.sendEvent(time);
                ConfigUtil.save("punc_remind_time",time);
                scheduleAlarm();
            } else {
                EventBusHelper.sendEvent(new EventPRTime(-1,-1));
                ConfigUtil.delete("punc_remind_time");
                cancelAlarm();
            }
        }

    }

    /**
     * 初始化switch
     */
    private void initSwitch() {
        // The listener is registered before the setChecked calls below, so that setting the
        // initial state can also switch the layouts.
        remindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    timeSettingLayout.setVisibility(View.VISIBLE);
                    offTipLayout.setVisibility(View.GONE);
                } else {
                    offTipLayout.setVisibility(View.VISIBLE);
                    timeSettingLayout.setVisibility(View.GONE);
                }
            }
        });
        // A stored time means the reminder is on. A defaultCheck extra, when present, wins over
        // the stored state.
        if(ConfigUtil.getObjectConfigValue("punc_remind_time",EventPRTime.class)!=null){
            remindSwitch.setChecked(true);
        }else{
            remindSwitch.setChecked(false);
        }
        if(getIntent().hasExtra("defaultCheck")){
            if(getBooleanExtra("defaultCheck")){
                remindSwitch.setChecked(true);
            }else{
                remindSwitch.setChecked(false);
            }
        }

    }

    /**
     * 初始化时间轮
     */
    private void initTimeWheels() {
        for (int i = 0; i < hourItems.length; i++) {
            // Pads single digits with a zero, so 5 becomes "05" while 12 stays "12".
            hourItems[i] = (i < 10 ? "0" : "") + i;
        }
        for (int i = 0; i < minuteItems.length; i++) {
            minuteItems[i] = (i < 10 ? "0" : "") + i;
        }

        // Defaults to 09:30 when no reminder time is stored.
        selectedHour="09";
        selectedMinute="30";
        if(ConfigUtil.getObjectConfigValue("punc_remind_time",EventPRTime.class)!=null){
            EventPRTime prTime=(EventPRTime)ConfigUtil.getObjectConfigValue("punc_remind_time",EventPRTime.class);
            // The stored ints are padded the same way as the wheel items, so hour 7 and minute 5
            // become "07" and "05". parseInt below then selects rows 7 and 5.
            this.selectedHour =(prTime.getHour()<10?"0":"")+prTime.getHour();
            this.selectedMinute =(prTime.getMin()<10?"0":"")+prTime.getMin();
        }

        hourWheel.setItems(Arrays.asList(hourItems));
        hourWheel.setSeletion(Integer.parseInt(this.selectedHour));
        hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The item string is already zero-padded, so selectedHour keeps the format that
                // onDestroy parses.
                selectedHour = item;
            }
        });

        minuteWheel.setItems(Arrays.asList(minuteItems));
        minuteWheel.setSeletion(Integer.parseInt(this.selectedMinute));
        minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedMinute = item;
            }
        });
    }

    /**
     * Builds the same Intent with request code 0 as cancelAlarm, so the two match, and
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent. The calendar keeps today's date. If
     * the chosen time is not later than now, 24 hours are added: at 10:00 with 09:30 selected, the
     * first alarm fires tomorrow at 09:30. It then repeats every 86400000 ms, which is 24 hours.
     */
    private void scheduleAlarm(){
        Intent intent = new Intent(getBaseContext(), PunchRemindBroadCast.class);
        intent.setAction(getString(R.string.action_punch_reminder));
        intent.setComponent(new ComponentName(getPackageName(),"com.meltetec.study.widget.PunchRemindBroadCast"));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
        // Setting SECOND to its own current value leaves both seconds and milliseconds as they are
        // now, so the alarm falls within the chosen minute rather than exactly on it.
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        if(calendar.getTimeInMillis()<=System.currentTimeMillis()){
            calendar.add(Calendar.HOUR,24);
        }
        LogUtils.v("PunchRemindBroadCast","now="+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())));
        LogUtils.v("PunchRemindBroadCast","calendar="+(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTimeInMillis())));
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  calendar.getTimeInMillis(),86400000, pendingIntent);
    }

    /**
     * Action, component and request code are the same as in scheduleAlarm, so the PendingIntent
     * matches the scheduled alarm and cancel removes it.
     */
    private void cancelAlarm(){
        Intent intent = new Intent(getBaseContext(), PunchRemindBroadCast.class);
        intent.setAction(getString(R.string.action_punch_reminder));
        intent.setComponent(new ComponentName(getPackageName(),"com.meltetec.study.widget.PunchRemindBroadCast"));
        PendingIntent p = PendingIntent.getBroadcast(getBaseContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(p);
    }
}
