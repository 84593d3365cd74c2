/*
 * Wraps the SDK behind one app-wide delegate that both sends requests and receives their answers.
 * init registers this object with LeitingSDK.initSDK as the ILeiTingCallback, and the same object
 * is passed as the callback to most later requests; its four overridden callbacks turn login, pay,
 * logout and quit results into JavaHelper.dispatchEvent calls. Channel info, start and event
 * reports get small Callable adapters instead. Quit, properties and device info also answer at
 * once, and those values are both returned and dispatched. The lifecycle methods at the end
 * forward to the SDK one to one.
 */
package com.mu77.sdk.leiting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.leiting.sdk.LeitingSDK;
import com.leiting.sdk.callback.ILeiTingCallback;
import com.mu77.aam2.JavaHelper;
import com.mu77.constants.PayPlatformType;
import com.mu77.constants.PurchaseCode;

import org.json.JSONObject;

public class leitingDelegate implements ILeiTingCallback {
    private static final String TAG = "leitingDelegate";
    /**
     * True from login() until loginCallBack arrives; init and onRequestPermissionsResult also
     * reset it to false.
     */
    private boolean _inLogin = false;

    private static leitingDelegate instance;

    /**
     * Lazily creates the one delegate; synchronized so that concurrent first calls still share a
     * single instance, which matters because init hands this exact object to the SDK as its
     * callback.
     */
    public static synchronized leitingDelegate getInstance() {
        if (instance == null) {
            instance = new leitingDelegate();
        }
        return instance;
    }

    /**
     * PlatformSDK.init calls this first; the other methods reach the SDK through
     * LeitingSDK.getInstance() and pass this same registered object as their callback.
     */
    public void init(Activity activity, Bundle bundle) {
        _inLogin = false;
        LeitingSDK.initSDK(activity, this);
    }

    public void login() {
        System.out.println("login begin");
        System.out.println("login begin run");
        _inLogin = true;
        LeitingSDK.getInstance().login(this);
    }

    public void qqLogin() {
        LeitingSDK.getInstance().qqLogin(this);
    }

    public void wxLogin() {
        LeitingSDK.getInstance().wxLogin(this);
    }


    public void pay(String payData) {
        System.out.println("leitingDelegate pay = " + payData);
        LeitingSDK.getInstance().pay(payData, this);
    }

    public void loginReport(String userInfoStr) {
        LeitingSDK.getInstance().loginReport(userInfoStr, this);
    }

    public void createRoleReport(String userInfoStr) {
        LeitingSDK.getInstance().createRoleReport(userInfoStr, this);
    }

    public void levelUpReport(String userInfoStr) {
        LeitingSDK.getInstance().levelUpReport(userInfoStr, this);
    }

    public void logout() {
        LeitingSDK.getInstance().logout(this);
    }

    /**
     * Returns the SDK's quit answer and also emits it as quit_result_cb, "1" for true and "0" for
     * false; any quitCallBack reply arrives separately as quit_cb.
     */
    public boolean quit() {
        boolean quitResult = LeitingSDK.getInstance().quit(this);
        JavaHelper.dispatchEvent("quit_result_cb", quitResult ? "1" : "0");
        return quitResult;
    }

    /**
     * The value is both returned and emitted as properties_value_cb; callers routed through
     * HandlerHelper only ever see the event, because the handler drops the return value.
     */
    public String getPropertiesValue(String keyValue) {
        String result = LeitingSDK.getInstance().getPropertiesValue(keyValue);
        System.out.println("getPropertiesValue key = " + keyValue);
        System.out.println("getPropertiesValue result = " + result);
        JavaHelper.dispatchEvent("properties_value_cb", result);
        return result;
    }

    public void accountCenter() {
        LeitingSDK.getInstance().accountCenter(this);
    }

    public void activate() {
        LeitingSDK.getInstance().activate(this);
    }


    public void helper(String roleLevel, String roleName, String gameZone) {
        System.out.println("helper roleLevel= " + roleLevel);
        System.out.println("helper roleName= " + roleName);
        System.out.println("helper gameZone= " + gameZone);
        LeitingSDK.getInstance().helper(roleLevel, roleName, gameZone, this);
    }

    /**
     * Uses a fresh CallableChannelExtInfo rather than this delegate, so the answer arrives as
     * channel_ext_info_cb and never through the ILeiTingCallback methods.
     */
    public void getChannelExtInfo(String ChannelName, String Param) {
        LeitingSDK.getInstance().getChannelExtInfo(ChannelName, Param, new CallableChannelExtInfo());
    }

    /**
     * Like getPropertiesValue, the value is returned and also emitted, here as device_info.
     */
    public String getDeviceInfo() {
        String DeviceInfo = LeitingSDK.getInstance().getDeviceInfo();
        JavaHelper.dispatchEvent("device_info", DeviceInfo);
        return DeviceInfo;
    }


    /**
     * The SDK takes the callback between start and page, so the argument order differs from this
     * method's.
     */
    public void start(String start, String page) {
        LeitingSDK.getInstance().start(start, new CallableStart(), page);
    }

    public void eventReport(String eventID, String eventName, String eventLabel) {
        LeitingSDK.getInstance().eventReport(eventID, eventName, eventLabel, new CallableEventReport());
    }

    public void showWebView(String Url) {
        LeitingSDK.getInstance().showWebView(Url);
    }

    @Override
    public void loginCallBack(String result) {
        // 登录回调
        _inLogin = false;
        JavaHelper.dispatchEvent("login_cb", result);
    }

    /**
     * Repackages the SDK's pay result into one JSON event. Example: result {"status":"1"} gives
     * mu77_purchase_platform set to the LEITING value, mu77_purchase_code set to PURCHASE_SUCCESS,
     * and pay_cb_data holding the parsed result serialised again, so its spacing or key order may
     * differ from the input.
     */
    @Override
    public void payCallBack(String result) {
        //支付回调
        JSONObject json = new JSONObject();
        // The platform field is put before parsing, so if result is not valid JSON the swallowed
        // exception still leaves that field in place.
        try {
            json.put("mu77_purchase_platform", PayPlatformType.LEITING.value());

            JSONObject dataTemp = new JSONObject(result);
            // A missing status key leaves "", which, like any value other than "1", is reported as
            // PURCHASE_ERROR.
            String status = "";
            if (dataTemp.has("status")) {
                status = dataTemp.getString("status");
            }
            if (status.equals("1")) {
                json.put("mu77_purchase_code", PurchaseCode.PURCHASE_SUCCESS.value());
            } else {
                json.put("mu77_purchase_code", PurchaseCode.PURCHASE_ERROR.value());
            }
            json.put("pay_cb_data", dataTemp.toString());
        } catch (Exception e) {
        }

        // Outside the try, so pay_cb is sent even when parsing failed, then carrying only the
        // fields added before the failure.
        JavaHelper.dispatchEvent("pay_cb", json.toString());
    }

    @Override
    public void loginOutCallBack(String result) {
        // 注销回调
        JavaHelper.dispatchEvent("logout_cb", result);
    }

    @Override
    public void quitCallBack(String result) {
        // 退出游戏回调
        JavaHelper.dispatchEvent("quit_cb", result);
    }

    /**
     * Lifecycle forwards: each passes straight to the same-named SDK method and keeps no state of
     * its own.
     */
    public void onStart() {
        LeitingSDK.getInstance().onStart();
    }

    public void onResume() {
        LeitingSDK.getInstance().onResume();
    }

    public void onPause() {
        LeitingSDK.getInstance().onPause();
    }

    public void onStop() {
        LeitingSDK.getInstance().onStop();
    }

    public void onDestroy() {
        LeitingSDK.getInstance().onDestroy();
    }

    public void onRestart() {
        LeitingSDK.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        LeitingSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeitingSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the login flag on any permission result before the SDK handles it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        _inLogin = false;
        LeitingSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
