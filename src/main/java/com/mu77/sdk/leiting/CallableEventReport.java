/*
 * Re-emits each event report result as event_report_cb, converting it with String.valueOf, so a
 * null result arrives as "null".
 */
package com.mu77.sdk.leiting;

import com.leiting.sdk.callback.Callable;
import com.mu77.aam2.JavaHelper;

class CallableEventReport implements Callable<Object> {
    @Override
    public void call(Object Result) {
        JavaHelper.dispatchEvent("event_report_cb", String.valueOf(Result));
    }
}
