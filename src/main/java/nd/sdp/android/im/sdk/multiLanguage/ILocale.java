package nd.sdp.android.im.sdk.multiLanguage;

/** The language texts are shown in. */
public interface ILocale {
    String getLanguage();
}
