/*
 * Holds SQL text for the app's local SQLite database and runs none of it. It has create statements
 * for the update-time, image-cache, message and notice tables, the CREATE_BASE_TABLES array for
 * the base data tables, the nearest-point lookup DistrictSql, and three seed pairs. Each seed pair
 * is an INSERT OR IGNORE statement plus an Object[][] whose rows supply its ? parameters in column
 * order. The seed inserts target laio_city, laio_citygps and laio_district, which exist only after
 * the matching CREATE_BASE_TABLES statements have run, so those create statements must be executed
 * first.
 */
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
	 * 随应用安装的基础数据：默认城市（ConfigallTea.DefaultCityDM）、其坐标点与区县。定位失败时的默认城市、认证资料等在首次同步（10048）前就读这些表；
	 * 同步按 Id 替换这些行。每行的值依次对应插入语句的参数
	 */
	public static final String INSERT_CITY = "INSERT OR IGNORE INTO laio_city (Id, DM, MC, Proid, Spell, FirstLetter) VALUES (?, ?, ?, ?, ?, ?)";
	/**
	 * One row, bound in order as Id 1, DM, MC, Proid 0, Spell, FirstLetter. Because the insert is
	 * OR IGNORE, a row that already has Id 1 is kept as is, so seeding again on an existing
	 * database never overwrites newer data. DirName, IsDel and UpdateTime are not listed, so they
	 * take their table defaults: IsDel 0 and the other two NULL.
	 */
	public static final Object[][] CITY_ROWS = { { 1, "510100", "成都市", 0, "chengdu", "C" } };
	/**
	 * The column list puts Lng before Lat, so each row of CITYGPS_ROWS gives longitude first.
	 */
	public static final String INSERT_CITYGPS = "INSERT OR IGNORE INTO laio_citygps (Id, DM, Lng, Lat) VALUES (?, ?, ?, ?)";
	/**
	 * Bound as Id 1, DM, Lng 104.066, Lat 30.657. The DM matches the seeded city's DM, and IsDel
	 * defaults to 0, which the IsDel = 0 filter in DistrictSql needs before this point can be
	 * found.
	 */
	public static final Object[][] CITYGPS_ROWS = { { 1, "510100", 104.066, 30.657 } };
	/**
	 * Five parameters in order: Id, DM, MC, Spell, FirstLetter; the unlisted IsDel defaults to 0.
	 */
	public static final String INSERT_DISTRICT = "INSERT OR IGNORE INTO laio_district (Id, DM, MC, Spell, FirstLetter) VALUES (?, ?, ?, ?, ?)";
	/**
	 * Three rows with Ids 2521 to 2523. The first shares DM 510100 with the seeded city, and the
	 * other two carry their own codes. OR IGNORE leaves any existing row with the same Id
	 * untouched.
	 */
	public static final Object[][] DISTRICT_ROWS = { { 2521, "510100", "成都市", "chengdushi", "C" }, { 2522, "510104", "锦江区", "jinjiangqu", "J" },
			{ 2523, "510105", "青羊区", "qingyangqu", "Q" } };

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
