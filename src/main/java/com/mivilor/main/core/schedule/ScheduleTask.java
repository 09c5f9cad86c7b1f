/*
 * Arms plans with AlarmManager and carries them out when the alarms fire. createPlan derives an ID
 * from targetIntent, persists plans that are still in the future in ScheduleInfo, and sets an
 * RTC_WAKEUP alarm whose PendingIntent starts ThestoreService with command 1 and the plan as JSON.
 * handlePlanCommand decodes such an intent and removes the stored record. It then either posts a
 * notification, whose tap fires an equal PendingIntent with the notify flag cleared, or executes
 * the plan by type and re-arms repeating plans. Because one ID from targetIntent keys storage, the
 * alarm and the notification, that string is the plan's identity.
 */
package com.mivilor.main.core.schedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.ScheduleInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.push.PushHelper;
import com.mivilor.main.core.service.ThestoreService;
import com.mivilor.main.core.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScheduleTask {

    private ScheduleTask() {
    }

    public static void createPlan(Plan plan) {
        // An overdue plan that may not run late is deleted from storage and never armed.
        if (plan.trigerAtTime < System.currentTimeMillis() && !plan.canRunWhenOverDue) {
            Lg.d("已过期，停止执行", plan.targetIntent);
            remove(plan);
            return;
        }
        // The ID serves as the PendingIntent request code, the ScheduleInfo key, and the
        // notification ID.
        int id = getPlanID(plan.targetIntent);

        // With the same request code and FLAG_UPDATE_CURRENT, an existing PendingIntent gets the
        // new plan JSON. Setting an alarm for an equal PendingIntent replaces the old alarm, so
        // re-creating a plan reschedules it instead of adding a second alarm.
        PendingIntent pendingIntent = getPendingIntent(id, plan);
        // Only plans still due, allowing one second of slack, are persisted. A plan with trigger
        // time 0 fires at once but is never stored, so startALlPlan will not replay it.
        if (plan.trigerAtTime + 1000 > System.currentTimeMillis()) {//允许1秒误差
            Lg.d("存储并覆盖本地记录", id, plan.targetIntent);
            ScheduleInfo.addSchedule(id, plan);
        }

        AlarmManager alarmMgr = (AlarmManager) AppContext.APP
                .getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, plan.trigerAtTime, pendingIntent);

        if (AppContext.isDebug()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Lg.e("设置闹钟", "id", id, plan.targetIntent, "\n当前时间", sdf.format(new Date(System.currentTimeMillis())), "\n触发时间", sdf.format(new Date(plan.trigerAtTime)), "\n小米2s某些Rom或API大于18的系统，默认闹钟触发时间是非精确时间（为了省电），可能会有几分钟延迟");
        }
    }

    /**
     * The alarm is cancelled by rebuilding a PendingIntent with the same request code and
     * component. Intent matching ignores extras, so the plan JSON does not need to match.
     */
    public static void cancelPlan(Plan plan) {
        int id = remove(plan);
        AlarmManager alarmMgr = (AlarmManager) AppContext.APP
                .getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getPendingIntent(id, plan));
        Lg.d("取消闹钟");
    }

    /**
     * The ID is returned even when no record existed, and cancelPlan relies on it.
     */
    public static int remove(Plan plan) {
        int id = getPlanID(plan.targetIntent);
        if (ScheduleInfo.isPlaned(id)) {
            ScheduleInfo.removeSchedule(id);
            Lg.d("移除本地记录", id, plan.targetIntent);
        }
        return id;
    }

    public static boolean isPlaned(Plan plan) {
        int id = getPlanID(plan.targetIntent);
        return ScheduleInfo.isPlaned(id);
    }

    /**
     * Intent URIs from toUri are separated by ";". Sorting the parts gives the same ID regardless
     * of their order: "a;b" and "b;a" both hash the string "a;b;". intentUri must not be null.
     */
    public static int getPlanID(String intentUri) {
        /**
         * 避免顺序不同造成不同的ID
         */
        String uri = intentUri;
        String[] args = uri.split(";");
        List<String> list = Arrays.asList(args);
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String string : list) {
            sb.append(string).append(";");
        }
        return sb.toString().hashCode();
    }

    /**
     * The plan is serialized when this is called, so later changes to the plan only take effect
     * through a new call. handleNotificationPlan clears its flag first for that reason.
     */
    public static PendingIntent getPendingIntent(int id, Plan plan) {
        Intent intent = new Intent(AppContext.APP, ThestoreService.class);
        intent.putExtra("command", 1);
        intent.putExtra("target", DataHelper.gson.toJson(plan));
        return PendingIntent.getService(AppContext.APP, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Re-arms every stored plan. Overdue plans that may run late fire at once, and those that may
     * not are removed.
     */
    public static void startALlPlan() {
        HashMap<Integer, Plan> plans = ScheduleInfo.getSchedule();
        if (plans != null) {
            Iterator<Map.Entry<Integer, Plan>> iterator = plans.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Plan> entry = iterator.next();
                createPlan(entry.getValue());
            }
        }
    }

    /**
     * Any command other than 1 returns false and is left to the caller.
     */
    public static boolean handlePlanCommand(Intent intent) {
        int cmd = intent.getIntExtra("command", -1);
        boolean result = true;
        Lg.e("handlePlanCommand", cmd);
        if (cmd == 1) {
            String targetJsonString = intent.getStringExtra("target");
            Plan targetPlan = DataHelper.gson.fromJson(targetJsonString,
                    Plan.class);
            if (targetPlan != null) {
                // The record is removed before running, so a repeating plan re-armed inside
                // executePlan keeps its new record instead of losing it afterwards.
                remove(targetPlan);//只有执行的时候才会从本地移除
                if (targetPlan.isSendNotificationBeforeAction) {//发布通知
                    handleNotificationPlan(targetPlan);
                } else {//直接执行
                    executePlan(targetPlan);
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private static void executePlan(Plan plan) {
        boolean isOriginPlanIsAnotification = false;
        // A plan with text that reaches here came from a notification tap. Other plans announce
        // themselves with the local event instead, which handleNotificationPlan also sends when it
        // posts.
        if (!TextUtils.isEmpty(plan.contentText) || !TextUtils.isEmpty(plan.contentTitle)) {
            isOriginPlanIsAnotification = true;
            onNotificationOpen(plan);
        } else {
            AppContext.sendLocalEvent("com.mivilor.main.event.SCHEDULE",
                    plan.targetIntent);
        }

        Lg.e("executePlan", plan.planType);
        switch (plan.planType) {
            case Plan.PLAN_ACTIVITY:
                handleActivityPlan(plan);
                break;
            case Plan.PLAN_SERVICE:
                handleServicePlan(plan);
                break;
            case Plan.PLAN_BROADCAST:
                handleBroadCastPlan(plan);
                break;
            case Plan.PLAN_PUSH:
                handlePushPlan(plan);
                break;
        }

        if (plan.auTorepeatTime > 0) {

            // Restores the notify-first flag that handleNotificationPlan cleared, so a repeating
            // notification plan shows a notification again next time.
            plan.isSendNotificationBeforeAction = isOriginPlanIsAnotification;
            // The repeat interval is counted from now, not from the previous trigger time.
            plan.trigerAtTime = System.currentTimeMillis() + plan.auTorepeatTime;
            createPlan(plan);
        }
    }

    private static void handleNotificationPlan(Plan plan) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppContext.APP);

        Resources res = AppContext.APP.getResources();
        String packageName = AppContext.APP.getPackageName();

        final NotificationManager notificationManager = (NotificationManager) AppContext.APP.getSystemService(Context.NOTIFICATION_SERVICE);
        int smallIconRsId =0;

        // A plan's own icon wins. Otherwise the app icon is used, and on API 21 and later it is
        // also set as the large icon.
        if (plan.notificationIconResId!=0){
            smallIconRsId = plan.notificationIconResId;
        }else {
            if (android.os.Build.VERSION.SDK_INT < 21) {
                smallIconRsId = AppContext.APP.getApplicationInfo().icon;
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(res, AppContext.APP.getApplicationInfo().icon));
                smallIconRsId = AppContext.APP.getApplicationInfo().icon;
            }
        }

        mBuilder.setSmallIcon(smallIconRsId);//必须设置

        mBuilder.setContentTitle(plan.contentTitle);//必须设置

        mBuilder.setContentText(plan.contentText);//必须设置

        final Notification bigPicNotification = mBuilder.build();
        bigPicNotification.defaults = Notification.DEFAULT_SOUND; // 声音
        // -1 is Notification.STREAM_DEFAULT.
        bigPicNotification.audioStreamType = -1;
        bigPicNotification.flags |= Notification.FLAG_AUTO_CANCEL; // for  setAutoCancel
        bigPicNotification.tickerText = plan.contentTitle; //  tick
        // The notification time shows the scheduled trigger time, not the moment of posting.
        bigPicNotification.when = plan.trigerAtTime;


        // 通知点击后再次触发时直接执行
        plan.isSendNotificationBeforeAction = false;
        // The tap PendingIntent equals the alarm's but now carries the plan with the flag cleared,
        // so handlePlanCommand sends the tap to executePlan.
        int id = getPlanID(plan.targetIntent);
        PendingIntent pendingIntent = getPendingIntent(id, plan);
        bigPicNotification.contentIntent = pendingIntent;

        // The expanded view needs API 16. Its layout and view IDs are looked up by name, so
        // resources with these names must exist in the app package.
        if (android.os.Build.VERSION.SDK_INT >= 16 && !TextUtils.isEmpty(plan.contentPic)) {
            final RemoteViews contentView = new RemoteViews(
                    packageName,
                    res.getIdentifier("ic_notification_layout",
                            "layout", packageName));

            ///如果有图片  就设置bigContentView
            contentView.setTextViewText(
                    res.getIdentifier("ic_notification_layout_tv",
                            "id", packageName), plan.contentText);

            // The notification is posted from the image callbacks. A failed load posts the plain
            // notification, while onLoadingStarted and onLoadingCancelled post nothing.
            BitmapUtil.getInstance().loadImage(plan.contentPic,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason eFailReason) {
                    Lg.e("推送图片加载失败");
                    notificationManager.notify(id, bigPicNotification);
                }

                @Override
                @SuppressLint("NewApi")
                public void onLoadingComplete(String s, View view, Bitmap resource) {
                    bigPicNotification.bigContentView = contentView;

                    contentView.setImageViewBitmap(
                            res.getIdentifier("ic_notification_layout_img",
                                    "id", packageName), resource);

                    notificationManager.notify(id, bigPicNotification);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        } else {
            notificationManager.notify(id, bigPicNotification);
        }

        // This local event is sent right away, even while the image is still loading.
        Lg.d("发送通知", id, plan.targetIntent);
        AppContext.sendLocalEvent("com.mivilor.main.event.SCHEDULE",
                plan.targetIntent);
    }

    private static void handleActivityPlan(Plan plan) {
        Lg.d("打开Activity", plan.targetIntent, plan.extra);
        try {
            Intent targetIntent = Intent.getIntent(plan.targetIntent);
            targetIntent.putExtra("extra", plan.extra);
            // Starting an activity from the application context, outside any activity, needs
            // FLAG_ACTIVITY_NEW_TASK.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.APP.startActivity(targetIntent);
        } catch (Exception e) {
            Lg.printException("error ScheduleTask.handleActivityPlan", e);
        }
    }

    private static void handleBroadCastPlan(Plan plan) {
        Lg.d("打开广播", plan.targetIntent, plan.extra);
        try {
            Intent targetIntent = Intent.getIntent(plan.targetIntent);
            targetIntent.putExtra("extra", plan.extra);
            AppContext.APP.sendBroadcast(targetIntent);
        } catch (Exception e) {
            Lg.printException("error ScheduleTask.handleBroadCastPlan", e);
        }
    }

    private static void handleServicePlan(Plan plan) {
        Lg.d("打开服务", plan.targetIntent, plan.extra);
        try {
            Intent targetIntent = Intent.getIntent(plan.targetIntent);
            // setPackage keeps the service intent inside this app's own package.
            targetIntent.setPackage(AppContext.APP.getPackageName());
            targetIntent.putExtra("extra", plan.extra);
            AppContext.APP.startService(targetIntent);
        } catch (Exception e) {
            Lg.printException("error ScheduleTask.handleServicePlan", e);
        }
    }

    private static void handlePushPlan(Plan plan) {
        // The push fetch re-arms this same plan from its server callback.
        PushHelper.fetchPushInfo(plan);
    }

    private static void onNotificationOpen(Plan plan) {
        Lg.e("通知被点击了", plan.targetIntent, plan.planType, plan.extra);
        switch (plan.planType) {
            case Plan.PLAN_ACTIVITY:
                // Only activity plans marked with PUSH_SCHME report the open. Plans of every other
                // type do nothing here.
                if (PushHelper.PUSH_SCHME.equals(plan.extra)) {
                    PushHelper.onPushNotificationOpen(plan);
                }
                break;
        }
    }

}
