package com.telnedex.iCar.saicmobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "saicmobile.db";// 数据库名称
	/**
	 * Raising this number runs onUpgrade. It drops all three tables and recreates them, discarding
	 * every stored video, comment and playback position.
	 */
	private static final int DB_VERSION = 3;// 数据库版本号
	/**
	 * The script holds three CREATE TABLE statements separated by ";" because onCreate splits on
	 * that character. A ";" inside any default or literal would cut a statement in two. COLLATE
	 * NOCASE makes equality tests on these columns case-insensitive, which also applies to the
	 * lookups in DBComment.
	 */
	private static final StringBuffer createdb = new StringBuffer()
	.append("CREATE TABLE [videos] (")
	.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT COLLATE NOCASE, ")
	.append("[title] NVARCHAR(50) COLLATE NOCASE, ")// 标题
	.append("[name] NVARCHAR(100) NOT NULL COLLATE NOCASE, ")//视频名称
	.append("[length] INTEGER NOT NULL COLLATE NOCASE DEFAULT 0, ")//视频时长
	.append("[iURL] VARCHAR(255) COLLATE NOCASE, ")//视频缩影图URL
	.append("[vURL] VARCHAR(255) NOT NULL COLLATE NOCASE, ")//视频URL
	.append("[viURL] TEXT NOT NULL COLLATE NOCASE,  ")//视频流URL
	.append("[state] VARCHAR(4) NOT NULL COLLATE NOCASE DEFAULT I, ")//视频状态 P 正在下载 V 已下载 
	.append("[vDate] DATETIME NOT NULL DEFAULT (strftime('%Y-%m-%d %H:%M:%f','now','localtime')), ")//视频加入日期
	.append("[loginId] VARCHAR(255) COLLATE NOCASE, ")//添加 申请人工号
	.append("[courseId] VARCHAR(255) COLLATE NOCASE); ")//添加 课程ID
	.append("CREATE TABLE [comment] (")
	.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT COLLATE NOCASE, ")
	.append("[train_couseID] VARCHAR(100) COLLATE NOCASE, ")//课程ID 
	.append("[train_couse_name] VARCHAR(100) COLLATE NOCASE, ")//课程名称
	.append("[flag] VARCHAR(100) COLLATE NOCASE,")//是否提交
	.append("[microId] VARCHAR(100) COLLATE NOCASE,")//每日一学
	.append("[account] VARCHAR(100) COLLATE NOCASE); ")//申请人工号
	.append("CREATE TABLE [playbackprogress] ( ")
	.append("[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT COLLATE NOCASE, ")
	.append("[msec] LARGEINT NOT NULL COLLATE NOCASE DEFAULT 0, ")//视频播放位置
	.append("[length] LARGEINT NOT NULL COLLATE NOCASE DEFAULT 1, ")//视频时长
	.append("[name] VARCHAR(255) NOT NULL COLLATE NOCASE, ")//视频名称
	.append("[title] VARCHAR(255) COLLATE NOCASE, ")//标题
	.append("[iURL] VARCHAR(255) COLLATE NOCASE, ")//视频缩影图URL
	.append("[vURL] VARCHAR(255) COLLATE NOCASE, ")//视频URL
	.append("[loginId] VARCHAR(255) COLLATE NOCASE,")//添加 申请人工号
	.append("[courseId] VARCHAR(100) COLLATE NOCASE); ");//添加 课程ID

	private static BaseSQLiteOpenHelper instance = null;// 类实例

	/**
	 * 方法: 获得类实例 参数: @param context 参数: @return 返回类型: BaseSQLiteOpenHelper
	 */
	public static synchronized BaseSQLiteOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new BaseSQLiteOpenHelper(context);
		}
		return instance;
	}

	/**
	 * 方法: 构造方法
	 */
	public BaseSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 方法: 构造方法 参数: @param context 参数: @param name 参数: @param factory 参数: @param
	 * version:
	 */
	public BaseSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * 方法: 创建数据库 参数: @param db
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs one statement per call, hence the split. The text after the final ";" is
		// only whitespace and is skipped: the script yields four pieces and three are executed.
		String[] tables = createdb.toString().split(";");
		for (String table : tables) {
			if (!"".equals(table.trim())) {
				db.execSQL(table);
			}
		}
	}

	/**
	 * 方法: 版本更新 参数: @param db 参数: @param oldVersion 参数: @param newVersion
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql_videos = "DROP TABLE IF EXISTS videos";// 删除表
		String sql_comment = "DROP TABLE IF EXISTS comment";// 删除表
		String sql_playbackprogress = "DROP TABLE IF EXISTS playbackprogress";// 删除表
		db.execSQL(sql_videos);
		db.execSQL(sql_comment);
		db.execSQL(sql_playbackprogress);
		// Recreating after the drops gives the same schema as a fresh install.
		onCreate(db);
	}

}
