/*
 * Re-emits each channel extra info string the SDK calls back with, unchanged, as the
 * channel_ext_info_cb event.
 */
package com.mu77.sdk.leiting;

import com.leiting.sdk.callback.Callable;
import com.mu77.aam2.JavaHelper;

class CallableChannelExtInfo implements Callable<String> {
    @Override
    public void call(String Channel_Ext_Info) {
        JavaHelper.dispatchEvent("channel_ext_info_cb", Channel_Ext_Info);
    }
}
