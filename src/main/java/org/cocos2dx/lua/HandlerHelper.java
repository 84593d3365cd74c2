/*
 * Moves SDK requests onto the Android main thread. Each sending method packs its arguments into a
 * new Message and sends it to a Handler bound to the main Looper; handleMessage then switches on
 * msg.what and calls the matching leitingDelegate method there. Single strings travel in msg.obj,
 * while calls with two or three strings use a Bundle under the keys info1, info2 and info3, so
 * sender and handler must agree on both the code and the keys. Because sendMessage only queues,
 * callers return before the SDK runs, and any result reaches them only as an event that
 * leitingDelegate dispatches.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mu77.sdk.leiting.leitingDelegate;

public class HandlerHelper {
    /**
     * Message codes matched by the handler's switch. They must stay distinct, since duplicate case
     * labels do not compile, and a code with no case falls to default and is silently dropped.
     */
    private static final int MSG_SIGNIN_WECHAT = 18;
    private static final int MSG_SIGNIN_QQ = 19;
    private static final int MSG_LEITING_SIGNIN = 33;
    private static final int MSG_LEITING_LOGIN_REPORT = 34;
    private static final int MSG_LEITING_CREATE_REPORT = 35;
    private static final int MSG_LEITING_LEVEL_REPORT = 36;
    private static final int MSG_LEITING_SIGNOUT = 37;
    private static final int MSG_LEITING_QUIT = 38;
    private static final int MSG_LEITING_GET_PROPERTIES = 39;
    private static final int MSG_LEITING_ACCOUNT_CENTER = 40;
    private static final int MSG_LEITING_ACTIVE = 48;
    private static final int MSG_LEITING_HELPER = 49;
    private static final int MSG_LEITING_GET_CHANNEL_INFO = 50;
    private static final int MSG_LEITING_GET_DEVICE_INFO = 51;
    private static final int MSG_LEITING_START = 52;
    private static final int MSG_LEITING_EVENT_REPORT = 53;
    private static final int MSG_LEITING_SHOW_WEB_VIEW = 54;
    private static final int MSG_PAY = 5;

    private static HandlerHelper instance;

    private Activity mActivity;

    /**
     * Synchronized lazy singleton, so every caller shares the same handler and queue, and requests
     * run on the main thread in the order they were queued.
     */
    public static synchronized HandlerHelper getInstance() {
        if (instance == null) {
            instance = new HandlerHelper();
        }
        return instance;
    }

    public void setContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * Built on Looper.getMainLooper() rather than the current thread's looper, so creating it
     * works even when getInstance first runs on a thread without a looper, and every case below
     * runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // Each case only unpacks arguments and calls the delegate; unknown codes reach default
            // and do nothing.
            switch (msg.what) {
                case MSG_SIGNIN_WECHAT:
                    leitingDelegate.getInstance().wxLogin();
                    break;
                case MSG_SIGNIN_QQ:
                    leitingDelegate.getInstance().qqLogin();
                    break;
                case MSG_LEITING_SIGNIN:
                    leitingDelegate.getInstance().login();
                    break;
                case MSG_LEITING_LOGIN_REPORT: {
                    // msg.obj must be non-null here: the obj-based senders pass their string
                    // through as is, and calling toString on null would throw on the main thread.
                    String info = msg.obj.toString();
                    leitingDelegate.getInstance().loginReport(info);
                    break;
                }
                case MSG_LEITING_CREATE_REPORT: {
                    String info = msg.obj.toString();
                    leitingDelegate.getInstance().createRoleReport(info);
                    break;
                }
                case MSG_LEITING_LEVEL_REPORT: {
                    String info = msg.obj.toString();
                    leitingDelegate.getInstance().levelUpReport(info);
                    break;
                }
                case MSG_LEITING_SIGNOUT:
                    leitingDelegate.getInstance().logout();
                    break;
                case MSG_LEITING_QUIT: {
                    // The quit result is dropped here; it reaches the caller only as the
                    // quit_result_cb event emitted inside leitingDelegate.quit.
                    leitingDelegate.getInstance().quit();
                    break;
                }
                case MSG_LEITING_GET_PROPERTIES: {
                    String info = msg.obj.toString();
                    // The returned value is dropped; the caller gets it only as the
                    // properties_value_cb event.
                    leitingDelegate.getInstance().getPropertiesValue(info);
                    break;
                }
                case MSG_LEITING_ACCOUNT_CENTER:
                    leitingDelegate.getInstance().accountCenter();
                    break;
                case MSG_PAY: {
                    // The order data was placed in obj by pay below and goes unchanged to
                    // leitingDelegate.pay.
                    String orderUrl = msg.obj.toString();
                    leitingDelegate.getInstance().pay(orderUrl);
                    break;
                }
                case MSG_LEITING_ACTIVE:
                    leitingDelegate.getInstance().activate();
                    break;
                case MSG_LEITING_HELPER: {
                    // Bundle.getString returns null for a missing key, so unlike the obj cases
                    // these pass null on to the delegate instead of throwing here.
                    String info1 = msg.getData().getString("info1");
                    String info2 = msg.getData().getString("info2");
                    String info3 = msg.getData().getString("info3");
                    leitingDelegate.getInstance().helper(info1, info2, info3);
                    break;
                }
                case MSG_LEITING_GET_CHANNEL_INFO: {
                    String info1 = msg.getData().getString("info1");
                    String info2 = msg.getData().getString("info2");
                    leitingDelegate.getInstance().getChannelExtInfo(info1, info2);
                    break;
                }
                case MSG_LEITING_GET_DEVICE_INFO: {
                    // The device info comes back only as the device_info event; the return value
                    // is dropped.
                    leitingDelegate.getInstance().getDeviceInfo();
                    break;
                }
                case MSG_LEITING_START: {
                    String info1 = msg.getData().getString("info1");
                    String info2 = msg.getData().getString("info2");
                    leitingDelegate.getInstance().start(info1, info2);
                    break;
                }
                case MSG_LEITING_EVENT_REPORT: {
                    String info1 = msg.getData().getString("info1");
                    String info2 = msg.getData().getString("info2");
                    String info3 = msg.getData().getString("info3");
                    leitingDelegate.getInstance().eventReport(info1, info2, info3);
                    break;
                }
                case MSG_LEITING_SHOW_WEB_VIEW: {
                    String info = msg.obj.toString();
                    leitingDelegate.getInstance().showWebView(info);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Each sender builds a new Message rather than reusing one, because a Message must not be
     * changed or sent again once it is queued.
     */
    public void signInWechat() {
        Message message = new Message();
        message.what = MSG_SIGNIN_WECHAT;
        handler.sendMessage(message);
    }

    public void signInQQ() {
        Message message = new Message();
        message.what = MSG_SIGNIN_QQ;
        handler.sendMessage(message);
    }

    public void SignInLeiTing() {
        Message message = new Message();
        message.what = MSG_LEITING_SIGNIN;
        handler.sendMessage(message);
    }

    /**
     * orderUrl travels in obj and becomes the pay data for leitingDelegate.pay; the outcome comes
     * back later through payCallBack.
     */
    public void pay(int payPlat, String orderUrl) {
        Message message = new Message();
        message.what = MSG_PAY;
        message.obj = orderUrl;
        handler.sendMessage(message);
    }

    public void close() {
    }

    /**
     * The report text travels in obj and is read back with toString, so it must not be null.
     */
    public void loginReport(String info) {
        Message message = new Message();
        message.what = MSG_LEITING_LOGIN_REPORT;
        message.obj = info;
        handler.sendMessage(message);
    }

    public void createReport(String info) {
        Message message = new Message();
        message.what = MSG_LEITING_CREATE_REPORT;
        message.obj = info;
        handler.sendMessage(message);
    }

    public void levelUpReport(String info) {
        Message message = new Message();
        message.what = MSG_LEITING_LEVEL_REPORT;
        message.obj = info;
        handler.sendMessage(message);
    }

    public void SignOut() {
        Message message = new Message();
        message.what = MSG_LEITING_SIGNOUT;
        handler.sendMessage(message);
    }

    public void Quit() {
        Message message = new Message();
        message.what = MSG_LEITING_QUIT;
        handler.sendMessage(message);
    }

    public void getPropertiesValue(String info) {
        Message message = new Message();
        message.what = MSG_LEITING_GET_PROPERTIES;
        message.obj = info;
        handler.sendMessage(message);
    }

    public void accountCenter() {
        Message message = new Message();
        message.what = MSG_LEITING_ACCOUNT_CENTER;
        handler.sendMessage(message);
    }

    public void activate() {
        Message message = new Message();
        message.what = MSG_LEITING_ACTIVE;
        handler.sendMessage(message);
    }

    /**
     * The three values go into a fresh Bundle under info1 to info3; the handler hands them to
     * leitingDelegate.helper as role level, role name and game zone, in that order.
     */
    public void helper(String info1, String info2, String info3) {
        Message message = new Message();
        message.what = MSG_LEITING_HELPER;
        Bundle bundle = new Bundle();
        bundle.putString("info1", info1);
        bundle.putString("info2", info2);
        bundle.putString("info3", info3);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Carries no arguments; the caller learns the device info only from the device_info event.
     */
    public void getDeviceInfo() {
        Message message = new Message();
        message.what = MSG_LEITING_GET_DEVICE_INFO;
        handler.sendMessage(message);
    }

    /**
     * info1 is the channel name and info2 the extra parameter, matching the argument order of
     * leitingDelegate.getChannelExtInfo.
     */
    public void getChannelExtInfo(String info1, String info2) {
        Message message = new Message();
        message.what = MSG_LEITING_GET_CHANNEL_INFO;
        Bundle bundle = new Bundle();
        bundle.putString("info1", info1);
        bundle.putString("info2", info2);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * info1 and info2 become the SDK's start and page arguments.
     */
    public void start(String info1, String info2) {
        Message message = new Message();
        message.what = MSG_LEITING_START;
        Bundle bundle = new Bundle();
        bundle.putString("info1", info1);
        bundle.putString("info2", info2);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Event id, name and label go under info1, info2 and info3, in that order.
     */
    public void eventReport(String info1, String info2, String info3) {
        Message message = new Message();
        message.what = MSG_LEITING_EVENT_REPORT;
        Bundle bundle = new Bundle();
        bundle.putString("info1", info1);
        bundle.putString("info2", info2);
        bundle.putString("info3", info3);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The URL travels in obj and reaches showWebView unchanged; it must not be null.
     */
    public void showWebView(String info) {
        Message message = new Message();
        message.what = MSG_LEITING_SHOW_WEB_VIEW;
        message.obj = info;
        handler.sendMessage(message);
    }


}
