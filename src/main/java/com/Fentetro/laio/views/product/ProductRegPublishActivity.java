/*
 * Lets a teacher pick one of three pricing groups, enter a price, choose value-added services and
 * publish an enrollment product. Group positions 0, 1 and 2 map to product types 2, 0 and 1, and
 * setGroup, getProtocolData, initData's visibility checks and the price-list handler all repeat
 * that mapping. Server data is requested through Product calls and arrives in messageBack by
 * command code. Service lists and protocols are cached per type in maps, and price ranges per
 * group in moneyRt. curVasType, set by setGroup, links the service buttons on screen, the change
 * callback and the list that submit sends, so all three refer to the same type.
 */
package com.fentetro.laio.views.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.index.EnrollAddressActivity;
import com.fentetro.laio.activity.productdetails.EnrollProDetailsActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.model.product.Product;
import com.fentetro.laio.model.product.ProductMoneyModel;
import com.fentetro.laio.model.product.ProductVasModel;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.BrowserPopupwindow;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.utils.Utils;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.layout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招生产品发布页面
 */
public class ProductRegPublishActivity extends BaseTeaActivity implements
		View.OnClickListener, AutoLinearLayout.OnChangeListener {
	private LinearLayout[] group;
	private ImageView[] radio;
	private TextView[] serveBtn;// 服务协议
	private EditText[] money;
	private TextView acceptIv, talkTv;// 接受条约:
	private TextView subBtn;// 确定按钮
	/**
	 * Index of the selected group, or -1 while none is selected; in that case submit does nothing.
	 */
	private int curGroup = -1;
	private boolean isAccept = true;
	private Drawable radioSelected, radioNormal;
	private AutoLinearLayout addedServices;// 已添加的增值服务

	/**
	 * Keyed by product type (curVasType), not by group position; an entry exists only after its
	 * list has arrived from the server.
	 */
	private Map<Integer, List<ProductVasModel>> vasMaps = new HashMap<Integer, List<ProductVasModel>>();// 增值服务数据模型
	/**
	 * Starts at 2, the type of group 0.
	 */
	private int curVasType = 2;// 当前增值服务类型
	/**
	 * Protocol products cached by type, so each protocol is fetched at most once while this screen
	 * lives.
	 */
	private Map<Integer, Product> protocolMaps = new HashMap<Integer, Product>();// 用户协议数据模型
	/**
	 * Type of the last protocol tapped; the next protocol reply is stored under whatever value
	 * this holds when the reply arrives.
	 */
	private int clickProtocol = 2;// 用户协议类型
	private double regMoney;
	/**
	 * Price range models indexed by group position and filled from the price list; an entry stays
	 * null until its type appears in that list.
	 */
	private ProductMoneyModel[] moneyRt;// 各种价格模型
	Product p;
	/**
	 * regType, vasList and regMoney record the type, services and price sent by the last submit.
	 */
	private int regType;
	private String vasList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_reg_publish_activity);
		initView();
		initData();
	}

	private void initView() {
		// Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws nothing without them.
		radioSelected = getResources().getDrawable(R.drawable.radio_selected);
		radioNormal = getResources().getDrawable(R.drawable.radio_normal);
		radioSelected.setBounds(0, 0, radioSelected.getMinimumWidth(),
				radioSelected.getMinimumHeight());
		radioNormal.setBounds(0, 0, radioNormal.getMinimumWidth(),
				radioNormal.getMinimumHeight());
		group = new LinearLayout[3];
		radio = new ImageView[3];
		serveBtn = new TextView[3];
		moneyRt = new ProductMoneyModel[3];
		money = new EditText[3];
		group[0] = (LinearLayout) findViewById(R.id.group1);
		group[1] = (LinearLayout) findViewById(R.id.group2);
		group[2] = (LinearLayout) findViewById(R.id.group3);
		radio[0] = (ImageView) findViewById(R.id.radio1);
		radio[1] = (ImageView) findViewById(R.id.radio2);
		radio[2] = (ImageView) findViewById(R.id.radio3);
		serveBtn[0] = (TextView) findViewById(R.id.serve_btn_1);
		serveBtn[1] = (TextView) findViewById(R.id.serve_btn_2);
		serveBtn[2] = (TextView) findViewById(R.id.serve_btn_3);
		money[0] = (EditText) findViewById(R.id.money1);
		money[1] = (EditText) findViewById(R.id.money2);
		money[2] = (EditText) findViewById(R.id.money3);
		acceptIv = (TextView) findViewById(R.id.accept_tv);
		talkTv = (TextView) findViewById(R.id.talk_tv);
		subBtn = (TextView) findViewById(R.id.sub_btn);
		addedServices = (AutoLinearLayout) findViewById(R.id.added_services);// 已添加的增值服务

		group[0].setOnClickListener(this);
		group[1].setOnClickListener(this);
		group[2].setOnClickListener(this);
		serveBtn[0].setOnClickListener(this);
		serveBtn[1].setOnClickListener(this);
		serveBtn[2].setOnClickListener(this);
		acceptIv.setOnClickListener(this);
		talkTv.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		addedServices.setOnChangeListener(this);
		addedServices.setState(AutoLinearLayout.CheckState.MULTI);//设置为多选
		addedServices.setGap(getResources().getDimensionPixelOffset(R.dimen.app_gap));
	}

	private void initData() {
		Loading.show(this);
		// Prices are requested once here; the reply fills moneyRt and any empty price fields.
		Product.getMoney(this);

		// A type marked -1 in TypeforR hides its group, following the group-to-type mapping:
		// TypeforR[2] controls group 0, TypeforR[0] controls group 1 and TypeforR[1] controls
		// group 2.
		if (ConfigallTea.TypeforR[2] == -1) {
			group[0].setVisibility(View.GONE);
		}
		if (ConfigallTea.TypeforR[0] == -1) {
			group[1].setVisibility(View.GONE);
		}
		if (ConfigallTea.TypeforR[1] == -1) {
			group[2].setVisibility(View.GONE);
		}

		// The first visible group is selected. If all three are hidden, curGroup stays -1 and no
		// service list is loaded.
		if(group[0].getVisibility()== View.VISIBLE){
			setGroup(0);
		}else if(group[1].getVisibility()== View.VISIBLE){
			setGroup(1);
		}else if(group[2].getVisibility()== View.VISIBLE){
			setGroup(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group1:
			setGroup(0);
			break;
		case R.id.group2:
			setGroup(1);
			break;
		case R.id.group3:
			setGroup(2);
			break;
		case R.id.serve_btn_1:
			getProtocolData(0);
			break;
		case R.id.serve_btn_2:
			getProtocolData(1);
			break;
		case R.id.serve_btn_3:
			getProtocolData(2);
			break;
		case R.id.accept_tv:
			// Toggles acceptance and swaps the radio icon; submit refuses to publish while
			// acceptance is off.
			if (isAccept) {
				isAccept = false;
				acceptIv.setCompoundDrawables(radioNormal, null, null, null);
			} else {
				isAccept = true;
				acceptIv.setCompoundDrawables(radioSelected, null, null, null);
			}
			break;
		case R.id.talk_tv:
			// The rules URL is fetched once with the current type and then reused for every later
			// tap, even after the group changes.
			if(serverProtocol!= null){
				BrowserPopupwindow.getInstence(ProductRegPublishActivity.this).show().loadUrl(serverProtocol);
			}else{
				Loading.show(this);
				Product.getServerProtocol(this,0
						,curVasType);
			}
			break;
		case R.id.sub_btn:
			if (curGroup == -1) {
				break;
			}
			if (!isAccept) {
				Utils.showDialog(ProductRegPublishActivity.this, "请先接受服务协议");
				break;
			}
			// An empty field shows the enter-amount prompt instead of publishing.
			if (money[curGroup].getText() != null
					&& money[curGroup].getText().length() > 0) {
				float moneyValue;
				// Text that is not a number, such as "12a", shows the same prompt and stops.
				try {
					moneyValue = Float.parseFloat(money[curGroup].getText()
							.toString());
				} catch (NumberFormatException e) {
					Utils.showDialog(ProductRegPublishActivity.this, "请输入产品金额");
					break;
				}
				ProductMoneyModel pm = moneyRt[curGroup];
				// No range check happens when no price model is stored for this group, e.g. before
				// the price list arrives.
				if (pm != null) {
					// With a range of 100 to 500, an entry of 50 or 600 is rejected with a dialog
					// naming both limits, and nothing is sent.
					if (moneyValue < pm.getMinPrice()
							|| moneyValue > pm.getMaxPrice()) {
						Utils.showDialog(this, "请输入" + pm.getMinPrice() + "到"
								+ pm.getMaxPrice() + "的金额");
						return;
					}
				}
				// 增值服务集合
				JSONArray vasJsonArray = new JSONArray();
				// If the service list for this type has not arrived, the null list makes the loop
				// throw. The catch swallows the exception and publishing goes on with an empty
				// array.
				List<ProductVasModel> vasList = vasMaps.get(curVasType);
				try {
					for (ProductVasModel info: vasList) {
						// Only services toggled on through change are sent, each as an object with
						// Id and Name.
						if (!info.isChecked())
							continue;
						JSONObject object = new JSONObject();
						object.put("Id", info.getId());
						object.put("Name", info.getName());
						vasJsonArray.put(object);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				regType = curVasType;

				this.vasList = vasJsonArray.toString();

				regMoney = moneyValue;
				Loading.show(this);
				Product.publish(ProductRegPublishActivity.this, 1, curVasType,
						moneyValue, vasJsonArray);
			} else {
				Utils.showDialog(ProductRegPublishActivity.this, "请输入产品金额");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置当前分组
	 * 
	 * @param index
	 *            分组序号（0-2）
	 */
	private void setGroup(int index) {
		// Tapping the group that is already selected returns early, so the service buttons are not
		// rebuilt and their checked state survives.
		if (curGroup == index) {
			return;
		}
		// Uses the same position-to-type mapping as the rest of the screen; for example, index 1
		// gives type 0. curVasType must be set before getVasData, which reads it.
		curVasType = index == 0 ? 2 : (index == 1 ? 0 : 1);
		//分组改变时，获取该类型的增值服务列表
		getVasData();
		curGroup = index;
		int tempRadioImg;
		int tempTextColor;
		Drawable tempGroupBg;
		boolean isEnable;
		// Only the selected group's price field is enabled and highlighted; the other two are
		// disabled and grayed, so only one price can be edited at a time.
		for (int i = 0; i < 3; i++) {
			if(index == i){
				tempRadioImg = R.drawable.radio_selected;
				tempTextColor = R.color.tc_style2;
				tempGroupBg = getResources().getDrawable(
						R.drawable.group_orange_border_white_body);
				isEnable=true;
			}else{
				tempRadioImg = R.drawable.radio_normal;
				tempTextColor = R.color.tc_gray;
				tempGroupBg = getResources().getDrawable(
						R.drawable.group_gray_border_white_body);
				isEnable=false;
			}
			radio[i].setImageResource(tempRadioImg);
			money[i].setEnabled(isEnable);
			// setBackground exists only from API 16, so older versions use the deprecated
			// setBackgroundDrawable.
			if (Config.SDK < 16) {
				money[i].setBackgroundDrawable(tempGroupBg);
			} else {
				money[i].setBackground(tempGroupBg);
			}
			money[i].setTextColor(getResources().getColor(tempTextColor));
		}
	}

	/**
	 * 获取用户协议数据
	 * @param index 分组序号（0-2）
	 */
	private void getProtocolData(int index) {
		int windosType = index == 0 ? 2 : (index == 1 ? 0 : 1);
		clickProtocol = windosType;
		// A cached protocol opens at once; otherwise the reply handler caches it and then shows
		// it.
		if (protocolMaps.get(windosType) != null) {
			BrowserPopupwindow.getInstence(ProductRegPublishActivity.this)
					.show().loadHtml(protocolMaps.get(windosType).getContent());
		} else {
			Loading.show(this);
			Product.getProtocol(this,
					0, windosType);
		}
	}

	/**
	 * 获取增值服务数据
	 */
	private void getVasData() {
		// A cached list is drawn at once. Otherwise the reply draws the list only if this type is
		// still current when it arrives.
		if (vasMaps.get(curVasType) != null) {
			setVasTabViews(curVasType);
		} else {
			Loading.show(this);
			Product.getVas(this, 0, curVasType, null);
		}
	}

	/**
	 * 设置动态增值服务
	 * @param index 增值服务类型
	 */
	private void setVasTabViews(int index) {
		TextView vasBtn;
		// Old buttons are removed so that view positions match list indexes, which change relies
		// on.
		addedServices.removeAllViews();
		int g = getResources().getDimensionPixelOffset(R.dimen.app_gap);
		for (ProductVasModel model : vasMaps.get(index)) {
			// Each model is reset to unchecked because the new buttons are drawn unselected, which
			// keeps model and view in step; showing a list again therefore clears its earlier
			// choices.
			model.setChecked(false);
			vasBtn = new TextView(this);
			vasBtn.setText(model.getName());
			vasBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.ts_note));
			vasBtn.setTextColor(getResources().getColor(R.color.tc_gray));
			vasBtn.setPadding(g, g, g, g);
			if (Config.SDK < 16) {
				vasBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.group_gray_border_white_body));
			} else {
				vasBtn.setBackground(getResources().getDrawable(
						R.drawable.group_gray_border_white_body));
			}
			addedServices.addView(vasBtn);
		}
	}

	@Override
	public void messageBack(int type, String json) {
		int i = 0;
		JSONObject object = null;
		switch (type) {
		case CommandCode.CMD_GET_ENROLL_PRO_PRICE:
			Loading.close();
			try {
				object = new JSONObject(json);
				JSONArray jsz = object.getJSONArray("PriceList");
				ProductMoneyModel pr = null;
				for (i = 0; i < jsz.length(); i++) {
					pr = ProductMoneyModel.prase(jsz.getJSONObject(i));
					// Prices arrive tagged by product type and go to the matching group, using the
					// same mapping as setGroup. The range model is always stored; a field is
					// filled only while it is empty, so text the user already typed is kept. The
					// price is truncated for display, e.g. 199.5 shows as 199.
					if (pr.getRegType() == 0) {
						moneyRt[1] = pr;
						if (money[1].getText().toString().equals(""))
							money[1].setText((int) pr.getPrice() + "");
					} else if (pr.getRegType() == 1) {
						moneyRt[2] = pr;
						if (money[2].getText().toString().equals(""))
							money[2].setText((int) pr.getPrice() + "");
					} else if (pr.getRegType() == 2) {
						moneyRt[0] = pr;
						if (money[0].getText().toString().equals(""))
							money[0].setText((int) pr.getPrice() + "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_PROREG_RELEASE:
			Loading.close();
			p=Product.prase(json);
			// On code 1, the dialog's button opens the product details screen for the returned
			// product id, with Status 1.
			if(p.getCode() ==1){
				Utils.showDialog(ProductRegPublishActivity.this, "产品发布成功","查看详情",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.putExtra("Status",1);
						intent.putExtra("proId",p.getProId());
						intent.setClass(ProductRegPublishActivity.this, EnrollProDetailsActivity.class);
						ProductRegPublishActivity.this.startActivity(intent);
					}
				});
			}else{
				// A failure message that mentions address management becomes a prompt leading to
				// the enrollment address screen; any other message is shown as is.
				if(p.getContent() != null && p.getContent().indexOf("地址管理") != -1){
					Utils.showDialog(ProductRegPublishActivity.this,"请先设置招生地址","去设置",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ProductRegPublishActivity.this,
									EnrollAddressActivity.class);// 跳转到我的招生地址
							ProductRegPublishActivity.this.startActivity(intent);
						}
					});
				}else{
					Utils.showDialog(ProductRegPublishActivity.this,p.getContent());
				}
			}
			break;
		case CommandCode.CMD_GETPRODUCT_VAS:
			Loading.close();
			try {
				object = new JSONObject(json);
				// VasClass tells which type the list belongs to, so a late reply for another group
				// is cached without being drawn.
				int index = object.getInt("VasClass");
				List<ProductVasModel> vasList = new ArrayList<ProductVasModel>();
				JSONArray array = object.getJSONArray("VasList");
				for (i = 0; i < array.length(); i++) {
					vasList.add(ProductVasModel.prase(array.getJSONObject(i)));
				}
				vasMaps.put(index, vasList);
				if (index == curVasType) {
					setVasTabViews(index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CommandCode.CMD_GET_ENROLL_PRO_PROTOCOL:
			Loading.close();
			Product product = Product.prase(json);
			// clickProtocol is read when the reply arrives to pick the cache key.
			protocolMaps.put(clickProtocol, product);
			BrowserPopupwindow.getInstence(ProductRegPublishActivity.this)
					.show().loadHtml(product.getContent());
			break;
		case CommandCode.CMD_GETRULE_URL:
			Loading.close();
			// Caches the rules URL so later taps skip the request.
			serverProtocol=Product.prase(json).getUrl();
			BrowserPopupwindow.getInstence(ProductRegPublishActivity.this).show().loadUrl(serverProtocol);
			break;
		default:
			super.messageBack(type, json);
			break;
		}
	}

	/**
	 * Null until the first rules URL reply arrives.
	 */
	private String serverProtocol=null;

	@Override
	public void messageBackFailed(int type, String msg) {
		Loading.close();
		Utils.showDialog(ProductRegPublishActivity.this, msg);
	}

	@Override
	protected void setTitleFunc() {
		setTitle("招生产品发布");
	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int ID, View view, Event event) {
		if (ID == 0) {
			ProductRegPublishActivity.this.finish();
		}
	}

	@Override
	public void change(View view, int position, AutoLinearLayout.ChangeState state) {
		// NORMAL unchecks the service and grays its button; DOWN checks it and highlights it.
		// These flags decide which services submit sends.
		if (state == AutoLinearLayout.ChangeState.NORMAL) {
			vasMaps.get(curVasType).get(position).setChecked(false);
			if (Config.SDK < 16) {
				view.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.group_gray_border_white_body));
			} else {
				view.setBackground(getResources().getDrawable(
						R.drawable.group_gray_border_white_body));
			}
			((TextView) view).setTextColor(getResources().getColor(
					R.color.tc_gray));
		} else if (state == AutoLinearLayout.ChangeState.DOWN) {
			vasMaps.get(curVasType).get(position).setChecked(true);
			view.setBackgroundColor(getResources()
					.getColor(R.color.tc_style2));
			((TextView) view).setTextColor(getResources().getColor(
					com.fentetro.sdk.R.color.RGB_FFF));
		}
	}
}
