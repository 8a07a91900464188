/*
 * Batches acknowledgements of inbox messages. Each accepted call remembers the message with the
 * highest inbox id so far. A single task, scheduled one second after the first such call, acks
 * whatever message is held at that moment through the core operator. The caller and the task both
 * lock the enum instance, so the held message and the pending future change together.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;

public enum IMAckPoster
{
    INSTANCE;
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mScheduledFuture;
    private SDPMessageImpl mMessageToAck;

    /**
     * ack消息的方法
     *  ack会在1s后執行，且ack的inboxID至少為生成任務的inboxID，但ack動作不一定是它生成的任務
     * @param pMessage 消息
     */
    public synchronized void ackMessage(SDPMessageImpl pMessage)
    {
        // Messages without a positive inbox id or not flagged as needing an ack are ignored
        // outright.
        if (pMessage != null
                && pMessage.getInboxMsgId() > 0
                && pMessage.isNeedAck())
        {
            // Equal or higher ids replace the held message and lower ones are dropped. The held
            // message is never cleared, so after acking id 7 a later call with id 3 is ignored.
            if (mMessageToAck==null || mMessageToAck.getInboxMsgId() <= pMessage.getInboxMsgId())
            {
                //若沒有新消息，則認為需要ack此消息
                mMessageToAck = pMessage;
                // Only one task is pending at a time; later calls within the second just swap the
                // held message.
                if (mScheduledFuture == null)
                {
                    mScheduledFuture = mExecutorService.schedule(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            synchronized (IMAckPoster.this)
                            {
                                doAckMessage();
                                // Clearing the future inside the lock lets the next accepted call
                                // schedule a fresh task.
                                mScheduledFuture = null;
                            }
                        }
                    }, 1, TimeUnit.SECONDS);
                }
            }
        }
    }

    private void doAckMessage()
    {
        if (mMessageToAck != null)
        {
            _IMManager.instance.getCoreOperator().ackMessage(mMessageToAck);
        }

    }
}
