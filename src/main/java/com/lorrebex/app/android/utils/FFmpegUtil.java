/*
 * Wraps the libffmpeg binary for two jobs: cutting a bundled AAC asset to a given length, and
 * concatenating audio files without re-encoding. Each operation first calls init, which loads the
 * binary and stores the instance in a static field. It then builds an argument array and runs it,
 * killing any command still running so that only one job is active. Results reach the caller
 * through OnFFmpegListener: onSuccess with the output path, or onFailed with a message.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;
import android.os.Environment;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.tencent.qalsdk.service.QalService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FFmpegUtil{
	
	/**
	 * Set by init and exposed through getFfmpeg; it stays null until init has been called.
	 */
	private static FFmpeg ffmpeg;

	/**
	 * 初始化FFmpeg，加载FFmpeg二进制文件
	 * @param context
	 */
	public static void init(Context context){
		// Load results are only logged, so callers are not told whether the binary loaded.
		ffmpeg = FFmpeg.getInstance(context);
		try {
			ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
				@Override
				public void onStart() {
					LibUtils.myLog("onStart()");
				}
				@Override
				public void onFailure() {
					LibUtils.myLog("onFailure()");
				}
				
				@Override
				public void onSuccess() {
					LibUtils.myLog("onSuccess()");
				}
				
				@Override
				public void onFinish() {
					LibUtils.myLog("onFinish()");
				}
			});
		} catch (FFmpegNotSupportedException e) {
			// Handle if FFmpeg is not supported by device
			LibUtils.myLog("FFmpegNotSupportedException: "+e.toString());
		}
	}

	public static FFmpeg getFfmpeg() {
		return ffmpeg;
	}

	/**
	 * 音频文件截取
	 * @param newFileName 新文件名(不加后缀)
	 * @param seconds 要截取的秒数
	 */
	public static void runInterception(Context context, String newFileName, int seconds, OnFFmpegListener listener){
		// The binary is reloaded on every call before the command is built.
		init(context);
		File fudajunPath;
		// The output directory is lorrebex/course under external storage when it is mounted,
		// otherwise under the app's internal files directory, and it is created if missing.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			//外部存储可用
			 fudajunPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/lorrebex/course/");
		}else{
			//外部存储不可用
			 fudajunPath = new File(BaseApplication.getContext().getFilesDir().getPath()+"/lorrebex/course/");
		}
		//判断目录是否存在
		if (!fudajunPath.exists()) {
			fudajunPath.mkdirs();
		}
		File sourceFile = new File(fudajunPath.getPath() + "/audio.aac");
		File newFile = new File(fudajunPath.getPath() + "/" + newFileName + ".aac");
		try {
			// The bundled asset is copied over audio.aac on every call, so the cut always starts
			// from the packaged audio. A copy failure is only logged, and the command still runs.
			writeBytesToFile(BaseApplication.getContext().getAssets().open("audio.aac"), sourceFile);
		} catch (IOException e) {
			e.printStackTrace();
			LibUtils.myLog("runInterception" + e.toString());
		}
		// Cuts from offset zero for the duration string returned by Utils.getDistanceM; -acodec
		// copy keeps the AAC data without re-encoding.
		String cmd[] = {"-i", sourceFile.getAbsolutePath(), "-ss", "00:00:00", "-t", Utils.getDistanceM(seconds), "-acodec", "copy", newFile.getAbsolutePath()};
		final FFmpeg ffmpeg = FFmpeg.getInstance(context);
		try {
			// A command still running would make execute throw, so it is killed first.
			if (ffmpeg.isFFmpegCommandRunning()) {
				ffmpeg.killRunningProcesses();
			}
			ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
				@Override
				public void onStart() {
					LibUtils.myLog("onStart()");
				}

				@Override
				public void onProgress(String message) {
					LibUtils.myLog("onProgress()->message:" + message);
				}
				@Override
				public void onFailure(String message) {
					LibUtils.myLog("onFailure()->message:" + message);
					listener.onFailed("剪切失败" + newFileName + " error: " + message);
				}

				@Override
				public void onSuccess(String message) {
					LibUtils.myLog("onSuccess()->message:" + message);
					listener.onSuccess(newFile.getAbsoluteFile().toString());
					ffmpeg.killRunningProcesses();
				}

				@Override
				public void onFinish() {
					LibUtils.myLog("onFinish()");
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			LibUtils.myLog("FFmpegCommandAlreadyRunningException: " + e.toString());
			// When a command is already running, the failure is reported with the exception's
			// message.
			listener.onFailed(e.getMessage());
			ffmpeg.killRunningProcesses();
		}
	}
	
	/**
	 * 音频文件拼接
	 * @param items 要拼接的音频文件
	 * @param newFileName 拼接后的音频文件
	 */
	public static void runSplice(Context context, String[] items, String newFileName, OnFFmpegListener listener){
		init(context);
		StringBuffer buffer = new StringBuffer();
		// Joins the paths with '|' for the concat protocol and changes the caller's array.
		// Example: {"a.aac","b.aac","c.aac"} gives "a.aac|b.aac|c.aac", and items[0] is left as
		// "a.aac|".
		for (int i=0; i<items.length; i++) {
			if (i!=items.length-1) {
				items[i] = items[i] + "|";
			}
			buffer.append(items[i]);
		}
		// With two inputs this gives "-i concat:a.aac|b.aac -acodec copy out.aac -y"; -y
		// overwrites an existing output file.
		String cut = String.format("-i concat:%s -acodec copy %s -y", buffer.toString(), newFileName);
		LibUtils.myLog("合并拼接命令：" + cut.toString());
		// The string is split on single spaces, so the paths and the output name must contain no
		// spaces, or they break into extra arguments.
		String cmd[] = cut.split(" ");
		// The instance is obtained with QalService.context rather than the context argument.
		final FFmpeg ffmpeg = FFmpeg.getInstance(QalService.context);
		try {
			if (ffmpeg.isFFmpegCommandRunning()) {
				ffmpeg.killRunningProcesses();
			}
			ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
				@Override
				public void onStart() {
					LibUtils.myLog("onStart()");
				}

				@Override
				public void onProgress(String message) {
					LibUtils.myLog("onProgress()->message:" + message);
				}
				
				@Override
				public void onFailure(String message) {
					LibUtils.myLog("onFailure()->message:" + message);
					// Unlike runInterception, this failure message does not include the ffmpeg
					// message.
					listener.onFailed("拼接失败" + newFileName);
				}

				@Override
				public void onSuccess(String message) {
					LibUtils.myLog("onSuccess()->message:" + message);
					listener.onSuccess(newFileName);
					ffmpeg.killRunningProcesses();
				}

				@Override
				public void onFinish() {
					LibUtils.myLog("onFinish()");
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
			LibUtils.myLog("FFmpegCommandAlreadyRunningException: " + e.toString());
			listener.onFailed(e.getMessage());
			ffmpeg.killRunningProcesses();
		}
	}

	/**
	 * 读取文件到本地（不开启子线程）
	 * @param inputStream
	 * @param file
	 * @throws IOException
	 */
	public static void writeBytesToFile(InputStream inputStream, File file) throws IOException {
		// Copies the stream to the file in 2048-byte chunks and replaces any existing file. Errors
		// while opening or writing are logged, not thrown, so only a failure to close reaches the
		// caller; the input stream is not closed here.
		FileOutputStream fos = null;

		try {
			byte[] data = new byte[2048];
			int nbread = 0;

			fos = new FileOutputStream(file);

			while((nbread = inputStream.read(data)) > -1) {
				fos.write(data, 0, nbread);
			}
		} catch (Exception e) {
			LibUtils.myLog("writeBytesToFile" + e.toString());
		} finally {
			if(fos != null) {
				fos.close();
			}
		}
	}
	
/**
 * Completion callback shared by both operations; each reports its output file on success.
 */
public interface OnFFmpegListener {
	
	/**
	 * Receives the output path: absolute from runInterception, and as given by the caller from
	 * runSplice.
	 */
	public void onSuccess(String id);
	
	public void onFailed(String message);
	
}
	
}
