/*
 * Hosts the player: it reads a dentryId from its launch intent, hands it to the player layout
 * along with a completion listener, and closes itself without a transition animation once playback
 * reports that it has finished.
 */
package com.nd.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nd.player.R;
import com.nd.player.animationlistener.OnPlayingCompleteListener;
import com.nd.player.view.InteractionPlayerLayout;

public class InteractionPlayerActivity extends Activity {
	
	public static final String BUNDLEKEY_GIFDENTRYID = "bundlekey_gifdentryid";
	private InteractionPlayerLayout mPlayView;
	private String mDentryId;
	
	/**
	 * The player layout calls this at the end of playback; passing 0 for both animations makes the
	 * screen close without the default exit transition.
	 */
	private OnPlayingCompleteListener mOnPlayingCompleteListener = new OnPlayingCompleteListener() {
		@Override
		public void onPlayingComplete() {
			finish();
			overridePendingTransition(0, 0);
		}
	};

	public static void start(Context context ,String pDentryId){
		Intent intent = new Intent(context, InteractionPlayerActivity.class);
		intent.putExtra(BUNDLEKEY_GIFDENTRYID, pDentryId);
		// NEW_TASK lets callers start this screen from a non-Activity context, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactionplayer_activity_player);
		mPlayView = (InteractionPlayerLayout) findViewById(R.id.ipl_player);
		Bundle bundle = getIntent().getExtras();
		// Without the dentryId extra nothing is started and the screen stays empty.
		if(bundle.containsKey(BUNDLEKEY_GIFDENTRYID)){
			mDentryId = bundle.getString(BUNDLEKEY_GIFDENTRYID);
			mPlayView.start(mDentryId, mOnPlayingCompleteListener);
		}

	}
	
	@Override
	protected void onDestroy(){
		Log.d("interaction","activity destroy");
		super.onDestroy();
	}
}
