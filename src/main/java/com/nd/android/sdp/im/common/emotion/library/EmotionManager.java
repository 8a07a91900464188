package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.LruCache;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.cache.EmotionDrawableCache;
import com.nd.android.sdp.im.common.emotion.library.getter.OrderedGroupsGetter;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emotion library's entry point. initData loads the groups the signed-in user has (system
 * groups in assets, preset packages, packages installed from the mall) and their emotions;
 * decode then draws the emotion codes in a text ("[微笑]", "[pkg:id]") as their images,
 * decodeToText writes picture emotions as their text, decodePic finds a picture emotion's image
 * (from the mall's address when its package is not installed).
 */
public final class EmotionManager {
    private static final String TAG = "EmotionManager";
    /** Prefix of a picture emotion sent as a picture of its own. */
    private static final String SMILEY_PREFIX = "smiley://";
    /** An emotion code in text: a bracketed run without brackets. */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,64}\\]");
    /** The code of a picture emotion of a mall package: "[pkg:id]". */
    private static final Pattern MALL_CODE_PATTERN = Pattern.compile("\\[(\\w*):(\\w*)\\]");
    /** The mall's event that answers the address of an emotion's image ("url") by its code. */
    private static final String MALL_EMOTION_EVENT = "emotion_get_by_code_event";

    private static volatile EmotionManager sInstance;

    private LinkedHashMap<String, OrderedGroup> mGroups = new LinkedHashMap<String, OrderedGroup>();
    private Map<String, Emotion> mEmotions = new HashMap<String, Emotion>();
    /** Whose emotions are loaded: "uid/env"; null before the first load. */
    private String mLoadedFor;

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        if (sInstance == null) {
            synchronized (EmotionManager.class) {
                if (sInstance == null) {
                    sInstance = new EmotionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Loads the emotions of the signed-in user, unless they are loaded already for that user and
     * environment (every component that shows emotions calls this when it starts).
     */
    public synchronized void initData(Context context) {
        if (context == null) {
            return;
        }
        EmotionGlobalParams.setContext(context);
        String key = EmotionGlobalParams.getCurrentUid() + "/" + EmotionGlobalParams.getAppEnvironment();
        if (key.equals(mLoadedFor)) {
            return;
        }
        load(context, key);
    }

    /** Loads the emotions again (after packages were installed, removed or reordered). */
    public synchronized void init() {
        Context context = EmotionGlobalParams.getContext();
        if (context == null) {
            Log.w(TAG, "init before initData: no context");
            return;
        }
        load(context, EmotionGlobalParams.getCurrentUid() + "/" + EmotionGlobalParams.getAppEnvironment());
    }

    private void load(Context context, String key) {
        LinkedHashMap<String, OrderedGroup> groups = new OrderedGroupsGetter().getGroups(context);
        Map<String, Emotion> emotions = new HashMap<String, Emotion>();
        for (OrderedGroup group : groups.values()) {
            for (Map.Entry<String, Emotion> e : group.getEmotions().entrySet()) {
                // The first group in tab order keeps a code two groups share.
                if (!emotions.containsKey(e.getKey())) {
                    emotions.put(e.getKey(), e.getValue());
                }
            }
        }
        mGroups = groups;
        mEmotions = emotions;
        mLoadedFor = key;
        EmotionDrawableCache.destroyEmotionDrawableCache();
    }

    /** The groups as the emotion panel's tabs, in tab order. */
    /** Plays an interactive emotion (its resource given by the message's original source) full screen. */
    public void startPlayingInteraction(Context context, String src) {
        com.nd.player.InteractionPlayerManager.getInstance().startPlayingInteraction(context, src);
    }

    public synchronized LinkedHashMap<String, OrderedGroup> getGroups() {
        return new LinkedHashMap<String, OrderedGroup>(mGroups);
    }

    /** The loaded emotion with that code (with or without the "smiley://" prefix); null when none. */
    public synchronized Emotion getEmotion(String code) {
        if (code == null) {
            return null;
        }
        if (code.startsWith(SMILEY_PREFIX)) {
            code = code.substring(SMILEY_PREFIX.length());
        }
        return mEmotions.get(code);
    }

    /**
     * Draws the known emotion codes in text as their images, drawableSize pixels square (textSize
     * when drawableSize is not positive). A Spannable is marked in place and returned; other text
     * comes back as a new SpannableString. Unknown codes stay as they are.
     */
    public CharSequence decode(CharSequence text, int textSize, int drawableSize) {
        if (text == null) {
            return new SpannableString("");
        }
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        Context context = EmotionGlobalParams.getContext();
        if (context == null) {
            return spannable;
        }
        int size = drawableSize > 0 ? drawableSize : textSize;
        Matcher m = CODE_PATTERN.matcher(spannable);
        while (m.find()) {
            Emotion emotion = getEmotion(m.group());
            if (emotion == null || hasImage(spannable, m.start(), m.end())) {
                continue;
            }
            Drawable drawable = getDrawable(context, emotion);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** True when the code at start..end is drawn already (text decoded again, e.g. while typed). */
    private static boolean hasImage(Spannable spannable, int start, int end) {
        for (ImageSpan span : spannable.getSpans(start, end, ImageSpan.class)) {
            if (spannable.getSpanStart(span) == start && spannable.getSpanEnd(span) == end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the emotion's image and makes a drawable of it; null when it cannot be read. Used for
     * the emotion panel's cells.
     */
    public Drawable getDrawable(Emotion emotion) {
        Context context = EmotionGlobalParams.getContext();
        return context == null || emotion == null ? null : getDrawable(context, emotion);
    }

    /** A fresh drawable of the emotion's image (the decoded image is cached); null when it cannot be read. */
    private Drawable getDrawable(Context context, Emotion emotion) {
        String key = emotion.getDirName() + "/" + emotion.getFileName() + "@" + emotion.getFileStragedy().getClass().getName();
        LruCache<String, Drawable> cache = EmotionDrawableCache.getEmotionDrawableCache();
        Drawable cached = cache.get(key);
        if (cached == null) {
            InputStream in = null;
            try {
                in = emotion.open(context);
                cached = Drawable.createFromStream(in, emotion.getFileName());
            } catch (IOException e) {
                Log.w(TAG, "no image for " + emotion.getCode(), e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // closed already
                    }
                }
            }
            if (cached == null) {
                return null;
            }
            cache.put(key, cached);
        }
        Drawable.ConstantState state = cached.getConstantState();
        return state == null ? cached : state.newDrawable(context.getResources()).mutate();
    }

    /**
     * The text with each known picture emotion written as its text (when it has one), e.g. to
     * share a message as plain text.
     */
    public String decodeToText(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (content.startsWith(SMILEY_PREFIX)) {
            Emotion emotion = getEmotion(content);
            return emotion != null && !TextUtils.isEmpty(emotion.getDescribe()) ? emotion.getDescribe() : content;
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = CODE_PATTERN.matcher(content);
        while (m.find()) {
            Emotion emotion = getEmotion(m.group());
            String replacement = m.group();
            if (emotion != null && emotion.isPicture() && !TextUtils.isEmpty(emotion.getDescribe())) {
                replacement = emotion.getDescribe();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Where the image of the emotion with that code lies, as an image loader takes it: its file
     * ("assets://..." or "file://...") when a loaded group has it, else, for an emotion of a mall
     * package the user has not installed, the mall's address of it; the code itself when neither
     * is known.
     */
    public String decodePic(String code) {
        Emotion emotion = getEmotion(code);
        String path = emotion == null ? null : emotion.getPath();
        if (path == null && EmotionGlobalParams.hasMall() && isEmotionFromMall(code)) {
            path = getMallUrl(code);
        }
        return path == null ? code : path;
    }

    /** The mall's address of the emotion's image, as the mall's event answers it; null when none. */
    private static String getMallUrl(String code) {
        MapScriptable param = new MapScriptable();
        param.put("code", code.startsWith(SMILEY_PREFIX) ? code.substring(SMILEY_PREFIX.length()) : code);
        try {
            MapScriptable[] answers = AppFactory.instance().triggerEventSync(EmotionGlobalParams.getContext(),
                    MALL_EMOTION_EVENT, param);
            for (int i = 0; answers != null && i < answers.length; i++) {
                if (answers[i] != null && answers[i].get("url") != null) {
                    return String.valueOf(answers[i].get("url"));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no address of " + code + " from the mall", e);
        }
        return null;
    }

    /**
     * True for a picture emotion of a mall package ("[pkg:id]"), that is any not of the system
     * groups shipped in assets.
     */
    public boolean isEmotionFromMall(String code) {
        if (code == null) {
            return false;
        }
        if (code.startsWith(SMILEY_PREFIX)) {
            code = code.substring(SMILEY_PREFIX.length());
        }
        if (!MALL_CODE_PATTERN.matcher(code).matches()) {
            return false;
        }
        Emotion emotion = getEmotion(code);
        return emotion == null || emotion.getFileStragedy().getClass() != AssetsFileStragedy.class;
    }

    /**
     * True when the signed-in user may add the emotion to the favourites: the mall is there, the
     * emotion is a mall emotion and it is not collected yet.
     */
    public boolean isEmotionCollectable(String code) {
        if (!EmotionGlobalParams.hasMall() || !isEmotionFromMall(code)) {
            return false;
        }
        if (code.startsWith(SMILEY_PREFIX)) {
            code = code.substring(SMILEY_PREFIX.length());
        }
        return !SmileyManager.getInstance().getCollectorSerivce().hasCollectedEmotCode(EmotionGlobalParams.getContext(),
                code, EmotionGlobalParams.getCurrentUid(), EmotionGlobalParams.getAppEnvironment());
    }
}
