/*
 * Base for the app's portrait activities. onCreate locks portrait before super.onCreate, registers
 * the activity with ActivityManagerUtil, keeps the screen on and colors the status bar. It then
 * calls the subclass hooks initView, initData and setListener in that order. onDestroy dismisses
 * the loading dialog and unregisters the activity. showLoading and dismissLoading share mDialog,
 * and a dialog that is already showing is never stacked.
 */
package com.meldemex.hongbao.newactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.meldemex.hongbao.util.ActivityManagerUtil;
import com.meldemex.hongbao.util.CustomProgressDialog;
import com.meldemex.hongbao.util.StatusBarUtils;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends Activity {
	protected Context mContext;		// 上下文对象

	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void initData();

	protected abstract void setListener();

	protected Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
		super.onCreate(savedInstanceState);

		ActivityManagerUtil.getInstance().pushOneActivity(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		mContext = this;	// 赋值上下文对象
		setStatusBarColor();
		initView(savedInstanceState);	// 初始化view
		initData();						// 初始化数据
		setListener();					// 设置监听
	}

	/**
	 * Subclasses may override this to change or skip status bar styling; it runs before initView.
	 */
	protected void setStatusBarColor() {
		StatusBarUtils.setStatusBarColor(this);
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		ActivityManagerUtil.getInstance().popOneActivity(this);
		super.onDestroy();
	}

	/**
	 * 加载加载框
	 */
	public void showLoading() {
		if (isFinishing()) {
			return;
		}
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				return;
			}
		}
		// A finishing activity gets no dialog, and a stored dialog that is no longer showing is
		// replaced by a new one.
		mDialog = null;
		mDialog = CustomProgressDialog.createLoadingDialog(this, "");
		mDialog.show();
	}

	/**
	 * 销毁加载框
	 */
	public void dismissLoading() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}

}
