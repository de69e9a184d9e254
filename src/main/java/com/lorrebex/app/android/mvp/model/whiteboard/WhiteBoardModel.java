/*
 * Keeps the client-side state of a live whiteboard room and turns the socket messages it is handed
 * into callback results for the caller. The join reply, the server's slide list and later slide,
 * page, picture and role events all update one shared set of fields: the parsed join reply, the
 * current slide and page in mRoomInfo, the per-slide page maps, the background-image state in
 * mImageInfo and the local-to-remote scale mRatio. Slides arrive as raw JSON and are parsed into
 * beans only when first needed. Page and slide change events are ignored until
 * getOldPageChangeData has been called once. Finished pen strokes are filed into the teacher or
 * student history of the current page.
 */
package com.lorrebex.app.android.mvp.model.whiteboard;

import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.whiteboard.DeviceSyncBean;
import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.model.whiteboard.IModel;
import com.lorrebex.app.android.request.socket.bean.BaseEntity;
import com.lorrebex.app.android.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.request.socket.bean.CreateRoom;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.InterAction;
import com.lorrebex.app.android.request.socket.bean.JoinRoomBean;
import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.LoadPic;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.bean.PageChange;
import com.lorrebex.app.android.request.socket.bean.PageNew;
import com.lorrebex.app.android.request.socket.bean.PicBean;
import com.lorrebex.app.android.request.socket.bean.PickleBean;
import com.lorrebex.app.android.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.request.socket.bean.SendNoticeEntity;
import com.lorrebex.app.android.request.socket.bean.SlideChange;
import com.lorrebex.app.android.request.socket.bean.SlideRemove;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.bean.TargetBean;
import com.lorrebex.app.android.request.socket.bean.UpDateRoles;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.request.socket.callbackbean.MyTeacherJoinRoom;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.LogToFileUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardModel implements IModel {
    /**
     * Lesson passed at construction; when it is null, every outgoing payload is built with an
     * empty lesson token instead.
     */
    private CourseInfo mLessonDetail;
    /**
     * True when this client joins as an auditor rather than a student; it picks the role string in
     * outgoing payloads and turns on student presence reporting in updateRoles.
     */
    private boolean mIsParent;

    private JoinRoomRet mJoinRoomRet;
    private BaseEntity mBaseEntity;
    private TargetBean mTargetBean;
    private SendNoticeEntity mSendNoticeEntity;
    /**
     * Teacher stroke that has started but not yet reached its mouseup event; null between strokes.
     */
    private HistoryBean mTeacherCacheHistoryBean;
    /**
     * Student stroke that has started but not yet reached its mouseup event; null between strokes.
     */
    private HistoryBean mStudentCacheHistoryBean;
    /**
     * Scale from remote canvas units to local pixels, set in serverResponse; remote coordinates
     * and sizes are divided by it before they are handed to the view.
     */
    private float mRatio = 1f;

    /**
     * Slides keyed by UID. A null value means the slide is known but its JSON is still unparsed in
     * mOriginalSlides, so size() counts parsed and unparsed slides alike.
     */
    private Map<String, SlidesBean> mSlides = new HashMap<>();
    /**
     * Raw slide JSON waiting to be parsed; getSlidesBean moves each entry from here into mSlides
     * on first access.
     */
    private Map<String, JSONObject> mOriginalSlides = new HashMap<>();

    private UserInfo mUserInfo;
    private String mClassState;
    private int mCanvasWidth = 1;
    private int mCanvasHeight = 1;
    private RoomInfo mRoomInfo;
    private InterAction mInterAction;
    private ImageInfo mImageInfo;
    private int mRemoteHeight;
    private int mRemoteWidth;
    /**
     * Set through updateMultiWindowStatus; while true, serverResponse keeps the stored canvas size
     * even when it differs a lot from the live one.
     */
    private boolean multiWindowStatus = false;

    public WhiteBoardModel(CourseInfo lesson, boolean isParent) {
        mLessonDetail = lesson;
        mIsParent = isParent;
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        mImageInfo = new ImageInfo("", 0, 0, 0, 0);
        // Reads the first stored user row; getUserInfo queries again later if this returns null.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }

    @Override
    public void setPointXY(int xRatio, int yRatio, DataCallBack<Float> callback) {
        // Ignores both ratio arguments and reports the scale last computed by serverResponse, or 1
        // before any server response.
        callback.onSuccess(mRatio);
    }

    @Override
    public void saveLessonToken(String lessonToken) {
        SPUtils.putString("LESSON_TOKEN", lessonToken);
        Utils.myLog("lessonToken：" + lessonToken);
    }

    @Override
    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public void joinRoomRet(String s, DataCallBack<MyJoinRoomRet> callback) {
        // The parsed join reply is kept because later page, slide and picture events read and
        // update its current slide and page.
        mJoinRoomRet = Utils.parseJSON(s, JoinRoomRet.class);

        String teacher = mJoinRoomRet.getTeacher();
        String room = mJoinRoomRet.getTarget().getRoom();

        MyJoinRoomRet myJoinRoomRet = new MyJoinRoomRet(mJoinRoomRet);
        mClassState = mJoinRoomRet.getClass_state().getState();

        // The teacher counts as present if the reply names a teacher, or if the class state is
        // anything other than UNSTARTED even with no teacher listed.
        if (teacher.isEmpty() == false
                || (mClassState != null
                && mClassState.equals("UNSTARTED") == false)) {
            myJoinRoomRet.setTeacherEnterRoom(true);
        }

        // Seeds mRoomInfo with the room and the current slide and page, which pageChange later
        // compares against to skip repeats.
        mRoomInfo.setRoomId(room);

        JoinRoomRet.PagesBean pages = mJoinRoomRet.getPages();
        String currentPage = pages.getCurrent_page();
        mRoomInfo.setCurrentPage(currentPage);

        JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
        String currentSlide = slides.getCurrent_slide();
        mRoomInfo.setCurrentSlide(currentSlide);

        ClassStateBean classState = mJoinRoomRet.getClass_state();
        mInterAction.setClassStateBean(classState);
        callback.onSuccess(myJoinRoomRet);
    }

    @Override
    public void serverResponse(Object object, int[] canvasSize, DataCallBack<ModelPageChange> callback) {
        // The object must be a JSONObject holding a "response" object with a "slides" array and
        // canvasWidth and canvasHeight values.
        JSONObject jsonObject = (JSONObject) object;
        JSONObject response = null;
        try {
            response = jsonObject.getJSONObject("response");
            JSONArray slides = response.getJSONArray("slides");
            // Each slide is stored raw with a null placeholder in mSlides, so it is counted and
            // looked up without being parsed yet. If a JSONException is thrown partway, the slides
            // before it stay registered and the rest of the method still runs on whatever state
            // has been set.
            for (int i = 0; i < slides.length(); i++) {
                JSONObject slide = (JSONObject) slides.get(i);
                String slideUID = slide.getString("slideUID");
                mOriginalSlides.put(slideUID, slide);
                mSlides.put(slideUID, null);
            }

            if (response != null) {
                mRemoteHeight = response.getInt("canvasHeight");
                mRemoteWidth = response.getInt("canvasWidth");

                // Each stored size lookup passes the live canvas size as its fallback value.
                if (SPUtils.getInt("DRAWCANVAS_WIDTH_1", canvasSize[0]) > 0
                        && SPUtils.getInt("DRAWCANVAS_HEIGHT_1", canvasSize[1]) > 0) {
                    // Compares the shorter sides of the live and stored canvas. For example, live
                    // 1280x800 against stored 1920x1080 gives 800 against 1080, a gap of 280 over
                    // 200, so the live size wins unless multi-window mode is on; a gap of 200 or
                    // less keeps the stored size.
                    int realLen = Math.min(canvasSize[0], canvasSize[1]);
                    int cacheLen = Math.min(SPUtils.getInt("DRAWCANVAS_WIDTH_1", canvasSize[0]),
                            SPUtils.getInt("DRAWCANVAS_HEIGHT_1", canvasSize[1]));
                    if (Math.abs(realLen - cacheLen) > 200 && multiWindowStatus == false) {
                        mCanvasWidth = canvasSize[0];
                        mCanvasHeight = canvasSize[1];
                    } else {
                        mCanvasWidth = SPUtils.getInt("DRAWCANVAS_WIDTH_1", canvasSize[0]);
                        mCanvasHeight = SPUtils.getInt("DRAWCANVAS_HEIGHT_1", canvasSize[1]);
                    }
                } else {
                    mCanvasWidth = canvasSize[0];
                    mCanvasHeight = canvasSize[1];
                }

                float xRatio = mRemoteWidth * 1.0f / mCanvasWidth;
                float yRatio = mRemoteHeight * 1.0f / mCanvasHeight;

                // The larger of the two axis ratios is used, so the remote canvas fits inside the
                // local one on both axes. Remote 1920x1080 on a local 1280x800 gives 1.5 and 1.35,
                // so 1.5.
                mRatio = Math.max(xRatio, yRatio);
                // A negative ratio is replaced by a fixed fallback scale.
                if (mRatio < 0) {
                    mRatio = 0.57f;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BgImgInfo bgImgInfo = getBgImgInfo();
        boolean newCourseWare = getNewCourseWare();

        // Remote size expressed in local pixels; in the example above 1920/1.5 = 1280 and 1080/1.5
        // = 720, which is the drawing area sent to the view.
        int cacheRemoteWidth = (int) (mRemoteWidth * 1.0 / mRatio);
        int cacheRemoteHeight = (int) (mRemoteHeight * 1.0 / mRatio);

        // A remote width or height of -1 makes the method report the local canvas size unchanged.
        if (mRemoteWidth == -1 || mRemoteHeight == -1) {
            cacheRemoteWidth = mCanvasWidth;
            cacheRemoteHeight = mCanvasHeight;
        }

        // Gets the current page's teacher and student stroke histories, creating empty pickle
        // objects if the page has none. With no current page these come from a throwaway page.
        SlidesBean.PagesBean pagesBean = currentPage();
        PickleBean tcPickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = tcPickleBean.getRealHistory();
        PickleBean stPickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = stPickleBean.getRealHistory();
        String currentPage = mRoomInfo.getCurrentPage();
        ModelPageChange modelPageChange = new ModelPageChange(newCourseWare, bgImgInfo, currentPage,
                teacherHistory, studentHistory);
        modelPageChange.setCanvasWidth(cacheRemoteWidth);
        modelPageChange.setCanvasHeight(cacheRemoteHeight);

        String log = "serverResponse 远端屏幕宽高：" + mRemoteWidth + " - " + mRemoteHeight
                + " canvas宽高：" + mCanvasWidth + " - " + mCanvasHeight
                + " 换算后新的canvas宽高：" + cacheRemoteWidth + " - " + cacheRemoteHeight
                + " Ratio比例：" + mRatio;

        Utils.myLog(log);
        Utils.sendDebusMsg(log);

        callback.onSuccess(modelPageChange);
    }

    /**
     * Replaces the shared image state that getBgImgInfo and rotateOrScale read and change.
     */
    @Override
    public void setImageInfo(ImageInfo imageInfo) {
        mImageInfo = imageInfo;
    }

    @Override
    public void classSync(String s, DataCallBack<ClassStateBean> callback) {
        ClassStateBean classStateBean = Utils.parseJSON(s, ClassStateBean.class);
        // Keeps the class state string, which joinRoomRet, updateRoles and teacherJoinRoom test
        // against UNSTARTED.
        mClassState = classStateBean.getState();
        mInterAction.setClassStateBean(classStateBean);
        callback.onSuccess(classStateBean);
    }

    @Override
    public void removePic(String s, DataCallBack<BgImgInfo> callback) {
        PicBean picBean = Utils.parseJSON(s, PicBean.class);
        // The shared image URI is cleared before the page lookup, so it is emptied even when the
        // named page is not found and no callback is made.
        mImageInfo.setImageUri("");
        SlidesBean.PagesBean pagesBean = pointPage(picBean.getSlideUID(), picBean.getPageUID());
        if (pagesBean == null) {
            return;
        }
        if (pagesBean.getBgImg() != null) {
            pagesBean.getBgImg().setSrc("");
        }

        // Reports a cleared background at the current scale without checking whether the removed
        // picture was on the current page.
        callback.onSuccess(new BgImgInfo(mRatio, true));
    }

    @Override
    public void loadPic(String s, DataCallBack<BgImgInfo> callback) {
        LoadPic loadPic = Utils.parseJSON(s, LoadPic.class);
        // The page is looked up first, which also parses its slide if it is still raw JSON.
        SlidesBean.PagesBean pagesBean = pointPage(loadPic.getSlideUID(), loadPic.getPageUID());
        SlidesBean.PagesBean.BgImgBean bgImgBean = new SlidesBean.PagesBean.BgImgBean(loadPic.getSrc(),
                loadPic.getWidth(),
                loadPic.getHeight(),
                loadPic.getRotate(),
                loadPic.getX(),
                loadPic.getY(),
                loadPic.getType());

        // Nothing is stored or reported when the page is unknown or no join reply has arrived yet.
        if (pagesBean == null || mJoinRoomRet == null) {
            return;
        }

        pagesBean.setBgImg(bgImgBean);

        // The new background is stored on any page, but the callback fires only when that page is
        // the current one, because getBgImgInfo reads the current page.
        if (loadPic.getPageUID().equals(mJoinRoomRet.getPages().getCurrent_page())) {
            BgImgInfo bgImgInfo = getBgImgInfo();
            callback.onSuccess(bgImgInfo);
        }
    }

    @Override
    public void rotateOrScale(String s, boolean isRotate, DataCallBack<RotateOrScale> callback) {
        // Picture events carry remote units; every size and position is divided by mRatio before
        // it goes into mImageInfo or the callback.
        PicBean pic = Utils.parseJSON(s, PicBean.class);

        if (isRotate) {
            int oldRotate = mImageInfo.getImageRotate();
            mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
            mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
            mImageInfo.setImageRotate(pic.getRotate());

            // Rotation is sent to the view as a change from the last known angle. For example, an
            // image at 90 rotated to 180 gives 90 degrees.
            int degree = pic.getRotate() - oldRotate;
            SlidesBean.PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());

            // mImageInfo is updated even when the page or its background is missing, but the
            // callback fires only when both exist.
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                pagesBean.getBgImg().setRotate(pic.getRotate());
                RotateOrScale rotateOrScale =
                        new RotateOrScale(degree, 0, 0, (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio));
                callback.onSuccess(rotateOrScale);
            }
            Utils.myLog("pic.getRotate() " + pic.getRotate() + " oldRotate " + oldRotate +
                    " RotateOrScale 的 degree " + degree);
        } else {
            int oldWidth = mImageInfo.getImageWidth();
            int setWidth = (int) (pic.getWidth() / mRatio);
            int setHeight = (int) (pic.getHeight() / mRatio);
            boolean haveSetWH = false;

            //只在宽高改变的情况下才去设置
            if (setWidth != mImageInfo.getImageWidth()
                    || setHeight != mImageInfo.getImageHeight()) {
                mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
                mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
                haveSetWH = true;
            }

            mImageInfo.setX((int) (pic.getX() / mRatio));
            mImageInfo.setY((int) (pic.getY() / mRatio));
            Utils.myLog("setX " + mImageInfo.getX() + " setY " + mImageInfo.getY());

            SlidesBean.PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            // Position changes are recorded in mImageInfo before this check, so they stick even
            // when no page background exists and no callback follows.
            if (pagesBean == null || pagesBean.getBgImg() == null) {
                return;
            }

            SlidesBean.PagesBean.BgImgBean bgImgBean = pagesBean.getBgImg();
            // The page keeps the remote, unscaled size and position, while mImageInfo keeps local
            // pixels.
            bgImgBean.setWidth(pic.getWidth());
            bgImgBean.setHeight(pic.getHeight());
            pagesBean.getBgImg().setX(pic.getX());
            pagesBean.getBgImg().setY(pic.getY());

            // The scale factor is the new local width over the previous one, for example 800/400 =
            // 2.0. It is 0 when the size did not change, meaning move only.
            float rotateOrScale = haveSetWH ?
                    mImageInfo.getImageWidth() * 1.0f / oldWidth : 0;
            callback.onSuccess(new RotateOrScale(0, rotateOrScale, rotateOrScale,
                    (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio)));
        }
    }

    /**
     * Returns the slide for a UID, parsing its stored JSON on first use. It returns null when the
     * UID is in neither map, and also when mSlides holds a parsed slide that is no longer backed
     * by raw JSON.
     */
    private SlidesBean getSlidesBean(String slideUID) {
        SlidesBean slidesBean = mSlides.get(slideUID);
        if (slidesBean == null) {
            JSONObject origalSlideBean = mOriginalSlides.get(slideUID);
            if (origalSlideBean == null) {
                return null;
            }
            // Parses the slide once, caches it and drops the raw JSON, so later changes to the
            // bean are not lost to a fresh parse.
            slidesBean = Utils.parseJSON(origalSlideBean.toString(), SlidesBean.class);
            mSlides.put(slideUID, slidesBean);
            mOriginalSlides.remove(slideUID);
        }
        return slidesBean;
    }

    @Override
    public void pageRemove(String s) {
        PageNew pageNew = Utils.parseJSON(s, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pageNew.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        List<SlidesBean.PagesBean> pages = slidesBean.getPages();
        // Only the first page with a matching UID is removed; this match is case-sensitive, unlike
        // pointPage.
        for (int i = 0; i < pages.size(); i++) {
            SlidesBean.PagesBean p = pages.get(i);
            if (pageNew.getPageUID().equals(p.getPageUID())) {
                pages.remove(i);
                return;
            }
        }
    }

    @Override
    public void pageNew(String s) {
        PageNew pageNew = Utils.parseJSON(s, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pageNew.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        // The new page is appended at the end of the list; its page index is stored on the bean
        // but the list itself is not reordered by it.
        slidesBean.getPages().add(new SlidesBean.PagesBean(pageNew.getPageTitle(), pageNew.getPageIndex(),
                pageNew.getPageUID()));
    }

    /**
     * Latest page change received before the history gate opened; pageChange overwrites it, so
     * only the newest one is kept.
     */
    private String mOldPageChangeData;
    /**
     * Gate for pageChange and slideChange; it stays false until getOldPageChangeData is first
     * called and is never reset here.
     */
    private boolean mIsAllHistoy = false;

    @Override
    public String getOldPageChangeData() {
        // One-shot read: it returns the buffered page change, or null, clears the buffer and opens
        // the gate so later page and slide changes are applied.
        String oldPageChangeData = mOldPageChangeData;
        mOldPageChangeData = null;
        mIsAllHistoy = true;
        return oldPageChangeData;
    }

    @Override
    public String getLogFilePath() {
        return LogToFileUtils.getLogFile().getPath();
    }

    @Override
    public void slideChange(String s) {
        // Slide changes that arrive before the gate opens are dropped and not buffered, unlike
        // page changes.
        if (mIsAllHistoy == false) {
            Utils.myLog("slideChange 丢弃");
            return;
        }
        SlideChange slideChange = Utils.parseJSON(s, SlideChange.class);
        if (mJoinRoomRet == null) {
            return;
        }
        // Only the join reply's current slide changes here; mRoomInfo is left as it was until a
        // page change arrives.
        mJoinRoomRet.getSlides().setCurrent_slide(slideChange.getNewUID());
    }

    @Override
    public void slideRemove(String s) {
        SlideRemove slideRemove = Utils.parseJSON(s, SlideRemove.class);
        // Removes the slide from both maps so it can be found neither parsed nor raw.
        mSlides.remove(slideRemove.getSlideUID());
        mOriginalSlides.remove(slideRemove.getSlideUID());
    }

    @Override
    public void slideNew(String s) {
        SlidesBean slidesBean = Utils.parseJSON(s, SlidesBean.class);
        // A slide that arrives without pages gets an empty list, so pageNew, pageRemove and
        // pointPage can iterate it.
        if (slidesBean.getPages() == null) {
            slidesBean.setPages(new ArrayList<SlidesBean.PagesBean>());
        }
        // New slides are stored already parsed and bypass mOriginalSlides.
        mSlides.put(slidesBean.getSlideUID(), slidesBean);
    }

    @Override
    public void pageChange(String s, DataCallBack<ModelPageChange> callback) {
        // Before the gate opens, the message is kept raw so the caller can replay it through
        // getOldPageChangeData.
        if (mIsAllHistoy == false) {
            Utils.myLog("pageChange 丢弃");
            mOldPageChangeData = s;
            return;
        }
        mOldPageChangeData = null;
        PageChange pageChange = Utils.parseJSON(s, PageChange.class);
        String slideUID = pageChange.getSlideUID();
        String newUID = pageChange.getNewUID();

        // A change to the page already shown returns without a callback. This assumes the current
        // slide and page in mRoomInfo are already set, as joinRoomRet does.
        if (mRoomInfo.getCurrentSlide().equals(slideUID)
                && mRoomInfo.getCurrentPage().equals(newUID)) {
            Utils.myLog("同一页");
            return;
        }

        if (mJoinRoomRet == null) {
            return;
        }
        // Both the join reply and mRoomInfo are moved to the new page, because currentPage reads
        // the former and later repeat checks read the latter.
        mJoinRoomRet.getSlides().setCurrent_slide(slideUID);
        mJoinRoomRet.getPages().setCurrent_page(newUID);
        mRoomInfo.setCurrentPage(newUID);
        mRoomInfo.setCurrentSlide(slideUID);

        BgImgInfo bgImgInfo = getBgImgInfo();
        boolean newCourseWare = getNewCourseWare();
        SlidesBean.PagesBean pagesBean = currentPage();
        PickleBean tcPickleBean = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = tcPickleBean.getRealHistory();
        PickleBean stPickleBean = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = stPickleBean.getRealHistory();
        callback.onSuccess(new ModelPageChange(newCourseWare, bgImgInfo, newUID,
                teacherHistory, studentHistory));
    }

    private String getImageStr(int canvasWidth, int width, int height, String oldSrc) {
        String src;
        // Only images with both dimensions above 1 are resized; otherwise they are just converted
        // to webp at full size.
        if (width > 1 && height > 1) {
            String truncWidth = getTruncWidth(canvasWidth);
            src = oldSrc + "?x-oss-process=image/format,webp/resize,w_" + truncWidth;
            Utils.myLog("webp加载地址：" + src);
        } else {
            Utils.myLog("获取宽高异常不压缩");
            src = oldSrc + "?x-oss-process=image/format,webp";
        }

        return src;
    }

    private String getTruncWidth(int canvasWidth) {
        // widths between 700 and 1600 are rounded down to a multiple of 100
        if (canvasWidth >= 700 && canvasWidth <= 1600) {
            int truncWidth = canvasWidth / 100 * 100;
            return String.valueOf(truncWidth);
        }
        return String.valueOf(canvasWidth);
    }

    @Override
    public void AddSpecialDrawToHistory(String type, String role) {
        // Appends a style-only history entry with no points to the current page's teacher or
        // student history. Any role other than "teacher" goes to the student side.
        PickleBean pickleBean;
        if (role.equals("teacher")) {
            pickleBean = currentTeacher(currentPage());
        } else {
            pickleBean = currentStudent(currentPage());
        }

        // The history list is created if missing so addHisroty has a list to append to.
        if (pickleBean.getRealHistory() == null) {
            pickleBean.setRealHistory(new ArrayList<HistoryBean>());
        }
        HistoryBean historyBean = new HistoryBean();
        StyleBean styleBean = new StyleBean("", 0, type);
        historyBean.setStyle(styleBean);
        pickleBean.addHisroty(historyBean);
    }

    @Override
    public JSONObject getBaseEntityJson() {
        // Built once and cached, so later changes to the user or lesson are not reflected in it.
        if (mBaseEntity == null) {
            JSONObject targetBeanJson = getTargetBean().getJson();
            String role = mIsParent ? "auditor" : "student";
            // Assumes mUserInfo is not null here; getUserInfo is not called to load it.
            String userName = mUserInfo.userName;
            int userId = mUserInfo.userId;
            mBaseEntity = new BaseEntity(targetBeanJson, role, userName, userId);
        }
        return mBaseEntity.getJson();
    }

    @Override
    public JSONObject getCreateRoomJson() {
        CreateRoom createRoom;
        if (mLessonDetail != null) {
            createRoom = new CreateRoom(mLessonDetail.getLesson_token());
        } else {
            createRoom = new CreateRoom("");
        }
        return createRoom.getJson();
    }

    /**
     * Cached only when a lesson exists; without one, a fresh target with an empty token is
     * returned on every call.
     */
    private TargetBean getTargetBean() {
        if (mTargetBean == null) {
            if (mLessonDetail == null) {
                return new TargetBean("");
            }
            mTargetBean = new TargetBean(mLessonDetail.getLesson_token());
        }
        return mTargetBean;
    }

    @Override
    public JSONObject getSendNoticeJson() {
        // Built once and cached; the capture modes are fixed in this list.
        if (mSendNoticeEntity == null) {
            TargetBean targetBean = getTargetBean();
            String[] captureMode = {
                    "qcloud",
                    "agora",
                    "trtc"
            };
            String role = mIsParent ? "auditor" : "student";
            mSendNoticeEntity = new SendNoticeEntity(targetBean.getJson(), role,
                    mUserInfo.userName, mUserInfo.userId, captureMode);
        }
        return mSendNoticeEntity.getJson();
    }

    /**
     * Returns the teacher pickle for a page, attaching a new one if absent. For a null page it is
     * attached to a temporary page, so anything added to it is stored on no slide.
     */
    private PickleBean currentTeacher(SlidesBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    /**
     * Same as currentTeacher for the student side, including the temporary page when the page is
     * null.
     */
    private PickleBean currentStudent(SlidesBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }

    /**
     * Resolves the current slide and page from the join reply, not from mRoomInfo, and returns
     * null when either UID is missing or empty or the page is not found.
     */
    private SlidesBean.PagesBean currentPage() {
        if (mJoinRoomRet != null) {
            JoinRoomRet.SlidesBean slidesBeans = mJoinRoomRet.getSlides();
            JoinRoomRet.PagesBean pagesBeans = mJoinRoomRet.getPages();
            if (slidesBeans != null && pagesBeans != null) {
                String currentSlide = slidesBeans.getCurrent_slide();
                String currentPage = pagesBeans.getCurrent_page();
                if (currentSlide != null && currentSlide.isEmpty() == false
                        && currentPage != null && currentPage.isEmpty() == false) {
                    return pointPage(currentSlide, currentPage);
                }
            }
        }
        return null;
    }

    /**
     * The current slide counts as new courseware when it has a document URL; an unknown slide
     * gives false.
     */
    private boolean getNewCourseWare() {
        boolean isNewCourseWare = false;
        if (mJoinRoomRet != null) {
            JoinRoomRet.SlidesBean slidesBeans = mJoinRoomRet.getSlides();

            if (slidesBeans != null) {
                SlidesBean slidesBean = getSlidesBean(slidesBeans.getCurrent_slide());
                if (slidesBean == null) {
                    return false;
                }
                isNewCourseWare = slidesBean.getDocUrl() != null;
            }
        }
        return isNewCourseWare;
    }

    private SlidesBean.PagesBean.BgImgBean currentBgImg() {
        SlidesBean.PagesBean pageBean = currentPage();
        if (pageBean != null) {
            if (pageBean.getBgImg() != null) {
                return pageBean.getBgImg();
            }
        }
        return null;
    }

    /**
     * Finds a page by UID within a slide, ignoring letter case. The slide is parsed here if it is
     * still raw JSON, and null is returned for an unknown slide or page.
     */
    private SlidesBean.PagesBean pointPage(String slideUID, String pageUID) {
        SlidesBean slidesBean = getSlidesBean(slideUID);
        if (slidesBean == null) {
            return null;
        }
        List<SlidesBean.PagesBean> pages = slidesBean.getPages();
        for (int i = 0; i < pages.size(); i++) {
            SlidesBean.PagesBean p = pages.get(i);
            if (p.getPageUID().equalsIgnoreCase(pageUID)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void saveDrawData(String eventName, MouseAction mouseAction, String role) {
        // A mousedown starts a new in-progress stroke for the role with its first point, replacing
        // any stroke that never reached its mouseup.
        if (eventName.equals("mousedown.canvas")) {
            StyleBean styleBean = mouseAction.getStyle();
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            List<List<Integer>> pointList = new ArrayList<>();
            pointList.add(point);

            if (role.equals("teacher")) {
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(styleBean);
                mTeacherCacheHistoryBean.setPoints(pointList);
            } else {
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(styleBean);
                mStudentCacheHistoryBean.setPoints(pointList);
            }
        } else if (eventName.equals("mousemove.draw")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);

            if (role.equals("teacher")) {
                if (mTeacherCacheHistoryBean == null) {
                    return;
                }
                List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                if (points != null) {
                    points.add(point);
                }
            } else {
                if (mStudentCacheHistoryBean == null) {
                    return;
                }
                List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                if (points != null) {
                    points.add(point);
                }
            }
        } else if (eventName.equals("mouseup.canvas")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);

            if (role.equals("teacher")) {
                String exDate = mouseAction.getExdata();
                if (mTeacherCacheHistoryBean == null) {
                    return;
                }
                // The extra data is first passed through Utils.dealWithEnter.
                mTeacherCacheHistoryBean.setExdata(Utils.dealWithEnter(exDate));
                List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                if (points != null) {
                    points.add(point);
                }
                // The stroke goes to whichever page is current when the mouse is released, not
                // when it was pressed.
                PickleBean teacher = currentTeacher(currentPage());

                teacher.addHisroty(mTeacherCacheHistoryBean);
                mTeacherCacheHistoryBean = null;
            } else {
                String exDate = mouseAction.getExdata();
                if (mStudentCacheHistoryBean == null) {
                    return;
                }
                mStudentCacheHistoryBean.setExdata(Utils.dealWithEnter(exDate));
                List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                if (points != null) {
                    points.add(point);
                }
                PickleBean student = currentStudent(currentPage());
                student.addHisroty(mStudentCacheHistoryBean);
                mStudentCacheHistoryBean = null;
            }
        }
    }

    @Override
    public void updateRoles(String s, DataCallBack<SocketUpdateRole> callback) {
        UpDateRoles upDateRoles = Utils.parseJSON(s, UpDateRoles.class);
        List<String> teachers = upDateRoles.getTeacher();
        // The teacher name is taken from the second entry of the teacher list, only once and only
        // when the list has at least two entries.
        if (teachers != null && teachers.size() >= 2
                && mInterAction.getTeacherName() == null) {
            mInterAction.setTeacherName(teachers.get(1));
        }
        String teacherName = mInterAction.getTeacherName();

        // Falls back to the teacher named in the join reply.
        if (teacherName == null && mJoinRoomRet != null) {
            teacherName = mJoinRoomRet.getTeacher();
        }

        // Reports only presence changes. A teacher leaving sends code 1, with the leave flag set
        // only while the class is UNSTARTED; a teacher arriving sends code 2. A teacher list that
        // is present, even if empty, counts as presence.
        if (mInterAction.getTeacherEnterRoom()) {
            if (teachers == null) {
                mInterAction.setTeacherEnterRoom(false);
                boolean teacherLeave = false;
                if (mClassState != null && mClassState.equals("UNSTARTED")) {
                    teacherLeave = true;
                }
                if (teacherName == null) {
                    // A default display name is used when no teacher name is known.
                    teacherName = "老师";
                }
                callback.onSuccess(new SocketUpdateRole(teacherLeave, teacherName, 1));
            }
        } else if (teachers != null) {
            mInterAction.setTeacherEnterRoom(true);
            if (teacherName == null) {
                teacherName = "老师";
            }
            callback.onSuccess(new SocketUpdateRole(false, teacherName, 2));
        }

        // Student presence is tracked and reported only for an auditor client.
        if (mIsParent == false) {
            return;
        }
        List<String> student = upDateRoles.getStudent();
        // Same transitions for the student: code 1 when the student list disappears, code 2 when
        // it appears, each once per change.
        if (mInterAction.isStudentEnterRoom()) {
            if (student == null) {
                mInterAction.setStudentEnterRoom(false);
                callback.onSuccess(new SocketUpdateRole(false, "学生", 1));
            }
        } else {
            if (student != null) {
                mInterAction.setStudentEnterRoom(true);
                callback.onSuccess(new SocketUpdateRole(false, "学生", 2));
            }
        }
    }

    @Override
    public void teacherJoinRoom(String s, DataCallBack<MyTeacherJoinRoom> callback) {
        JoinRoomBean joinRoomBean = Utils.parseJSON(s, JoinRoomBean.class);
        String userType = joinRoomBean.getUserType();
        MyTeacherJoinRoom myTeacherJoinRoom =
                new MyTeacherJoinRoom(userType, joinRoomBean.getUserName());
        // The slide count is updated for a teacher join, and also for any join once the class has
        // started. The teacher name is updated only for a teacher join.
        if ((userType.equals("teacher") && mJoinRoomRet != null)
            || (mClassState != null
                && mClassState.equals("UNSTARTED") == false)) {
            // Only a teacher join renames the teacher in the stored join reply.
            if (userType.equals("teacher") && mJoinRoomRet != null) {
                mJoinRoomRet.setTeacher(joinRoomBean.getUserName());
            }
            // The count includes slides that are still unparsed, because each has a null
            // placeholder in mSlides.
            myTeacherJoinRoom.setSlidesNumber(mSlides.size());
        }
        callback.onSuccess(myTeacherJoinRoom);
    }

    @Override
    public UserInfo getUserInfo() {
        // Queries again if the constructor found no user row.
        if (mUserInfo == null) {
            mUserInfo = new Select().from(UserInfo.class).querySingle();
        }
        return mUserInfo;
    }

    private String mUserUid;
    @Override
    public String getUserUid() {
        // Cached on first call; if the user row changes later, the old UID is still returned.
        if (mUserUid == null) {
            mUserUid = getUserInfo().uid;
        }
        return mUserUid;
    }

    @Override
    public BgImgInfo getBgImgInfo() {
        SlidesBean.PagesBean.BgImgBean bgImgBean = currentBgImg();
        BgImgInfo bgImgInfo;
        if (bgImgBean != null && bgImgBean.getSrc() != null
                && bgImgBean.getSrc().isEmpty() == false) {
            String src = "";
            // A resize parameter is added only when the page knows the image size, using the
            // stored canvas width with the current canvas width as fallback.
            if (bgImgBean.getWidth() > 0 && bgImgBean.getHeight() > 0) {
                src = getImageStr(SPUtils.getInt("DRAWCANVAS_WIDTH_1", mCanvasWidth),
                        bgImgBean.getWidth(), bgImgBean.getHeight(), bgImgBean.getSrc());
            } else {
                src = bgImgBean.getSrc();
            }

            // If the source contains "src=", only the part after the first occurrence is kept as
            // the image URI.
            int indexOf = src.indexOf("src=");
            if (indexOf >= 0) {
                src = src.substring(indexOf + "src=".length());
            }

            mImageInfo.setImageUri(src);
            mImageInfo.setImageRotate(bgImgBean.getRotate());
            mImageInfo.setType(bgImgBean.getType());
            bgImgInfo = new BgImgInfo(bgImgBean, mImageInfo, mRatio,
                    mRemoteWidth, mRemoteHeight);
        } else {
            // When there is no current image, two different BgImgInfo forms are returned. The one
            // built from mRatio first is used when an image URI was previously set, and mImageInfo
            // is also replaced with an empty one.
            if (mImageInfo.getImageUri().isEmpty() == false) {
                mImageInfo = new ImageInfo();
                bgImgInfo = new BgImgInfo(mRatio, true);
            } else {
                bgImgInfo = new BgImgInfo(true, mRatio);
            }
        }
        return bgImgInfo;
    }

    @Override
    public void saveBgImgBeanInfo(int[] imageWH, DataCallBack<BgImgInfo> callback) {
        // Records measured image dimensions on the current page's background and reports the
        // refreshed description; it does nothing and makes no callback when the page has no
        // background.
        SlidesBean.PagesBean.BgImgBean bgImgBean = currentBgImg();

        if (bgImgBean == null) return;

        bgImgBean.setWidth(imageWH[0]);
        bgImgBean.setHeight(imageWH[1]);
        callback.onSuccess(getBgImgInfo());
    }

    private DeviceSyncBean mDeviceSyncBean;

    @Override
    public JSONObject getDeviceSyncJson() {
        // Built once and cached, like the other outgoing payloads.
        if (mDeviceSyncBean == null) {
            JSONObject targetBeanJson = getTargetBean().getJson();
            String role = mIsParent ? "auditor" : "student";
            mDeviceSyncBean = new DeviceSyncBean(targetBeanJson, role);
        }
        return mDeviceSyncBean.getJson();
    }

    @Override
    public String getLessonToken() {
        // Unlike getCreateRoomJson, this does not guard against a null lesson.
        return mLessonDetail.getLesson_token();
    }

    @Override
    public void updateMultiWindowStatus(boolean isMultiWindowMode) {
        // Read by the next serverResponse when it chooses between the live and stored canvas size.
        multiWindowStatus = isMultiWindowMode;
    }
}
