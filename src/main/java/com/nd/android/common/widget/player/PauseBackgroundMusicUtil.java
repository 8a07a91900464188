/*
 * Pauses and later resumes music that other apps are playing. It first broadcasts media-button key
 * events to the package registered as media button receiver. If music is still in the wrong state
 * afterwards, it injects a key press through Instrumentation on a background thread.
 * pauseBackgroundMusic records in a static flag whether music was active. replyBackgroundMusic
 * acts only when that flag is set, so a resume does something only after a pause found music
 * playing.
 */
package com.nd.android.common.widget.player;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 暂停后台正在播放的音乐
 */
public class PauseBackgroundMusicUtil {

    /**
     * Holds the result of the latest pauseBackgroundMusic check; replyBackgroundMusic reads it
     * without changing it.
     */
    private static boolean isPlayingBackgroundMusic = false;
    /**
     * A single worker thread, so injected key presses run in the order requested and never on the
     * caller's thread.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();
    private static final String KUGOU_PACKAGENAME = "com.kugou.android";//酷狗前缀标识

    private static final String MEDIA_RECEIVER= "media_button_receiver";


    /**
     * 暂停音乐
     */
    public static void  pauseBackgroundMusic(Context pContext) {
        AudioManager audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
        // 检查是否音乐正在播放
        isPlayingBackgroundMusic = audioManager.isMusicActive();
        if (isPlayingBackgroundMusic) {
            // 发送媒体按键广播
            sendMediaButton(pContext,KeyEvent.KEYCODE_MEDIA_PAUSE);
            String musicPlayerPkgName = getRunningMusicPackageName(pContext);
            // The injected pause is skipped for the package named by KUGOU_PACKAGENAME; for any
            // other package it runs only if the broadcast left audio playing.
            if(!KUGOU_PACKAGENAME.equals(musicPlayerPkgName)){
                // 音乐仍在播放时，模拟按键事件
                if (audioManager.isMusicActive()){
                    simulateKeystroke(pContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
                }
            }
        }
    }

    /**
     * 获取当前正在播放音乐的包名
     */
    private static String getRunningMusicPackageName(Context pContext){
        String receiverName = "";
        try{
             // Any exception in the lookup, including a missing setting or a component name that
             // cannot be parsed, yields an empty package name.
             receiverName =  Settings.System.getString(pContext.getContentResolver(), MEDIA_RECEIVER);
            ComponentName componentName =  ComponentName.unflattenFromString(receiverName);
            receiverName = componentName.getPackageName();
        }catch (Exception e){
            e.printStackTrace();
            receiverName = "";
        }
        return receiverName;
    }
    /**
     * 恢复音乐
     */
    public static void replyBackgroundMusic(Context pContext) {
        if (isPlayingBackgroundMusic) {
            // 发送媒体按键广播
            sendMediaButton(pContext,KeyEvent.KEYCODE_MEDIA_PLAY);
            AudioManager audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
            // The injected key is used only when the PLAY broadcast did not restart audio.
            if (!audioManager.isMusicActive()){
                simulateKeystroke(pContext, KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        }
    }

    /**
     * 以发广播的方式模拟媒体按键事件
     */
    private static void sendMediaButton(Context pContext,int pKeyCode) {
        if(pContext != null){
            AudioManager audioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
            // Other keys are sent only while audio is active; the PLAY broadcast from
            // replyBackgroundMusic is always sent, since the music is paused then.
            if (pKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY || audioManager.isMusicActive()){
                String musicPlayerPkgName = getRunningMusicPackageName(pContext);
                // A DOWN event and then an UP event are sent as separate broadcasts, so the
                // receiver sees a complete key press.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode);
                Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                downIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                downIntent.setPackage(musicPlayerPkgName);
                pContext.sendBroadcast(downIntent);

                event = new KeyEvent(KeyEvent.ACTION_UP, pKeyCode);
                Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                upIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);
                upIntent.setPackage(musicPlayerPkgName);
                pContext.sendBroadcast(upIntent);
            }
        }
    }

    /**
     * 模拟键盘输入事件
     */
    private static void simulateKeystroke(Context pContext,final int aKeyCode) {
        // 需要在独立的子线程中执行发送
        if(pContext != null){
            sExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        // sendKeyDownUpSync must not run on the main application thread, hence the
                        // executor; any exception it throws is only printed.
                        inst.sendKeyDownUpSync(aKeyCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
