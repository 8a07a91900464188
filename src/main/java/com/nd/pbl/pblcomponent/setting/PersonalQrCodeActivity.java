/*
 * Shows a user's avatar, nickname and a QR code for that user. The id comes first from the uid
 * intent extra. loadData starts an asynchronous user lookup and at once tries to draw the QR code
 * from that id; setData then redraws it with the uid the lookup returns. setQrCode asks the app
 * framework synchronously to encode a string built from the id and shows the returned bitmap.
 */
package com.nd.pbl.pblcomponent.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PersonalQrCodeActivity extends BaseActivity {

	/**
	 * Stays 0 when the extra is missing or not all digits, in which case setQrCode draws nothing
	 * until the lookup supplies a uid.
	 */
	public long userId;

	private ImageView image_view;
	private TextView nick_view;
	private ImageView qr_code_view;

	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		setContentView(R.layout.starapp_life_setting_qr_code_activity);

		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			if(extras.get("uid")!=null){
				String str = String.valueOf(extras.get("uid"));
				if(str.matches("\\d+")){
					userId  = Long.parseLong(str);
				}

			}
		}

		image_view = (ImageView) findView(R.id.image_view);
		nick_view = (TextView) findView(R.id.nick_view);
		qr_code_view = (ImageView) findView(R.id.qr_code_view);
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		loadData();
	}

	@Override
	public void loadData() {
		UcCmd.getUserById(new StarCallBack<UcUserInfo>() {
			@Override
			public void onSuccess(UcUserInfo result) {
				if(result!=null){
					setData(result);
				}
			}
		},userId);

		setQrCode(userId);
	}

	private void setData(UcUserInfo user) {
		if(user.getNickName()!=null){
			nick_view.setText(user.getNickName());
		}

		String url = user.getAvatar();
		if(url!=null){
			GlideImageLoader.with(this).loadCircleImage(url, image_view);
		}

		// A non-positive uid from the lookup leaves the earlier id and code in place.
		if(user.getUid()>0){
			userId = user.getUid();
			setQrCode(user.getUid());
		}
	}

	private void setQrCode(long uid){
		if(uid>0){
			MapScriptable code_data = new MapScriptable();
			code_data.put("content","http://friends.example/s/friend/"+uid);
			MapScriptable[] result = AppFactory.instance().triggerEventSync(this,"qrcode_encode",code_data);
			if(result!=null&&result.length>0){
				// Every result holding a Bitmap under image is applied in turn, so the last one
				// wins.
				for(MapScriptable data: result){
					if(data!=null&&data.get("image") instanceof Bitmap){
						qr_code_view.setImageBitmap((Bitmap)data.get("image"));
					}
				}
			}

		}
	}

}
