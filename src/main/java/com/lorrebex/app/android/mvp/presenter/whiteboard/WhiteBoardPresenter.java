/*
 * The constructor builds the model, then the voice controller, then the socket, because socket
 * handlers use both. Each incoming event goes from listen to the main-thread Handler to
 * handleSocketEvent, which has IModel parse the payload and answers through a DataCallBack into
 * the view. Drawing, chat and requests leave through emit. Handlers share three fields: the class
 * state string, the first-room-answer flag and the destroyed flag. EventBus handlers and both
 * Timers run on other threads and either emit directly or post back to the Handler. destroy ends
 * the session once, unregistering from EventBus and stopping socket, voice, timers and requests.
 */
package com.lorrebex.app.android.mvp.presenter.whiteboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.DeviceSyncEvent;
import com.lorrebex.app.android.event.whiteboard.NetworkStateEvent;
import com.lorrebex.app.android.event.whiteboard.PresenterEvent;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.event.whiteboard.WhiteBoardState;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.model.bean.webview.H5PagesBean;
import com.lorrebex.app.android.model.bean.webview.H5SlidesBean;
import com.lorrebex.app.android.model.bean.whiteboard.DeviceConEvent;
import com.lorrebex.app.android.model.bean.whiteboard.ExceptionInfo;
import com.lorrebex.app.android.model.bean.whiteboard.JoinRoomSimpleBean;
import com.lorrebex.app.android.model.bean.whiteboard.MMoveBean;
import com.lorrebex.app.android.model.bean.whiteboard.NetworkInfo;
import com.lorrebex.app.android.model.bean.whiteboard.NetworkInfoRequest;
import com.lorrebex.app.android.model.bean.whiteboard.ScreenCapInfo;
import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.model.whiteboard.IModel;
import com.lorrebex.app.android.mvp.contract.whiteboard.WhiteBoardContract;
import com.lorrebex.app.android.mvp.model.whiteboard.WhiteBoardModel;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.request.socket.SocketEvent;
import com.lorrebex.app.android.request.socket.SocketIO;
import com.lorrebex.app.android.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.bean.PageNew;
import com.lorrebex.app.android.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.request.socket.bean.SpecialAction;
import com.lorrebex.app.android.request.socket.bean.TargetBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.request.socket.callbackbean.MyTeacherJoinRoom;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.model.bean.whiteboard.WBBean;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HttpUtils;
import com.lorrebex.app.android.utils.PintUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.WhiteBoardUtils;
import com.lorrebex.app.android.voice.VoiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs a live class on the whiteboard. It reads the lesson (LESSON_DETAIL) and the role (IS_PARENT)
 * from the screen's "BUNDLE" extra, connects the socket to the lesson's whiteboard server, joins
 * the room and turns the room's events into WhiteBoardModel calls and view updates. It starts the
 * voice of the channel the room names (VoiceController) and reports class status, device, network,
 * exceptions, logs and screenshots to the server.
 * Socket events are handled one by one on the main thread, in the order they arrive.
 */
public class WhiteBoardPresenter implements WhiteBoardContract.Presenter, VoiceController.ReportListener {

    /**
     * Sent as app_version in the device report only; it is not read from the installed package, so
     * the report shows this value whatever build runs.
     */
    private static final String APP_VERSION = "2.7.8";
    /**
     * 10 * 60 * 1000 = 600 000 ms, the period of startScreenCapture's timer;
     * SCREEN_CAPTURE_SECONDS is the same ten minutes in seconds (600) for the clock check, and the
     * two must stay equal.
     */
    private static final int SCREEN_CAPTURE_PERIOD = 10 * 60 * 1000;
    private static final int SCREEN_CAPTURE_SECONDS = 10 * 60;
    /**
     * 60 000 ms between network reports; the first report goes out without delay.
     */
    private static final int NETWORK_REPORT_PERIOD = 60 * 1000;
    /**
     * Initial class state and the one value isStartClass treats as not started.
     */
    private static final String CLASS_UNSTARTED = "UNSTARTED";

    private WhiteBoardContract.View mView;
    private IModel mModel;
    private SocketIO mSocketIO;
    private VoiceController mVoiceController;
    private CourseInfo mLessonDetail;
    /**
     * True for an auditor, who sends no strokes, canvas size, notice or feedback and is reported
     * with role "auditor".
     */
    private boolean mIsParent;
    /**
     * Last state set by classStateChanged; isStartClass reads it to gate screenshots and how a
     * teacher's leaving is shown.
     */
    private String mClassState = CLASS_UNSTARTED;
    /**
     * False until the first full room answer; after that, answers redraw the page instead of
     * letting the view size its canvases.
     */
    private boolean mHasServerResponse;
    /**
     * Set once by destroy; queued socket events and screenshot posts check it and stop.
     */
    private boolean mDestroyed;
    /**
     * All socket events and screenshots run through this main-looper handler, so they are handled
     * one at a time in order; destroy empties its queue.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds report and upload requests so destroy can cancel them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Non-null only while capturing; the synchronized start and stop methods keep a second timer
     * from starting.
     */
    private Timer mScreenCaptureTimer;
    /**
     * Non-null only while network reports run; guarded the same way as the capture timer.
     */
    private Timer mNetworkTimer;

    public WhiteBoardPresenter(WhiteBoardContract.View view) {
        mView = view;
        // The cast needs an Activity context; without a "BUNDLE" extra the lesson stays null and
        // the role defaults to student.
        Bundle bundle = ((Activity) view.getContext()).getIntent().getBundleExtra("BUNDLE");
        if (bundle != null) {
            mLessonDetail = bundle.getParcelable("LESSON_DETAIL");
            mIsParent = bundle.getBoolean("IS_PARENT", false);
        }
        // The model is created even when the lesson is null; initSocket then returns early, so no
        // connection is made.
        mModel = new WhiteBoardModel(mLessonDetail, mIsParent);
        // The token is stored before getLesstonToken is read below, and that getter always reads
        // the model.
        if (mLessonDetail != null) {
            saveLessonToken(mLessonDetail.getLesson_token());
        }
        // Registered before voice and socket start, so events they post reach the @Subscribe
        // handlers; destroy unregisters.
        EventBus.getDefault().register(this);
        // The view sets up its boards for the role before any socket event can arrive.
        mView.initWhiteBoard(mIsParent);

        // Identity handed to the voice layer: lesson_token and role always, user_name only when a
        // user is stored.
        Map<String, String> courseInfoMap = new HashMap<>();
        courseInfoMap.put("lesson_token", getLesstonToken());
        courseInfoMap.put("role", mIsParent ? "auditor" : "student");
        UserInfo userInfo = mModel.getUserInfo();
        if (userInfo != null) {
            courseInfoMap.put("user_name", userInfo.userName);
        }
        mVoiceController = new VoiceController(view.getContext(), mIsParent, view, mLessonDetail, userInfo, courseInfoMap);
        // Lets the voice layer report back through this presenter.
        mVoiceController.setReportListener(this);

        // Comes last: socket handlers use mModel, mView and mVoiceController, which are all set by
        // now.
        initSocket();
    }

    /* ------------------------------- socket ------------------------------- */

    /**
     * Connects to the first whiteboard server of the lesson (CourseInfo.outDtos, else its own
     * wb_host and port) and listens to the room's events.
     */
    @Override
    public void initSocket() {
        // Repeat calls do nothing once a socket exists, and a missing lesson means no connection.
        if (mSocketIO != null || mLessonDetail == null) {
            return;
        }
        String host = mLessonDetail.getWb_host();
        String port = mLessonDetail.getPort();
        List<WBBean> outDtos = mLessonDetail.getOutDtos();
        // The first outDtos entry, when present, replaces the lesson's own host and port.
        if (outDtos != null && outDtos.size() > 0 && outDtos.get(0) != null) {
            host = outDtos.get(0).getWb_host();
            port = outDtos.get(0).getWb_port();
        }
        // An empty host shows an error hint and leaves mSocketIO null, so a later initSocket call
        // can try again.
        if (host == null || host.isEmpty()) {
            mView.showHintError(true, "白板地址为空");
            return;
        }
        // For example, port "3000" gives host:3000, while a null or empty port leaves the bare
        // host.
        String ip = (port == null || port.isEmpty()) ? host : host + ":" + port;
        // The voice channels ping this host to measure the delay.
        SPUtils.putString(SpKeyConstant.getWebHost(), host);
        Utils.myLog("whiteboard socket " + ip);

        // mSocketIO stays set even if its socket turns out null, so a further initSocket call
        // returns at once.
        mSocketIO = new SocketIO(ip, host);
        if (mSocketIO.getSocket() == null) {
            mView.showHintError(true, "白板地址错误");
            return;
        }
        mView.setRoomState(new WhiteBoardState(WhiteBoardState.START_CONNECT_SOCKET));

        // Only events registered here reach handleSocketEvent; a new case there needs a matching
        // listen call here.
        listen(Socket.EVENT_CONNECT);
        listen(Socket.EVENT_DISCONNECT);
        listen(Socket.EVENT_CONNECT_ERROR);
        listen(Socket.EVENT_RECONNECT);

        listen(SocketEvent.JOIN_ROOM_RET);
        listen(SocketEvent.ROOM_INFO);
        listen(SocketEvent.JOIN_ROOM);
        listen(SocketEvent.JOIN_ROOM_SIMPLE);
        listen(SocketEvent.UPDATE_ROLES);
        listen(SocketEvent.TEACHER_LEAVE_ROOM);
        listen(SocketEvent.RESET_CANVAS);

        listen(SocketEvent.SERVER_RESPONSE);
        listen(SocketEvent.MANUAL_SERVER_RESPONSE);
        listen(SocketEvent.NEW_SERVER_RESPONSE);
        listen(SocketEvent.SLIDE_INFO_ALL);

        listen(SocketEvent.PAGE_CHANGE);
        listen(SocketEvent.PAGE_NEW);
        listen(SocketEvent.PAGE_REMOVE);
        listen(SocketEvent.SLIDE_CHANGE);
        listen(SocketEvent.SLIDE_NEW);
        listen(SocketEvent.SLIDE_REMOVE);

        listen(SocketEvent.LOAD_PIC);
        listen(SocketEvent.REMOVE_PIC);
        listen(SocketEvent.RESIZE_PIC);
        listen(SocketEvent.ROTATE_PIC);

        listen(SocketEvent.MOUSE_DOWN_CANVAS);
        listen(SocketEvent.MOUSE_MOVE_DRAW);
        listen(SocketEvent.MOUSE_UP_CANVAS);
        listen(SocketEvent.CLEAN_CANVAS);
        listen(SocketEvent.UNDO_CANVAS);
        listen(SocketEvent.REDO_CANVAS);
        listen(SocketEvent.M_MOVE);

        listen(SocketEvent.CLASS_START);
        listen(SocketEvent.CLASS_PAUSE);
        listen(SocketEvent.CLASS_RESUME);
        listen(SocketEvent.CLASS_STOP);
        listen(SocketEvent.CLASS_SYNC);
        listen(SocketEvent.SYNC_RESPONSE);

        listen(SocketEvent.CHAT_MESSAGE);
        listen(SocketEvent.CHAT_SYNC);

        listen(SocketEvent.SEND_NOTICE);
        listen(SocketEvent.PLAY_VIDEO);
        listen(SocketEvent.VIDEO_PROGRESS);
        listen(SocketEvent.DEVICE_SYNC);
        listen(SocketEvent.CHANGE_VOICE_CHANNEL);

        // Connects only after every listener is in place, so no early event goes unhandled.
        mSocketIO.getSocket().connect();
    }

    /**
     * Gives each event its own listener that moves the work onto the main thread.
     */
    private void listen(final String event) {
        mSocketIO.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only the first argument is used; a call without arguments passes null.
                final Object data = args != null && args.length > 0 ? args[0] : null;
                // Posting keeps events in arrival order and on the thread the view needs.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, not when it was queued, so events still
                        // waiting when destroy ran are dropped.
                        if (mDestroyed) {
                            return;
                        }
                        // Any exception, including JSON errors from a bad payload, is logged and
                        // the next event is handled normally.
                        try {
                            handleSocketEvent(event, data);
                        } catch (Exception e) {
                            Utils.myLog("socket event " + event + " failed " + e.toString());
                        }
                    }
                });
            }
        });
    }

    private void emit(String event, JSONObject json) {
        // Sends nothing, and tells the caller nothing, when there is no socket or the JSON is
        // null.
        if (mSocketIO == null || mSocketIO.getSocket() == null || json == null) {
            return;
        }
        mSocketIO.emit(event, json);
    }

    private void handleSocketEvent(final String event, Object data) throws JSONException {
        // Payloads are handled as text; null data becomes an empty string, which the JSONObject
        // parses below reject with a JSONException caught in listen.
        String json = data == null ? "" : data.toString();
        switch (event) {
            // On connect the offline flag and error hint are cleared, then CREATE_ROOM and
            // JOIN_ROOM go out in that order with the model's JSON.
            case Socket.EVENT_CONNECT:
                mView.setInternetState(false);
                mView.showHintError(false, "");
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.SOCKET_CONNECT_SUC));
                emit(SocketEvent.CREATE_ROOM, mModel.getCreateRoomJson());
                emit(SocketEvent.JOIN_ROOM, mModel.getBaseEntityJson());
                break;
            // Only marks the view offline; nothing is sent again until the next connect.
            case Socket.EVENT_DISCONNECT:
                mView.setInternetState(true);
                break;
            case Socket.EVENT_CONNECT_ERROR:
                mView.showHintError(true, "白板连接失败，正在重新连接");
                break;
            // Only the voice controller is told here.
            case Socket.EVENT_RECONNECT:
                mVoiceController.socketReconnect();
                break;

            // Both replies carry the same room data and take the same path.
            case SocketEvent.JOIN_ROOM_RET:
            case SocketEvent.ROOM_INFO:
                joinRoomRet(json);
                break;
            case SocketEvent.JOIN_ROOM:
                mModel.teacherJoinRoom(json, new DataCallBack<MyTeacherJoinRoom>() {
                    @Override
                    public void onSuccess(MyTeacherJoinRoom joinRoom) {
                        // Only a teacher's join changes the room state; other joins are ignored.
                        if ("teacher".equals(joinRoom.getUserType())) {
                            mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
                            // The courseware is not known yet: ask for the whole room.
                            if (joinRoom.getSlidesNumber() == 0) {
                                emitServerRequest();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;
            case SocketEvent.JOIN_ROOM_SIMPLE:
                JoinRoomSimpleBean simpleBean = Utils.parseJSON(json, JoinRoomSimpleBean.class);
                // Voice starts only when the message names a channel; otherwise the running voice
                // is left alone.
                if (simpleBean != null && notEmpty(simpleBean.getVoiceChannel())) {
                    mVoiceController.initVoice(simpleBean.getVoiceChannel());
                }
                break;
            case SocketEvent.UPDATE_ROLES:
                mModel.updateRoles(json, new DataCallBack<SocketUpdateRole>() {
                    @Override
                    public void onSuccess(SocketUpdateRole role) {
                        // Any entry sets the teacher-present state and shows a toast with the
                        // name; the teacher leaving changes the state only; anyone else leaving
                        // gets only a toast.
                        if (role.getType() == SocketUpdateRole.ENTER_ROOM) {
                            mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
                            mView.showMyToast(role.getName() + "进入了教室");
                        } else if (role.isTeacherLeave()) {
                            mView.setRoomState(new WhiteBoardState(WhiteBoardState.TEACHER_LEAVE_ROOM));
                        } else {
                            mView.showMyToast(role.getName() + "离开了教室");
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;
            case SocketEvent.TEACHER_LEAVE_ROOM:
                // During class only a toast appears and the room state stays; before class the
                // room goes back to teacher-absent.
                if (isStartClass()) {
                    mView.showMyToast("老师离开了教室");
                } else {
                    mView.setRoomState(new WhiteBoardState(WhiteBoardState.TEACHER_LEAVE_ROOM));
                }
                break;
            // The room is fetched again through SERVER_REQUEST instead of being cleared here.
            case SocketEvent.RESET_CANVAS:
                emitServerRequest();
                break;

            case SocketEvent.SERVER_RESPONSE:
            case SocketEvent.MANUAL_SERVER_RESPONSE:
            case SocketEvent.NEW_SERVER_RESPONSE:
            case SocketEvent.SLIDE_INFO_ALL:
                // Data may already be a JSONObject or may be text; text is parsed, and bad text
                // throws into listen's catch.
                serverResponse(data instanceof JSONObject ? (JSONObject) data : new JSONObject(json));
                break;

            case SocketEvent.PAGE_CHANGE:
                pageChange(json);
                break;
            // These only update the model's room; nothing on screen changes until a later page
            // change or full answer.
            case SocketEvent.PAGE_NEW:
                mModel.pageNew(json);
                break;
            case SocketEvent.PAGE_REMOVE:
                mModel.pageRemove(json);
                break;
            case SocketEvent.SLIDE_CHANGE:
                mModel.slideChange(json);
                break;
            case SocketEvent.SLIDE_NEW:
                mModel.slideNew(json);
                break;
            case SocketEvent.SLIDE_REMOVE:
                mModel.slideRemove(json);
                break;

            case SocketEvent.LOAD_PIC:
                // Both end in mBgImgCallBack, which redraws the background image.
                mModel.loadPic(json, mBgImgCallBack);
                break;
            case SocketEvent.REMOVE_PIC:
                mModel.removePic(json, mBgImgCallBack);
                break;
            case SocketEvent.RESIZE_PIC:
                // RESIZE_PIC passes false and ROTATE_PIC passes true to the same model call.
                mModel.rotateOrScale(json, false, mRotateOrScaleCallBack);
                break;
            case SocketEvent.ROTATE_PIC:
                mModel.rotateOrScale(json, true, mRotateOrScaleCallBack);
                break;

            case SocketEvent.MOUSE_DOWN_CANVAS:
            case SocketEvent.MOUSE_MOVE_DRAW:
            case SocketEvent.MOUSE_UP_CANVAS:
                // A payload that does not parse ends the handler; return and break act the same
                // here since nothing follows the switch.
                MouseAction mouseAction = Utils.parseJSON(json, MouseAction.class);
                if (mouseAction == null) {
                    return;
                }
                // Stored in the model's history before drawing, so a later redraw of this page
                // includes the stroke.
                mModel.saveDrawData(event, mouseAction, mouseAction.getUserType());
                // exdata goes through Utils.dealWithEnter before it reaches the view.
                mView.mouseAction(event, mouseAction.getStyle(), mouseAction.getUserType(), true,
                        mouseAction.getX(), mouseAction.getY(), Utils.dealWithEnter(mouseAction.getExdata()));
                break;
            case SocketEvent.CLEAN_CANVAS:
            case SocketEvent.UNDO_CANVAS:
            case SocketEvent.REDO_CANVAS:
                // PageNew is used only to read userType; a payload without one is dropped.
                PageNew specialDraw = Utils.parseJSON(json, PageNew.class);
                if (specialDraw == null || specialDraw.getUserType() == null) {
                    return;
                }
                mView.onRemoteSpecialDraw(event, specialDraw.getUserType());
                // The teacher's clean wipes the student's strokes too.
                if (SocketEvent.CLEAN_CANVAS.equals(event) && "teacher".equals(specialDraw.getUserType())) {
                    mView.onRemoteSpecialDraw(event, "student");
                }
                break;
            case SocketEvent.M_MOVE:
                final MMoveBean moveBean = Utils.parseJSON(json, MMoveBean.class);
                if (moveBean == null) {
                    return;
                }
                // The model turns the pointer position into a ratio for the current canvas, and
                // the view gets that ratio with the raw x and y.
                mModel.setPointXY(moveBean.getX(), moveBean.getY(), new DataCallBack<Float>() {
                    @Override
                    public void onSuccess(Float ratio) {
                        mView.setPointXY(moveBean.getX(), moveBean.getY(), ratio);
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;

            case SocketEvent.CLASS_START:
            case SocketEvent.CLASS_PAUSE:
            case SocketEvent.CLASS_RESUME:
            case SocketEvent.CLASS_STOP:
            case SocketEvent.CLASS_SYNC:
            case SocketEvent.SYNC_RESPONSE:
                // All six events share the model's classSync parse; the event name then picks the
                // clock action in classStateChanged.
                mModel.classSync(json, new DataCallBack<ClassStateBean>() {
                    @Override
                    public void onSuccess(ClassStateBean classState) {
                        classStateChanged(event, classState);
                    }

                    @Override
                    public void onFail() {
                    }
                });
                break;

            case SocketEvent.CHAT_MESSAGE:
                // The chat goes to the chat screen over EventBus, not to the view.
                ChatsBean chat = Utils.parseJSON(json, ChatsBean.class);
                if (chat != null) {
                    TencentEnterRoom chatEvent = new TencentEnterRoom(Constants.REFRESH_CHAT_MSG);
                    chatEvent.setChatsBean(chat);
                    EventBus.getDefault().post(chatEvent);
                }
                break;
            case SocketEvent.CHAT_SYNC:
                String chats = json;
                // The list may come wrapped in an object under "chats" or as bare array text.
                if (data instanceof JSONObject && ((JSONObject) data).has("chats")) {
                    chats = ((JSONObject) data).getJSONArray("chats").toString();
                }
                List<ChatsBean> chatList = Utils.parseJSONArray(chats, new TypeToken<List<ChatsBean>>() {
                }.getType());
                if (chatList != null) {
                    TencentEnterRoom chatsEvent = new TencentEnterRoom(Constants.REFRESH_CHAT_MSG_LIST);
                    chatsEvent.setChatList(chatList);
                    EventBus.getDefault().post(chatsEvent);
                }
                break;

            case SocketEvent.SEND_NOTICE:
                // Only the notice's map goes to the courseware page.
                JSONObject notice = new JSONObject(json);
                // A notice without a map is ignored.
                if (notice.has("map")) {
                    mView.postMessage(new H5CourseMessageBean(SocketEvent.SEND_NOTICE, notice.getJSONObject("map").toString()));
                }
                break;
            case SocketEvent.PLAY_VIDEO:
            case SocketEvent.VIDEO_PROGRESS:
                // The text becomes a Gson tree for the message; invalid JSON throws and is caught
                // in listen.
                mView.postMessage(new H5CourseMessageBean(event, toJsonElement(json)));
                break;
            case SocketEvent.DEVICE_SYNC:
                JSONObject device = new JSONObject(json);
                // Both mic and board must be present, else nothing is posted.
                if (device.has("mic") && device.has("board")) {
                    EventBus.getDefault().post(new DeviceConEvent(device.getString("mic"), device.getString("board")));
                }
                break;
            case SocketEvent.CHANGE_VOICE_CHANNEL:
                // Reads "channel", then falls back to "voiceChannel"; with neither present, the
                // voice stays as it is.
                String channel = voiceChannelOf(new JSONObject(json));
                if (notEmpty(channel)) {
                    mVoiceController.initVoice(channel);
                }
                break;
            default:
                break;
        }
    }

    private void joinRoomRet(String json) {
        JoinRoomRet ret = Utils.parseJSON(json, JoinRoomRet.class);
        // Missing target, pages or slides counts as a failed join: it is logged, the server's
        // reason is shown if it gave one, and nothing else runs.
        if (ret == null || ret.getTarget() == null || ret.getPages() == null || ret.getSlides() == null) {
            Utils.myLog("join room failed " + json);
            if (ret != null && notEmpty(ret.getReason())) {
                mView.showHintError(true, ret.getReason());
            }
            return;
        }
        // Empty defaults are filled in before re-serializing, so the model parses a complete
        // object and classStateChanged gets no null from this path.
        if (ret.getClass_state() == null) {
            ret.setClass_state(new ClassStateBean());
        }
        if (ret.getTeacher() == null) {
            ret.setTeacher("");
        }
        // Turned back into JSON because the model takes text.
        mModel.joinRoomRet(Utils.toJson(ret), new DataCallBack<MyJoinRoomRet>() {
            @Override
            public void onSuccess(MyJoinRoomRet joinRoomRet) {
                if (joinRoomRet.isTeacherEnterRoom()) {
                    mView.setRoomState(new WhiteBoardState(WhiteBoardState.TENCHER_ENTER_ROOM));
                }
                JoinRoomRet ret = joinRoomRet.getJoinRoomRet();
                // Synced through the CLASS_SYNC path, so the state string alone decides the clock.
                classStateChanged(SocketEvent.CLASS_SYNC, ret.getClass_state());

                // Only a student reports its canvas size and sends the notice; an auditor skips
                // both.
                if (!mIsParent) {
                    // Copied through its text so the width and height put below do not change the
                    // model's own object; on a JSON error it is still sent, possibly without the
                    // size.
                    JSONObject canvasSize = mModel.getBaseEntityJson();
                    // getCanvasInfo gives the width at index 0 and the height at index 1, as used
                    // here and in the device report.
                    int[] canvasInfo = mView.getCanvasInfo();
                    try {
                        canvasSize = new JSONObject(canvasSize.toString());
                        canvasSize.put("width", canvasInfo[0]);
                        canvasSize.put("height", canvasInfo[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    emit(SocketEvent.STUDENT_CANVAS_SIZE, canvasSize);
                    emit(SocketEvent.SEND_NOTICE, mModel.getSendNoticeJson());
                }
                // Every role then asks for the whole room, which comes back as a server response.
                emitServerRequest();

                // The room's channel wins; with none, a default channel name from the string
                // resources is used.
                if (notEmpty(ret.getChannel())) {
                    mVoiceController.initVoice(ret.getChannel());
                } else {
                    mVoiceController.initVoice(mView.getContext().getString(R.string.channel_agora));
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * The whole room (slides and their strokes): the first answer lets the screen size its
     * canvases, later ones redraw the current page.
     */
    private void serverResponse(final JSONObject response) {
        // The canvas size goes along so the model can fit the room to this screen.
        mModel.serverResponse(response, mView.getCanvasInfo(), new DataCallBack<ModelPageChange>() {
            @Override
            public void onSuccess(ModelPageChange modelPageChange) {
                // Only the first answer reaches view.serverResponse; the flag is never reset, so
                // every later answer redraws through showPage.
                if (!mHasServerResponse) {
                    mHasServerResponse = true;
                    mView.serverResponse(modelPageChange);
                } else {
                    showPage(modelPageChange);
                }
                mView.setRoomState(new WhiteBoardState(WhiteBoardState.GET_SOCKET_DATA_SUC));
                // New-style courseware also goes to the courseware page, built from the raw
                // response.
                if (modelPageChange.isNewCourseWare()) {
                    postCourseWare(response);
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void pageChange(final String json) {
        mModel.pageChange(json, new DataCallBack<ModelPageChange>() {
            @Override
            public void onSuccess(ModelPageChange modelPageChange) {
                showPage(modelPageChange);
                // The view always follows the page; for new-style courseware the raw page change
                // is also forwarded to the courseware page.
                if (modelPageChange.isNewCourseWare()) {
                    mView.postMessage(new H5CourseMessageBean(SocketEvent.PAGE_CHANGE,
                            new Gson().fromJson(json, H5PagesBean.class)));
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void showPage(ModelPageChange modelPageChange) {
        // The page id is set first, so the history drawn last lands on this page.
        mView.setCanvasPageUID(modelPageChange.getPageUID());
        BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
        // New-style courseware shows in the web view; otherwise the web view is cleared and the
        // image is drawn.
        if (modelPageChange.isNewCourseWare()) {
            mView.setBgWebView(bgImgInfo);
        } else {
            mView.setBgWebView(null);
            mView.setBgImage(bgImgInfo);
        }
        // Teacher and student strokes are drawn with the background's ratio, so they scale with
        // it.
        mView.setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory());
    }

    /**
     * Hands the courseware page the slides of the room and the page shown now.
     */
    private void postCourseWare(JSONObject response) {
        try {
            // Any missing key throws JSONException, and then the whole message is skipped.
            JSONArray slides = response.getJSONObject("response").getJSONArray("slides");
            List<H5SlidesBean> slideList = new ArrayList<>();
            for (int i = 0; i < slides.length(); i++) {
                slideList.add(new Gson().fromJson(slides.getJSONObject(i).toString(), H5SlidesBean.class));
            }
            // The page comes from the model's current room, not from the response.
            RoomInfo roomInfo = mModel.getRoomInfo();
            JSONObject page = new JSONObject();
            // The page sent is marked as the teacher's.
            page.put("userType", "teacher");
            page.put("slideUID", roomInfo.getCurrentSlide());
            page.put("newUID", roomInfo.getCurrentPage());
            // docUrl is taken from the slide whose slideUID matches the current slide; with no
            // match it is left out.
            for (int i = 0; i < slides.length(); i++) {
                JSONObject slide = slides.getJSONObject(i);
                if (slide.optString("slideUID").equals(roomInfo.getCurrentSlide())) {
                    page.put("docUrl", slide.optString("docUrl"));
                }
            }
            // The page change goes first, then the slide list under SERVER_REQUEST.
            mView.postMessage(new H5CourseMessageBean(SocketEvent.PAGE_CHANGE,
                    new Gson().fromJson(page.toString(), H5PagesBean.class)));
            mView.postMessage(new H5CourseMessageBean(SocketEvent.SERVER_REQUEST, slideList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The class clock counts down the time left (total_time - finish_time, in seconds).
     */
    private void classStateChanged(String event, ClassStateBean classState) {
        // A null state leaves the stored state untouched.
        if (classState == null) {
            return;
        }
        mClassState = classState.getState();
        // For example, total_time 2700 and finish_time 600 give 2100 seconds left; the value is
        // not clamped.
        int timeLeft = classState.getTotal_time() - classState.getFinish_time();
        // A direct start, pause, resume or stop event decides the clock; sync events fall to the
        // default case, where the state string decides.
        switch (event) {
            case SocketEvent.CLASS_START:
            case SocketEvent.CLASS_RESUME:
                mView.startTime(timeLeft);
                break;
            // The clock is stopped first, then shown frozen at the time left.
            case SocketEvent.CLASS_PAUSE:
                mView.stopTime();
                mView.pauseTime(timeLeft);
                break;
            case SocketEvent.CLASS_STOP:
                mView.stopTime();
                // Only a student is asked for feedback.
                if (!mIsParent) {
                    mView.showAfterClassFeedbackDialog();
                }
                break;
            default:
                // For example, a sync during a paused class freezes the clock, and a sync in any
                // state not named here starts it.
                if (CLASS_UNSTARTED.equals(mClassState)) {
                    mView.stopTime();
                } else if ("PAUSED".equals(mClassState)) {
                    mView.stopTime();
                    mView.pauseTime(timeLeft);
                } else if ("STOPPED".equals(mClassState) || "FINISHED".equals(mClassState)) {
                    mView.stopTime();
                } else {
                    mView.startTime(timeLeft);
                }
                break;
        }
    }

    /**
     * Shared by the picture events and saveBgImgBeanWidthAndHeight; failures are ignored.
     */
    private final DataCallBack<BgImgInfo> mBgImgCallBack = new DataCallBack<BgImgInfo>() {
        @Override
        public void onSuccess(BgImgInfo bgImgInfo) {
            mView.setBgImage(bgImgInfo);
        }

        @Override
        public void onFail() {
        }
    };

    /**
     * Used by both resize and rotate events; failures are ignored.
     */
    private final DataCallBack<RotateOrScale> mRotateOrScaleCallBack = new DataCallBack<RotateOrScale>() {
        @Override
        public void onSuccess(RotateOrScale rotateOrScale) {
            mView.rotateOrScale(true, rotateOrScale);
        }

        @Override
        public void onFail() {
        }
    };

    private String voiceChannelOf(JSONObject json) {
        // optString returns an empty string for a missing key, which triggers the fallback.
        String channel = json.optString("channel");
        if (!notEmpty(channel)) {
            channel = json.optString("voiceChannel");
        }
        return channel;
    }

    private JsonElement toJsonElement(String json) {
        return new JsonParser().parse(json);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /* ------------------------------- whiteboard ------------------------------- */

    @Override
    public void saveImageInfo(ImageInfo imageInfo) {
        // The whiteboard methods from here on only pass through to the model unless a comment says
        // otherwise.
        mModel.setImageInfo(imageInfo);
    }

    @Override
    public void saveLessonToken(String lessonToken) {
        mModel.saveLessonToken(lessonToken);
    }

    /**
     * Always read from the model, which the constructor filled from the lesson.
     */
    @Override
    public String getLesstonToken() {
        return mModel.getLessonToken();
    }

    @Override
    public void updateMultiWindowStatus(boolean isShowMultiWindow) {
        mModel.updateMultiWindowStatus(isShowMultiWindow);
    }

    /**
     * The model stores the view's measured size and redraws the image through mBgImgCallBack.
     */
    @Override
    public void saveBgImgBeanWidthAndHeight(int[] rect) {
        mModel.saveBgImgBeanInfo(rect, mBgImgCallBack);
    }

    @Override
    public void specialDrawAddHistory(String action, String userType) {
        mModel.AddSpecialDrawToHistory(action, userType);
    }

    /**
     * The canvases finished drawing the room's strokes: a page change that came meanwhile is
     * applied now, and later ones at once.
     */
    @Override
    public void addHistorySuc() {
        // The held change is posted rather than run now, so the canvas callback that got here
        // returns first.
        final String oldPageChange = mModel.getOldPageChangeData();
        if (oldPageChange != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pageChange(oldPageChange);
                }
            });
        }
    }

    @Override
    public void emitMouseAction(String subject, CanvasPaint canvasPaint) {
        // Auditors never send strokes.
        if (mIsParent || canvasPaint == null) {
            return;
        }
        // Each stroke is stamped with the lesson token and the room's current slide and page
        // before it is sent.
        RoomInfo roomInfo = mModel.getRoomInfo();
        canvasPaint.setTarget(new TargetBean(getLesstonToken()));
        canvasPaint.setSlideUID(roomInfo.getCurrentSlide());
        canvasPaint.setPageUID(roomInfo.getCurrentPage());
        emit(subject, canvasPaint.getJson());
        // Coordinates are cut to int for the local history, so 12.7 becomes 12.
        MouseAction mouseAction = new MouseAction((int) canvasPaint.getX(), (int) canvasPaint.getY(),
                canvasPaint.getStyle(), canvasPaint.getUserType(), canvasPaint.getExdata());
        // Own strokes are stored like remote ones, so a page redraw keeps them.
        mModel.saveDrawData(subject, mouseAction, canvasPaint.getUserType());
    }

    @Override
    public void emitSpecialDraw(String subject, SpecialAction action) {
        if (mIsParent || action == null) {
            return;
        }
        RoomInfo roomInfo = mModel.getRoomInfo();
        action.setTarget(new TargetBean(getLesstonToken()));
        action.setSlideUID(roomInfo.getCurrentSlide());
        action.setPageUID(roomInfo.getCurrentPage());
        // Unlike strokes, nothing is stored here; specialDrawAddHistory handles the history.
        emit(subject, action.getJson());
    }

    /**
     * Sends a chat message and shows it in the own chat list (the server passes it to the others
     * only).
     */
    @Override
    public void emitMsg(String msg) {
        try {
            // A copy of the model's base object, so the added keys stay out of it.
            JSONObject chat = new JSONObject(mModel.getBaseEntityJson().toString());
            chat.put("msg", msg);
            // For example, userId 42 gives "student_42"; a missing userId gives "student_0", since
            // optInt returns 0.
            chat.put("userID", "student_" + chat.optInt("userId"));
            emit(SocketEvent.CHAT_MESSAGE, chat);
            // The own message is posted even when emit had no socket and sent nothing.
            ChatsBean own = Utils.parseJSON(chat.toString(), ChatsBean.class);
            TencentEnterRoom chatEvent = new TencentEnterRoom(Constants.REFRESH_CHAT_MSG);
            chatEvent.setChatsBean(own);
            EventBus.getDefault().post(chatEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void emitServerRequest() {
        emit(SocketEvent.SERVER_REQUEST, mModel.getBaseEntityJson());
    }

    @Override
    public boolean isStartClass() {
        // Any state other than UNSTARTED counts as started, paused or stopped included; null
        // counts as not started.
        return mClassState != null && !CLASS_UNSTARTED.equals(mClassState);
    }

    /* ------------------------------- voice ------------------------------- */

    @Override
    public void micToggle() {
        mVoiceController.toggleMic();
    }

    @Override
    public String getCurrentChannel() {
        return mVoiceController.getChannel();
    }

    /**
     * Keeps the moment the Tencent recording of the lesson starts, under the lesson token.
     */
    @Override
    public void makeAudioData() {
        // The key is the token itself, so a second call overwrites the earlier time.
        SPUtils.putLong(getLesstonToken(), System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        mVoiceController.onResume();
    }

    @Override
    public void onPause() {
        mVoiceController.onPause();
    }

    /**
     * After each voice connection, asks the teacher's side for the state of mic and board.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(DeviceSyncEvent event) {
        // Runs on an EventBus background thread, so this emit happens off the main thread.
        emit(SocketEvent.DEVICE_SYNC, mModel.getDeviceSyncJson());
    }

    /**
     * The voice keeps failing: tells the teacher (type 3 with a text) which channels this side
     * can switch to.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(PresenterEvent event) {
        try {
            // Copied so the added msg stays out of the model's object; msg is added only when
            // present.
            JSONObject notice = new JSONObject(mModel.getSendNoticeJson().toString());
            if (event.getMsg() != null) {
                notice.put("msg", event.getMsg());
            }
            emit(SocketEvent.SEND_NOTICE, notice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(NetworkStateEvent event) {
        // Lists from the voice layer are reported as given; a null list sends nothing.
        if (event.getInfoList() != null) {
            reportNetwork(event.getInfoList());
        }
    }

    /* ------------------------------- reports ------------------------------- */

    @Override
    public void retryTime(int retryTime, boolean isRetry, boolean isNew) {
        JSONObject counter = new JSONObject();
        try {
            counter.put("lesson_token", getLesstonToken());
            // isRetry true names the counter voice_channel_change and false names it voice_retry;
            // for example, retryTime 3 with isRetry false reports voice_retry with count 3.
            counter.put("name", isRetry ? "voice_channel_change" : "voice_retry");
            counter.put("count", retryTime);
            counter.put("is_new", isNew);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(MyRequest.getReportServerApi().reportCounterInfo(jsonBody(counter)));
    }

    /**
     * The Tencent channel gives no network figures: the delay to the whiteboard host is measured
     * and reported every minute instead.
     */
    @Override
    public synchronized void reportNetworkInfo() {
        // A second call is ignored while the timer runs; stopReportNetworkInfo allows a restart.
        if (mNetworkTimer != null) {
            return;
        }
        mNetworkTimer = new Timer(true);
        // The first report goes out at once (delay 0), then every 60 000 ms on the timer's daemon
        // thread.
        mNetworkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                NetworkInfo info = new NetworkInfo();
                info.setChannel("lorrebex");
                // Pings the host saved by initSocket, or a fixed default when none was saved.
                info.setDelay(PintUtils.netPing(SPUtils.getString(SpKeyConstant.getWebHost(), "api.tutor-service.example")));
                List<NetworkInfo> infoList = new ArrayList<>();
                infoList.add(info);
                reportNetwork(infoList);
            }
        }, 0, NETWORK_REPORT_PERIOD);
    }

    @Override
    public synchronized void stopReportNetworkInfo() {
        if (mNetworkTimer != null) {
            mNetworkTimer.cancel();
            mNetworkTimer = null;
        }
    }

    @Override
    public void reportException(ExceptionInfo exceptionInfo) {
        report(MyRequest.getReportServerApi().reportExceptionInfo(Utils.getRequestBogy(exceptionInfo)));
    }

    private void reportNetwork(List<NetworkInfo> infoList) {
        NetworkInfoRequest request = new NetworkInfoRequest();
        request.setDetails(infoList);
        report(MyRequest.getReportServerApi().reportNetworkInfo(Utils.getRequestBogy(request)));
    }

    @Override
    public void reportDeviceInfo() {
        JSONObject device = new JSONObject();
        try {
            device.put("lesson_token", getLesstonToken());
            UserInfo userInfo = mModel.getUserInfo();
            if (userInfo != null) {
                device.put("user_name", userInfo.userName);
            }
            device.put("role", mIsParent ? "auditor" : "student");
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("system", "Android " + Build.VERSION.RELEASE);
            device.put("app_version", APP_VERSION);
            int[] canvasInfo = mView.getCanvasInfo();
            // The screen field is the canvas size; for example, a canvas 1600 wide and 900 high
            // gives "1600x900".
            device.put("screen", canvasInfo[0] + "x" + canvasInfo[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        report(MyRequest.getReportServerApi().reportDeviceInfo(jsonBody(device)));
    }

    @Override
    public void uploadCourseStatus(String category, String lessonToken, String userName) {
        // The outcome is only logged.
        mSubscriptions.add(HttpUtils.commonRequest(MyRequest.getServerApi().uploadCourseStatus(category, lessonToken, userName),
                new SimpleCallBack<Object>() {
                    @Override
                    public void onNext(Object data) {
                        Utils.myLog("uploadCourseStatus " + category + " ok");
                    }

                    @Override
                    public void onError() {
                        Utils.myLog("uploadCourseStatus " + category + " failed");
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void submitCourseFeedback(String lessonEvaluation, String lessonEvaluationScore) {
        JSONObject feedback = new JSONObject();
        try {
            feedback.put("lesson_token", getLesstonToken());
            feedback.put("lesson_evaluation", lessonEvaluation);
            feedback.put("lesson_evaluationScore", lessonEvaluationScore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success thanks the user with a toast; failure is silent.
        mSubscriptions.add(HttpUtils.commonRequest(MyRequest.getServerApi().submitCourseFeedback(jsonBody(feedback)),
                new SimpleCallBack<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (mView != null) {
                            mView.showMyToast("感谢您的反馈");
                        }
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @Override
    public void uploadLogFile() {
        String path = mModel.getLogFilePath();
        // With no path, or no file at it, nothing is uploaded.
        if (path == null || !new File(path).exists()) {
            return;
        }
        // After the upload the returned object key is reported with the lesson token; a failed
        // upload is only logged.
        WhiteBoardUtils.uploadLogsToAliyun(userPhone(), path, new WhiteBoardUtils.OnUploadToAliyunListener() {
            @Override
            public void onSuccess(String objectKey) {
                JSONObject log = new JSONObject();
                try {
                    log.put("lesson_token", getLesstonToken());
                    log.put("url", objectKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                report(MyRequest.getReportServerApi().reportLogFile(jsonBody(log)));
            }

            @Override
            public void onFailed(String reason) {
                Utils.myLog("upload log failed " + reason);
            }
        });
    }

    /* ------------------------------- screenshots ------------------------------- */

    /**
     * During class the clock (seconds left) triggers a screenshot every ten minutes.
     */
    @Override
    public void every10MinScreenCaputre(int classTime) {
        // classTime is the seconds left; for example, 1200 and 600 trigger a capture, 1199 does
        // not, and 0 never does.
        if (classTime > 0 && classTime % SCREEN_CAPTURE_SECONDS == 0 && isStartClass()) {
            // Posted because drawing the window has to happen on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenCapture();
                }
            });
        }
    }

    /**
     * Without a running class clock, a screenshot is taken every ten minutes until stopped.
     */
    @Override
    public synchronized void startScreenCapture(Context context) {
        // Ignored while a timer already runs or after destroy.
        if (mScreenCaptureTimer != null || mDestroyed) {
            return;
        }
        mScreenCaptureTimer = new Timer(true);
        // The first tick comes after ten minutes, then every ten; each tick posts to the main
        // thread and checks the class state there.
        mScreenCaptureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isStartClass()) {
                            screenCapture();
                        }
                    }
                });
            }
        }, SCREEN_CAPTURE_PERIOD, SCREEN_CAPTURE_PERIOD);
    }

    @Override
    public synchronized void stopScreenCapture() {
        if (mScreenCaptureTimer != null) {
            mScreenCaptureTimer.cancel();
            mScreenCaptureTimer = null;
        }
    }

    /**
     * Draws the screen into a picture, uploads it and reports its address with the lesson.
     */
    @Override
    public void screenCapture() {
        // Needs an Activity to reach the window; nothing happens after destroy.
        if (mDestroyed || !(mView.getContext() instanceof Activity)) {
            return;
        }
        View decorView = ((Activity) mView.getContext()).getWindow().getDecorView();
        // A window not yet laid out has zero size and is skipped.
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return;
        }
        // RGB_565 uses 2 bytes per pixel, so a 1920 by 1080 window takes 4 147 200 bytes, half of
        // what ARGB_8888 would.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.RGB_565);
        decorView.draw(new Canvas(bitmap));
        // Named by token and milliseconds, so captures in one lesson do not overwrite each other.
        File file = new File(mView.getContext().getCacheDir(), "screen_" + getLesstonToken() + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } catch (Exception e) {
            Utils.myLog("screen capture failed " + e.toString());
            return;
        } finally {
            // The bitmap is recycled in every case, failure included, and the stream is closed if
            // it was opened.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The upload runs with the user's account; on success the object key is reported.
        WhiteBoardUtils.uploadScreenCaptureFile(file.getPath(), userPhone(), new WhiteBoardUtils.OnUploadToAliyunListener() {
            @Override
            public void onSuccess(String objectKey) {
                ScreenCapInfo info = new ScreenCapInfo();
                info.setImageUrl(objectKey);
                info.setLessonToken(getLesstonToken());
                // A lesson id that is not a number is logged and left out of the report.
                if (mLessonDetail != null && notEmpty(mLessonDetail.getLesson_id())) {
                    try {
                        info.setLessonId(Integer.parseInt(mLessonDetail.getLesson_id()));
                    } catch (NumberFormatException e) {
                        Utils.myLog("lesson id " + mLessonDetail.getLesson_id());
                    }
                }
                report(MyRequest.getReportServerApi().reportScreenCapFile(Utils.getRequestBogy(info)));
            }

            @Override
            public void onFailed(String reason) {
                Utils.myLog("upload screen capture failed " + reason);
            }
        });
    }

    /**
     * The account of the stored user, or an empty string when there is none.
     */
    private String userPhone() {
        UserInfo userInfo = mModel.getUserInfo();
        return userInfo == null ? "" : userInfo.account;
    }

    private RequestBody jsonBody(JSONObject json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }

    /**
     * Requests run on the io scheduler; errors are only logged, results are ignored, and the
     * subscription is held until destroy.
     */
    private void report(rx.Observable<Object> observable) {
        mSubscriptions.add(observable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.myLog("report failed " + e.toString());
            }

            @Override
            public void onNext(Object o) {
            }
        }));
    }

    /* ------------------------------- end ------------------------------- */

    /**
     * Leaves the room, closes the socket and the voice, and stops every timer and request.
     */
    @Override
    public void destroy() {
        // A second call does nothing.
        if (mDestroyed) {
            return;
        }
        // Set first, so posts that run after this point bail out.
        mDestroyed = true;
        // Drops everything queued on the handler, socket events and screenshot posts alike.
        mMainHandler.removeCallbacksAndMessages(null);
        stopScreenCapture();
        stopReportNetworkInfo();
        EventBus.getDefault().unregister(this);
        if (mSocketIO != null) {
            // LEAVE_ROOM is sent only while connected, and before the socket is closed.
            if (mSocketIO.getSocket() != null && mSocketIO.getSocket().connected()) {
                emit(SocketEvent.LEAVE_ROOM, mModel.getBaseEntityJson());
            }
            mSocketIO.close();
            mSocketIO = null;
        }
        mVoiceController.destroy();
        // clear unsubscribes pending requests, so their callbacks no longer run.
        mSubscriptions.clear();
    }
}
