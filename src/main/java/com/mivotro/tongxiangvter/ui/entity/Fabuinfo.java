package com.mivotro.tongxiangvter.ui.entity;

/**
 * 发布信息实体类
 * Filled by PullFabuHandler from the NAME, PHONE and CONTENT tags; any of them is null when
 * its tag is missing or empty.
 */
public class Fabuinfo {

	private String name;//发布人
	private String phonenum;//联系电话
	private String content;//发布内容

	/**
	 * Values are stored as given, with no trimming or check for an empty string.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
