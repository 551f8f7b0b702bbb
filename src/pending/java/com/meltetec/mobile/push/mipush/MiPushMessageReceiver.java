/*
 * Handles Xiaomi push SDK callbacks. Command and registration results are logged, and their
 * arguments are cached in instance fields that nothing else in the class reads. Arrived
 * notifications and pass-through messages go to the PushHandler singleton by content. A
 * notification click parses the content into a PushMessage. It then either broadcasts the message
 * to a running MainActivity, bringing that activity forward if it is not resumed, or starts
 * SplashActivity with the message when MainActivity is absent or the message has no URL.
 */
package com.meltetec.mobile.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltetec.mobile.MainActivity;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.commons.AppExitHelper;
import com.meltetec.mobile.push.PushHandler;
import com.meltetec.mobile.push.PushMessage;
import com.meltetec.mobile.ui.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * These hold the last values reported by the SDK and are only written and logged here.
     */
    private String mRegId;
    String logTag = "MiPushMessageReceiver";
    private long mResultCode = -1L;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.v(logTag, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 needs at least one argument and cmdArg2 needs two; otherwise each is null, and
        // that null is then stored and logged as is.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 is taken as success; any other code leaves the cached value
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_REGISTER.success.mRegId=" + mRegId);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_REGISTER.fail.mRegId=" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ALIAS.success.mAlias=" + mAlias);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ALIAS.fail.getReason=" + message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On a successful unset, mAlias holds the alias just removed rather than being
                // cleared; the unset-account branch does the same with mAccount.
                mAlias = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSET_ALIAS.success.mAlias=" + mAlias);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSET_ALIAS.fail.getReason=" + message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ACCOUNT.success.mAccount=" + mAccount);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ACCOUNT.fail.getReason=" + message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSET_ACCOUNT.success.mAccount=" + mAccount);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSET_ACCOUNT.fail.getReason=" + message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                LogUtils.i(logTag, "onCommandResult COMMAND_SUBSCRIBE_TOPIC.success.mTopic=" + mTopic);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_SUBSCRIBE_TOPIC.fail.getReason=" + message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            // This branch records the topic argument before checking the result, so the topic is
            // stored on failure too.
            mTopic = cmdArg1;
            if (message.getResultCode() == 0L) {
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSUBSCRIBE_TOPIC.success.mTopic=" + mTopic);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_UNSUBSCRIBE_TOPIC.fail.getReason=" + message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries two arguments, the start and end of the accepted window,
                // stored as the strings received.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ACCEPT_TIME.success.mStartTime=" + mStartTime + ", mEndTime=" + mEndTime);
            } else {
                LogUtils.i(logTag, "onCommandResult COMMAND_SET_ACCEPT_TIME.fail.getReason=" + message.getReason());
            }
        } else {
            // Any other command is only logged with its reason.
            LogUtils.i(logTag, "onCommandResult getReason=" + message.getReason());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.v(logTag, "onNotificationMessageArrived is called. " + message.toString());
        // Content goes to PushHandler first; topic then takes precedence over alias when both are
        // set.
        PushHandler.getInstance(context).onNotificationMessageArrived(message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.v(logTag, "onNotificationMessageClicked is called. " + message.toString());
        // getUrl is called on the parsed result right away, so getPushMessage must return an
        // object for any content that reaches here.
        PushMessage pushMessage = PushMessage.getPushMessage(message.getContent());
        LogUtils.log("onNotificationMessageClicked1111:" + pushMessage.getUrl());

        System.out.println("1");
        // Example: with MainActivity in AppExitHelper's stack and a non-empty URL, the message is
        // broadcast. If MainActivity is not in that stack, or the URL is empty, SplashActivity
        // receives the message instead.
        if(AppExitHelper.getAppManager().isExist(MainActivity.class) && !TextUtils.isEmpty(pushMessage.getUrl())){
            System.out.println("3");
            LogUtils.log("sendBroadcast push message!");
            // The action and the extra key are both "push_msg"; putExtra accepting PushMessage
            // means it is Serializable or Parcelable.
            Intent intent = new Intent("push_msg");
            intent.putExtra("push_msg", pushMessage);
            context.sendBroadcast(intent);
            // MainActivity.resumed is a static flag; starting an activity from a receiver's
            // context requires FLAG_ACTIVITY_NEW_TASK.
            if(!MainActivity.resumed){
                LogUtils.log("open");
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }else{
            System.out.println("2");
            Intent mainIntent = new Intent(context, SplashActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The message rides on the launch intent under the same "push_msg" key used by the
            // broadcast.
            mainIntent.putExtra("push_msg", pushMessage);
            context.startActivity(mainIntent);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.v(logTag, "onReceivePassThroughMessage is called. " + message.toString());
        LogUtils.v(logTag, "onReceivePassThroughMessage getContent. " + message.getContent());
        // Pass-through messages also forward the message id, unlike arrived notifications, which
        // pass content only.
        PushHandler.getInstance(context).onReceivePassThroughMessage(message.getMessageId(), message.getContent());
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * Handles only the register command, with the same success test and mRegId caching as
     * onCommandResult.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.i(logTag, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtils.i(logTag, "onReceiveRegisterResult COMMAND_REGISTER.success.mRegId=" + mRegId);
            } else {
                LogUtils.i(logTag, "onReceiveRegisterResult COMMAND_REGISTER.fail");
            }
        } else {
            // Other commands are logged with the reason.
            LogUtils.i(logTag, "onReceiveRegisterResult getReason=" + message.getReason());
        }
    }
}
