// Stand-in for the Alipay SDK authorisation task (com.alipay.sdk.app.AuthTask), which no package
// registry serves. It refuses authorisation: the result map's resultStatus is "6001" (cancelled)
// and there is no auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
