/*
 * Started service that, on a fresh thread, hands the cached record files to UploadHisroryPartLog
 * when a connection exists, then stops itself.
 */
package com.Fentetro.Collection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 数据上报服务：启动时在后台线程上传各类缓存记录，完成后自行停止
 */
public class BidataService extends Service {
    private static final String tag = "BidataService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            public void run() {
                BiLog.i(tag, "upload cached data");
                if (CommonUtil.isNetworkAvailable(getApplicationContext())) {
                    UploadHisroryPartLog.dealWithCacheFile(getApplicationContext());
                }
                // Stopping with this startId leaves the service running if a newer start arrived
                // meanwhile.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }
}
