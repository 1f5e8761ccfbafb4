package com.mivotro.tongxiangvter.ui.entity;

/**
 * 党组织实体类
 * One subgroup from redCloud_getAllSubGroupByParentId: its id and title.
 */
public class Yijiainfo {

	/**
	 * Both values are text as returned by the service; the id is not parsed as a number.
	 */
	private String id;//党组织编号
	private String title;//党组织名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
