/*
 * Holds one mutable string, duihua. toString labels it duihualistinfo in lowercase, not with the
 * class name.
 */
package com.mivotro.tongxiangvter.ui.entity;

public class Duihualistinfo {
	private String duihua;

	public String getDuihua() {
		return duihua;
	}

	public void setDuihua(String duihua) {
		this.duihua = duihua;
	}

	@Override
	public String toString() {
		return "duihualistinfo [duihua=" + duihua + "]";
	}
	
	
}
