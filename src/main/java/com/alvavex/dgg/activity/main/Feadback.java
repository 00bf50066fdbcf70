/*
 * Feedback form with a contact field, a message field and one optional picture. Tapping the
 * picture sets type 0 and opens the base-class image dialog; the chosen bitmap arrives in
 * saveFile, which Base64-encodes it into pathZheng and previews it. The post button checks that
 * both text fields are filled, then sends them with the stored user id and the image through
 * UserApi.saveFeedback. Reply 7018 shows its text and closes the screen, and 7019 only shows its
 * text.
 */
package com.alvavex.dgg.activity.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.api.UserApi;
import com.alvavex.dgg.base.BaseActivity;
import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.config.URLS;
import com.alvavex.dgg.db.UserDBUtils;
import com.alvavex.dgg.util.FileUtil;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.widget.MyTitleView;

import java.io.IOException;

public class Feadback extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText et_content;
	private EditText et_name;//姓名或电话等
	private ImageView iv_zhengmian;
	private Button tv_post;
	/**
	 * Holds the Base64 text of the picked image, not a file path; it stays null if no image was
	 * chosen.
	 */
	private String pathZheng;
	private Context context;
	private UserBean user;
	/**
	 * Selects which image slot saveFile fills; only 0 is handled.
	 */
	private int type=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feadback);
		context=this;
		user=new UserDBUtils(this).getDbUserData();
		findViews();
		setListeners();
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 7018:
			// The screen closes only when the reply carries a message.
			if(msg.obj != null){
				showToastMsg(msg.obj.toString());
				finish();
			}
			break;
		case 7019:
			if(msg.obj != null){
				showToastMsg(msg.obj.toString());
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("意见投诉");
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.INVISIBLE);
		iv_zhengmian=(ImageView) findViewById(R.id.iv_zhengmian);
		et_name=(EditText) findViewById(R.id.et_name);
		et_content=(EditText) findViewById(R.id.et_content);
		tv_post=(Button) findViewById(R.id.tv_post);
	}

	@Override
	protected void setListeners() {
		tv_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title=et_name.getText().toString();
				String content=et_content.getText().toString();
				if(StringUtil.isNullOrEmpty(title)){
					showToastMsg("请填写联系方式和电话");
				}else if(StringUtil.isNullOrEmpty(content)){
					showToastMsg("请填写您的意见");
				}else{
					showProgressDialog();
					showProgressDialog();
					// The user is read from the database again at submit time, and its id is the
					// sender of the feedback.
					UserBean user=new UserDBUtils(context).getDbUserData();
					UserApi.saveFeedback(handler,context,user.getId()+"",content,pathZheng,title,URLS.USER_FEED_BACK);
				
				}
			}
		});
		iv_zhengmian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type=0;
				showBigImgDialog();
			}
		});
	}
	@Override
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// The base-class handling runs first; the bitmap is then stored and previewed only when it
		// is non-null and type is 0.
		super.saveFile(bm, fileName);
		if(bm != null){
			if(type==0){
				pathZheng=FileUtil.Bitmap2StrByBase64(bm);
				iv_zhengmian.setImageBitmap(bm);
			}
		}
	}

}
