/*
 * Schedules plans as wake-up alarms that deliver a PendingIntent to ThestoreService carrying the
 * plan as JSON under command 1. Pending plans are kept in PlanCache, keyed by an order-independent
 * hash of their targetIntent. When the service passes that intent to handlePlanCommand, the plan
 * leaves the cache and is either shown as a notification or executed. The notification's tap
 * intent carries the same plan with isSendNotificationBeforeAction cleared, so a tap returns
 * through handlePlanCommand and executes it. Execution acts according to planType, and a plan with
 * a positive auTorepeatTime is scheduled again from the current time.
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
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.data.cache.PlanCache;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.push.PushHelper;
import com.mivilor.main.core.service.ThestoreService;
import com.mivilor.main.core.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanManager {

    /**
     * Splits on semicolons, sorts the pieces and rejoins each with a trailing semicolon, so "b;a"
     * and "a;b" both hash as "a;b;". String.split drops trailing empty pieces, so "a;b;" gives the
     * same hash. A null string throws.
     */
    public static int sortedHash(String string){
        List<String> strings= Arrays.asList(string.split(";"));
        Collections.sort(strings);
        StringBuilder n=new StringBuilder();
        for (String s: strings) {
            n.append(s).append(";");
        }
        return n.toString().hashCode();
    }

    /**
     * The hash is the request code, and the extras are not part of PendingIntent identity, so a
     * later call for the same hash returns the same PendingIntent with FLAG_UPDATE_CURRENT
     * replacing its plan JSON.
     */
    public static PendingIntent createPendingIntent(int hash,Plan plan){
        Intent intent = new Intent(AppContext.context, ThestoreService.class);
        // Command 1 is the value handlePlanCommand checks to treat this intent as a fired plan.
        intent.putExtra("command", 1);
        intent.putExtra("target", DataHelper.gson.toJson(plan));

        return PendingIntent.getService(AppContext.context, hash, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Re-arms every cached plan; overdue plans that may not run late are dropped from the cache by
     * schedulePlan instead of being armed.
     */
    public static void rescheduleAll(){
        final HashMap<Integer, Plan> datas = PlanCache.getAll();
        if(datas!=null) {
            for (Map.Entry<Integer, Plan> item : datas.entrySet()) {
                schedulePlan(item.getValue());
            }
        }
    }

    public static void schedulePlan(Plan plan){
        // An overdue plan is only removed from the cache and gets no alarm, unless
        // canRunWhenOverDue allows it to fire late.
        if(plan.trigerAtTime < System.currentTimeMillis() && ! plan.canRunWhenOverDue){
            Lg.i("\u5df2\u8fc7\u671f\uff0c\u505c\u6b62\u6267\u884c", plan.targetIntent);
            cancelPlan(plan);
        } else {
            int hash = sortedHash(plan.targetIntent);
            PendingIntent operation = createPendingIntent(hash, plan);
            // Only plans due later than one second ago are cached, so an overdue plan allowed to
            // run is armed but not stored; e.g. a trigger 5000 ms in the past gives now minus
            // 4000, which is not greater than now.
            if(plan.trigerAtTime + 1000 > System.currentTimeMillis()){
                Lg.i("\u5b58\u50a8\u5e76\u8986\u76d6\u672c\u5730\u8bb0\u5f55", hash, plan.targetIntent);
                PlanCache.put(hash, plan);
            }
            
            AlarmManager alarmManager = (AlarmManager) AppContext.context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock milliseconds, and a past time fires at once, which is
            // how allowed overdue plans still run; setting an equal PendingIntent replaces its
            // earlier alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, plan.trigerAtTime, operation);

            if(AppContext.isDebug()) {
                SimpleDateFormat scheduleTimeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Lg.d("\u8bbe\u7f6e\u95f9\u949f", "id", hash, plan.targetIntent,
                        "\n\u5f53\u524d\u65f6\u95f4", scheduleTimeSdf.format(new Date(System.currentTimeMillis())),
                        "\n\u89e6\u53d1\u65f6\u95f4", scheduleTimeSdf.format(new Date(plan.trigerAtTime)),
                        "\n\u5c0f\u7c732s\u67d0\u4e9bRom\u6216API\u5927\u4e8e18\u7684\u7cfb\u7edf\uff0c\u9ed8\u8ba4\u95f9\u949f\u89e6\u53d1\u65f6\u95f4\u662f\u975e\u7cbe\u786e\u65f6\u95f4\uff08\u4e3a\u4e86\u7701\u7535\uff09\uff0c\u53ef\u80fd\u4f1a\u6709\u51e0\u5206\u949f\u5ef6\u8fdf");
            }
        }
    }

    /**
     * Returns true for every intent whose command extra is 1, even if the JSON does not parse to a
     * plan, and false otherwise, including when the extra is missing and reads as -1.
     */
    public static boolean handlePlanCommand(Intent intent) {
        int command = intent.getIntExtra("command", -1);
        Lg.d("handlePlanCommand", command);
        if(command == 1){
            Plan planed = DataHelper.gson.fromJson(intent.getStringExtra("target"), Plan.class);
            if(planed != null){
                // The plan leaves the cache before it acts, so rescheduleAll will not fire it
                // again; only executePlan's repeat branch caches it anew.
                cancelPlan(planed);
                // With the flag set, only the notification is shown now; its tap intent carries
                // the flag cleared, so that second delivery reaches executePlan.
                if(planed.isSendNotificationBeforeAction){
                    showNotification(planed);
                } else {
                    executePlan(planed);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 移除计划的本地记录
     * @param plan 计划
     * @return 计划的id
     */
    public static int cancelPlan(Plan plan) {
        // Only the cache entry is removed here; the returned hash is also the alarm request code
        // and the notification id.
        int hash = sortedHash(plan.targetIntent);
        if(PlanCache.contains(hash)) {
            PlanCache.remove(hash);
            Lg.i("\u79fb\u9664\u672c\u5730\u8bb0\u5f55", hash, plan.targetIntent);
        }
        return hash;
    }

    private static void executePlan(final Plan plan){
        boolean isPlanHasNotification;
        if(TextUtils.isEmpty(plan.contentText) && TextUtils.isEmpty(plan.contentTitle)){
            // 没有通知内容时，发送计划事件
            AppContext.sendEvent("com.mivilor.main.event.SCHEDULE", plan.targetIntent);
            isPlanHasNotification = false;
        } else {
            // 有通知内容时，说明是点击通知后执行到这里
            onPlanClicked(plan);
            isPlanHasNotification = true;
        }
        Lg.d("executePlan",plan.planType);
        // A planType matching none of the four cases does nothing here but still repeats below.
        switch (plan.planType){
            case Plan.PLAN_ACTIVITY:
                startActivityPlan(plan);
                break;
            case Plan.PLAN_BROADCAST:
                // 直接发送广播
                sendBroadcastPlan(plan);
                break;
            case Plan.PLAN_SERVICE:
                // 启动服务
                startServicePlan(plan);
                break;
            case Plan.PLAN_PUSH:
                handleCustomPlan(plan);
                break;
        }
        // The next run counts from now rather than from the planned time, so late firings shift
        // the schedule; e.g. auTorepeatTime 60000 fired 3 s late lands 63 s after the earlier
        // planned time.
        if(plan.auTorepeatTime>0){
            // Restores the flag that showNotification cleared, so a repeating plan with
            // notification content notifies again on its next run instead of executing directly.
            plan.isSendNotificationBeforeAction = isPlanHasNotification;
            plan.trigerAtTime = System.currentTimeMillis() + plan.auTorepeatTime;
            schedulePlan(plan);
        }
    }

    private static void showNotification(final Plan plan){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.context);

        Resources res = AppContext.context.getResources();
        String pkgName = AppContext.context.getPackageName();
        final NotificationManager notificationManager = (NotificationManager)
                AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
        int smallIcon;
        // A plan-supplied icon wins. Otherwise, before Lollipop the app icon is the small icon;
        // from Lollipop on, the app icon becomes the large icon and the small icon is looked up by
        // drawable name, giving 0 if that resource is absent.
        if(plan.notificationIconResId!=0){
            smallIcon=plan.notificationIconResId;
        }else{
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                smallIcon = AppContext.context.getApplicationInfo().icon;
            } else {
                builder.setLargeIcon(BitmapFactory.decodeResource(res, AppContext.context.getApplicationInfo().icon));
                smallIcon = res.getIdentifier("ic_notification_for_lollipop", "drawable", pkgName);
            }
        }
        builder.setSmallIcon(smallIcon);
        builder.setContentTitle(plan.contentTitle);
        builder.setContentText(plan.contentText);

        // Sound, auto-cancel on tap, ticker and shown time are set on the built Notification, with
        // the shown time being the plan's trigger time.
        final Notification bigPicNotification = builder.build();

        bigPicNotification.defaults = Notification.DEFAULT_SOUND;
        bigPicNotification.audioStreamType = Notification.STREAM_DEFAULT;
        bigPicNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        bigPicNotification.tickerText = plan.contentTitle;
        bigPicNotification.when = plan.trigerAtTime;

        // 点击通知时直接执行计划，而不是再发送一次通知
        plan.isSendNotificationBeforeAction = false;
        // The same hash as the alarm makes the tap PendingIntent the alarm's own, now rewritten
        // with the cleared flag, and a later notification for the same target replaces this one.
        final int id = sortedHash(plan.targetIntent);
        bigPicNotification.contentIntent = createPendingIntent(id,plan);

        // With a picture, notify waits for the image load. A failed or cancelled load notifies
        // without the picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !TextUtils.isEmpty(plan.contentPic)) {
            //如果有图片
            final RemoteViews contentView = new RemoteViews(pkgName, res.getIdentifier("ic_notification_layout", "layout", pkgName));
            // The expanded layout and its views are found by resource name; the picture appears
            // only in bigContentView, while the collapsed view stays the builder's standard one.
            contentView.setTextViewText(res.getIdentifier("ic_notification_layout_tv", "id", pkgName), plan.contentText);
            // Loading is asynchronous, so in this branch the log and event at the end run before
            // the notification is posted.
            BitmapUtil.getInstance().loadImage(plan.contentPic, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Lg.d("推送图片加载失败");
                    notificationManager.notify(id, bigPicNotification);
                }

                @Override
                @SuppressLint("NewApi")
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap is set on contentView after it is attached; RemoteViews only
                    // record actions until the notification is shown, so this order still shows
                    // the image.
                    bigPicNotification.bigContentView = contentView;
                    contentView.setImageViewBitmap(res.getIdentifier("ic_notification_layout_img", "id", pkgName), loadedImage);
                    notificationManager.notify(id, bigPicNotification);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    notificationManager.notify(id, bigPicNotification);
                }
            });
        } else {
            notificationManager.notify(id, bigPicNotification);
        }
        Lg.i("\u53d1\u9001\u901a\u77e5", id, plan.targetIntent);
        // The schedule event is sent when the notification is shown, before any tap.
        AppContext.sendEvent("com.mivilor.main.event.SCHEDULE", plan.targetIntent);
    }

    private static void startActivityPlan(Plan plan){
        Lg.i("\u6253\u5f00Activity", plan.targetIntent, plan.extra);
        try {
            // Intent.getIntent parses targetIntent as an intent URI; a bad URI or a failed start
            // is caught and logged, so executePlan still treats the plan as run and may repeat it.
            Intent intent = Intent.getIntent(plan.targetIntent);
            intent.putExtra("extra",plan.extra);
            // NEW_TASK lets the activity start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.context.startActivity(intent);
        } catch (Exception e) {
            Lg.e("error ScheduleTask.handleActivityPlan", e);
        }
    }

    private static void sendBroadcastPlan(Plan plan){
        Lg.i("\u6253\u5f00\u5e7f\u64ad", plan.targetIntent, plan.extra);
        try {
            Intent intent = Intent.getIntent(plan.targetIntent);
            intent.putExtra("extra",plan.extra);
            AppContext.context.sendBroadcast(intent);
        } catch (Exception e) {
            Lg.e("error ScheduleTask.handleBroadCastPlan", e);
        }
    }

    private static void startServicePlan(Plan plan){
        Lg.i("\u6253\u5f00\u670d\u52a1", plan.targetIntent, plan.extra);
        try {
            Intent intent = Intent.getIntent(plan.targetIntent);
            // Pinning the package limits service plans to this app's own services.
            intent.setPackage(AppContext.context.getPackageName());
            intent.putExtra("extra",plan.extra);
            AppContext.context.startService(intent);
        } catch (Exception e) {
            Lg.e("error ScheduleTask.handleServicePlan", e);
        }
    }

    private static void handleCustomPlan(Plan plan){
        PushHelper.fetchPushInfo(plan);
    }

    private static void onPlanClicked(Plan plan) {
        Lg.d("\u901a\u77e5\u88ab\u70b9\u51fb\u4e86", plan.targetIntent, plan.planType, plan.extra);
        switch (plan.planType){
            case Plan.PLAN_ACTIVITY:
                if("push://msg".equals(plan.extra)){
                    PushHelper.onPushNotificationOpen(plan);
                }
                break;
        }
    }
}
