package com.mivotro.tongxiangvter.ui.entity;

/**
 * 爱心信息、通知公告等文章实体类
 * Fields follow the row order of the redcloud_getClassPageNews / redcloud_getClassNewsByPage
 * DataSet; every value is kept as text, and "不详" stands for an empty one.
 */
public class Aixininfo {

	private String id;//编号
	private String title;//标题
	private String imgname;//图片名称
	private String memo;//内容
	private String classID;//类别编号
	private String groupId;//党组织编号
	private String author;//发布人
	/**
	 * The first ten characters of the server time, e.g. "2012-05-01".
	 */
	private String time;//发布时间
	/**
	 * Image paths of the article. ParseDataSet.DataSetAixin does not collect them, so this is
	 * always null.
	 */
	private String[] imgUrl;

	/**
	 * Values are stored exactly as given. Ids and class numbers are strings, so "07" and "7" are
	 * different values.
	 */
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
	public String getImgname() {
		return imgname;
	}
	public void setImgname(String imgname) {
		this.imgname = imgname;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getClassID() {
		return classID;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * The array itself is returned, not a copy.
	 */
	public String[] getImgUrl() {
		return imgUrl;
	}
}
