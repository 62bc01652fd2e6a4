package com.ralvetec.kaixin.duobao.callback;

/**
 * 上传、下载进度回调
 */
public interface IProgressCallback {

	/**
	 * @param done 已传送的字节数
	 * @param total 总字节数，未知时为-1
	 * @param path 文件路径
	 */
	void notifyProgressChanged(int done, int total, String path);
}
