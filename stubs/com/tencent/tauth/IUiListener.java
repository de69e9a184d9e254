// Stand-in for QQ Connect's result listener (the pre-3.5.3 form, without onWarning).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
