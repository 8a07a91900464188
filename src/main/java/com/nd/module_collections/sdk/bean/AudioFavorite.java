/*
 * Favorite for audio. The full constructor sets content_type to "AUDIO" and fills a new Content
 * with the audio id, title, mime, dura, size and md5; the no-argument constructor sets neither
 * content_type nor Content.
 */
package com.nd.module_collections.sdk.bean;

/**
 * 音频
 *
 */
public class AudioFavorite extends Favorite {
    public AudioFavorite() {
    }

    public AudioFavorite(String pAudio, String pTitle, String pMime, int pDura,
                         long pSize, String pMd5) {
        content_type = ContentType.AUDIO_TYPE;
        if (content == null) {
            content = new Content();
        }
        content.audio = pAudio;
        content.title = pTitle;
        content.mime = pMime;
        content.dura = pDura;
        content.size = pSize;
        content.md5 = pMd5;
    }
}
