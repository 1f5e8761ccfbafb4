/*
 * Holds one sign-up record as eleven text fields, each with a plain getter and setter. No setter
 * checks its value, so anything is stored exactly as given, null and empty text included.
 */
package com.mivotro.tongxiangvter.ui.entity;

/**
 * 报名信息实体类
 * Fields follow the row order of the getBmMembers DataSet; all are kept as text.
 */
public class BaoMinginfo {

	private String id;//编号
	private String type;//类型
	private String p_id;//所报名的帮扶编号
	private String sName;//姓名
	private String sSex;//性别
	/**
	 * Age is text, so any comparison or sort on it is by characters unless the caller parses it
	 * first.
	 */
	private String sAge;//年龄
	private String sZstc;//自身特长
	private String sLxdh;//联系电话
	private String sQQ;//QQ
	private String addDate;//报名日期
	private String createDate;//登记日期

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	/**
	 * Accessor names keep the field's leading lowercase s, as in getsName, so callers must use
	 * these exact spellings.
	 */
	public String getsName() {
		return sName;
	}
	public void setsName(String sName) {
		this.sName = sName;
	}
	public String getsSex() {
		return sSex;
	}
	public void setsSex(String sSex) {
		this.sSex = sSex;
	}
	public String getsAge() {
		return sAge;
	}
	public void setsAge(String sAge) {
		this.sAge = sAge;
	}
	public String getsZstc() {
		return sZstc;
	}
	public void setsZstc(String sZstc) {
		this.sZstc = sZstc;
	}
	public String getsLxdh() {
		return sLxdh;
	}
	public void setsLxdh(String sLxdh) {
		this.sLxdh = sLxdh;
	}
	public String getsQQ() {
		return sQQ;
	}
	public void setsQQ(String sQQ) {
		this.sQQ = sQQ;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
