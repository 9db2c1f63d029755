/*
 * Creates a promotion poster from the contact details passed in the Intent and offers two ways to
 * share it. onCreate reads the extras and sends the poster request at once. The reply sets the
 * image and keeps its URL in posterUrl, which stays null until that reply arrives. Both buttons
 * share the same invite link built from the user's UUID: one shares it with the poster image, the
 * other puts the link in the text.
 */
package com.fentetro.laio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.zhaoshenghaibao.ZhaoShengHaiBaoActivity;
import com.fentetro.laio.activity.zhaoshenghaibao.ZhaoShengHaiBaoCreateBackData;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class LaiOLiLunShareActivity extends BaseTeaActivity implements
		View.OnClickListener {

	/**
	 * Set only by a successful poster reply; the picture-share button passes it as the image, null
	 * before then.
	 */
	public String posterUrl;
	
	private static final String TAG = "LaiOLiLunShareActivity";
	
	private ZhaoShengHaiBaoActivity.MyImageView imageView;
	
	private TextView sharePicButton,shareUrlButton;
	
	/**
	 * Copied from the Intent extras "name", "phone", "school" and "address" in onCreate, then sent
	 * as the poster's contact fields.
	 */
	private String name,phone,school,address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lai_o_li_lun_share);
		imageView = (ZhaoShengHaiBaoActivity.MyImageView) findViewById(com.fentetro.laio.teacher.R.id.image);
		sharePicButton = (TextView) findViewById(R.id.sharepic);
		shareUrlButton = (TextView) findViewById(R.id.shareurl);
		sharePicButton.setOnClickListener(this);
		shareUrlButton.setOnClickListener(this);
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		school = getIntent().getStringExtra("school");
		address = getIntent().getStringExtra("address");
		// Sent as soon as the views are bound, so the reply always finds imageView set.
		_createHaiBao(this);

	}

	/**
	 * The context must also implement IResponseListener. A failed cast or any other exception is
	 * caught by the outer catch, which closes the spinner.
	 */
	private void _createHaiBao(Activity context) {
		try {
			JSONObject postData = new JSONObject();
			try {
				postData.put("ObjectType", 2);
				postData.put("PosType", 2);
				
				postData.put("TemplateId", 0);
				
				// org.json drops a key whose value is null, so a missing extra leaves that field
				// out of the request rather than sending null.
				postData.put("Linkman", name);
				postData.put("LinkPhone", phone);
				postData.put("SchName", school);
				postData.put("SchAddr", address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 5432: 生成海报
			Loading.show(context, getString(R.string.loading));
			DataLoadTask.getInstance().loadData((short) 5432, postData.toString(), (IResponseListener) context);


		}catch (Exception e){
			Loading.close();
			Log.e(TAG, "_createHaiBao failed", e);
		}


	}

	@Override
	public void messageBackFailed(int cmd, String msg) {
		// The spinner is closed only for the poster command, then the failure goes on to the base
		// class.
		if (cmd == 5432) {
			Loading.close();
		}
		super.messageBackFailed(cmd, msg);
	}
	@Override
	public void messageBack(int cmd, int arg0, int arg1) {
		
		super.messageBack(cmd, arg0, arg1);
	}
	@Override
	public void messageBack(int cmd, String data) {
		switch (cmd) {
		case 5432:
			try {


				// The spinner shown when the request was sent is closed here, because the finally
				// block always runs.

				ZhaoShengHaiBaoCreateBackData creatData = JSON.parseObject(data,
						ZhaoShengHaiBaoCreateBackData.class);
				Log.i(TAG, "messageBack-CMD_GET_CREATE_HAIBAO: " + creatData.PosterUrl);

				// A null reply or a parse error throws here and is logged, so the image and
				// posterUrl keep their previous values.
				imageView.setImageURL(creatData.PosterUrl);
				posterUrl = creatData.PosterUrl;
			}catch (Exception e){
				Log.e(TAG, "messageBack-CMD_GET_CREATE_HAIBAO parse failed: " + data, e);
			}finally {
				Loading.close();
			}
			break;
		default:
			super.messageBack(cmd, data);
			break;
		}
	}

	@Override
	protected void setTitleFunc() {
		setTitle("分享赚钱");

	}

	@Override
	protected void setActionBarButtonFunc() {
		addLeftButton(Config.abBack.clone());
	}

	@Override
	protected void actionBarButtonCallBack(int nKey, View btn, Event event) {
		switch (nKey) {
		case 0:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.sharepic:
				// fromType=1 and the user's UUID identify who shared the invite link; both buttons
				// build the identical URL.
				String url = ServerConfigall.WebHost
						+ "/mobile/laiovipshop.html?inviteUUID="
						+ ConfigallTea.getUserUUID()+"&fromType=1";
				showShareOnlyImage(
						"\"精选速成\"只练500题，助你快速拿驾照！",
						name+"教练向你推荐“精选速成“",
						posterUrl, url);
				break;
			case R.id.shareurl:
				String url1 = ServerConfigall.WebHost
						+ "/mobile/laiovipshop.html?inviteUUID="
						+ ConfigallTea.getUserUUID()+"&fromType=1";
				// The link is appended to the share text and also passed as the target URL, with
				// no image.
				showShare("\"精选速成\"只练500题，助你快速拿驾照！"
						 + url1, "",name+"教练向你推荐“精选速成“", url1);
				break;
			default:
				break;
		}
	}
}
