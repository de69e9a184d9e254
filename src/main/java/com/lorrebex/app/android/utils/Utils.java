/*
 * Static helpers shared across the app, grouped by section: logging, toasts and navigation, JSON
 * and requests, number and text formatting, hashing, date parsing and display, screen and
 * keyboard, and bitmap and file handling. Logging goes to Logcat and optionally to LogToFileUtils,
 * and preference-backed checks read through SPUtils, so both must be initialized first. Every date
 * helper goes through parseDate, which tries a fixed list of formats and returns null on failure;
 * each public formatter turns that null into its own fallback. Gson and ToastCompat are created
 * lazily and reused, and toasts always end up on the main thread through mMainHandler.
 */
package com.lorrebex.app.android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.BuildConfig;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.sql.UserInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用工具：日志、提示、json、时间格式化、屏幕与键盘、图片、文件 md5 等
 */
public class Utils {

    private static final String TAG = "lorrebex";

    /**
     * Must stay Sunday first to match the Calendar numbering used in getDayInWeek.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * 服务器时间的几种格式，依次尝试
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private static Gson mGson;
    private static ToastCompat mToastCompat;
    /**
     * Bound to the main looper at class load, so showToast can hop to the UI thread from any
     * caller.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Utils() {
    }

    //-------------------------------------------------日志---------------------------------------------------

    public static void myLog(String msg) {
        myLog(TAG, msg);
    }

    public static void myLog(String tag, String msg) {
        myLog(tag, msg, false);
    }

    /**
     * @param writeToFile 同时写入日志文件（LogToFileUtils，上课出问题时上传）
     */
    public static void myLog(String tag, String msg, boolean writeToFile) {
        // String.valueOf turns a null msg into the text "null" for Logcat; the file line is built
        // by concatenation, which does the same.
        Log.d(tag, String.valueOf(msg));
        if (writeToFile) {
            // Only lines that ask for it reach the file, and LogToFileUtils still drops them when
            // it is not initialized or file logging is off in the build.
            LogToFileUtils.write(tag + ": " + msg);
        }
    }

    /**
     * 打印一张表的所有行
     */
    public static void sqlLog(Class<?> table) {
        // Loads every row of the table into memory at once, then logs the count followed by each
        // row's toString.
        List<?> rows = SQLite.select().from(table).queryList();
        myLog("sqlLog", table.getSimpleName() + " rows " + rows.size());
        for (Object row : rows) {
            myLog("sqlLog", String.valueOf(row));
        }
    }

    /**
     * 调试模式（开发者设置 IS_DEBUG_WITH_USER）下，上课页面会显示调试信息
     */
    public static boolean isDebugMode() {
        // The stored preference wins; the build flag is only the default while the key has never
        // been written.
        return SPUtils.getBoolean(SpKeyConstant.getIsDebugInWb(), BuildConfig.IS_DEBUG_WITH_USER);
    }

    /**
     * 调试模式下把信息发到上课页面显示
     */
    public static void sendDebusMsg(String msg) {
        if (isDebugMode()) {
            // Nothing is posted when debug mode is off, so callers need not check first.
            EventBus.getDefault().post(new TencentEnterRoom(Constants.DEBUG_MODE, msg));
        }
    }

    //-------------------------------------------------提示、跳转---------------------------------------------------

    /**
     * 在主线程显示提示，任何线程都可以调用；空内容不显示
     */
    public static void showToast(final String content) {
        if (content == null || content.isEmpty()) {
            return;
        }
        // Toast must be made on a thread with a looper. Off the main thread the call re-posts
        // itself, and on the rerun isMainThread is true.
        if (isMainThread()) {
            // Only reached on the main thread, so this lazy creation runs on one thread.
            if (mToastCompat == null) {
                mToastCompat = new ToastCompat();
            }
            mToastCompat.showToast(BaseApplication.getInstance(), content, Toast.LENGTH_SHORT);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(content);
                }
            });
        }
    }

    /**
     * 清空任务栈后打开页面（不在 Activity 中时使用，例如登录失效）
     */
    public static void goToActivity(Class<?> clazz) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. CLEAR_TASK
        // then finishes every activity already in that task, so Back cannot return to them.
        Intent intent = new Intent(BaseApplication.getContext(), clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        BaseApplication.getContext().startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void callNumber(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer and the user still presses call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // An Activity context can start into its own task; any other context needs NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isMainThread() {
        // Compares loopers rather than threads; a background thread without a looper gets null
        // here and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 未登录（没有用户记录或 token 为空）
     */
    public static boolean isVisitor() {
        UserInfo userInfo = DBUtils.getUserInfo();
        // A stored user whose token is null or empty counts as a visitor, the same as having no
        // record at all.
        return userInfo == null || userInfo.token == null || userInfo.token.isEmpty();
    }

    /**
     * 注册来源：安装包的渠道，没有写入渠道时为 fudaojunapp
     */
    public static String getAppSource(Context context) {
        // Reads the channel embedded in the installed package; the literal default is returned
        // when the package carries none.
        return WalleChannelReader.getChannel(context.getApplicationContext(), "fudaojunapp");
    }

    //-------------------------------------------------json、请求---------------------------------------------------

    public static Gson getGson() {
        // Created on first use and then shared by every JSON helper below.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * 解析失败时返回 null
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        try {
            // Any exception, including malformed JSON or a type mismatch, is logged with the
            // target class name and turned into null, so callers must check for null.
            return getGson().fromJson(json, clazz);
        } catch (Exception e) {
            myLog("parseJSON " + clazz.getSimpleName() + " " + e);
            return null;
        }
    }

    /**
     * 按 type（例如 TypeToken 得到的 List 类型）解析，失败时返回 null
     */
    public static <T> T parseJSONArray(String json, Type type) {
        try {
            // Needed for generic targets such as a List of some class, whose element type a Class
            // object cannot carry.
            return getGson().fromJson(json, type);
        } catch (Exception e) {
            myLog("parseJSONArray " + e);
            return null;
        }
    }

    /**
     * 读取 assets 中的文本文件，失败时返回 null
     */
    public static String readFromAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 8 KB reads is not broken.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            myLog("readFromAsset " + fileName + " " + e);
            return null;
        } finally {
            // The stream is closed on every path, including when open or read fails.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 以 json 作为请求体
     */
    public static RequestBody getRequestBogy(Object object) {
        // The object is serialized with the shared Gson; the charset in the media type tells the
        // receiver how to decode the body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson(object));
    }

    /**
     * 获取短信验证码的签名：手机号与秒级时间戳拼接后的 md5（小写十六进制）
     */
    public static String generationSign(String phone, long timestamp) {
        // The timestamp is appended as plain decimal digits with no separator, so phone P with
        // timestamp 1234 hashes the string "P1234".
        return md5(phone + timestamp);
    }

    /**
     * http 地址改为 https
     */
    public static String getHttpsUrl(String url) {
        if (url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    //-------------------------------------------------数字、文本---------------------------------------------------

    /**
     * 去掉多余的 0，最多两位小数，例如 100.0 为 "100"，99.50 为 "99.5"
     */
    public static String showDecimalValue(double value) {
        // Locale.CHINA symbols fix the decimal separator to a dot whatever the device locale; for
        // example 3.14159 becomes "3.14" and 2.0 becomes "2".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.CHINA)).format(value);
    }

    public static String showDecimalValue(String value) {
        try {
            // parseDouble throws on null, so null and any non-number text such as "abc" come back
            // exactly as given.
            return showDecimalValue(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * 统一换行符：\r\n 和 \r 换成 \n
     */
    public static String dealWithEnter(String text) {
        if (text == null) {
            return null;
        }
        // The order matters: replacing \r first would turn each \r\n into \n\n.
        return text.replace("\r\n", "\n").replace("\r", "\n");
    }

    /**
     * 颜色字符串转颜色值，支持 #RGB、#RRGGBB、#AARRGGBB、rgb(r,g,b)、rgba(r,g,b,a) 和颜色名，无法解析时为黑色
     */
    public static int parseColor(String color) {
        if (color == null) {
            return Color.BLACK;
        }
        String c = color.trim();
        try {
            // Covers both rgb( and rgba(; the text between the first ( and the first ) is split on
            // commas.
            if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                // Alpha is a 0 to 1 fraction scaled to 0 to 255, so rgba(255,0,0,0.5) gives
                // round(127.5) = 128. Without a fourth part, alpha is opaque 255.
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            // Short hex is expanded digit by digit because Color.parseColor only takes six or
            // eight digits: "#f80" becomes "#ff8800".
            if (c.startsWith("#") && c.length() == 4) {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            return Color.parseColor(c);
        } catch (Exception e) {
            myLog("parseColor " + color);
            return Color.BLACK;
        }
    }

    /**
     * 文件名的扩展名改为 .pdf（讲义转换后都是 pdf）
     */
    public static String changeFileNameToPDF(String fileName) {
        if (fileName == null) {
            return "";
        }
        // Only the last dot counts: "a.b.ppt" becomes "a.b.pdf", and a name with no dot just gets
        // ".pdf" appended.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName + ".pdf";
        }
        return fileName.substring(0, index) + ".pdf";
    }

    /**
     * Hashes the file in 8 KB chunks, so a large file is never held in memory whole. Returns 32
     * lowercase hex characters, or null for a null path, a directory, a missing file or any read
     * error.
     */
    public static String getFileMD5(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 and UTF-8 are guaranteed on every Java platform, so these checked exceptions are
            // rethrown unchecked instead of being handled.
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff stops negative bytes from sign-extending and %02x pads to two digits, so
            // 0x0a becomes "0a" and the 16 digest bytes give 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    //-------------------------------------------------时间---------------------------------------------------

    /**
     * 按几种常见格式解析时间，失败时为 null
     */
    private static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        // Longer patterns come first because parse succeeds on a matching prefix; if "yyyy-MM-dd"
        // were tried first, a full timestamp would parse as midnight of its day and lose its time.
        for (String pattern : DATE_PATTERNS) {
            try {
                // A fresh formatter per attempt means no formatter is ever shared between calls or
                // threads.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict mode rejects out-of-range fields such as month 13 instead of rolling them
                // into the next year.
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    /**
     * Truncates to local midnight in the default time zone; the day comparisons below compare
     * these values instead of raw times.
     */
    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * "yyyy-MM-dd" 格式
     */
    public static SimpleDateFormat getDetailFormat() {
        // Returns a new instance on each call, so callers never share a formatter.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * Same lookup as getDateFromString; both return null for text that no pattern accepts.
     */
    public static Date getStrToDate(String time) {
        return parseDate(time);
    }

    public static Date getDateFromString(String time) {
        return parseDate(time);
    }

    /**
     * 日期转为 "yyyy-MM-dd"，null 时为空串
     */
    public static String getDateString(Date date) {
        if (date == null) {
            return "";
        }
        return getDetailFormat().format(date);
    }

    /**
     * 时间转为 "yyyy.MM.dd"，无法解析时原样返回
     */
    public static String getymd(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }

    /**
     * 时间转为 "HH:mm"，无法解析时为空串
     */
    public static String formatToHM(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    public static boolean isToday(String time) {
        Date date = parseDate(time);
        // Compares local midnights, so any time on the current calendar day counts, not just times
        // within the last 24 hours.
        return date != null && startOfDay(date).getTimeInMillis() == startOfDay(new Date()).getTimeInMillis();
    }

    /**
     * 星期几，例如"周一"，无法解析时为空串
     */
    public static String getDayInWeek(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 与今天相差的天数：前天、昨天、今天、明天、后天，其余显示"M月d日"（不是今年时带年份），无法解析时为空串
     */
    public static String getTimeDayGap(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return "";
        }
        Calendar day = startOfDay(date);
        Calendar today = startOfDay(new Date());
        // Both ends are local midnights, so the difference is a whole number of days except across
        // a daylight-saving change, where it is off by an hour; dividing as a double and rounding
        // absorbs that. A time two days ahead gives 172,800,000 / 86,400,000 = 2, shown as 后天.
        long gap = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24 * 3600 * 1000.0));
        if (gap == -2) {
            return "前天";
        } else if (gap == -1) {
            return "昨天";
        } else if (gap == 0) {
            return "今天";
        } else if (gap == 1) {
            return "明天";
        } else if (gap == 2) {
            return "后天";
        }
        // Beyond two days either way, the year is shown only when it differs from the current one.
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }

    /**
     * 距离开始时间还剩多久，例如"2天3小时"、"3小时20分钟"、"5分钟"；已开始或无法解析时为空串
     */
    public static String getRemainTime(String startTime) {
        Date date = parseDate(startTime);
        if (date == null) {
            return "";
        }
        long remain = date.getTime() - System.currentTimeMillis();
        if (remain <= 0) {
            return "";
        }
        // Adding 59,999 before dividing rounds up to whole minutes, so 90,000 ms left shows as 2分钟
        // and 1 ms left shows as 1分钟, never 0分钟.
        long minutes = (remain + 59999) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        // The day form drops the minutes: 1,640 minutes gives 1 day, 200 % ... that is 1640 % 1440
        // = 200, 200 / 60 = 3, so the result is "1天3小时" and the remaining 20 minutes are not
        // shown.
        if (days > 0) {
            return days + "天" + hours + "小时";
        } else if (hours > 0) {
            return hours + "小时" + mins + "分钟";
        }
        return mins + "分钟";
    }

    /**
     * 当前时间是否已经超过给定的时间，无法解析时为 false
     */
    public static boolean isMoreThanCTime(String time) {
        Date date = parseDate(time);
        // The comparison is strict, so at exactly the given millisecond this is still false.
        return date != null && System.currentTimeMillis() > date.getTime();
    }

    /**
     * 秒数转为时长，例如 3725 为 "01:02:05"，不足一小时为 "02:05"
     */
    public static String secToTime(int seconds) {
        // Zero and negative values both show as 00:00.
        if (seconds <= 0) {
            return "00:00";
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        // The hour field appears only from 3600 seconds up, so 125 seconds gives "02:05". Hours
        // are not capped: 360,000 seconds gives "100:00:00".
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    /**
     * 秒数转为 ffmpeg 使用的时长 "HH:mm:ss"
     */
    public static String getDistanceM(int seconds) {
        // Negative input is clamped to zero, giving "00:00:00"; unlike secToTime, the hour field
        // is always present.
        int s = Math.max(seconds, 0);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    //-------------------------------------------------屏幕、键盘---------------------------------------------------

    /**
     * 大屏（平板）设备
     */
    public static boolean isPad(Context context) {
        // Screen size classes are ordered from small to xlarge, so >= LARGE counts both large and
        // xlarge screens.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 软键盘是否弹出：根布局可见区域比整个窗口矮出 1/4 以上时认为键盘显示
     */
    public static boolean isKeyShow(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int rootHeight = view.getRootView().getHeight();
        // rect.bottom is where the visible area ends. With a 2000 px root and the bottom at 1200,
        // the 800 px gap exceeds 500, so the keyboard counts as shown.
        return rootHeight - rect.bottom > rootHeight / 4;
    }

    public static void hideKeyInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is used only for its context and its window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置窗口背景透明度（弹出 PopupWindow 时变暗，关闭时恢复 1）
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The comparison with 1f is exact: only full opacity clears the dim flag, and any other
        // value, even 0.99, adds it.
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The attributes are set back on the window so the new alpha takes effect together with
        // the flag change.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 屏幕的实际高度（包含虚拟按键）
     */
    public static int getHasVirtualKey(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes system decoration such as the navigation bar, while
        // getNoHasVirtualKey uses getMetrics, which leaves it out; the difference between the two
        // is the bar height.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 屏幕去掉虚拟按键后的高度
     */
    public static int getNoHasVirtualKey(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    //-------------------------------------------------图片、文件---------------------------------------------------

    /**
     * Fresco 加载本地资源图片用的 uri
     */
    public static Uri getUriForFresco(Context context, int resId) {
        return new Uri.Builder()
                .scheme("res")
                .authority(context.getPackageName())
                .path(String.valueOf(resId))
                .build();
    }

    /**
     * 资源图片缩放到指定大小
     */
    public static Bitmap getBitmap(Context context, int width, int height, int resId) {
        // decodeResource yields null for a resource that is not a bitmap, and scaleBitmap then
        // returns null too.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
        return scaleBitmap(src, width, height);
    }

    /**
     * 缩放到指定宽高，src 为 null 或宽高不大于 0 时返回 null
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        // Filtering is on for a smoother result; the source bitmap is left as it is and not
        // recycled.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * @param needRecycle 转换后回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. Compression finishes before the
        // optional recycle, so the returned bytes no longer depend on the bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 图片保存为 jpg，返回保存路径
     */
    public static String saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // Missing parent folders are created first; a path with no parent skips this step.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return path;
    }

    /**
     * 系统相册目录
     */
    public static String getSavePicDir() {
        // A lorrebex folder under the shared Pictures directory, created on first use.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lorrebex");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 相册目录不可写时使用的应用私有目录
     */
    public static String getPathWhenError(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is then used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 图片加入系统相册并通知媒体库扫描，扫描结束回调 listener
     *
     * @param mimeType 为 null 时按 image/jpeg
     */
    public static void insertImageToGallery(Context context, String path, String mimeType, ScannerClient.ScanListener listener) {
        String type = mimeType == null ? "image/jpeg" : mimeType;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, type);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            // A failed insert is only logged; the scan below still runs, and the scan is what
            // calls the listener.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            myLog("insertImageToGallery " + e);
        }
        // The scan runs asynchronously, so the listener fires after this method has returned.
        new ScannerClient(context, path, type, listener).scan();
    }

    /**
     * 相册返回的 uri 转为文件路径，失败时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; any other uri is queried for the DATA column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; no row, a missing column or a query error all end in
                // null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            myLog("getPathFromUri " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 照片的旋转角度（读取 exif）
     */
    public static int getPhotoDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored and unknown orientations, like
            // read failures, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 本地路径或网络地址读取图片，失败时为 null
     */
    public static Bitmap getBitmapByUrl(String url) {
        if (url == null) {
            return null;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        InputStream in = null;
        try {
            // Blocking network I/O with 15-second connect and read timeouts; Android rejects
            // network access on the main thread, so this must be called from a worker thread.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            myLog("getBitmapByUrl " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缩小并旋转图片
     *
     * @param keepRatio 为 true 时保持宽高比、放进 width x height 之内，否则拉伸到 width x height
     * @param degree    顺时针旋转角度
     */
    public static Bitmap reduce(Bitmap bitmap, int width, int height, boolean keepRatio, int degree) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // An invalid target size returns the same bitmap object untouched.
            return bitmap;
        }
        // Per-axis factors: a 4000x3000 bitmap fitted into 1000x1000 gives 0.25 and 0.333.
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        if (keepRatio) {
            // Taking the smaller factor keeps the aspect ratio, and the cap at 1 means the image
            // is never enlarged, so the example becomes 0.25, that is 1000x750. Without keepRatio
            // the bitmap is stretched to the target and may be enlarged.
            float scale = Math.min(Math.min(scaleX, scaleY), 1f);
            scaleX = scale;
            scaleY = scale;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        if (degree != 0) {
            // Rotation is applied after scaling, and createBitmap sizes the result to the rotated
            // bounds, so a 90-degree turn of 1000x750 gives 750x1000.
            matrix.postRotate(degree);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
