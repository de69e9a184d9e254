/*
 * Write-only body with setters only; sign must be computed from the same userName and timestamp
 * set here, so all three are set together before sending.
 */
package com.lorrebex.app.android.model.bean.login;

/**
 * Body of the channel SMS-code request: the phone number, the time in seconds and their signature.
 */
public class GetSmsCodeRequest {

    private String userName;
    private long timestamp;
    private String sign;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
