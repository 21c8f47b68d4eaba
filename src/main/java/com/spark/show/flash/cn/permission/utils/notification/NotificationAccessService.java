package com.spark.show.flash.cn.permission.utils.notification;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener that NotificationTransferActivity asks access for; declaring it is
 * what lists the app on the system's notification-access screen. It reads no notifications.
 */
public class NotificationAccessService extends NotificationListenerService {
}
