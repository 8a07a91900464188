/*
 * Classifies a track type value by whether it includes video.
 */
package com.nd.sdp.ele.android.video.engine.model;

public class TrackState
{
  
  public static final int TYPE_UNKNOWN = 0;
  
  public static final int TYPE_AUDIO = 1;
  
  public static final int TYPE_VIDEO = 2;
  
  public static boolean containVideo(int type)
  {
    // an unknown state (0) is treated as containing video
    boolean b = true;
    // A nonzero type counts as video only if bit 2 is set: 3 masks to 2 (true), 1 to 0 (false).
    if(type != TYPE_UNKNOWN){
    	int result=type & TYPE_VIDEO;
    	if(result<=0){
    		b=false;
    	}
    }
    return b;   
  }
  
}
