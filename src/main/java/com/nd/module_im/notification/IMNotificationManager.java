/*
 * A singleton enum that listens to the message dispatcher and turns incoming IM messages into
 * device vibration and one status-bar notification. subscribe creates a CompositeSubscription
 * holding two Rx chains. One chain filters received messages and vibrates once a burst of messages
 * settles. The other remembers the last unread received message, also reacts when that message is
 * recalled, loads notification info on an IO thread, and posts or cancels the notification on the
 * main thread. The chains share mLastMsg, the lazily built manager and builder, and a fixed
 * notification id. subscribe must run before notify, cancelAll or cancelCurrent, because only
 * subscribe assigns the lazy initializers those methods use.
 */
package com.nd.module_im.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.ArrayMap;
import android.text.Html;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.CommonConfig;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.notification.impl.MsgNotification;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.apache.commons.lang3.concurrent.ConcurrentException;
import org.apache.commons.lang3.concurrent.LazyInitializer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public enum  IMNotificationManager {
    INSTANCE;
    /**
     * The builder is created on the first notification and then reused. Each post overwrites its
     * icon, text, time, intent and title, so it holds only the latest values.
     */
    private LazyInitializer<NotificationCompat.Builder> mBuilder;
    private LazyInitializer<NotificationManager> mNotificationManager;
    /**
     * Null until the first subscribe. It is replaced only after it has been unsubscribed, so
     * repeated subscribe calls while active add no duplicate chains.
     */
    private @Nullable CompositeSubscription mCompositeSubscription;
    /**
     * Holds the most recent unread received message, written by the received-message chain and
     * compared by the recall filter. A recall of this one message can therefore refresh the
     * notification.
     */
    private ISDPMessage mLastMsg;
    /**
     * Zero means no id has been computed yet; initNotificationId fills it from the package name.
     */
    private int mNotificationId;
    private Vibrator mVibrator;
    /**
     * A Vibrator pattern alternates off and on durations: wait 50 ms, vibrate 300 ms, then two
     * zero-length steps.
     */
    private long[] mVibrate = new long[] { 50L, 300L, 0L, 0L };

    public void subscribe(@NonNull Context context) {
        // If a subscription is already active, nothing happens, so the two chains are never
        // doubled.
        if (mCompositeSubscription == null || mCompositeSubscription.isUnsubscribed()) {

            mCompositeSubscription = new CompositeSubscription();
            // Only the application context is captured by the long-lived chains and lazy
            // initializers of this singleton, so an Activity passed in is not retained.
            Context appContext = context.getApplicationContext();
            // The id, manager and builder are set up before the streams start, because a message
            // arriving right away would reach notify, which reads all three.
            initNotificationId(appContext);
            initNotificationManager(appContext);
            initNotificationBuilder(appContext);
            subscribeVibrate(appContext, mCompositeSubscription);
            subscribeNewMsg(appContext, mCompositeSubscription);
        }
    }

    // 震动由单独通道处理
    private void subscribeVibrate(final Context appContext, final CompositeSubscription compositeSubscription) {
        // The vibration chain drops, in order, messages sent by the user, messages already read,
        // messages whose own flag says not to notify, and REFRESH_UI control messages. The
        // settings check follows.
        compositeSubscription.add(MessageDispatcher.instance.getMsgReceived()
                                                            .filter(filterSelf())
                                                            .filter(filterIsRead())
                                                            .filter(filterNeedNotify())
                                                            .filter(filterRefreshUi())
                                                            .filter(new Func1<ISDPMessage, Boolean>() {
                                                                @Override
                                                                public Boolean call(ISDPMessage msg) {
                                                                    // 是否震动
                                                                    boolean isVibrate = CommonConfig.getInstance().getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE
                                                                            && CommonConfig.getInstance().getVibrate() == CommonConfig.NOTICE_VIBRATE;
                                                                    // 是否不接受新消息
                                                                    boolean isNotNotifiable = msg != null
                                                                            && ConversationUtils.isNoDisturb(msg.getConversationId());
                                                                    // 是否当前会话
                                                                    boolean isCurrentConver = msg != null && msg.getConversationId() != null
                                                                            && msg.getConversationId().equals(IMGlobalVariable.getCurrChatConversationId());
                                                                    // A shake message always vibrates, regardless of
                                                                    // settings, do-not-disturb or the open conversation.
                                                                    // Any other message vibrates only when notifications
                                                                    // and vibration are both enabled, its conversation
                                                                    // is not muted, and it is not the chat on screen.
                                                                    // For example, with vibration on, a message in the
                                                                    // open conversation gives isCurrentConver true and
                                                                    // is dropped unless it is a shake.
                                                                    return MessageUtils.isShakeMessage(msg)
                                                                            || (!isNotNotifiable && isVibrate && !isCurrentConver);
                                                                }
                                                            })
                                                            .throttleWithTimeout(1000, TimeUnit.MILLISECONDS)
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<ISDPMessage>() {
                                                                @Override
                                                                public void call(ISDPMessage msg) {
                                                                    startVibrate(appContext);
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call(Throwable throwable) {
                                                                    // An error ends this Rx chain, so a fresh chain is
                                                                    // added to the same composite to keep vibration
                                                                    // working.
                                                                    throwable.printStackTrace();
                                                                    subscribeVibrate(appContext, compositeSubscription);
                                                                }
                                                            }));
    }

    private void subscribeNewMsg(final @NonNull Context context, final CompositeSubscription compositeSubscription) {
        // The notification chain first takes unread received messages and records each one in
        // mLastMsg. It then merges in recalls of that same message.
        compositeSubscription.add(MessageDispatcher.instance.getMsgReceived()
                                                            .filter(filterIsRead())
                                                            .doOnNext(new Action1<ISDPMessage>() {
                                                                @Override
                                                                public void call(ISDPMessage msg) {
                                                                    // This runs before the self, need-notify and
                                                                    // do-not-disturb filters, so mLastMsg tracks every
                                                                    // unread received message, including ones that never
                                                                    // produce a notification.
                                                                    mLastMsg = msg;
                                                                }
                                                            })
                                                            .mergeWith(MessageDispatcher
                                                                    .instance
                                                                    .getMsgRecalled()
                                                                    .doOnNext(new Action1<ISDPMessage>() {
                                                                        @Override
                                                                        public void call(ISDPMessage msg) {
                                                                            // Files are deleted for every recalled message,
                                                                            // whether or not the recall goes on to affect the
                                                                            // notification.
                                                                            MessageUtils.deleteFileFromCS(msg);
                                                                            MessageUtils.deleteLocalFile(msg);
                                                                        }
                                                                    })
                                                                    .filter(new Func1<ISDPMessage, Boolean>() {
                                                                        @Override
                                                                        public Boolean call(ISDPMessage msg) {
                                                                            // Only a recall of the latest unread received
                                                                            // message continues down the chain, so the
                                                                            // notification is rebuilt for it. Recalls of older
                                                                            // messages stop after their file cleanup.
                                                                            return msg.equals(mLastMsg);
                                                                        }
                                                                    }))
                                                            .filter(new Func1<ISDPMessage, Boolean>() {
                                                                @Override
                                                                public Boolean call(ISDPMessage msg) {
                                                                    // With new-message notification switched off,
                                                                    // nothing below runs. mLastMsg is still updated
                                                                    // upstream, so a recall can match once the setting
                                                                    // is turned back on.
                                                                    return CommonConfig.getInstance().getNewMsgNotify() == CommonConfig.NOTICE_NEW_MESSAGE;
                                                                }
                                                            })
                                                            .throttleWithTimeout(1000, TimeUnit.MILLISECONDS)
                                                            .observeOn(Schedulers.io())
                                                            .filter(filterSelf())
                                                            .filter(filterNeedNotify())
                                                            // 如果不在当前会话中
                                                            .filter(filterCurrentConversation())
                                                            .filter(new Func1<ISDPMessage, Boolean>() {
                                                                @Override
                                                                public Boolean call(ISDPMessage msgReceived) {
                                                                    // 如果没设置勿扰，则可以通知
                                                                    // 如果设置了勿扰，则@了自己的可以通知
                                                                    return !ConversationUtils.isNoDisturb(msgReceived.getConversationId())
                                                                            || MessageUtils.isAtMe(msgReceived);
                                                                }
                                                            })
                                                            .map(new Func1<ISDPMessage, IMsgNotification>() {
                                                                @Override
                                                                public IMsgNotification call(ISDPMessage msg) {
                                                                    return new MsgNotification(msg);
                                                                }
                                                            })

                                                            .filter(new Func1<IMsgNotification, Boolean>() {
                                                                @Override
                                                                public Boolean call(IMsgNotification iMsgNotification) {
                                                                    return iMsgNotification != null;
                                                                }
                                                            })
                                                            .switchMap(new Func1<IMsgNotification, Observable<ArrayMap<String, Object>>>() {
                                                                @Override
                                                                public Observable<ArrayMap<String, Object>> call(IMsgNotification msg) {
                                                                    return msg.getNotificationInfo(context);
                                                                }
                                                            })
                                                            .map(new Func1<ArrayMap<String, Object>, ArrayMap<String, Object>>() {
                                                                @Override
                                                                public ArrayMap<String, Object> call(ArrayMap<String, Object> msg) {
                                                                    // The unread count comes from ConversationUtils and
                                                                    // is read on the IO thread. notify treats zero as a
                                                                    // signal to cancel instead of post.
                                                                    msg.put(IMsgNotification.INFO_UNREAD_COUNT, ConversationUtils.getUnreadMessageCount());
                                                                    return msg;
                                                                }
                                                            })
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new Action1<ArrayMap<String, Object>>() {
                                                                @Override
                                                                public void call(ArrayMap<String, Object> info) {
                                                                    IMNotificationManager.this.notify(info, context);
                                                                }
                                                            }, new Action1<Throwable>() {
                                                                @Override
                                                                public void call(Throwable throwable) {
                                                                    throwable.printStackTrace();
                                                                    // The error ended this chain, so a fresh one is
                                                                    // added to the same composite to keep notifications
                                                                    // flowing.
                                                                    subscribeNewMsg(context, compositeSubscription);
                                                                }
                                                            }));
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterCurrentConversation() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage msg) {
                // A null message or a null conversation id is dropped as well, so later steps
                // never see them.
                return msg != null
                        && msg.getConversationId() != null
                        && !msg.getConversationId().equals(IMGlobalVariable.getCurrChatConversationId());
            }
        };
    }

    /**
     * Builds and posts the notification from the info map, or cancels it when the unread count is
     * zero. The map must hold an Integer under INFO_UNREAD_COUNT and, for a post, an Intent,
     * content and title as well.
     */
    private void notify(@NonNull ArrayMap<String, Object> info, final @NonNull Context context) {
        Bitmap icon = (Bitmap) info.get(IMsgNotification.INFO_LARGEICON);
        try {
            // When nothing is unread, the existing notification is removed and nothing new is
            // posted. The finally block still recycles the icon.
            if ((Integer)info.get(IMsgNotification.INFO_UNREAD_COUNT) == 0) {
                NotificationManager notificationManager = mNotificationManager.get();
                notificationManager.cancel(mNotificationId);
                return;
            }
            Intent notifyIntent = (Intent) info.get(IMsgNotification.INFO_INTENT);
            // The activity is started through a PendingIntent outside any Activity, which Android
            // requires FLAG_ACTIVITY_NEW_TASK for.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras with the newest intent, so a tap always opens the latest message's target.
            PendingIntent appIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The content string is parsed as HTML, so markup in it is rendered rather than shown
            // as text.
            Notification notification = mBuilder.get().setLargeIcon(icon)
                                                      .setContentText(Html.fromHtml(info.get(IMsgNotification.INFO_CONTENT).toString()))
                                                      .setWhen(System.currentTimeMillis())
                                                      .setContentIntent(appIntent)
                                                      .setContentTitle((CharSequence) info.get(IMsgNotification.INFO_TITLE))
                                                      .build();
            // The sound is assigned on the built Notification object instead of through the
            // builder, so it must happen before the post below.
            setSound(notification, context);
            NotificationManager notificationManager = mNotificationManager.get();
            // The same id is used for every post, so each new notification replaces the previous
            // one and at most one IM notification is visible.
            notificationManager.notify(mNotificationId, notification);
        } catch (ConcurrentException e) {
            e.printStackTrace();
        } finally {
            // The bitmap from the map is recycled on every path, including the zero-count return
            // and a ConcurrentException, so it must not be used after notify returns.
            if (icon != null) {
                icon.recycle();
            }
        }
    }

    private void initNotificationManager(final Context appContext) {
        // The system NotificationManager is fetched on the first get() and cached by
        // LazyInitializer from then on.
        mNotificationManager = new LazyInitializer<NotificationManager>() {
            @Override
            protected NotificationManager initialize() throws ConcurrentException {
                return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        };
    }

    private void initNotificationId(@NonNull Context appContext) {
        // The id is computed once per process and reused by every later subscribe.
        if (mNotificationId == 0) {
            int iTemp = appContext.getPackageName().hashCode();
            // Math.abs(Integer.MIN_VALUE) overflows back to Integer.MIN_VALUE, so that one hash is
            // kept as it is; any other hash becomes non-negative, for example -5 gives 5.
            if (iTemp != Integer.MIN_VALUE) {
                mNotificationId = Math.abs(iTemp);
            }
            else {
                mNotificationId = Integer.MIN_VALUE;
            }
        }
    }

    private void setSound(Notification notification, @NonNull Context appContext) {
        // Sound plays only when the silent setting equals NOTICE_SOUND; otherwise the
        // notification's sound field is left unset.
        boolean isNeedSound = CommonConfig.getInstance().getSilent() == CommonConfig.NOTICE_SOUND;
        if (isNeedSound) {
            notification.sound = Uri.parse("android.resource://" + appContext.getPackageName() + "/" + R.raw.breeding);
        }
    }

    private void initNotificationBuilder(final Context appContext) {
        mBuilder = new LazyInitializer<NotificationCompat.Builder>() {
            @Override
            protected NotificationCompat.Builder initialize() throws ConcurrentException {
                // getIdentifier returns 0 when the package has no drawable named android_notice,
                // and the app's own icon is then used as the small icon.
                int smallIcon = appContext.getResources().getIdentifier("android_notice", "drawable", appContext.getPackageName());
                if (smallIcon == 0) {
                    smallIcon = appContext.getApplicationInfo().icon;
                }
                return new NotificationCompat.Builder(appContext)
                        .setSmallIcon(smallIcon)
                        .setAutoCancel(true);
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterNeedNotify() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage msgReceived) {
                // Relies on the message's own flag, which decides whether it may vibrate or notify
                // at all.
                return msgReceived.isNeedNotify();
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterRefreshUi() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage msg) {
                // Only REFRESH_UI control messages are excluded; other control messages and all
                // non-control messages pass.
                return !(msg instanceof ControlMessageImpl) || ((ControlMessageImpl) msg).getControlType() != ControlType.REFRESH_UI;
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterIsRead() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage msg) {
                // Messages already marked read produce no vibration or notification and are not
                // recorded in mLastMsg.
                return !msg.isRead();
            }
        };
    }

    @NonNull
    private Func1<ISDPMessage, Boolean> filterSelf() {
        return new Func1<ISDPMessage, Boolean>() {
            @Override
            public Boolean call(ISDPMessage msg) {
                // The user's own messages never vibrate or notify.
                return !msg.isFromSelf();
            }
        };
    }

    /**
     * Ends both chains. The next subscribe sees the composite as unsubscribed and builds new ones.
     * mLastMsg and any visible notification are left as they are.
     */
    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void startVibrate(Context context) {
        // The Vibrator is looked up once from the first context's application context and cached.
        if (mVibrator == null) {
            mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        }
        // A repeat index of -1 plays the pattern once instead of looping.
        mVibrator.vibrate(mVibrate, -1);
    }

    /**
     * Cancels every notification this app has shown, not only the IM notification.
     */
    public void cancelAll() {
        try {
            NotificationManager notificationManager = mNotificationManager.get();
            notificationManager.cancelAll();
        } catch (ConcurrentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the IM notification, identified by mNotificationId.
     */
    public void cancelCurrent() {
        try {
            NotificationManager notificationManager = mNotificationManager.get();
            notificationManager.cancel(mNotificationId);
        } catch (ConcurrentException e) {
            e.printStackTrace();
        }
    }
}
