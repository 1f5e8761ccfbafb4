/*
 * Holds one news record as plain, unvalidated string fields plus an array of image URL strings,
 * each reachable through a getter and setter pair. Field names start with a capital letter, so
 * setters can assign without this. The time field is kept as text and never parsed. toString joins
 * every field into one line.
 */
package com.mivotro.tongxiangvter.ui.entity;

import java.util.Arrays;

public class AllProinfo {
	 
	private String NewsID;//新闻编号
	private String OrderID;//新闻序号
	private String NewsTitle;//新闻标题
	private String PicURL;
	private String ClassID;
	private String Author;
	private String Content;
	private String CreatTime;
	/**
	 * The setter stores the caller's array itself, and the getter hands out that same array, so an
	 * element changed by either side shows through this object.
	 */
	private String[] ImgUrl;
	
	public String getNewsID() {
		return NewsID;
	}
	public void setNewsID(String newsID) {
		NewsID = newsID;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getNewsTitle() {
		return NewsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}
	public String getPicURL() {
		return PicURL;
	}
	public void setPicURL(String picURL) {
		PicURL = picURL;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreatTime() {
		return CreatTime;
	}
	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}
	public String[] getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String[] imgUrl) {
		ImgUrl = imgUrl;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the array's elements, e.g. {"a","b"} gives [a, b], rather than
		// its identity hash; a null array prints as null.
		return "AllProinfo [NewsID=" + NewsID + ", OrderID=" + OrderID
				+ ", NewsTitle=" + NewsTitle + ", PicURL=" + PicURL
				+ ", ClassID=" + ClassID + ", Author=" + Author + ", Content="
				+ Content + ", CreatTime=" + CreatTime + ", ImgUrl="
				+ Arrays.toString(ImgUrl) + "]";
	}


	
	
}
