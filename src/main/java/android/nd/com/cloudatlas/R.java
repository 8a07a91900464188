package android.nd.com.cloudatlas;

public final class R {
	public static final class id {
		public static final int wb_content=2131558765;
	}
	public static final class string {
		public static final int app_name=2131690200;
	}
	public static final class layout {}
}
