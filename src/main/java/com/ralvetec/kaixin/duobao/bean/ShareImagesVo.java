/*
 * One picture of a share post to upload, a file name plus its body text, both settable.
 */
package com.ralvetec.kaixin.duobao.bean;

/**
 * 晒单上传的一张图片：文件名和压缩后的图片内容（Base64）
 */
public class ShareImagesVo {

	private String name;
	private String body;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
