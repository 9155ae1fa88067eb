package com.ralvalix.hugong.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalix.hugong.service.SynLocationService;

/**
 * 定时重试：重新启动获取最后一条定位数据的服务
 */
public class AutoLocReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast starts the service again; nothing else is done here.
        context.startService(new Intent(context, SynLocationService.class));
    }
}
