package com.fentetro.laio.database;

/**
 * 本地数据库的建表语句与公用查询语句
 */
public class SqlUtils {

	/**
	 * 按经纬度查找最近的城市坐标点（laio_citygps）：参数依次为 Lat, Lng, Lat, Lng，结果列 DM
	 */
	public static final String DistrictSql = "select DM from laio_citygps where IsDel = 0 order by (Lat - ?1) * (Lat - ?3) + (Lng - ?2) * (Lng - ?4) limit 1";

	/** 基础数据表更新时间 */
	public static final String CREATE_TABLE_UPDATETIME = "CREATE TABLE IF NOT EXISTS laio_table_updatetime (Id INTEGER PRIMARY KEY, ConfType INTEGER, UpdateTime TEXT)";

	/** 图片缓存表 */
	public static final String CREATE_TABLE_IMAGECACHE = "CREATE TABLE IF NOT EXISTS laio_imagecache (Id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, ImgType TEXT, ImgName TEXT, UpdateTime TEXT)";

	/** 消息表 */
	public static final String CREATE_TABLE_MSGLIST = "CREATE TABLE IF NOT EXISTS MsgList (_id INTEGER PRIMARY KEY AUTOINCREMENT, FromM TEXT, ToM TEXT, Type INTEGER, TagName TEXT, "
			+ "Time TEXT, LocalTime TEXT, Msg TEXT, ShowName TEXT, Key TEXT, isSend INTEGER DEFAULT 0, isRead INTEGER DEFAULT 0, isLocal INTEGER DEFAULT 0)";

	/** 驾校通知表 */
	public static final String CREATE_TABLE_MSGJXTZ = "CREATE TABLE IF NOT EXISTS MsgJxtz (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid INTEGER, title TEXT, msg TEXT, puddate TEXT, isread INTEGER DEFAULT 0)";

	/**
	 * 基础数据表（命令 10048 返回的 info 各键即列名），按 TableManager 的表名
	 */
	public static final String[] CREATE_BASE_TABLES = {
			"CREATE TABLE IF NOT EXISTS laio_admitcartype (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, CarTypes TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_cartype (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_carmodel (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_city (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, Proid INTEGER DEFAULT 0, DirName TEXT, Spell TEXT, FirstLetter TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_citygps (Id INTEGER PRIMARY KEY, DM TEXT, Lng REAL, Lat REAL, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_class_date (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_class_time (Id INTEGER PRIMARY KEY, TimeDM TEXT, TimeName TEXT, BeginTime TEXT, EndTime TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_class_train (Id INTEGER PRIMARY KEY, TrainId INTEGER, TrainName TEXT, IsSystem INTEGER, CheckStatus INTEGER, CheckMsg TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_class_type (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_district (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, Spell TEXT, FirstLetter TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_enroll_reason (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_holiday (Id INTEGER PRIMARY KEY, Name TEXT, BeginDate TEXT, EndDate TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_school (Id INTEGER PRIMARY KEY, Num TEXT, MC TEXT, DistrictDM TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_site (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, Addr TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_testsub (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_testsub_list (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_stusource (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_trainingtype (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_idtype (Id INTEGER PRIMARY KEY, DM TEXT, MC TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_class_reg (Id INTEGER PRIMARY KEY, Name TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_train_site (Id INTEGER PRIMARY KEY, MC TEXT, AreaDM TEXT, Addr TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_stustatus (Id INTEGER PRIMARY KEY, MC TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_testsub_info (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Item TEXT, IsDel INTEGER DEFAULT 0, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_train_teachcomment (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Name TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_train_teachitem (Id INTEGER PRIMARY KEY, TestSubId INTEGER, Name TEXT, SeqType INTEGER, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT)",
			"CREATE TABLE IF NOT EXISTS laio_train_teachitem_question (Id INTEGER PRIMARY KEY, TrainItemId INTEGER, Name TEXT, IsDel INTEGER DEFAULT 0, datetime TEXT, UpdateTime TEXT)" };
}
