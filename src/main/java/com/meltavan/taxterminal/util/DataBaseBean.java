package com.meltavan.taxterminal.util;

import java.util.List;

/** 
* 数据库实体bean
*/
public class DataBaseBean {

	/**
	 * Defaults are an empty name and version 0; both must be set before DataBaseAdpter.open builds
	 * its helper.
	 */
	private String DB_NAME = ""; // 数据库名
	private int DB_VERSION = 0; // 数据库版本
	/**
	 * Both script lists stay null until set, and DataBaseAdpter skips a null list.
	 */
	private List<String> DB_SCCRIPT = null; // 新增表结构脚本
	private List<String> DB_DELSCCRIPT = null; // 删除表结构脚本

	/**
	 * 获取数据库名
	 * @return
	 */
	public String getDB_NAME() {
		return DB_NAME;
	}

	/**
	 * 设置数据库名
	 * @param dB_NAME
	 */
	public void setDB_NAME(String dB_NAME) {
		DB_NAME = dB_NAME;
	}
	/**
	 * 获取数据库版本
	 * @return
	 */
	public int getDB_VERSION() {
		return DB_VERSION;
	}
	/**
	 * 设置数据库版本
	 * @param dB_VERSION
	 */
	public void setDB_VERSION(int dB_VERSION) {
		DB_VERSION = dB_VERSION;
	}
	/**
	 * 获取新增表结构脚本
	 * @return
	 */
	public List<String> getDB_SCCRIPT() {
		return DB_SCCRIPT;
	}
	/**
	 * 设置新增表结构脚本
	 * @param dB_SCCRIPT
	 */
	public void setDB_SCCRIPT(List<String> dB_SCCRIPT) {
		DB_SCCRIPT = dB_SCCRIPT;
	}

	/**
	 * 获取删除表结构脚本
	 * @return
	 */
	public List<String> getDB_DELSCCRIPT() {
		return DB_DELSCCRIPT;
	}

	/**
	 * 设删除表结构脚本
	 * @param dB_DELSCCRIPT
	 */
	public void setDB_DELSCCRIPT(List<String> dB_DELSCCRIPT) {
		DB_DELSCCRIPT = dB_DELSCCRIPT;
	}
}
