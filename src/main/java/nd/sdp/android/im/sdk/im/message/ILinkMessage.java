package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/** A link to a page: its address, title, summary, picture and source. */
public interface ILinkMessage extends ISDPMessage {
    String getUrl();

    String getPcUrl();

    String getTitle();

    String getSummary();

    String getFrom();

    IPictureFile getPictureFile();

    String getDisplayText();
}
