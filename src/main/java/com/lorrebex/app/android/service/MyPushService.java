/*
 * Subclasses the Getui PushService unchanged, giving the app its own service class.
 */
package com.lorrebex.app.android.service;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {
}
