/*
 * Receives the push SDK's service callbacks. A reported client id is kept in a static field. For a
 * logged-in user (a stored UserInfo row with a non-empty token) whose saved id differs, it is also
 * uploaded through pushClientId, which writes it to preferences only after the server replies.
 * Transmitted payloads are decoded to text, parsed into a GeTuiWapperBean and handed to a lazily
 * built GetuiSetHandler, again only for a logged-in user.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;

import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.voice.qcloud.bean.GeTuiWapperBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.getui.GetuiSetHandler;
import com.lorrebex.app.android.utils.getui.IGetuiHandler;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  个推SDK服务
 */
public class PushIntentService extends GTIntentService {

    // 通知id计数,跳过mUnableIds中的值
    private static int mNotificationId = 10;
    /**
     * Values that generateNotificationId's loop tests against. The list starts empty and belongs
     * to each service instance, while the counter is static.
     */
    private List<Integer>  mUnableIds = new ArrayList<>();
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Static so that getGetuiClienId works without an instance. It is null until the SDK first
     * reports an id, and it is set even when no upload follows.
     */
    private static String mGetuiClienId;
    /**
     * Built on the first message that passes the login checks and reused for later ones, keeping
     * the context it was created with.
     */
    private IGetuiHandler mHandler;
    @Override
    public void onReceiveClientId(Context context, String clientid) {

        Utils.myLog("onReceiveClientID : " + clientid);
        mGetuiClienId = clientid;
        // Reads the single stored UserInfo row. It is null when none is stored, which skips the
        // upload below.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (clientid != null && !clientid.isEmpty()) {
            if (userInfo != null && !LibUtils.isNullOrEmpty(userInfo.token)) {
                // Compares against the id saved after the last successful upload. The "" default
                // makes any non-empty id count as new the first time.
                if (!clientid.equals(SPUtils.getString(SpKeyConstant.getGetuiClientId(), ""))) {
                    pushClientId(clientid);
                }
            }
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo == null) {
            return;
        }
        if (LibUtils.isNullOrEmpty(userInfo.token)) {
            return;
        }
        if (mHandler == null){
            mHandler = new GetuiSetHandler(context);
        }
        // Decoded with the platform default charset, since no charset is passed.
        String jsonStr = new String(gtTransmitMessage.getPayload());

        Utils.myLog("onReceiveMessageData " +  jsonStr);

        // Empty payloads, and those for which parseJSON returns null, are dropped without calling
        // the handler.
        if (!jsonStr.isEmpty()){
            GeTuiWapperBean geTuiWapperBean = Utils.parseJSON(jsonStr,GeTuiWapperBean.class);
            if (geTuiWapperBean != null){
                mHandler.handleMsg(geTuiWapperBean.getJsonContent(),geTuiWapperBean.getTitle(),geTuiWapperBean.getText());
            }
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * The loop tests the counter before each increment and returns the value after it. With the
     * counter at 10 and an empty list, contains(10) is false, the counter becomes 11 and 11 is
     * returned.
     */
    private int generateNotificationId(){
        while(mUnableIds.contains(mNotificationId++));
        return mNotificationId;
    }


    /**
     * Sends the id on the io scheduler and handles the reply on the main thread.
     */
    private void pushClientId(final String getuiToken){
         Observable<CommenBean<Object>> commenBeanObservable =  MyRequest.getServerApi().pushToken(getuiToken);
       //  切换线程
        commenBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged. The saved id stays as it was, so the next callback with
                        // this id sends it again.
                        Utils.myLog("pushClientId error "+e.toString());
                    }

                    @Override
                    public void onNext(CommenBean<Object> objectCommenBean) {
                        // Saved only on a reply, which lets onReceiveClientId skip this same id
                        // later.
                        SPUtils.putString(SpKeyConstant.getGetuiClientId(),getuiToken);
                    }
                });
    }

    /**
     * 获取个推的 client id
     * @return 个推的client id
     */
    public static String getGetuiClienId(){
        // Returns null until onReceiveClientId has run in this process.
        return mGetuiClienId;
    }

}
