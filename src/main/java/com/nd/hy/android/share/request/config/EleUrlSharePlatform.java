/*
 * Chooses the share gateway by environment: each constant overrides getBaseUrl and isMock from
 * BaseShareUrlPlatform with its own body. MOCK is the only constant whose isMock returns true.
 */
package com.nd.hy.android.share.request.config;

public enum EleUrlSharePlatform implements BaseShareUrlPlatform
{

    /**
     * MOCK points at the dev gateway but flags mock mode, so a caller can tell it apart from DEV
     * despite the shared URL.
     */
    MOCK                ()
    {
        @Override
        public String getBaseUrl()
        {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return true;
        }
    }

    ,


    DEV                 ()
    {
        @Override
        public String getBaseUrl()
        {
            return DEV_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },
    TEST                ()
    {
        @Override
        public String getBaseUrl()
        {
            return TEST_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },
    /**
     * PRE_FORMAL reads FORMAL_BASE_URL; no constant is named FORMAL.
     */
    PRE_FORMAL          ()
    {
        @Override
        public String getBaseUrl()
        {
            return FORMAL_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },
    RELEASE             ()
    {
        @Override
        public String getBaseUrl()
        {
            return RELEASE_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },
    /**
     * AWS has the same host string as TEST, and DYEJIA the same as RELEASE; changing one constant
     * leaves the other untouched.
     */
    AWS                 ()
    {
        @Override
        public String getBaseUrl()
        {
            return AWS_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },
    DYEJIA            ()
    {
        @Override
        public String getBaseUrl()
        {
            return DYEJIA_BASE_URL;
        }

        @Override
        public boolean isMock()
        {
            return false;
        }
    },

    ;

    /**
     * The FORMAL, RELEASE and DYEJIA values end with a slash; the DEV, TEST and AWS values do not.
     */
    private final static String DEV_BASE_URL = "http://share-gateway.dev.example";

    private final static String TEST_BASE_URL = "http://share-gateway.debug.example";

    private final static String FORMAL_BASE_URL = "http://share-gateway.beta.example/";

    private final static String RELEASE_BASE_URL = "http://share-gateway.edu.example/";

    private final static String AWS_BASE_URL = "http://share-gateway.debug.example";

    private final static String DYEJIA_BASE_URL = "http://share-gateway.edu.example/";
}
