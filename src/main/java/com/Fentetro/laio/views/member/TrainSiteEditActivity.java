/*
 * Lets the user define a custom training site by picking a point on a map, then saves it with
 * resolved region ids and codes. The picked point is reverse-geocoded to fill the district and
 * address fields, and its nearby places feed the address picker; checkDis then rejects a city that
 * falls outside the user's registered region by clearing the located data. On submit, up to three
 * asynchronous lookups in the local district table turn the province, city and district names into
 * ids and codes, and a counter shared by submit and submit1 sends train.siteEdit only after every
 * started lookup has succeeded. A successful save reply marks TrainActivity for reload and brings
 * it back to the top of the stack.
 */
package com.fentetro.laio.views.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.db.DistrictData;
import com.fentetro.laio.database.DBCallBack;
import com.fentetro.laio.database.PublicDBManager;
import com.fentetro.laio.model.member.MemberProtos;
import com.fentetro.laio.model.member.Train;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.map.BaiduGeocoder;
import com.fentetro.sdk.map.BaiduMapActivity;
import com.fentetro.sdk.map.BaiduMapProtos;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Tools;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.sdk.widget.popupwindow.ListViewPopupwindow;

import java.util.List;

public class TrainSiteEditActivity extends BaseTeaActivity implements View.OnClickListener
{
	private EditText			nameEt, disEt, addrEt;
	private LinearLayout		addrMoreLl, locationLl;
	private Train				train;
	private GeoCoder			mSearch;
	private ListViewPopupwindow	listPopup;
	/**
	 * Last reverse-geocode result; checkDis clears it when the city is rejected, and submit
	 * refuses to save while it is null.
	 */
	private BaiduMapProtos.resultBuf			location;
	private List<BaiduMapProtos.poisBuf>		pois;
	private String				name, addr;
	/**
	 * province, city and dis first hold names and are then replaced by district codes in the
	 * lookup callbacks; the get* fields keep the raw geocoded names used to trim addresses.
	 */
	private String				province, city, dis, getProvince, getCity, getDistrict;
	private int					provinceId = 0, cityId = 0, disId = 0;
	private double				lng, lat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.train_site_edit_activity);
		nameEt = (EditText) findViewById(R.id.name_et);
		disEt = (EditText) findViewById(R.id.dis_et);
		addrEt = (EditText) findViewById(R.id.addr_et);
		addrMoreLl = (LinearLayout) findViewById(R.id.addr_more_ll);
		locationLl = (LinearLayout) findViewById(R.id.location_ll);
		locationLl.setOnClickListener(this);
		addrMoreLl.setOnClickListener(this);
		listPopup = new ListViewPopupwindow();
		train = new Train();
	}
	
	private void checkAddr()
	{
		// The place list exists only after a map location has been geocoded, or it has been
		// cleared by checkDis.
		if (pois == null)
		{
			Toast.makeText(this, "请先定位训练场", Toast.LENGTH_SHORT).show();
			return;
		}
		listPopup.show(this, pois, new ListViewPopupwindow.Adapter()
		{
			
			@Override
			public View getView(View convertView, int position, Object item, ViewGroup parent)
			{
				BaiduMapProtos.poisBuf mItem = (BaiduMapProtos.poisBuf) item;
				// A place whose address is exactly the city name followed by the district name is
				// shown as a hidden, zero-height row, so it takes no space in the popup.
				if (mItem.getAddr().equals(getCity + getDistrict))
				{
					TextView textView = new TextView(TrainSiteEditActivity.this);
					textView.setHeight(0);
					textView.setVisibility(View.GONE);
					return textView;
				}
				
				if (convertView == null)
				{
					int p = getResources().getDimensionPixelOffset(R.dimen.app_gap);
					TextView textView = new TextView(TrainSiteEditActivity.this);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					textView.setTextColor(getResources().getColor(R.color.tc_gray));
					textView.setPadding(p, p, p, p);
					textView.setSingleLine(true);
					convertView = textView;
				}
				String addr = mItem.getAddr();
				((TextView) convertView).setText(addr);
				return convertView;
			}
		}, new ListViewPopupwindow.onChangeItemListener()
		{
			@Override
			public void onClick(View v, int position, Object item)
			{
				listPopup.close();
				String[] str2 = null;
				BaiduMapProtos.poisBuf mItem = (BaiduMapProtos.poisBuf) item;
				// Keeps only the part of the address after the district name, then after the city
				// name; split reads each name as a regular expression. For example, with district
				// "DistY", "CityXDistY12 Lane" gives ["CityX", "12 Lane"], and "12 Lane" is used
				// because it does not contain the city.
				String[] str1 = mItem.getAddr().contains(getDistrict) ? mItem.getAddr().split(getDistrict) : null;
				if (str1 != null && str1[str1.length - 1].contains(getCity))
				{
					str2 = str1[str1.length - 1].split(getCity);
				}
				String s = str2 != null && str2.length != 0 ? str2[str2.length - 1]
				        : (str1 != null && str1.length != 0 && !str1[str1.length - 1].equals(getCity) ? str1[str1.length - 1]
				                : mItem.getAddr());
				addrEt.setText(s);
				// Coordinates change only when the chosen place has a point; otherwise the
				// geocoded location's values stay.
				if (mItem.getPoint() != null)
				{
					lat = mItem.getPoint().getY();
					lng = mItem.getPoint().getX();
				}
			}
		});
	}
	
	private void checkDis()
	{
		String city = location.getAddressComponent().getCity();
		// Matches district rows whose code shares its first 4 characters with the user's
		// registered district code and whose name contains the geocoded city without "市"; for
		// names that Tools.isProvinceForCityName accepts, the prefix is 2 characters.
		String where = "IsDel = 0 and " + "substr(DM, 1, 4) = '" + sqlText(ConfigallTea.authState.getDistrictDM().substring(0, 4)) + "' and MC like '%"
		        + sqlText(city.replaceAll("市", "")) + "%'";
		
		if (Tools.isProvinceForCityName(city))
		{
			where = "IsDel = 0 and " + "substr(DM, 1, 2) = '" + sqlText(ConfigallTea.authState.getDistrictDM().substring(0, 2)) + "' and MC like '%"
			        + sqlText(city.replaceAll("市", "")) + "%'";
		}
		Loading.show(this);
		PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district", where, null, new DBCallBack<DistrictData>()
		{
			@Override
			public void onCallBackList(List<DistrictData> list)
			{
				Loading.close();
				// No match means the site lies outside the registered region, so the location,
				// places, fields and coordinates are reset, and submit will then ask for a new
				// location.
				if (list.size() <= 0)
				{
					Toast.makeText(TrainSiteEditActivity.this, "训练场的所在区域不能超出您的入驻城市范围,请重新选择!", Toast.LENGTH_SHORT).show();
					location = null;
					pois = null;
					disEt.setText("");
					addrEt.setText("");
					lng = 0;
					lat = 0;
				}
			}
		});
	}
	
	private void submit()
	{
		name = nameEt.getText().toString();
		addr = addrEt.getText().toString();
		if (name == null || name.length() <= 0)
		{
			Toast.makeText(this, "请输入训练场名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// the district lookup below needs a located site
		if (addr == null || addr.length() <= 0 || location == null || location.getAddressComponent() == null)
		{
			Toast.makeText(this, "请定位训练场地址", Toast.LENGTH_SHORT).show();
			return;
		}
		// Resets the shared counters and ids so that an earlier attempt cannot count toward this
		// one.
		aCnt = 0;
		aIndex = 0;
		provinceId = 0;
		cityId = 0;
		disId = 0;
		province = location.getAddressComponent().getProvince();
		city = location.getAddressComponent().getCity();
		dis = location.getAddressComponent().getDistrict();
		// aCnt becomes the number of non-empty parts among province, city and district, which is
		// the number of queries started below and the number of successful callbacks submit1 must
		// see.
		if (province != null && province.length() > 0)
		{
			aCnt++;
		}
		String where = "";
		if (city != null && city.length() > 0)
		{
			where = "IsDel = 0 and " + " MC like '%" + sqlText(city.replaceAll("市", "")) + "%'";
			// When province and city share a name, the city row is the one named "市辖区" or "市辖县"
			// whose code begins with the same 4 characters (2 where Tools.isProvinceForCityName
			// applies) as the province's row, chosen by whether the district name ends in "区" or
			// "县". Any other district ending keeps the plain name match.
			if (province.equals(city))
			{
				// 直辖市
				String dm = "";
				int level = 4;
				if (Tools.isProvinceForCityName(city))
				{
					level = 2;
				}
				if (dis.endsWith("区"))
				{
					dm = "substr(DM, 1, " + level + ") = (select substr(DM, 1, " + level + ") from " + "laio_district"
					        + " where MC like '%" + sqlText(province.replaceAll("市", "")) + "%') and MC = '市辖区'";
					where = dm;
				}
				else if (dis.endsWith("县"))
				{
					dm = "substr(DM, 1, " + level + ") = (select substr(DM, 1, " + level + ") from " + "laio_district"
					        + " where MC like '%" + sqlText(province.replaceAll("市", "")) + "%') and MC = '市辖县'";
					where = dm;
				}
			}
			aCnt++;
		}
		if (dis != null && dis.length() > 0)
		{
			aCnt++;
		}
		Loading.show(this);
		if (province != null && province.length() > 0)
		{
			PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
			        "IsDel = 0 and " + " MC like '%" + sqlText(province.replaceAll("省", "").replaceAll("市", "")) + "%'", null,
			        new DBCallBack<DistrictData>()
			        {
				        @Override
				        public void onCallBackList(List<DistrictData> list)
				        {
					        // The first matching row supplies both the id and the code that
					        // replaces the name.
					        if (list.size() > 0)
					        {
						        provinceId = list.get(0).getId();
						        province = list.get(0).getDM();
						        submit1();
					        }
					        else
					        {
						        // A failed lookup never calls submit1, so aIndex stays below aCnt
						        // and nothing is sent.
						        lookupFailed();
					        }
				        }
			        });
		}
		if (city != null && city.length() > 0)
		{
			PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district", where, null, new DBCallBack<DistrictData>()
			{
				@Override
				public void onCallBackList(List<DistrictData> list)
				{
					if (list.size() > 0)
					{
						cityId = list.get(0).getId();
						city = list.get(0).getDM();
						submit1();
					}
					else
					{
						lookupFailed();
					}
				}
			});
		}
		if (dis != null && dis.length() > 0)
		{
			PublicDBManager.getInstance(this).queryList(DistrictData.class, "laio_district",
			        "IsDel = 0 and " + " MC = '" + sqlText(dis) + "'", null, new DBCallBack<DistrictData>()
			        {
				        @Override
				        public void onCallBackList(List<DistrictData> list)
				        {
					        if (list.size() > 0)
					        {
						        disId = list.get(0).getId();
						        dis = list.get(0).getDM();
						        submit1();
					        }
					        else
					        {
						        lookupFailed();
					        }
				        }
			        });
		}
	}
	
	/**
	 * aCnt is the number of lookups started by submit; aIndex counts how many have succeeded so
	 * far.
	 */
	private int	aCnt	= 0, aIndex = 0;
	
	/**
	 * Doubles each single quote so that a value can sit inside a quoted SQL literal; "O'Hare"
	 * becomes "O''Hare".
	 */
	private static String sqlText(String value)
	{
		return value.replace("'", "''");
	}
	
	/**
	 * Closes the loading spinner and tells the user that the located region was not recognised.
	 */
	private void lookupFailed()
	{
		Loading.close();
		Toast.makeText(this, "未能识别训练场所在区域,请重新定位训练场", Toast.LENGTH_SHORT).show();
	}
	
	private void submit1()
	{
		aIndex++;
		// With all three parts present, aCnt is 3, so the first two successful callbacks return
		// here and the third sends the save request.
		if (aIndex < aCnt)
			return;
		train.siteEdit(name, provinceId, province, cityId, city, disId, dis, addr, lng, lat, this);
	}
	
	@Override
	public void messageBack(int what, String message)
	{
		switch (what)
		{
			case 10343:
				MemberProtos.TrainSiteRes trainSiteRes = JSON.parseObject(message, MemberProtos.TrainSiteRes.class);
				Toast.makeText(TrainSiteEditActivity.this, trainSiteRes.getContent() + "", Toast.LENGTH_SHORT).show();
				// A successful save sets canLoad so the list reloads. CLEAR_TOP with SINGLE_TOP
				// returns to the existing TrainActivity and finishes the screens above it, this
				// editor included.
				if (trainSiteRes.getCode() == 1)
				{
					TrainActivity.canLoad = true;
					Intent intent = new Intent(this, TrainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				// Closes the spinner that submit opened, whatever the result code.
				Loading.close();
				break;
			default:
				super.messageBack(what, message);
				break;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.addr_more_ll)
		{
			checkAddr();
		}
		else if (id == R.id.location_ll)
		{
			Intent intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("title", "定位训练场");
			intent.putExtra("autuLocation", true);
			startActivityForResult(intent, 10000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10000 is the map picker started from location_ll; a missing intent means nothing
		// was picked.
		if (requestCode == 10000)
		{
			if (data == null)
			{
				return;
			}
			// Coordinates fall back to the configured defaults when the picker returns no value.
			double longi = data.getDoubleExtra("longi", ConfigallTea.defaultLng);
			double lati = data.getDoubleExtra("lati", ConfigallTea.defaultLat);
			final String addrName = data.getStringExtra("addrName");
			BaiduGeocoder calGeo = new BaiduGeocoder();
			calGeo.reverse(this, lati, longi, new BaiduGeocoder.ResponseListener()
			{
				@Override
				public void success(BaiduMapProtos.resultBuf geoCodeResult)
				{
					location = geoCodeResult;
					pois = geoCodeResult.getPois();
					BaiduMapProtos.addressComponentBuf addressComponent = geoCodeResult.getAddressComponent();
					if (addressComponent == null)
					{
						return;
					}
					String str = "";
					// The get* names are overwritten only by non-empty values, so a part missing
					// from this result keeps the value from an earlier pick.
					if (addressComponent.getProvince() != null && addressComponent.getProvince().length() > 0)
					{
						str += addressComponent.getProvince() + " ";
						getProvince = addressComponent.getProvince();
					}
					if (addressComponent.getCity() != null && addressComponent.getCity().length() > 0)
					{
						str += addressComponent.getCity() + " ";
						getCity = addressComponent.getCity();
					}
					if (addressComponent.getDistrict() != null && addressComponent.getDistrict().length() > 0)
					{
						str += addressComponent.getDistrict();
						getDistrict = addressComponent.getDistrict();
					}
					// The address field shows only the text after the district name, unless the
					// picked name is the district itself or does not contain it.
					if (getDistrict != null && addrName.contains(getDistrict) && !addrName.equals(getDistrict))
					{
						String[] str1 = addrName.split(getDistrict);
						String s = str1[str1.length - 1];
						addrEt.setText(s);
					}
					else
					{
						addrEt.setText(addrName);
					}
					disEt.setText(str);
					// Coordinates come from the geocode result, not from the picker's extras, and
					// checkDis then validates the city.
					lng = geoCodeResult.getLocation().getLng();
					lat = geoCodeResult.getLocation().getLat();
					checkDis();
				}
			});
		}
	}
	
	@Override
	protected void setTitleFunc()
	{
		setTitle("自定义训练场");
	}
	
	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
		addRightButton(new ImageTextButton(this, 1, "完成", null));
	}
	
	@Override
	protected void actionBarButtonCallBack(int what, View button, Event e)
	{
		switch (what)
		{
			case 0:
				finish();
				break;
			// Button 1 is the "完成" button added in setActionBarButtonFunc.
			case 1:
				submit();
				break;
		}
	}
}
