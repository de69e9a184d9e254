package com.lorrebex.app.android.utils.download;

/**
 * Reports cumulative progress; read and count are byte totals, not per-chunk amounts.
 */
public interface DownloadProgressListener {
	/**
	 *
	 * @param read  已下载数量
	 * @param count  总共数量
	 * @param done 是否完成下载
	 */
	public void update(long read, long count, boolean done);
}
