/*
 * Reads and writes the region and region-version tables in the local database. Building an
 * instance creates a DBInvCreater and opens the database at once, so the other methods can use
 * m_SQLiteDatabase until close is called. Inserts copy ReginBean fields or plain strings into
 * columns and report success from the returned row id. The two list queries copy each cursor row
 * into a ReginBean and return null, not an empty list, when nothing matches or a row cannot be
 * read. The version read returns only the first stored row.
 */
package com.meltavan.taxterminal.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态发票本地数据库操作类
 */
public class DBInvHandler {

	private Context m_context = null; // 维护上下文指针
	private DBInvCreater m_dataBaseCreate = null;
	public SQLiteDatabase m_SQLiteDatabase = null; // 维护数据库操作类实例指针
	private Cursor cursor = null;

	/**
	 * 带有上下文指针参数的构造函数
	 * 
	 * @param context
	 */
	public DBInvHandler(Context context) {
		// 维护上下文指针
		m_context = context;

		if (m_dataBaseCreate == null) {
			// 初始化数据库及相关表结构
			m_dataBaseCreate = new DBInvCreater(m_context);
			// Opening here means construction itself can throw a database exception, and each
			// instance keeps its own open helper until close.
			m_SQLiteDatabase = m_dataBaseCreate.Create();
		}
	}

	/**
	 * Empties the table but keeps its structure; the result is always true because execSQL reports
	 * failure only by throwing.
	 */
	public boolean DeleteAllReginInfo() {
		String REGIN_INFO = "delete from " + DBInvCreater.TAB_REGININFO;
		m_SQLiteDatabase.execSQL(REGIN_INFO);
		return true;
	}

	public boolean DeleteAllReginVersion() {
		String REGIN_VERSION = "delete from " + DBInvCreater.TAB_REGINVERSION;
		m_SQLiteDatabase.execSQL(REGIN_VERSION);
		return true;
	}

	public boolean InsertReginVersion(String dm, String bbh) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("SJBB_DM", dm);
		initialValues.put("BBH", bbh);

		// insert returns the new row id or -1 on failure, so any positive id means the row was
		// stored; "id" serves only as the null-column hack for an empty row.
		long id = m_SQLiteDatabase.insert(DBInvCreater.TAB_REGINVERSION, "id", initialValues);
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean InsertReginInfo(ReginBean bean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("XZQH_ID", bean.getXzqh_id());
		initialValues.put("XZQH_DM", bean.getXzqh_dm());
		initialValues.put("XZQHMC", bean.getXzqhmc());
		initialValues.put("XZQHQC", bean.getXzqhqc());
		initialValues.put("SJXZQH_ID", bean.getSjxzqh_id());

		long id = m_SQLiteDatabase.insert(DBInvCreater.TAB_REGININFO, "id", initialValues);
		if (id > 0) {
			return true;
		} else {
			return false;
		}
	}

	public List<ReginBean> GetAllReginInfoByMC(String xzqhmc) {
		// Finds the children of a named region: the subquery collects the XZQH_ID of every row
		// named xzqhmc, and the outer query keeps rows whose SJXZQH_ID is one of them. For
		// example, if a row with XZQH_ID "A1" has the given name, every row with SJXZQH_ID "A1" is
		// returned.
		Cursor dbCursor = m_SQLiteDatabase.rawQuery("select * from regin_info where SJXZQH_ID in (select XZQH_ID from regin_info where XZQHMC=?)", new String[] { String.valueOf(xzqhmc) });

		List<ReginBean> reginInfo = new ArrayList<ReginBean>();

		if (dbCursor == null) {
			reginInfo = null;
		} else {
			if (dbCursor.moveToFirst()) {
				boolean isOpera = true;
				while (isOpera) {
					ReginBean entity = new ReginBean();

					try {

						int columnIndex = -1;
						columnIndex = dbCursor.getColumnIndex("id");
						columnIndex = dbCursor.getColumnIndex("XZQH_ID");
						entity.setXzqh_id(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQH_DM");
						entity.setXzqh_dm(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQHMC");
						entity.setXzqhmc(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQHQC");
						entity.setXzqhqc(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("SJXZQH_ID");
						entity.setSjxzqh_id(dbCursor.getString(columnIndex));

					} catch (Exception ex) {

						dbCursor.close();
						return null;
					}

					reginInfo.add(entity);
					isOpera = dbCursor.moveToNext();
				}
			} else {
				// No matching rows gives null rather than an empty list, so callers must check for
				// null.
				reginInfo = null;
			}
			dbCursor.close();
		}

		return reginInfo;
	}

	public List<ReginBean> GetAllReginInfo() {

		// Keeps only rows whose XZQH_ID is exactly four characters long: "1234" matches, "123456"
		// does not.
		Cursor dbCursor = m_SQLiteDatabase.rawQuery("select * from regin_info a where length(XZQH_ID)=4", null);

		List<ReginBean> reginInfo = new ArrayList<ReginBean>();

		if (dbCursor == null) {
			reginInfo = null;
		} else {
			if (dbCursor.moveToFirst()) {
				boolean isOpera = true;
				while (isOpera) {
					ReginBean entity = new ReginBean();

					try {

						int columnIndex = -1;
						columnIndex = dbCursor.getColumnIndex("id");
						columnIndex = dbCursor.getColumnIndex("XZQH_ID");
						entity.setXzqh_id(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQH_DM");
						entity.setXzqh_dm(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQHMC");
						entity.setXzqhmc(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("XZQHQC");
						entity.setXzqhqc(dbCursor.getString(columnIndex));
						columnIndex = dbCursor.getColumnIndex("SJXZQH_ID");
						entity.setSjxzqh_id(dbCursor.getString(columnIndex));

					} catch (Exception ex) {

						dbCursor.close();
						return null;
					}

					reginInfo.add(entity);
					isOpera = dbCursor.moveToNext();
				}
			} else {
				reginInfo = null;
			}
			dbCursor.close();
		}

		return reginInfo;
	}

	/**
	 * Only the first row is read, as [SJBB_DM, BBH]; an empty table leaves the result null.
	 */
	public String[] GetAllReginVersion() {
		String[] dmAndVersion = null;

		String REGIN_VERSION = "select * from " + DBInvCreater.TAB_REGINVERSION ;
		Cursor dbCursor = m_SQLiteDatabase.rawQuery(REGIN_VERSION, null);

		if (dbCursor != null) {
			if (dbCursor.moveToFirst()) {
				dmAndVersion = new String[2];

				int columnIndex = -1;
				columnIndex = dbCursor.getColumnIndex("SJBB_DM");
				dmAndVersion[0] = dbCursor.getString(columnIndex);
				columnIndex = dbCursor.getColumnIndex("BBH");
				dmAndVersion[1] = dbCursor.getString(columnIndex);
			}
			dbCursor.close();
		}

		return dmAndVersion;
	}

	/***
	 * 释放资源函数
	 */
	public void close() {

		if (cursor != null) {
			cursor.close();
		}

		// 如果数据库操作类指针非空，则关闭数据库
		if (m_SQLiteDatabase != null) {
			// Closing goes through the creator to the adapter, which closes the open helper and
			// its database.
			m_dataBaseCreate.close();
		}
	}
}
