/*
 * Gives fragments the same dialog and message handling as BaseActivity: subclasses implement
 * handleMsg and post results to handler. The progress dialog is built on the hosting activity, so
 * showProgressDialog needs the fragment to be attached.
 */
package com.alvavex.dgg.base;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alvavex.dgg.widget.CustomProgressDialog;

/**
 * Base of the fragments: the message handler, progress dialog and toasts.
 */
public abstract class BaseFragment extends Fragment {

	private CustomProgressDialog progressDialog = null;

	protected abstract void handleMsg(Message msg);

	/**
	 * Every message goes through handleMsg on the main thread. An exception thrown there is
	 * printed and dropped.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				handleMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示进度窗
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("玩命加载中...");
		}
		// The dialog keeps the default text and has no cancel clean-up. It is rebuilt only after
		// dismissProgressDialog nulls it.
		progressDialog.show();
	}

	/**
	 * 隐藏进度窗
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}

	public void showToastMsg(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
