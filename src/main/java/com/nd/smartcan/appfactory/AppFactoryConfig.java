/*
 * Holds fixed app factory settings: the application context, the task executor, the pool
 * parameters used to create it, and a main-thread Handler. Callers set options on Builder and then
 * call build on the main thread. When no executor was supplied, build creates a default one from
 * the pool size, priority and queue order. It also creates the Handler there, so the Handler binds
 * to the main looper.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nd.smartcan.appfactory.keying.QueueProcessingType;
import com.nd.smartcan.appfactory.utils.DefaultConfigurationFactory;

import java.util.concurrent.Executor;

public final class AppFactoryConfig {

	//--- fields
	private Context mContext;
	public final Context context;
	//Task Executor
	public final Executor mTaskExecutor;

	/**
	 * True when the caller supplied its own executor; in that case the pool size, priority and
	 * order fields were not used to build it.
	 */
	final boolean customExecutor;
	final int threadPoolSize;
	final int threadPriority;
	final QueueProcessingType tasksProcessingType;

    /**
     * 统一主线程的handler
     */
	final Handler mHandler;

	/*-- getter*/
	public Context getContext() {
		return context;
	}

	private AppFactoryConfig(Builder builder) {
		this.context = builder.mContext;

		this.mTaskExecutor   = builder.mTaskExecutor;
		this.customExecutor  = builder.customExecutor;
		this.tasksProcessingType = builder.tasksProcessingType;
		this.threadPoolSize  =builder.threadPoolSize;
		this.threadPriority  =builder.threadPriority;
		this.mHandler        =builder.mHandler;

	}

	/**
	 * Builder for {@link AppFactoryConfig}
	 * */
	public static final class Builder {

		public static final int DEFAULT_THREAD_POOL_SIZE = 5;
		/**
		 * Thread.NORM_PRIORITY is 5, so the default priority is 3.
		 */
		public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 2;
		public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

		private static final String TAG = "AppFactoryConfigBuilder";
		/**
		 * Logged when a pool setting changes after an executor was given, because build then
		 * ignores the pool settings.
		 */
		private static final String WARNING_OVERLAP_EXECUTOR = "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls "
				+ "can overlap taskExecutor()  calls.";

		private Context 		mContext;

		private Executor mTaskExecutor;
		private boolean customExecutor = false;
		private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
		private int threadPriority = DEFAULT_THREAD_PRIORITY;
		private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;

        /*handler*/
        private Handler mHandler;

		public Builder(Context context) {
			// Keeps the application context rather than the one passed in, so the config does not
			// hold an Activity.
			mContext = context.getApplicationContext();
		}

		public Builder taskExecutor(Executor mExecutor) {
			mTaskExecutor = mExecutor;
			return this;
		}

		public Builder  threadPoolSize(int setThreadPoolSize) {
			if (mTaskExecutor != null) {
				Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
			}
			this.threadPoolSize = setThreadPoolSize;
			return this;
		}
		/**
		 * @see Thread
		 */
		public Builder  threadPriority(int setThreadPriority) {
			if (mTaskExecutor != null) {
				Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
			}

			// Clamps the value to Thread.MIN_PRIORITY..MAX_PRIORITY (1..10); for example, 0
			// becomes 1 and 12 becomes 10.
			if (setThreadPriority < Thread.MIN_PRIORITY) {
				this.threadPriority = Thread.MIN_PRIORITY;
			} else {
				if (setThreadPriority > Thread.MAX_PRIORITY) {
					this.threadPriority = Thread.MAX_PRIORITY;
				} else {
					this.threadPriority = setThreadPriority;
				}
			}

			return this;
		}

		public Builder  tasksProcessingOrder(QueueProcessingType setTasksProcessingType) {
			if (mTaskExecutor != null) {
				Log.w(TAG, WARNING_OVERLAP_EXECUTOR);
			}

			this.tasksProcessingType = setTasksProcessingType;
			return this;
		}

		/** Builds configured {@link AppFactoryConfig} object */
		public AppFactoryConfig build() {
			initEmptyFieldsWithDefaultValues();
			return new AppFactoryConfig(this);
		}
		private void initEmptyFieldsWithDefaultValues()  {
			/*必须在主线程中初始化*/
			if (Looper.myLooper() != Looper.getMainLooper()) {
				// Thrown on any other thread, because the no-argument Handler created below binds
				// to the calling thread's Looper, which must be the main one.
				throw new IllegalArgumentException("必须在主线程中对AppFactoryConfig 初始化");
			}

			// The default executor reads the current pool size, priority and order, so those
			// setters only take effect if called before build.
			if (mTaskExecutor == null) {
				mTaskExecutor = DefaultConfigurationFactory
						.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
			} else {
				customExecutor = true;
			}

            /*创建主线程的handler*/
            if (mHandler == null) {
                // Builder has no setter for mHandler, so this always runs, on the main thread as
                // the check above ensures.
                mHandler = new Handler();
            }
		}
	}
}
