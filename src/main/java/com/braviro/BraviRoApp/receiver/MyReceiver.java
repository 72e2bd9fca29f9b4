/*
 * Handles JPush broadcasts. Each incoming intent first sets the launcher badge and then branches
 * on the intent action. Registration and custom-message intents send a plain
 * "packageManager.LocatiopnBroadcast" broadcast. Received notifications go through operateData,
 * which may broadcast the message type and decides whether every notification of the app is
 * cancelled. Opened notifications parse the JSON extra and, by its type fields, reopen
 * MainActivity, open a course detail or open a web page. The remaining helpers query
 * ActivityManager for process and task state.
 */
package com.braviro.BraviRoApp.receiver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.braviro.BraviRoApp.MainActivity;
import com.braviro.BraviRoApp.core.route.SchemeNavigator;
import com.braviro.BraviRoApp.ui.activity.WebVideoActivity;
import com.braviro.BraviRoApp.utils.AppBadgeUtil;
import com.braviro.BraviRoApp.utils.AppUtils;
import com.braviro.BraviRoApp.utils.RomUtil2;
import com.braviro.BraviRoApp.utils.UserUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    // EN_ONLINE：线上    EN_DEVELOP：开发
    private static int EN_ONLINE = 1;
    private static int EN_DEVELOP = 0;

    private String app_stu_msg_type;
    private String app_android_dev;

    /**
     * The badge update has its own try block, so a failure there still lets the push be handled.
     * Everything below ends, with a log entry, on any exception, including a missing JSON key.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            setAppBadgeCount(context);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            // A missing extras bundle makes printBundle throw below, and the outer catch then logs
            // it, so no branch runs.
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // Logs the registration id for every action, not only registration; getString gives
            // null when the key is absent.
            Log.e("info", "88888注册的推送"+bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            // The literal is compared against the action, so a null action matches no branch and
            // falls into the final else.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

                Log.e("info", "注册的推送"+regId);

                // This is the same action that the custom-message branch sends, here with no
                // extras; only receivers registered for it react.
                Intent intent1 = new Intent("packageManager.LocatiopnBroadcast");
                context.sendBroadcast(intent1);

                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

                Intent intent1 = new Intent("packageManager.LocatiopnBroadcast");
                context.sendBroadcast(intent1);

                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

                // Bundle.getInt returns 0 when the key is absent, so 0 is logged rather than an
                // error.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // A result of -1 keeps the notification shown. A result of 1 (handled) clears all
                // of this app's notifications.
                int operateData = operateData(context,bundle);
                if(operateData==-1){
                    return;
                }else {
                    Log.e("info", "333333333333333333测试测试");
                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setVibrate(null);
                    builder.setVibrate(new long[]{0});
                    builder.setSound(null);
                    builder.setLights(0, 0, 0);
                    // 清空声音亮光等效果
                    builder.setDefaults(0);
                    // 设置默认效果
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }




            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                Bundle extras = bundle;
                // Logs every extra; getString returns null for keys whose value is not a String.
                Set set =extras.keySet();
                String key = "";
                for (Object v : set) {
                    key=v.toString();
                    Log.e("info", "6767676"+key+"8989898989"+extras.getString(key));
                }

                // The JSON extra must hold all six keys read below. A missing one makes getString
                // or getInt throw JSONException, and the outer catch ends handling before any
                // navigation.
                String  app_push_param=extras.getString("cn.jpush.android.EXTRA");
                Log.e("info", "推送课程提醒"+app_push_param );

                JSONObject jsonObject = new JSONObject(app_push_param);
                String app_stu_msg_type = jsonObject.getString("app_stu_msg_type");
                String app_stu_msg_sub_type = jsonObject.getString("app_stu_msg_sub_type");
                String app_android_dev = jsonObject.getString("app_android_dev");
                String app_push_param1 = jsonObject.getString("app_push_param");
                // getInt also accepts a numeric string, so both 3 and "3" give 3; a non-numeric
                // value throws.
                int app_push_type = jsonObject.getInt("app_push_type");
                String app_push_msg_id = jsonObject.getString("app_push_msg_id");

                Log.e("info", "1111111111111111"+app_stu_msg_type );
                Log.e("info", "21111111111111111"+app_stu_msg_sub_type );
                Log.e("info", "31111111111111111"+app_android_dev );
                Log.e("info", "41111111111111111"+app_push_param1);
                Log.e("info", "51111111111111111哈哈"+app_push_type+"");

                // Only the exact string "1" leads to navigation; any other value does nothing
                // beyond the logging above.
                if(app_android_dev.equals("1")){
                    // Type "2" is routed by whether a student id is stored, not by the sub type or
                    // push type.
                    if(app_stu_msg_type.equals("2")){
                        //如果已经登陆了
                        if(UserUtils.Companion.getStuId(context)==null||UserUtils.Companion.getStuId(context).isEmpty()){
                            boolean background = isBackground(context);
                            if (background) {
                                bring2Front();
                            }
                        }else{
                            // With a stored student id, MainActivity is reopened above everything
                            // cleared from its task; the notice type goes with it, since the new
                            // message page registers for the broadcast below only once created.
                            Intent intent1 = new Intent(context, MainActivity.class);
                            intent1.putExtras(extras);
                            intent1.putExtra("app_stu_msg_type", app_stu_msg_type);
                            // NEW_TASK is required to start an activity from a receiver's
                            // non-Activity context; CLEAR_TOP finishes activities above an
                            // existing MainActivity instance.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The value "message" marks this route, while the home route below
                            // sends "message1" under the same key.
                            intent1.putExtra("message","message");
                            context.startActivity(intent1);

                            // Broadcast carrying the message type under the selectTab action, for
                            // receivers that switch the shown tab.
                            Intent intent5 = new Intent();   // 带参数的消息跳转
                            intent5.putExtra("app_stu_msg_type",app_stu_msg_type);
                            intent5.setAction("packageManager.LocatiopnBroadcast.selectTab"); //动作描述,为自定义 跳转聊天
                            context.sendBroadcast(intent5);
                        }



                    }else if(app_stu_msg_type.equals("1")&&app_stu_msg_sub_type.equals("3")){
                        // For type 3 the pushed param is passed on as the course id, with the
                        // message id and three true flags.
                        if(app_push_type==3){
//                            app_push_type为 3时则跳转课程详情
                            SchemeNavigator.Companion.toCourseDetailActivity(context,app_push_param1, true, true,app_push_msg_id, true);
                        }else if(app_push_type==2){
//                            app_push_type为 2时则跳转到外部链接
                            Intent intent1 = new Intent(context, WebVideoActivity.class);
                            // Started from the receiver's context, so NEW_TASK is needed here as
                            // well.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("title", "详情");          //标题
                            // The pushed param is used as the page URL as it stands, without
                            // checking.
                            intent1.putExtra("url", app_push_param1); //地址
                            intent1.putExtra("app_push_msg_id", app_push_msg_id); //推送id
                            context.startActivity(intent1);
                        }else if(app_push_type==1){
//                            app_push_type为 1时则跳转到平台首页
                            Intent intent1 = new Intent(context, MainActivity.class);
                            // All of the notification's original extras are forwarded along with
                            // the marker below.
                            intent1.putExtras(extras);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("message","message1");
                            context.startActivity(intent1);

                            Intent intent5 = new Intent();   // 带参数的消息跳转
                            intent5.putExtra("app_stu_msg_type",app_stu_msg_type);
                            intent5.setAction("packageManager.LocatiopnBroadcast.selectTab"); //动作描述,为自定义 跳转聊天
                            context.sendBroadcast(intent5);
                        }
                    }
                }



            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive handling failed", e);
        }
    }


    /*
     |----------------------------------------------------------------
     | 推送的信息处理
     |----------------------------------------------------------------
     */
    private int operateData(Context mContext, Bundle bundle) {

        // Returns 1 only when the extra parses and holds all five keys read below and
        // app_android_dev is "1". A parse failure or missing key lands in the catch and gives -1,
        // as does any other app_android_dev. Example: app_android_dev "1" with app_stu_msg_type
        // "3" sends no broadcast but still returns 1.
        String  app_push_param=bundle.getString("cn.jpush.android.EXTRA");

        Log.e("info", "111推送就送数据"+app_push_param );
        try {
            JSONObject jsonObject = new JSONObject(app_push_param);
            Log.e("info", "222推送就送数据"+jsonObject.toString() );
            String app_stu_msg_type = jsonObject.getString("app_stu_msg_type");
            // 缺少字段时抛出异常
            jsonObject.getString("app_stu_msg_sub_type");
            String app_android_dev = jsonObject.getString("app_android_dev");
            jsonObject.getString("app_push_param");
            jsonObject.getInt("app_push_type");

            // "1".equals keeps a null-safe order; the broadcast goes out only for types "1" and
            // "2".
            if ("1".equals(app_android_dev) && (app_stu_msg_type.equals("1") || app_stu_msg_type.equals("2"))) {

                Intent intent = new Intent();   // 带参数的消息跳转
                intent.putExtra("app_stu_msg_type",app_stu_msg_type);
                // Same action as the plain registration broadcast, but this one carries the type
                // extra, so listeners can tell the two apart by that extra.
                intent.setAction("packageManager.LocatiopnBroadcast"); //动作描述,为自定义 跳转聊天
                mContext.sendBroadcast(intent);
                // 1  跳转聊天模块
                // 2  跳转消息模块

            }

             // Checked apart from the type test above, so the result depends on app_android_dev
             // alone once parsing succeeds.
             if ("1".equals(app_android_dev)) {
                 Log.e("info", "222222222222222222测试测试"+app_android_dev);
                return 1; //完成操作 不显示在通知栏
             }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1; //未完成操作 显示在通知栏
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra for logging; iterating a null bundle throws, which the
        // caller's catch handles.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys are read with their typed getters, as an int and as a boolean.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent JSON extra is skipped entirely and adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Expands the JSON extra into one line per JSON key; malformed JSON logs an
                    // error and adds nothing for this key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Any other key is printed through the untyped Bundle.get.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * True when a running process has this process's pid and is named exactly like the package. A
     * process with a separate name, such as one with a ":suffix", gives false.
     */
    public boolean isUIProcess() {
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses(); //获取运行的进程
        String packageName = AppUtils.getPackageName(); //获取包名
        int myPid = android.os.Process.myPid(); //得到本进程ID
        for (ActivityManager.RunningAppProcessInfo appProcess : processes) { //循环查询
            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAppForeground(String packageName) {
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName component = activityManager.getRunningTasks(1).get(0).topActivity;
        String className = component.getPackageName();
        if (!TextUtils.isEmpty(className) && className.equals(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Looks at up to three running tasks and moves the first one whose top activity belongs to
     * this package to the front, with MOVE_TASK_WITH_HOME; if none matches, nothing happens.
     */
    private void bring2Front() {
        ActivityManager activtyManager = (ActivityManager) AppUtils.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtyManager
                .getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (AppUtils.getPackageName().equals(runningTaskInfo.topActivity.getPackageName())) {
                activtyManager.moveTaskToFront(runningTaskInfo.id,
                        ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    private void back2Home() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        AppUtils.getContext().startActivity(intent);
    }

    private boolean isMainActivityTop() {
        ActivityManager mAm = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName component = mAm.getRunningTasks(1).get(0).topActivity;
        String className = MainActivity.class.getName();
        if (component.getClassName().equals(className)) {
            return true;
        }
        return false;
    }





/**
 *判断本应用进程是否处于后台进程
 */
public   static boolean isBackground(Context context) {
        // The first process named exactly like the package decides the result: true only for
        // importance IMPORTANCE_BACKGROUND and false for any other importance. With no such
        // process the result is false.
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager)m).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
        if (TextUtils.equals(runningAppProcessInfo.processName, context.getPackageName())) {
        //该进程处于后台进程
        return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo
        .IMPORTANCE_BACKGROUND;
        }
        }
        return false;
        }


    private static void setAppBadgeCount(Context context) {
        // Fixed at 1, so each push sets the badge to 1 rather than adding to it.
        int count = 1; // 对于每个不同的 App 可能有差别

        // Only EMUI devices get a badge set here.
        if (RomUtil2.isEmui()) { //华为
            AppBadgeUtil.setHuaweiBadgeCount(context, count);

        } else {
            RomUtil2.isMiui(); //小米
        }

    }


}
