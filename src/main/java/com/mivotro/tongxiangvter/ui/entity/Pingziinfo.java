/*
 * Plain holder for a comment record: five string fields with getters and setters that do no
 * checks, plus a toString that prints all five.
 */
package com.mivotro.tongxiangvter.ui.entity;

/**
 * 评论微心语实体类
 */
public class Pingziinfo {

	//1.PING_ID	是	string	评论id
	//2.USERNAME	是	string	评论者
	//3.CONTENT	是	string	评论者内容
	//4.USERNAME_OTHER	是	string	使用者
	//5.DUIHUA	是	string	true：对话，false：评论
	
	private String ping_id;
	private String username;
	private String content;
	private String username_other;
	/**
	 * The true/false flag is kept as text, so code that reads it must compare strings such as
	 * "true" rather than a boolean.
	 */
	private String duihua;
	
	public String getPing_id() {
		return ping_id;
	}
	public void setPing_id(String ping_id) {
		this.ping_id = ping_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUsername_other() {
		return username_other;
	}
	public void setUsername_other(String username_other) {
		this.username_other = username_other;
	}
	public String getDuihua() {
		return duihua;
	}
	public void setDuihua(String duihua) {
		this.duihua = duihua;
	}
	@Override
	public String toString() {
		// Fields that are null print as "null".
		return "Pingziinfo [ping_id=" + ping_id + ", username=" + username
				+ ", content=" + content + ", username_other=" + username_other
				+ ", duihua=" + duihua + "]";
	}
	
}
