/*
 * Describes the local SQLite database (its name, its version and two region tables) and opens it.
 * The constructor builds a DataBaseBean and a DataBaseAdpter that shares that bean. Create fills
 * the bean with the name, version and scripts before it asks the adapter to open. This order
 * matters because the adapter's helper reads the bean when it is built. close releases what Create
 * opened.
 */
package com.meltavan.taxterminal.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态发票本地数据库创建类
 */
public class DBInvCreater {

	private static final String DB_NAME = "MeltavanDB"; // 指定数据库名称
	/**
	 * Raising this number makes the next open run onUpgrade, which executes the drop list (empty
	 * here) and then the create scripts.
	 */
	private static final int DB_VERSION = 28; // 初始化指定数据库版本

	// 创建各个表结构
	public static final String TAB_REGININFO = "REGIN_INFO";
	public static final String TAB_REGINVERSION = "REGIN_VERSION";

	
	/**
	 * SJXZQH_ID holds the parent row's XZQH_ID, and DBInvHandler's child-region query matches rows
	 * on it.
	 */
	private static final String m_CreateTB_REGININFO = "CREATE TABLE [REGIN_INFO] (" + "[id] [INTEGER] PRIMARY KEY AUTOINCREMENT,"
			+ "[XZQH_ID] [nvarchar] (20)  NOT NULL ," + "[XZQH_DM] [nvarchar] (20) NULL ," + "[XZQHMC] [nvarchar] (20)  NULL ,"
			+ "[XZQHQC] [nvarchar] (40)  NULL ," + "[SJXZQH_ID][nvarchar] (20) NOT  NULL " + ")";
	private static final String m_CreateTB_REGIN_VERSION = "CREATE TABLE [REGIN_VERSION] (" + "[id] [INTEGER] PRIMARY KEY AUTOINCREMENT,"
			+ "[SJBB_DM] [nvarchar] (10)  NOT NULL ," + "[BBH] [nvarchar] (10) NULL " + ")";

	private DataBaseAdpter m_DataBaseAdpter = null; // 声明并初始化数据库操作类
	private DataBaseBean m_DataBaseBean = null; // 声明并初始化数据库实体
	private Context m_Context = null; // 维护Context , 上下文指针

	/**
	 * 带Context的有参构造函数
	 * 
	 * @param context
	 */
	public DBInvCreater(Context context) {
		m_Context = context;
		if (m_DataBaseBean == null) {
			m_DataBaseBean = new DataBaseBean(); // 初始化数据库实体
		}

		if (m_DataBaseAdpter == null) {
			m_DataBaseAdpter = new DataBaseAdpter(m_Context, m_DataBaseBean); // 初始化数据库操作类
		}
	}

	/***
	 * 创建数据库
	 */
	public SQLiteDatabase Create() {

		m_DataBaseBean.setDB_NAME(DB_NAME); // 配置数据库实体：数据库名
		m_DataBaseBean.setDB_VERSION(DB_VERSION); // 配置数据库实体：数据库版本
		List<String> createlst = new ArrayList<String>(); // 配置数据库实体：创建表结构脚本链表
		List<String> dellst = new ArrayList<String>(); // 配置数据库实体：删除表结构脚本链表

		createlst.add(m_CreateTB_REGININFO); // 配置数据库实体：新增表结构脚本
		createlst.add(m_CreateTB_REGIN_VERSION); // 配置数据库实体：新增表结构脚本

		m_DataBaseBean.setDB_SCCRIPT(createlst); // 设置数据库实体:创建表结构脚本链表
		m_DataBaseBean.setDB_DELSCCRIPT(dellst);// 设置数据库实体:删除表结构脚本链表
		// Returns a writable handle; when the database file does not exist yet, the two create
		// scripts above build its tables.
		return m_DataBaseAdpter.open(); // 开启数据库
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		m_DataBaseAdpter.close();
	}
}
