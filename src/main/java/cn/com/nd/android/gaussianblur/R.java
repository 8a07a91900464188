package cn.com.nd.android.gaussianblur;

public final class R {

    public static final class string {
        public static final int app_name = 2131690200;
    }
}
