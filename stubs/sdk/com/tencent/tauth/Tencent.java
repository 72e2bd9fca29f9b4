// Stand-in for the QQ open SDK's entry point. A share needs the QQ app, which is not here:
// the request is recorded and the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -1;
    /** Last share asked for: "QQ" or "QZONE", and its parameters. */
    public static String lastTarget;
    public static Bundle lastParams;
    public final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share("QQ", params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share("QZONE", params, listener); }

    private static void share(String target, Bundle params, IUiListener listener) {
        lastTarget = target;
        lastParams = params;
        if (listener != null) listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ"));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
