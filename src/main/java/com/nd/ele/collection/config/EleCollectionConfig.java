/*
 * Lazily created process-wide holder of the collection feature's environment. init starts
 * ClientApiManager, loads emotion data with the given context and then maps the environment type
 * to an EleCollectionPlatform. getPlatform returns null until init has run.
 */
package com.nd.ele.collection.config;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.ele.collection.service.init.ClientApiManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EleCollectionConfig
{
     private static  volatile EleCollectionConfig eleCollectionConfig;
     private  EleCollectionPlatform platform;

	public static  EleCollectionConfig getInstance()
	{
		// Double-checked locking on a volatile field.
		if (eleCollectionConfig == null)
		{
			synchronized (EleCollectionConfig.class)
			{
				if (eleCollectionConfig == null)
				{
					eleCollectionConfig = new EleCollectionConfig();
				}
			}
		}
		return eleCollectionConfig;
	}

	private void setPlatform(ProtocolConstant.ENV_TYPE envType)
	{
		// Any environment type without its own case falls back to DEV; a null envType throws
		// NullPointerException at the switch.
		switch (envType)
		{
			case TEST:
				platform = EleCollectionPlatform.TEST;
				break;
			case DEV:
				platform = EleCollectionPlatform.DEV;
				break;
			case PRE_FORMAL:
				platform = EleCollectionPlatform.PRE_FORMAL;
				break;
			case FORMAL:
				platform = EleCollectionPlatform.FORMAL;
				break;
			default:
				platform = EleCollectionPlatform.DEV;
		}
	}
	
	public EleCollectionPlatform getPlatform()
	{
		return platform;
	}

	public void init(Context context , ProtocolConstant.ENV_TYPE envType)
	{
		ClientApiManager.init();
		EmotionManager.getInstance().initData(context);
		// Set last, so if either earlier call throws, getPlatform keeps its previous value.
		setPlatform(envType);
	}
}
