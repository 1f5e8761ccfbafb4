/*
 * Holds a name and a long value, which PullZaixianHandler reads from and writes to the zxsctime
 * element; id is not part of that XML.
 */
package com.mivotro.tongxiangvter.ui.entity;

public class Zaixianinfo {

	private String id;
	private String name;
	/**
	 * Stays 0 when the no-argument constructor is used and nothing sets it.
	 */
	private long zaixian;

	public Zaixianinfo() {	
	}
	
	public Zaixianinfo(String name,long zaixian) {
		this.name = name;
		this.zaixian = zaixian;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getZaixian() {
		return zaixian;
	}

	public void setZaixian(long zaixian) {
		this.zaixian = zaixian;
	}

	@Override
	public String toString() {
		return "Zaixianinfo [id=" + id + ", name=" + name + ", zaixian="
				+ zaixian + "]";
	}
	
}
