package com.fentetro.laio.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 本地基础数据表：表编号（即服务器的 ConfType，命令 10048/10049）与表名的对应
 */
public class TableManager {

	/** 表编号 -> 表名 */
	private static final Map<Integer, String> TABLES = new LinkedHashMap<>();

	static {
		TABLES.put(1, "laio_admitcartype");// 准学车型关系
		TABLES.put(2, "laio_cartype");// 车型
		TABLES.put(3, "laio_carmodel");// 车型
		TABLES.put(4, "laio_city");// 城市信息
		TABLES.put(5, "laio_citygps");// 城市GPS坐标
		TABLES.put(6, "laio_class_date");// 班期
		TABLES.put(7, "laio_class_time");// 时间段
		TABLES.put(8, "laio_class_train");// 班期的实车
		TABLES.put(9, "laio_class_type");// 培训班类别
		TABLES.put(10, "laio_district");// 区域
		TABLES.put(11, "laio_enroll_reason");// 报班原因
		TABLES.put(12, "laio_holiday");// 节假日和阻塞日期
		TABLES.put(13, "laio_school");// 学校信息
		TABLES.put(14, "laio_site");// 地点信息
		TABLES.put(15, "laio_testsub");// 报考科目信息
		TABLES.put(16, "laio_testsub_list");// "科目"所参考科目信息
		TABLES.put(17, "laio_stusource");// 学员来源
		TABLES.put(18, "laio_trainingtype");// 培训类型
		TABLES.put(19, "laio_idtype");// 证件类型
		TABLES.put(20, "laio_class_reg");// 报名类型
		TABLES.put(21, "laio_train_site");// 训练场
		TABLES.put(22, "laio_stustatus");// 学员状态
		TABLES.put(23, "laio_testsub_info");// 科目项目
		TABLES.put(24, "laio_train_teachcomment");// 教学综合评语
		TABLES.put(25, "laio_train_teachitem");// 培训内容
		TABLES.put(26, "laio_train_teachitem_question");// 掌握程度
	}

	public static Map<Integer, String> getTables() {
		return TABLES;
	}

	/**
	 * 表名 -> 编号，未知表返回 -1
	 */
	public static int getNumByName(String tableName) {
		if (tableName != null) {
			for (Map.Entry<Integer, String> entry : TABLES.entrySet()) {
				if (entry.getValue().equalsIgnoreCase(tableName)) {
					return entry.getKey();
				}
			}
		}
		return -1;
	}

	/**
	 * 编号 -> 表名，未知编号返回 null
	 */
	public static String getNameByNum(int tableNum) {
		return TABLES.get(tableNum);
	}

	/**
	 * 是否需要与服务器验证更新（基础数据表需要）
	 */
	public static boolean isChkUpdate(String tableName) {
		return getNumByName(tableName) > 0;
	}
}
