/*
 * Opens and closes an SQLite database whose name, version and table scripts come from a
 * DataBaseBean shared with the caller. open builds a fresh SQLiteOpenHelper subclass and asks it
 * for a writable handle. That request lets the platform call onCreate for a new database, or
 * onUpgrade when the stored version is lower.
 */
package com.meltavan.taxterminal.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class DataBaseAdpter {

	private DataBaseBean m_dbBean = null; // 数据库实体变量
	private DataBaseHelper m_DataBaseHelper = null; // 数据库访问基类
	private Context m_Context = null; // 上下文指针变量

	/**
	 * 带Context和dbbean的有参构造函数
	 * 
	 * @param context
	 * @param bean
	 */
	public DataBaseAdpter(Context context, DataBaseBean bean) {
		m_Context = context;
		m_dbBean = bean;
	}

	/**
	 * 开启数据库
	 * 
	 * @return SQLiteDatabase
	 * @throws SQLException
	 */
	public SQLiteDatabase open() throws SQLException {

		m_DataBaseHelper = new DataBaseHelper(m_Context);

		return m_DataBaseHelper.getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		m_DataBaseHelper.close();
	}

	/**
	 * 数据库访问基类
	 */
	private class DataBaseHelper extends SQLiteOpenHelper {

		/**
		 * 有参构造函数
		 * 
		 * @param context
		 */
		DataBaseHelper(Context context) {
			// The bean is read here, so its name and version must be set before open is called.
			super(context, m_dbBean.getDB_NAME(), null, m_dbBean.getDB_VERSION());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			List<String> db_script = m_dbBean.getDB_SCCRIPT();

			// Any failing script ends the loop and its exception is discarded, so later scripts
			// are skipped without notice.
			try {

				if (db_script != null) {
					for (int i = 0; i < db_script.size(); i++) {
						db.execSQL(db_script.get(i)); // 执行新增表结构脚本
					}
				}
			} catch (Exception exc) {

			}
		}
		
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

			List<String> db_delscript = m_dbBean.getDB_DELSCCRIPT();

			try {

				if (db_delscript != null) {
					for (int i = 0; i < db_delscript.size(); i++) {
						db.execSQL(db_delscript.get(i)); // 执行删除表结构脚本
					}

					// Re-creation runs only when a drop list exists; with a null list the upgrade
					// changes nothing.
					onCreate(db); // 执行新增表结构脚本
				}
			} catch (Exception exc) {

			}
		}
	}
}
