package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseData;

/**
 * 陪驾时间段
 * 
 */
public class TrainProTimesData extends BaseData implements Comparable<TrainProTimesData>{

	private static final long serialVersionUID = 1L;

	/** Id	integer		时间段编号*/
	public int Id;
	/** Name	string		时间段名称*/
	public String Name;
	/** TimeSpace	int	-规范时间值*/
	public int TimeSpace;
	/** SpecId	int	-班制编号*/
	public int SpecId;	
	/** GUID	String	-唯一标识GUID*/
	public String GUID;	
	
	/**
	 * Orders by Name alone, so equal names compare as 0; a null Name throws NullPointerException.
	 */
	@Override
	public int compareTo(TrainProTimesData another) {
		return Name.compareTo(another.Name);
	}

	
	
	
}
