/*
 * Holds the session id and remote folder path that an upload is filed under.
 */
package com.nd.hy.android.cs.wrap;

import java.io.Serializable;
import java.util.UUID;

public class CsContext implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mSession;
    private String mPath;
    private transient UUID mUUID;

    public CsContext(String session, String path)
    {
        mSession = session;
        mPath = path;
    }
    
    /**
     * The session must be in UUID text form, or fromString throws IllegalArgumentException; the
     * result is cached in the transient field, so it is parsed again after deserialization.
     */
    public UUID getUUID()
    {
        if(null == mUUID)
        {
            mUUID = UUID.fromString(mSession);
        }
        return mUUID;
    }

    public String getSession()
    {
        return mSession;
    }
    
    public void setSession(String session)
    {
        mSession = session;
    }

    public String getPath()
    {
        return mPath;
    }
    
    public void setPath(String path)
    {
        mPath = path;
    }
    
}
