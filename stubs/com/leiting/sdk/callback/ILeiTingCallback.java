// Stand-in for the Leiting SDK's callback for sign-in, pay, sign-out and quit; the SDK can't be
// had here.
package com.leiting.sdk.callback;

public interface ILeiTingCallback {
    void loginCallBack(String result);

    void payCallBack(String result);

    void loginOutCallBack(String result);

    void quitCallBack(String result);
}
