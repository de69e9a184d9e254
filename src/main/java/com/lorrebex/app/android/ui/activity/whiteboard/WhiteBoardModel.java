/*
 * Keeps the client-side state of a whiteboard lesson and turns JSON message bodies into beans. It
 * caches slides and pages by UID, tracks the current slide and page, the background image and the
 * teacher and student stroke history, and scales remote canvas coordinates to the local canvas by
 * one ratio. Page lookups go through mJoinRoomRet, so joinRoomRet has to run first, and
 * serverResponse fills the slide cache and the ratio. Slides are kept as raw JSON and parsed into
 * beans on first use. Page and slide changes are dropped until getOldPageChangeData sets
 * mIsAllHistoy, and the last dropped page change is kept so it can be replayed.
 */
package com.lorrebex.app.android.ui.activity.whiteboard;

import com.lorrebex.app.android.model.bean.CourseInfo;
import com.lorrebex.app.android.model.bean.DeviceSyncBean;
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
import com.lorrebex.app.android.request.socket.bean.SlideChange;
import com.lorrebex.app.android.request.socket.bean.SlideRemove;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.request.socket.bean.SlidesBean.PagesBean;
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
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardModel implements IModel {
    /**
     * Remote-to-local scale factor: remote sizes and coordinates are divided by it to get local
     * canvas values. It starts at 1, so any division done before serverResponse leaves values
     * unchanged.
     */
    private float mRatio = 1f;
    private TargetBean mTargetBean;
    /**
     * Parsed slides by UID. A key mapped to null is a placeholder whose raw JSON still sits in
     * mOriginalSlides, and size() counts these placeholders too.
     */
    private Map<String, SlidesBean> mSlides = new HashMap<>();
    /**
     * Raw slide JSON from serverResponse, still waiting to be parsed. getSlidesBean removes each
     * entry here once it is parsed into mSlides.
     */
    private Map<String, JSONObject> mOriginalSlides = new HashMap<>();
    /**
     * Local canvas size, set from canvasinfo in serverResponse. getImageStr uses the width to
     * choose the resize width.
     */
    private int mCanvasWidth = 1;
    private int mCanvasHeight = 1;
    /**
     * Canvas size reported by the server, divided by mRatio to get the local canvas size.
     */
    private int mRemoteWidth;
    private int mRemoteHeight;
    private RoomInfo mRoomInfo;
    /**
     * Stays false until getOldPageChangeData is called. While it is false, pageChange and
     * slideChange only log and discard their input.
     */
    private boolean mIsAllHistoy = false;
    /**
     * Body of the latest pageChange discarded before history was ready. A later discarded body
     * overwrites an earlier one.
     */
    private String mOldPageChangeData;
    /**
     * Background image state in local units (scaled by mRatio). rotateOrScale compares new values
     * with it to get rotation and scale deltas.
     */
    private ImageInfo mImageInfo;
    private JoinRoomRet mJoinRoomRet;
    private InterAction mInterAction;
    /**
     * Class state string from the server. Any non-null value other than "UNSTARTED" counts as
     * started in joinRoomRet and teacherJoinRoom.
     */
    private String mClassState;
    private CourseInfo mLessonDetail;
    private BaseEntity mBaseEntity;
    private DeviceSyncBean mDeviceSyncBean;
    private boolean mIsParent;
    private UserInfo mUserInfo;
    private String mUserUid;
    //为了在接收到服务器数据前后能处理好粉笔数据
    private HistoryBean mTeacherCacheHistoryBean;
    /**
     * Stroke still being drawn, one per user type. saveDrawData builds it between mousedown and
     * mouseup, then adds it to the current page history and clears it.
     */
    private HistoryBean mStudentCacheHistoryBean;

    /**
     * Reads the single stored UserInfo row. The result can be null when the table is empty, and
     * getUserInfo queries again in that case.
     */
    public WhiteBoardModel(CourseInfo lessonDetail, boolean isParent) {
        this.mLessonDetail = lessonDetail;
        this.mIsParent = isParent;
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        mImageInfo = new ImageInfo("", 0, 0, 0);
        mUserInfo = new Select().
                from(UserInfo.class).
                querySingle();
    }

    @Override
    public void saveLessonToken(String token) {
        SPUtils.putString("LESSON_TOKEN", token);
        Utils.myLog("lessonToken：" + token);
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
    public void joinRoomRet(String body, DataCallBack<MyJoinRoomRet> dataCallBack) {
        mJoinRoomRet = Utils.parseJSON(body, JoinRoomRet.class);
        String teacher = mJoinRoomRet.getTeacher();
        String room = mJoinRoomRet.getTarget().getRoom();
        MyJoinRoomRet info = new MyJoinRoomRet(mJoinRoomRet);
        mClassState = mJoinRoomRet.getClass_state().getState();
        if (!teacher.isEmpty() || (mClassState != null && !mClassState.equals("UNSTARTED"))) {
            info.setTeacherEnterRoom(true);
        }
        mRoomInfo.setRoomId(room);
        String current_page = mJoinRoomRet.getPages().getCurrent_page();
        mRoomInfo.setCurrentPage(current_page);
        String current_slide = mJoinRoomRet.getSlides().getCurrent_slide();
        mRoomInfo.setCurrentSlide(current_slide);
        //classSync 需要的内容
        ClassStateBean class_state = mJoinRoomRet.getClass_state();
        mInterAction.setClassStateBean(class_state);
        dataCallBack.onSuccess(info);
    }

    @Override
    public void serverResponse(Object data, int[] canvasinfo,
                               DataCallBack<ModelPageChange> dataCallBack) {
        //服务器返回的内容
        JSONObject jsonData = (JSONObject) data;
        try {
            JSONObject response = jsonData.getJSONObject("response");
            JSONArray slides = response.getJSONArray("slides");
            for (int i = 0; i < slides.length(); i++) {
                JSONObject o = (JSONObject) slides.get(i);
                String slideUID = o.getString("slideUID");
                mOriginalSlides.put(slideUID, o);
                // The null value reserves the key, so getSlidesBean parses the JSON only when the
                // slide is first needed.
                mSlides.put(slideUID, null);
            }
            if (response != null) {
                mRemoteHeight = response.getInt("canvasHeight");
                mRemoteWidth = response.getInt("canvasWidth");
                //需要填充满canvasinfo[] 并且比例关系不变
                mCanvasWidth = canvasinfo[0];
                mCanvasHeight = canvasinfo[1];
                float temp = 1;
                // Taking the larger of the two ratios makes the scaled remote canvas fit inside
                // the local one with its aspect kept. Example: remote 1600x900 and local 800x600
                // give max(2.0, 1.5) = 2.0, so the canvas becomes 800x450, filling the width and
                // leaving vertical space.
                temp = Math.max(mRemoteWidth * 1.0f / mCanvasWidth, mRemoteHeight * 1.0f / mCanvasHeight);
                mRatio = temp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BgImgInfo bgImgInfo = getBgImgInfo();
        // Local canvas size derived from the remote size. With the example above this is 1600/2.0
        // = 800 and 900/2.0 = 450.
        int canvasWidth = (int) (mRemoteWidth * 1.0 / mRatio);
        int canvasHeight = (int) (mRemoteHeight * 1.0 / mRatio);
        // currentPage may return null. currentTeacher and currentStudent then build a throwaway
        // page, so the histories come from new pickle objects that are stored nowhere.
        SlidesBean.PagesBean pagesBean = currentPage();
        PickleBean teacherBean = currentTeacher(pagesBean);
        List<HistoryBean> history = teacherBean.getRealHistory();
        PickleBean studentBean = currentStudent(pagesBean);
        List<HistoryBean> history2 = studentBean.getRealHistory();
        String currentPage = mRoomInfo.getCurrentPage();
        ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, currentPage, history, history2);
        modelPageChange.setCanvasWidth(canvasWidth);
        modelPageChange.setCanvasHeight(canvasHeight);
        String msg = "serverResponse 远端屏幕宽高：" + mRemoteWidth + " - " + mRemoteHeight
                + " canvas宽高：" + mCanvasWidth + " - " + mCanvasHeight
                + " 换算后新的canvas宽高：" + canvasWidth + " - " + canvasHeight
                + " Ratio比例：" + mRatio;
        Utils.myLog(msg);
        Utils.sendDebusMsg(msg);
        dataCallBack.onSuccess(modelPageChange);
    }

    @Override
    public void setImageInfo(ImageInfo imageInfo) {
        this.mImageInfo = imageInfo;
    }

    @Override
    public void classSync(String body, DataCallBack<ClassStateBean> dataCallBack) {
        // Replaces the class state that later role and teacher-join decisions read.
        ClassStateBean classBean = Utils.parseJSON(body, ClassStateBean.class);
        mClassState = classBean.getState();
        mInterAction.setClassStateBean(classBean);
        dataCallBack.onSuccess(classBean);
    }

    @Override
    public void removePic(String body, DataCallBack<BgImgInfo> dataCallBack) {
        PicBean picBean = Utils.parseJSON(body, PicBean.class);
        mImageInfo.setImageUri("");
        PagesBean pagesBean = pointPage(picBean.getSlideUID(), picBean.getPageUID());
        if (pagesBean == null) {
            return;
        }
        if (pagesBean.getBgImg() != null) {
            pagesBean.getBgImg().setSrc("");
        }
        BgImgInfo bgImgInfo = new BgImgInfo(mRatio, true);
        dataCallBack.onSuccess(bgImgInfo);
    }

    @Override
    public void loadPic(String body, DataCallBack<BgImgInfo> dataCallBack) {
        LoadPic loadPic = Utils.parseJSON(body, LoadPic.class);
        PagesBean pages = pointPage(loadPic.getSlideUID(), loadPic.getPageUID());
        PagesBean.BgImgBean bgImgBean = new PagesBean.BgImgBean(loadPic.getSrc(),
                loadPic.getWidth(), loadPic.getHeight(), loadPic.getRotate(),
                loadPic.getX(), loadPic.getY());
        if (pages == null || mJoinRoomRet == null) {
            return;
        }
        pages.setBgImg(bgImgBean);
        //只有新的图片在当前页面上才能刷新UI，否则只是缓存数据
        if (loadPic.getPageUID().equals(mJoinRoomRet.getPages()
                .getCurrent_page())) {
            //数据一定要转换
            BgImgInfo bgImgInfo = getBgImgInfo();
            dataCallBack.onSuccess(bgImgInfo);
        }
    }

    //区别出来是旋转还是缩放 true旋转 false缩放
    @Override
    public void rotateOrScale(String body,
                              boolean type, DataCallBack<RotateOrScale> dataCallBack) {
        PicBean pic = Utils.parseJSON(body, PicBean.class);
        if (type) {
            int oldRotate = mImageInfo.getImageRotate();
            mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
            mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
            mImageInfo.setImageRotate(pic.getRotate());
            int degree = pic.getRotate() - oldRotate;
            PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            // mImageInfo is updated even when the page or image is missing, so the next delta is
            // measured from these values.
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                pagesBean.getBgImg().setRotate(pic.getRotate());
                RotateOrScale rotateOrScale =
                        new RotateOrScale(degree, 0, 0,
                                (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio));
                dataCallBack.onSuccess(rotateOrScale);
            }
            Utils.myLog("pic.getRotate() " + pic.getRotate() + " oldRotate " +
                    oldRotate + " RotateOrScale " + "的 degree " + degree);
        } else {
            // The factor is the new local width over the old one. Example: old 400, pic width 1000
            // at ratio 2 gives 500, so v = 1.25. When the local size does not change, v stays 0,
            // which marks a pure move.
            int oldWidth = mImageInfo.getImageWidth();
            int newWidth = (int) (pic.getWidth() / mRatio);
            int newHeight = (int) (pic.getHeight() / mRatio);
            boolean isScale = true;
            if (newWidth == mImageInfo.getImageWidth()
                    && newHeight == mImageInfo.getImageHeight()) {
                isScale = false;
            } else {
                mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
                mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
            }
            // The position is updated whether or not the size changed, so a drag still reports its
            // new x and y.
            mImageInfo.setX((int) (pic.getX() / mRatio));
            mImageInfo.setY((int) (pic.getY() / mRatio));
            Utils.myLog("setX " + mImageInfo.getX() + " setY " + mImageInfo.getY());
            PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (pagesBean == null) {
                return;
            }
            if (pagesBean.getBgImg() != null) {
                PagesBean.BgImgBean bgImg = pagesBean.getBgImg();
                // The page bean keeps remote units while mImageInfo keeps local units, so the two
                // must not be mixed.
                bgImg.setWidth(pic.getWidth());
                bgImg.setHeight(pic.getHeight());
                pagesBean.getBgImg().setX(pic.getX());
                pagesBean.getBgImg().setY(pic.getY());
                float v = 0;
                if (isScale) {
                    v = mImageInfo.getImageWidth() * 1.0f / oldWidth;
                }
                RotateOrScale rotateOrScale =
                        new RotateOrScale(0, v, v,
                                (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio));
                dataCallBack.onSuccess(rotateOrScale);
            }
        }
    }

    /**
     * Returns the parsed slide and parses it on first access, moving it from mOriginalSlides into
     * mSlides. Later edits from pageNew and pageRemove therefore change the parsed bean. Returns
     * null when neither map holds the UID.
     */
    private SlidesBean getSlidesBean(String slideUID) {
        SlidesBean slidesBean = mSlides.get(slideUID);
        if (slidesBean == null) {
            JSONObject jsonObject = mOriginalSlides.get(slideUID);
            if (jsonObject == null) {
                return null;
            }
            String s = jsonObject.toString();
            slidesBean = Utils.parseJSON(s, SlidesBean.class);
            mSlides.put(slideUID, slidesBean);
            mOriginalSlides.remove(slideUID);
        }
        return slidesBean;
    }

    @Override
    public void pageRemove(String body) {
        PageNew page = Utils.parseJSON(body, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(page.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        List<PagesBean> pages = slidesBean.getPages();
        for (int i = 0; i < pages.size(); i++) {
            PagesBean pagesBean = pages.get(i);
            if (page.getPageUID().equals(pagesBean.getPageUID())) {
                pages.remove(i);
                return;
            }
        }
    }

    @Override
    public void pageNew(String body) {
        PageNew page = Utils.parseJSON(body, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(page.getSlideUID());
        if (slidesBean == null) {
            return;
        }
        List<PagesBean> pages = slidesBean.getPages();
        pages.add(new PagesBean(page.getPageTitle(), page.getPageIndex(),
                page.getPageUID()));
    }

    @Override
    public void slideChange(String body) {
        if (!mIsAllHistoy) {
            Utils.myLog("slideChange 丢弃");
        } else {
            SlideChange slidesBean = Utils.parseJSON(body, SlideChange.class);
            if (mJoinRoomRet != null) {
                mJoinRoomRet.getSlides().setCurrent_slide(slidesBean.getNewUID());
            }
        }
    }

    @Override
    public void slideRemove(String body) {
        SlideRemove slidesBean = Utils.parseJSON(body, SlideRemove.class);
        mSlides.remove(slidesBean.getSlideUID());
        mOriginalSlides.remove(slidesBean.getSlideUID());
    }

    @Override
    public void slideNew(String body) {
        SlidesBean slidesBean = Utils.parseJSON(body, SlidesBean.class);
        if (slidesBean.getPages() == null) {
            slidesBean.setPages(new ArrayList<PagesBean>());
        }
        mSlides.put(slidesBean.getSlideUID(), slidesBean);
    }

    @Override
    public void pageChange(String body, DataCallBack<ModelPageChange> dataCallBack) {

        if (!mIsAllHistoy) {
            Utils.myLog("pageChange 丢弃");
            mOldPageChangeData = body;
        } else {
            mOldPageChangeData = null;
            PageChange entity = Utils.parseJSON(body, PageChange.class);
            String slideUID = entity.getSlideUID();
            String newUID = entity.getNewUID();
            // The page change is skipped, with no callback, only when both the slide and the page
            // match the current ones.
            if (mRoomInfo.getCurrentSlide().equals(slideUID)
                    && mRoomInfo.getCurrentPage().equals(newUID)) {
                // 同一页面
                Utils.myLog("同一页");
                return;
            } else {
                // Without a join reply, nothing is updated, including mRoomInfo.
                if (mJoinRoomRet != null) {
                    JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
                    slides.setCurrent_slide(slideUID);
                    mJoinRoomRet.getPages().setCurrent_page(newUID);
                    mRoomInfo.setCurrentPage(newUID);
                    mRoomInfo.setCurrentSlide(slideUID);
                    BgImgInfo bgImgInfo = getBgImgInfo();
                    PagesBean pagesBean = currentPage();
                    PickleBean teacherBean = currentTeacher(pagesBean);
                    List<HistoryBean> history = teacherBean.getRealHistory();
                    PickleBean studentBean = currentStudent(pagesBean);
                    List<HistoryBean> history2 = studentBean.getRealHistory();
                    ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, newUID, history, history2);
                    dataCallBack.onSuccess(modelPageChange);
                }
            }
        }
    }

    @Override
    public BgImgInfo getBgImgInfo() {
        //换算比例
        PagesBean.BgImgBean bgImgBean = currentBgImg();
        if (bgImgBean == null || bgImgBean.getSrc() == null
                || bgImgBean.getSrc().isEmpty()) {
            if (!mImageInfo.getImageUri().isEmpty()) {
                mImageInfo = new ImageInfo();
                return new BgImgInfo(mRatio, true);
            }
            return new BgImgInfo(true, mRatio);
        }
        assert bgImgBean != null;
        String src;
        // A page with width and height of 1 passes this check, but getImageStr then adds only the
        // format parameter because it needs values above 1.
        if (bgImgBean.getWidth() > 0 && bgImgBean.getHeight() > 0) {
            src = getImageStr(mCanvasWidth, bgImgBean.getWidth(),
                    bgImgBean.getHeight(), bgImgBean.getSrc());
        } else {
            src = bgImgBean.getSrc();
        }
        // Keeps only what follows "src=", for example "abc?src=def" becomes "def".
        int index = src.indexOf("src=");
        if (index >= 0) {
            src = src.substring(index + 4);
        }
        mImageInfo.setImageUri(src);
        mImageInfo.setImageRotate(bgImgBean.getRotate());

        BgImgInfo bgImgInfo = new BgImgInfo(bgImgBean, mImageInfo, mRatio,
                mRemoteWidth, mRemoteHeight);
        return bgImgInfo;
    }

    @Override
    public void saveBgImgBeanInfo(int[] widthAndHeight, DataCallBack<BgImgInfo> dataCallBack) {
        PagesBean.BgImgBean currentBgImgBean = currentBgImg();
        if (currentBgImgBean != null) {
            currentBgImgBean.setWidth(widthAndHeight[0]);
            currentBgImgBean.setHeight(widthAndHeight[1]);
            BgImgInfo bgImgInfo = getBgImgInfo();
            dataCallBack.onSuccess(bgImgInfo);
        }
    }

    @Override
    public JSONObject getDeviceSyncJson() {
        if (mDeviceSyncBean == null) {
            TargetBean targetBean = getTargetBean();
            JSONObject json = targetBean.getJson();
            String type = mIsParent ? "auditor" : "student";
            mDeviceSyncBean = new DeviceSyncBean(json, type);
        }
        return mDeviceSyncBean.getJson();
    }

    /**
     * Despite its name, the type parameter holds the image URL. The method appends a query asking
     * for webp, plus a resize to the truncated canvas width when both file dimensions are above 1.
     */
    private String getImageStr(int mCanvasWidth, int fileWidth, int fileHeight, String type) {
        String sendEmail = "";
        if (fileWidth > 1 && fileHeight > 1) {
            sendEmail = "?x-oss-process=image/format,webp/resize,w_" + getTruncWidth(mCanvasWidth);
            Utils.myLog("webp加载地址：" + type + sendEmail);
            type = type + sendEmail;
        } else {
            Utils.myLog("获取宽高异常不压缩");
            type = type + "?x-oss-process=image/format,webp";
        }
        return type;
    }

    // 700 到 1600 之间的宽度向下取整到百位
    private String getTruncWidth(int canvasWidth) {
        // Examples: 1234 becomes 1200, 650 stays 650, and 1700 stays 1700 because it is outside
        // the range.
        return String.valueOf((canvasWidth >= 700 && canvasWidth <= 1600) ? (canvasWidth / 100) * 100 : canvasWidth);
    }

    @Override
    public void AddSpecialDrawToHistory(String type, String uType) {
        PickleBean pickle;
        if (uType.equals("teacher")) {
            pickle = currentTeacher(currentPage());
        } else {
            pickle = currentStudent(currentPage());
        }
        if (pickle.getRealHistory() == null) {
            pickle.setRealHistory(new ArrayList<HistoryBean>());
        }
        HistoryBean historyBean = new HistoryBean();
        historyBean.setStyle(new StyleBean("", 0, type));
        pickle.addHisroty(historyBean);
    }

    @Override
    public JSONObject getBaseEntityJson() {
        // The database is queried on every call, but the name is used only when mBaseEntity is
        // first built.
        UserInfo userInfo = SQLite
                .select()
                .from(UserInfo.class)
                .querySingle();
        String userName = "";
        if (userInfo != null) {
            userName = userInfo.userName;
        }
        if (mBaseEntity == null) {
            TargetBean targetBean = getTargetBean();
            JSONObject json = targetBean.getJson();
            String userType = mIsParent ? "auditor" : "student";
            mBaseEntity = new BaseEntity(json, userType, userName);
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
     * The bean is cached only when lesson details exist. Otherwise each call returns a new bean
     * with an empty token.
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

    /**
     * Never returns null. A missing teacher pickle is created and attached to the page so that
     * later additions stay on it. A null page is replaced by one that is stored nowhere.
     */
    private PickleBean currentTeacher(PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    private PickleBean currentStudent(PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }

    /**
     * Returns null when there is no join reply, when slides or pages are missing, when either
     * current UID is null or empty, or when pointPage finds nothing.
     */
    private PagesBean currentPage() {
        if (mJoinRoomRet != null) {
            JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
            JoinRoomRet.PagesBean pages = mJoinRoomRet.getPages();
            if (slides == null || pages == null) {
                return null;
            }
            String current_slide = slides.getCurrent_slide();
            String current_page = pages.getCurrent_page();
            if (current_slide == null || current_slide.isEmpty() ||
                    current_page == null || current_page.isEmpty()) {
                return null;
            }
            return pointPage(current_slide, current_page);
        }
        return null;
    }

    private PagesBean.BgImgBean currentBgImg() {
        PagesBean pagesBean = currentPage();
        if (pagesBean != null) {
            if (pagesBean.getBgImg() != null) {
                return pagesBean.getBgImg();
            }
        }
        return null;
    }

    //pageUID，slideUID
    private PagesBean pointPage(String slideUID, String pageUID) {
        SlidesBean currentSlide = getSlidesBean(slideUID);
        if (currentSlide != null) {
            List<PagesBean> pages = currentSlide.getPages();
            for (int i = 0; i < pages.size(); i++) {
                PagesBean pagesBean = pages.get(i);
                if (pagesBean.getPageUID().equalsIgnoreCase(pageUID)) {
                    return pagesBean;
                }
            }
        }
        return null;
    }

    @Override
    public void saveDrawData(String drawState, MouseAction mouseAction, String
            userType) {
        if (drawState.equals("mousedown.canvas")) {
            StyleBean style = mouseAction.getStyle();
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            List<List<Integer>> pointList = new ArrayList<>();
            pointList.add(point);
            if (userType.equals("teacher")) {
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(style);
                mTeacherCacheHistoryBean.setPoints(pointList);
            } else {
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(style);
                mStudentCacheHistoryBean.setPoints(pointList);
            }

        } else if (drawState.equals("mousemove.draw")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            if (userType.equals("teacher")) {
                if (mTeacherCacheHistoryBean != null) {
                    List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                }
            } else {
                if (mStudentCacheHistoryBean != null) {
                    List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                }
            }
        } else if (drawState.equals("mouseup.canvas")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            if (userType.equals("teacher")) {
                String exdata = mouseAction.getExdata();
                if (mTeacherCacheHistoryBean != null) {
                    mTeacherCacheHistoryBean.setExdata(exdata);
                    List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                    // The page is looked up when the stroke finishes, so the stroke joins
                    // whichever page is current at mouseup.
                    PickleBean history = currentTeacher(currentPage());
                    history.addHisroty(mTeacherCacheHistoryBean);
                    mTeacherCacheHistoryBean = null;
                }
            } else {
                String exdata = mouseAction.getExdata();
                if (mStudentCacheHistoryBean != null) {
                    mStudentCacheHistoryBean.setExdata(exdata);
                    List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                    PickleBean history = currentStudent(currentPage());
                    history.addHisroty(mStudentCacheHistoryBean);
                    mStudentCacheHistoryBean = null;
                }
            }
        }
    }

    @Override
    public void updateRoles(String body, DataCallBack<SocketUpdateRole> roomCallBack) {
        UpDateRoles upDateRoles = Utils.parseJSON(body, UpDateRoles.class);
        List<String> teacher = upDateRoles.getTeacher();
        // The second element of the teacher list is taken as the name, and only when no name is
        // stored yet.
        if (teacher != null && teacher.size() >= 2 && mInterAction.getTeacherName() == null) {
            mInterAction.setTeacherName(teacher.get(1));
        }
        String teacherName = mInterAction.getTeacherName();
        if (teacherName == null && mJoinRoomRet != null) {
            teacherName = mJoinRoomRet.getTeacher();
        }
        //当老师或学生切换了
        if (mInterAction.getTeacherEnterRoom()) {
            if (teacher == null) {
                mInterAction.setTeacherEnterRoom(false);
                boolean clickable = mClassState != null && mClassState.equals("UNSTARTED");
                if (teacherName == null) {
                    teacherName = "老师";
                }
                roomCallBack.onSuccess(new SocketUpdateRole(clickable,
                        teacherName, 1));
            }
        } else {
            if (teacher != null) {
                mInterAction.setTeacherEnterRoom(true);
                if (teacherName == null) {
                    teacherName = "老师";
                }
                roomCallBack.onSuccess(new SocketUpdateRole(false,
                        teacherName, 2));
            }
        }
        //如果是家长
        if (mIsParent) {
            List<String> student = upDateRoles.getStudent();
            if (mInterAction.isStudentEnterRoom()) {
                if (student == null) {
                    mInterAction.setStudentEnterRoom(false);
                    roomCallBack.onSuccess(new SocketUpdateRole(false,
                            "学生", 1));
                }
            } else {
                if (student != null) {
                    mInterAction.setStudentEnterRoom(true);
                    roomCallBack.onSuccess(new SocketUpdateRole(false,
                            "学生", 2));
                }
            }
        }
    }

    @Override
    public void teacherJoinRoom(String body, DataCallBack<MyTeacherJoinRoom> dataCallBack) {
        JoinRoomBean joinRoomBean = Utils.parseJSON(body, JoinRoomBean.class);
        String userType = joinRoomBean.getUserType();
        MyTeacherJoinRoom myTeacherJoinRoom =
                new MyTeacherJoinRoom(userType, joinRoomBean.getUserName());
        if ((userType.equals("teacher") && mJoinRoomRet != null)
                || (mClassState != null && !mClassState.equals("UNSTARTED"))) {
            if (userType.equals("teacher") && mJoinRoomRet != null) {
                mJoinRoomRet.setTeacher(joinRoomBean.getUserName());
            }
            myTeacherJoinRoom.setSlidesNumber(mSlides.size());
        }
        dataCallBack.onSuccess(myTeacherJoinRoom);
    }

    @Override
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new Select().
                    from(UserInfo.class).
                    querySingle();
        }
        return mUserInfo;
    }

    @Override
    public String getUserUid() {
        if (mUserUid == null) {
            UserInfo userInfo = getUserInfo();
            mUserUid = userInfo.uid;
        }
        return mUserUid;
    }

    @Override
    public String getOldPageChangeData() {
        String oldPageChangeData = mOldPageChangeData;
        mOldPageChangeData = null;
        mIsAllHistoy = true;
        return oldPageChangeData;
    }

    @Override
    public String getLogFilePath() {
        File logFile = LogToFileUtils.getLogFile();
        return logFile.getPath();
    }
}
