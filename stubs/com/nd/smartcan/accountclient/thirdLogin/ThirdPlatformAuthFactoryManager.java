package com.nd.smartcan.accountclient.thirdLogin;

/**
 * Stand-in for the third-login SDK's ThirdPlatformAuthFactoryManager: holds the factory that the
 * third-login component registers (none until one does).
 */
public final class ThirdPlatformAuthFactoryManager {
    private static final ThirdPlatformAuthFactoryManager INSTANCE = new ThirdPlatformAuthFactoryManager();
    private IThirdPlatformAuthFactory mFactory;

    public static ThirdPlatformAuthFactoryManager getInstance() {
        return INSTANCE;
    }

    public IThirdPlatformAuthFactory getFactory() {
        return mFactory;
    }

    public void setFactory(IThirdPlatformAuthFactory factory) {
        mFactory = factory;
    }
}
