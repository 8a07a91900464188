/*
 * Caches users and their display names in memory by user id string and serves them as RxJava
 * observables, in the same way as PspCacheImpl but with a capacity argument of 3000 and no change
 * notifications. getDisplayName and get answer from the name cache or user cache when they can.
 * Otherwise they load through UserProviderImpl on an io thread and deliver on the main thread.
 * getContact is the shared read-through step that fills the user cache.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.module_im.common.utils.ExpiringLruCache;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.contactCache.IContactDisplayName;
import com.nd.module_im.contactCache.IContactMemoryCache;
import com.nd.module_im.contactCache.IContactProvider;
import com.nd.module_im.contactCache.NameValue;
import com.nd.module_im.contactCache.exception.ContactProviderException;
import com.nd.module_im.contactCache.exception.GetContactException;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserCacheImpl implements IContactMemoryCache<User>
{

	//缓存名字
	protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>( 3000, 1000 * 60 * 60 * 24 );
	//缓存联系人
	protected final ExpiringLruCache<String, User> mContactCache = new ExpiringLruCache<>( 3000, 1000 * 60 * 60 * 24);

	protected final IContactDisplayName<User> mContactDisplayName = new UserDisplayNameImpl();

	protected IContactProvider<User> mContactProvider = new UserProviderImpl();

	/**
	 * Runs on the io thread for getDisplayName. Only non-empty names are cached, and provider
	 * failures become GetContactException tagged USER.
	 */
	private Observable<NameValue> getDisplayNameExceptKey(final String key)
	{
		return Observable.create( new Observable.OnSubscribe<NameValue>()
		{
			@Override
			public void call( Subscriber<? super NameValue> pSubscriber )
			{
				Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
				try
				{
					User contact = getContact(key);
					if(contact!=null){
						CharSequence name = mContactDisplayName.getDisplayName(contact);
						if(!TextUtils.isEmpty(name)){
							mNameCache.put(key,name);
						}
						pSubscriber.onNext(NameValue.fromValue(name));
					}
				}catch (ContactProviderException e){
					pSubscriber.onError(new GetContactException(ContactCacheType.USER,key,e));
				}finally
				{
					pSubscriber.onCompleted();
				}
			}
		});
	}

	@Override
	public Observable<NameValue> getKeepActionDisplayName( ContactCacheType type, String key )
	{
		return null;
	}

	@NonNull
	@Override
	public Observable<NameValue> getDisplayName( @NonNull final String key )
	{
		Observable<NameValue> nameVal;
		//key判空
		if( TextUtils.isEmpty( key ) )
		{
			nameVal = Observable.empty();
		} else
		{
			//名称缓存取出
			CharSequence name = mNameCache.get( key );
			if( !TextUtils.isEmpty( name ) )
			{
				nameVal = Observable.just( NameValue.fromValue( name ) );
			} else
			{
				//联系人取出
				User contact = mContactCache.get( key );
				//判, 存储
				if( contact != null )
				{
					// The computed name is stored even if it is empty. The check above treats an
					// empty entry as a miss, so the name is recomputed from the cached user next
					// time.
					name = mContactDisplayName.getDisplayName( contact );
					//存储名称缓存
					mNameCache.put( key, name );
					nameVal = Observable.just( NameValue.fromValue( name ) );
				} else
				{
					// For an uncached id such as "1001", the subscriber first gets fromKey("1001")
					// and then the user's name. If loading fails, it gets fromValue("1001") in
					// place of the error.
					nameVal = Observable.merge( Observable.just( NameValue.fromKey( key ) ),
							getDisplayNameExceptKey( key ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()) )
							.onErrorResumeNext( new Func1<Throwable, Observable<? extends NameValue>>()
							{
								@Override
								public Observable<? extends NameValue> call( Throwable throwable )
								{
									return Observable.just( NameValue.fromValue( key ) );
								}
							} );
				}
			}
		}
		return nameVal;
	}

	@NonNull
	@Override
	public Observable<CacheValue<User>> get( @NonNull final String key )
	{
		Observable<CacheValue<User>> cacheVal = null;
		//key判空
		if( TextUtils.isEmpty( key ) )
		{
			cacheVal = Observable.empty();
		} else
		{
			//联系人取出
			User contact = mContactCache.get( key );
			//判空
			if( contact != null )
			{
				cacheVal = Observable.just( CacheValue.fromCache( contact ) );
			} else
			{
				// Deferred until subscription. A successful load goes through getContact, so it
				// also fills the user cache that getFromCache reads.
				cacheVal = Observable.create( new Observable.OnSubscribe<CacheValue<User>>()
				{
					@Override
					public void call( Subscriber<? super CacheValue<User>> pSubscriber )
					{
						Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
						try
						{
							User contact = getContact(key);
							pSubscriber.onNext(CacheValue.fromIO( contact ));
						}catch (ContactProviderException e){
							pSubscriber.onError(e);
						}finally
						{
							pSubscriber.onCompleted();
						}
					}
				} )
						.observeOn( AndroidSchedulers.mainThread() )
						.subscribeOn( Schedulers.io() );
			}
		}
		return cacheVal;
	}

	@Nullable
	@Override
	public User getFromCache( @NonNull String key )
	{
		return mContactCache.get( key );
	}


	/**
	 * Drops both entries, so the next lookup for this id goes back to the provider.
	 */
	@Override
	public void remove( String key )
	{
		//清除名称缓存
		mNameCache.remove(key);
		//清除联系人缓存
		mContactCache.remove(key);
	}

	@Override
	public void clear()
	{
		//清除名称缓存
		mNameCache.evictAll();
		//清除联系人缓存
		mContactCache.evictAll();
	}

	/**
	 * Returns the cached user when present. Otherwise it asks the provider and caches the non-null
	 * result; failures propagate and leave the cache unchanged.
	 */
	protected User getContact(String key) throws ContactProviderException {
		User user = mContactCache.get(key);
		if(user==null){
			user = mContactProvider.getContact(key);
			mContactCache.put(key,user);
		}
		return user;
	}
}
