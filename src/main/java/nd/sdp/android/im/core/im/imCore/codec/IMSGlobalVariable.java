/*
 * Keeps an estimate of the server clock. setCwrokTime records a server timestamp together with the
 * local millisecond time it arrived, both in memory and in private shared preferences.
 * computeServertime adds the local seconds elapsed since then to that timestamp. When the
 * in-memory timestamp is still zero, the persisted pair is read instead, so the estimate survives
 * a process restart.
 */
package nd.sdp.android.im.core.im.imCore.codec;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.smartcan.commons.util.logger.Logger;

import nd.sdp.android.im.core.IMSDKGlobalVariable;

public class IMSGlobalVariable
{
    private  static  IMSGlobalVariable instance = new IMSGlobalVariable();

    public static IMSGlobalVariable getInstance()
    {
        if (instance == null)
        {
            instance = new IMSGlobalVariable();
        }
        return instance;
    }

    public void setCwrokTime(long cwrokTime)
    {
        mServerTime = cwrokTime;
        mStartUpdatetime = System.currentTimeMillis();
        Logger.v("DEBUG", "cwrokTime:"+cwrokTime);
        Logger.v("DEBUG", "mStartUpdatetime:"+ mStartUpdatetime);

        SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(SERVERTIMESP, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSettings.edit();
        mEditor.putLong(SERVERTIMEKEY, mServerTime);
        mEditor.putLong(STARTUPDATETIMEKEY, mStartUpdatetime);
        // commit writes synchronously, so the pair is on disk before the method returns.
        mEditor.commit();
    }

    public long computeServertime()
    {
        long standardTime = mServerTime;
        // Zero means setCwrokTime has not run in this process, so the persisted values are used.
        // If nothing is stored, both default to now, and the result is simply the current local
        // time in seconds.
        if( mServerTime == 0)
        {
            SharedPreferences mSettings = IMSDKGlobalVariable.getContext().getSharedPreferences(SERVERTIMESP, Context.MODE_PRIVATE);
            standardTime = mSettings.getLong(SERVERTIMEKEY, System.currentTimeMillis()/1000);
            mStartUpdatetime = mSettings.getLong(STARTUPDATETIMEKEY, System.currentTimeMillis());
            Logger.v("DEBUG", "standardTime2:"+standardTime);
            Logger.v("DEBUG", "mStartUpdatetime2:"+ mStartUpdatetime);
        }
        long nowUpdatetime = System.currentTimeMillis();
        // Integer division truncates: a timestamp of 1000 set at local 50000 ms and read at 55900
        // ms gives 5900/1000 = 5, so the result is 1005.
        return (nowUpdatetime - mStartUpdatetime)/MIL2SEC+standardTime;
    }
    private long mServerTime = 0;
    private long mStartUpdatetime;

    private static final long MIL2SEC = 1000;

    private static final String  SERVERTIMEKEY = "serverTimekey";
    private static final String  SERVERTIMESP = "serverTimeSp";
    private static final String  STARTUPDATETIMEKEY = "StartUpdateTimeKey";


}
