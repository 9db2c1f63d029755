package com.fentetro.laio.crop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.BitmapUtil;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.widget.base.Event;

import java.io.File;

/**
 * Crop screen. It returns RESULT_OK with the path in "cropImageTag", or RESULT_CANCELED.
 */
public class CropImageActivity extends BaseTeaActivity {
	MyLog myLog = new MyLog(getClass());
	private CutView m_view;
	private String mCropPath = CropImageParam.CROP_IMAGE_PATH;
	private int mWidth = 480;
	private int mHeight = 640;
	private int degree = 0;

	/**
	 * Applies the requested width/height ratio once the delayed message arrives.
	 */
	Handler mhHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			OnScale(mWidth, mHeight);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		// 480 and 640 apply when the extras are missing, giving a ratio of 480/640 = 0.75.
		mWidth = getIntent().getIntExtra("width", mWidth);
		mHeight = getIntent().getIntExtra("height", mHeight);
		// Callers must pass "cropImageTag": the field takes the extra's value, and new File below
		// needs a non-null path.
		mCropPath = getIntent().getStringExtra("cropImageTag");

		myLog.e("mWidth=" + mWidth + "|mHeight=" + mHeight);
		myLog.e("mCropPath=" + mCropPath);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		m_view = new CutView(this);
		m_view.setLayoutParams(lp);
		((FrameLayout) findViewById(R.id.fr)).addView(m_view);

		File file = new File(mCropPath);
		boolean isExist = file.exists();

		myLog.e(">>>>>>>>>isExist= " + isExist
				+ " >>>>>>>>>>>====mCropPath= " + mCropPath);
		m_view.SetImage(mCropPath);

		// Waits 2000 ms before OnScale, after SetImage has been given the picture.
		mhHandler.sendEmptyMessageDelayed(0, 2000);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		mhHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void OnCut(View v) {
		if (m_view == null)
			return;

		// 保存裁切后的图片
		BitmapUtil.saveBitmaptoFile(m_view.GetCutImage(), mCropPath);

		// The cropped image was written over the file it was loaded from, so the same path is
		// returned.
		Intent intent = new Intent();
		intent.putExtra("cropImageTag",
				mCropPath);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void OnCancle(View v) {

		setFailure();
	}

	public void setFailure() {

		setResult(RESULT_CANCELED);
		finish();
	}

	public void OnRotate(View v) {
		if (m_view == null)
			return;
		// Only switches the mode flag and hides the crop rectangle; no rotation happens here.
		view_flag = ROTATIONVIEW;// 旋转view的标示
		m_view.showRect(false);
	}

	private SeekBar mSeekBar;

	public void OnScale(int w, int h) {
		// Non-positive sizes are ignored, which avoids dividing by zero. For example, 480x640
		// gives a ratio of 0.75.
		if (w <= 0 || h <= 0)
			return;
		if (m_view == null)
			return;

		m_view.setScale((float) w / h);
	}

	public void OnScale_1_1(View v) {
		if (m_view == null)
			return;

		m_view.setScale(1f);
	}

	public void OnScale_3_2(View v) {
		if (m_view == null)
			return;

		m_view.setScale(1.5f);
	}

	public void OnScale16_9() {
		if (m_view == null)
			return;

		// 1.78 approximates 16/9 ≈ 1.7778.
		m_view.setScale(1.78f);
	}

	public void OnScale_16_9(View v) {
		if (m_view == null)
			return;
		m_view.setScale(1.78f);
	}

	public void OnScale_free(View v) {
		if (m_view == null)
			return;

		m_view.setFree();
	}

	private final int CLIPVIEW = 1;// 裁剪的view
	private final int ROTATIONVIEW = 2;// 旋转的View
	private int view_flag = CLIPVIEW;// 当前操作的view
	private boolean isPressed = false;

	public void OnFreeRotate(View v) {

		if (m_view == null)
			return;
		// Only toggles the flag.
		isPressed = !isPressed;
	}

	public void OnFreeRotateReset(View v) {

		if (m_view == null)
			return;
		mSeekBar.setProgress(50);

	}

	@Override
	protected void actionBarButtonCallBack(int key, View view, Event event) {
	}

	@Override
	protected void setActionBarButtonFunc() {
	}

	@Override
	protected void setTitleFunc() {
	}
}
