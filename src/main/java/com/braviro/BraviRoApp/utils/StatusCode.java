/*
 * Maps a numeric result code from the app's requests to a reaction on the given activity: opening
 * the main screen, sending the user to login, opening the profile-completion screen, or showing a
 * short toast. All the work happens inside the constructor, so creating an instance is itself the
 * action; the public fields only keep the inputs afterwards.
 */
package com.braviro.BraviRoApp.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.braviro.BraviRoApp.MainActivity;
import com.braviro.BraviRoApp.ui.activity.LoginActivity;
import com.braviro.BraviRoApp.ui.activity.PerfectInformationActivity;

public class StatusCode {
    public int statusCode;
    public Activity context;
    public String stuId;

    /**
     * Construction has side effects: it starts an activity or shows a toast before returning, and
     * the calling activity is not finished here.
     */
    public StatusCode(Activity context, int code, String stuId) {
        this.context = context;
        statusCode = code;
        this.stuId = stuId;
        initCode(code);
    }

    /**
     * Codes without a case do nothing at all. For example, 10004 opens the login screen exactly as
     * 10003 and 10005 do.
     */
    private void initCode(int code) {
        switch (code) {
            case 200:
                context.startActivity(new Intent(context, MainActivity.class));
                break;
            case 10000:
                ToastUtils.INSTANCE.toastShowShort(context, "参数错误");
                break;
            case 10001:
                ToastUtils.INSTANCE.toastShowShort(context, "查询失败");
                break;
            case 10002:
                ToastUtils.INSTANCE.toastShowShort(context, "手机格式错误");
                break;
            case 10003: {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                break;
            }
            case 10004: {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                break;
            }
            case 10005: {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                break;
            }
            case 10006: {
                Intent intent = new Intent(context, PerfectInformationActivity.class);
                // TextUtils.isEmpty covers both null and "", so in those cases the extra is left
                // out and the receiver sees no stuId key.
                if (!TextUtils.isEmpty(stuId)) {
                    intent.putExtra("stuId", stuId);
                }
                context.startActivity(intent);
                break;
            }
            case 10007:
                ToastUtils.INSTANCE.toastShowShort(context, "验证码过期或无效");
                break;
            case 10008:
                ToastUtils.INSTANCE.toastShowShort(context, "账号或密码输入错误");
                break;
            case 10009:
                ToastUtils.INSTANCE.toastShowShort(context, "未绑定手机号");
                break;
            default:
                break;
        }
    }
}
