/*
 * Holds one record of sixteen string fields, all mutable through matching getters and setters with
 * no checks, conversion or defaults. Fields left unset stay null. Every setter assigns through
 * this, since each parameter shares its field's name. toString lists all sixteen fields in
 * declaration order, which is the only place they are read together.
 */
package com.mivotro.tongxiangvter.ui.entity;

public class Dangyuanhuzhuinfo {
	private String subject;
	private String id;
	private String memo;
	private String author;
	private String phone;
	private String qq;
	/**
	 * The four dj_user_ fields form one group, and each is set and read independently of the
	 * others.
	 */
	private String dj_user_name;
	private String dj_user_phone;
	private String dj_user_memo;
	/**
	 * Kept as raw text, so any ordering or comparison of these values is by characters, not by
	 * time.
	 */
	private String dj_user_date;
	
	/**
	 * The six fields from here on are a second group, also stored as plain strings. This includes
	 * ones that may carry counts, and no numeric parsing happens.
	 */
	private String tg_fwdd;
	private String tg_xmlb;
	private String tg_qzsj;
	private String tg_zg_fwrs;
	private String zg_dw;
	private String zyz_jtyq;
	
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		// Without this., the assignment would copy the parameter onto itself, and the field would
		// silently stay null.
		this.subject = subject;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getDj_user_name() {
		return dj_user_name;
	}
	public void setDj_user_name(String dj_user_name) {
		this.dj_user_name = dj_user_name;
	}
	public String getDj_user_phone() {
		return dj_user_phone;
	}
	public void setDj_user_phone(String dj_user_phone) {
		this.dj_user_phone = dj_user_phone;
	}
	public String getDj_user_memo() {
		return dj_user_memo;
	}
	public void setDj_user_memo(String dj_user_memo) {
		this.dj_user_memo = dj_user_memo;
	}
	
	public String getDj_user_date() {
		return dj_user_date;
	}
	public void setDj_user_date(String dj_user_date) {
		this.dj_user_date = dj_user_date;
	}
	
	
	public String getTg_fwdd() {
		return tg_fwdd;
	}
	public void setTg_fwdd(String tg_fwdd) {
		this.tg_fwdd = tg_fwdd;
	}
	public String getTg_xmlb() {
		return tg_xmlb;
	}
	public void setTg_xmlb(String tg_xmlb) {
		this.tg_xmlb = tg_xmlb;
	}
	public String getTg_qzsj() {
		return tg_qzsj;
	}
	public void setTg_qzsj(String tg_qzsj) {
		this.tg_qzsj = tg_qzsj;
	}
	public String getTg_zg_fwrs() {
		return tg_zg_fwrs;
	}
	public void setTg_zg_fwrs(String tg_zg_fwrs) {
		this.tg_zg_fwrs = tg_zg_fwrs;
	}
	public String getZg_dw() {
		return zg_dw;
	}
	public void setZg_dw(String zg_dw) {
		this.zg_dw = zg_dw;
	}
	public String getZyz_jtyq() {
		return zyz_jtyq;
	}
	public void setZyz_jtyq(String zyz_jtyq) {
		this.zyz_jtyq = zyz_jtyq;
	}
	@Override
	public String toString() {
		// Each null field appears as the text null. For example, a record with only subject set to
		// x prints subject=x and null for the other fifteen fields.
		return "Dangyuanhuzhuinfo [subject=" + subject + ", id=" + id
				+ ", memo=" + memo + ", author=" + author + ", phone=" + phone
				+ ", qq=" + qq + ", dj_user_name=" + dj_user_name
				+ ", dj_user_phone=" + dj_user_phone + ", dj_user_memo="
				+ dj_user_memo + ", dj_user_date=" + dj_user_date
				+ ", tg_fwdd=" + tg_fwdd + ", tg_xmlb=" + tg_xmlb
				+ ", tg_qzsj=" + tg_qzsj + ", tg_zg_fwrs=" + tg_zg_fwrs
				+ ", zg_dw=" + zg_dw + ", zyz_jtyq=" + zyz_jtyq + "]";
	}
	
}
