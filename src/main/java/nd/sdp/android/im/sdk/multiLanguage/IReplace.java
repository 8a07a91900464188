package nd.sdp.android.im.sdk.multiLanguage;

import java.util.Map;

/** Fills a template's parameters. */
public interface IReplace {
    CharSequence replace(CharSequence src, Map<String, String> param);
}
