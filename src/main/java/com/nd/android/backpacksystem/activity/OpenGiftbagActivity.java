/*
 * Runs an OpenGiftBagTask for the "itemid" intent extra, which defaults to -1, and finishes the
 * activity once the task reports back, whatever the result.
 */
package com.nd.android.backpacksystem.activity;

import android.os.Bundle;

import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask.TaskListener;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class OpenGiftbagActivity extends SocialBaseCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int itemId = getIntent().getIntExtra("itemid",-1);
		new OpenGiftBagTask(this, itemId, new TaskListener() {			
			@Override
			public void onPostExecute(Boolean result) {
				finish();				
			}
		}).execute();
	}

	
}
