/*
 * Shows a privacy-consent dialog that cannot be cancelled on first launch, and otherwise goes
 * straight to FlashActivity. A boolean preference, read with a default of true, decides which path
 * onCreate takes. Agreeing stores false and opens FlashActivity. Declining stores true and only
 * closes, so the dialog appears again on the next launch. The dialog text carries a clickable
 * range that opens the privacy-policy URL in WebviewActivity.
 */
package com.fentetro.laio.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.teacher.R;
import com.fentetro.sdk.config.BaseSysConfig;

public class YinSiXieYiActivity extends Activity {

	/**
	 * Preference key whose absence counts as never having agreed.
	 */
	private final static String SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP";
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.activity_yinsixieyi);
		if (isFirstEnterApp()) {
			startDialog();
		} else {
			// No consent needed, so this screen closes and hands over to FlashActivity without
			// showing anything.
			finish();
			startActivity(new Intent(this, FlashActivity.class));
		}
		super.onCreate(savedInstanceState);
	}

	private static boolean isFirstEnterApp() {
		return BaseSysConfig.spHelper.getBoolean(SP_IS_FIRST_ENTER_APP, true);
	}

	private static void saveFirstEnterApp(boolean is) {
		BaseSysConfig.spHelper.putBoolean(SP_IS_FIRST_ENTER_APP, is);
	}

	private void startDialog() {
		dialog = new AlertDialog.Builder(this).create();

		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when shown. Replacing it afterwards puts dialog_intimate in its place.
		dialog.show();
		// Neither the back key nor a touch outside can cancel it, so only the two buttons close
		// it.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();

		if (window != null) {
			window.setContentView(R.layout.dialog_intimate);
			TextView tv = (TextView) window.findViewById(R.id.tv_1);
			window.setGravity(Gravity.CENTER);
			// Colour 0 is fully transparent, so only the layout's own views are drawn.
			window.setBackgroundDrawable(new ColorDrawable(0));

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			// This is an assignment, not an OR, so every window flag is replaced by this single
			// value.
			lp.flags = 0x00000002;
			lp.dimAmount = 0.5f;
			window.setAttributes(lp);

			TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
			TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startFinish();
				}
			});

			tv_agree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					enterApp();
				}
			});
			tv.setText("感谢您使用示例驾培教练！\n" + "我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。\n"
					+ "1、为了更好的提供注册登录、信息浏览、消费支付等服务，我们会收集您的部分必要信息；\n" + "2、未经您同意，我们不会向第三方提供或披露您的个人信息；\n" + "3、您可以访问、更正、删除个人信息，我们也将提供投诉的方式。\n"
					+ "我们已采用业内先进的信息保护措施，并会持续优化信息保护技术和安全管理流程保护您的个人信息安全，感谢您的信任。");

			// The same text is built again as a spannable so that one range of it can carry the
			// link.
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append("感谢您使用示例驾培教练！\n" + "我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，请您充分阅读并理解《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。\n"
					+ "1、为了更好的提供注册登录、信息浏览、消费支付等服务，我们会收集您的部分必要信息；\n" + "2、未经您同意，我们不会向第三方提供或披露您的个人信息；\n" + "3、您可以访问、更正、删除个人信息，我们也将提供投诉的方式。\n"
					+ "我们已采用业内先进的信息保护措施，并会持续优化信息保护技术和安全管理流程保护您的个人信息安全，感谢您的信任。");

			// characters 54..60 are the 《隐私政策》 link
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(YinSiXieYiActivity.this, WebviewActivity.class);
					intent.putExtra("URL", ServerConfigall.YinSiXieYiUrl);
					startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// super runs first to keep the default link styling, then the colour is taken
					// from resources and the underline is removed.
					ds.setColor(getResources().getColor(R.color.orange));
					ds.setUnderlineText(false);
				}
			}, 54, 60, 0);
			// Without LinkMovementMethod the ClickableSpan would receive no clicks.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setText(ssb, TextView.BufferType.SPANNABLE);
		}

	}

	private void enterApp() {
		// Consent is given, and clearing the flag makes later launches skip the dialog.
		dialog.cancel();
		finish();
		saveFirstEnterApp(false);
		startActivity(new Intent(this, FlashActivity.class));
	}

	private void startFinish() {
		// Declining keeps the flag true and launches nothing else, so the dialog shows again on
		// the next start.
		saveFirstEnterApp(true);
		dialog.cancel();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog window from outliving the activity, for example when
		// the activity is destroyed while the dialog is still up.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
}
