/*
 * Keeps an in-memory cache of official accounts and their display names, keyed by the account URI
 * as a string, and serves both as RxJava observables. Lookups try the name cache, then the account
 * cache, and only on a double miss load the account through PspProviderImpl on an io thread,
 * delivering on the Android main thread. The instance registers itself with OAObserverManager when
 * constructed. When an account changes, the cached account is replaced, and then on the main
 * thread the new name is stored and pushed to getKeepActionDisplayName subscribers.
 */
package com.nd.module_im.contactCache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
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

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PspCacheImpl implements IContactMemoryCache<OfficialAccountDetail>, IOAStatusObserver
{

	//缓存名字
	protected final ExpiringLruCache<String, CharSequence> mNameCache = new ExpiringLruCache<>( 100, 1000 * 60 * 60 * 24 );
	//缓存联系人
	protected final ExpiringLruCache<String, OfficialAccountDetail> mContactCache = new ExpiringLruCache<>( 100, 1000 * 60 * 60 * 24);

	protected final IContactDisplayName<OfficialAccountDetail> mContactDisplayName = new PspDisplayNameImpl();

	/**
	 * Carries each change made by updateName to the filtered streams of getKeepActionDisplayName;
	 * a PublishSubject only delivers changes made after a subscriber joins.
	 */
	protected final PublishSubject<NameChageObj> mNamePublishSubject = PublishSubject.create();

	protected IContactProvider<OfficialAccountDetail> mContactProvider = new PspProviderImpl();

	public PspCacheImpl(){
		// Registering here means every instance receives account events from the shared manager;
		// onOfficialAccountChanged is the only callback in this class that acts on them.
		OAObserverManager.getInstance().addOAStatusObserver(this);

	}

	/**
	 * Read-through step: a cache hit skips the provider, and a miss caches the provider result
	 * before returning it. The provider throws instead of returning null, so a failed load caches
	 * nothing.
	 */
	protected OfficialAccountDetail getContact(String key) throws ContactProviderException {
		OfficialAccountDetail psp = mContactCache.get(key);
		if(psp==null){
			psp = mContactProvider.getContact(key);
			mContactCache.put(key,psp);
		}
		return psp;
	}


	/**
	 * Background half of getDisplayName. It caches the name only when it is non-empty, so an empty
	 * name is looked up again next time. A provider failure is wrapped in GetContactException
	 * tagged PSP with the key.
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
					OfficialAccountDetail contact = getContact(key);
					if(contact!=null){
						CharSequence name = mContactDisplayName.getDisplayName(contact);
						if(!TextUtils.isEmpty(name)){
							mNameCache.put(key,name);
						}
						pSubscriber.onNext(NameValue.fromValue(name));
					}
				}catch (ContactProviderException e){
					pSubscriber.onError(new GetContactException(ContactCacheType.PSP,key,e));
				}finally
				{
					pSubscriber.onCompleted();
				}
			}
		});
	}

	@Override
	public Observable<NameValue> getKeepActionDisplayName( final ContactCacheType type, final String key )
	{
		return mNamePublishSubject.filter( new Func1<NameChageObj, Boolean>()
		{
			@Override
			public Boolean call( NameChageObj nameChageObj )
			{
				return nameChageObj.type == type && nameChageObj.key.equals( key );
			}
		} ).map( new Func1<NameChageObj, NameValue>()
		{
			@Override
			public NameValue call( NameChageObj nameChageObj )
			{
				return NameValue.fromValue( nameChageObj.name );
			}
		} );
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
				OfficialAccountDetail contact = mContactCache.get( key );
				//判, 存储
				if( contact != null )
				{
					name = mContactDisplayName.getDisplayName( contact );
					//存储名称缓存
					mNameCache.put( key, name );
					nameVal = Observable.just( NameValue.fromValue( name ) );
				} else
				{
					// On a double miss, the key itself is emitted first as a placeholder at
					// subscribe time, and the loaded name follows on the main thread. Any error is
					// replaced by the key as a value, so for key "42" with no such account the
					// subscriber gets fromKey("42") and then fromValue("42") instead of an error.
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
	public Observable<CacheValue<OfficialAccountDetail>> get( @NonNull final String key )
	{
		Observable<CacheValue<OfficialAccountDetail>> cacheVal = null;
		//key判空
		if( TextUtils.isEmpty( key ) )
		{
			cacheVal = Observable.empty();

		} else
		{
			//联系人取出
			OfficialAccountDetail contact = mContactCache.get( key );
			//判空
			if( contact != null )
			{
				cacheVal = Observable.just( CacheValue.fromCache( contact ) );
			} else
			{
				// Deferred until subscription. It loads on an io thread through getContact, which
				// also fills the account cache, and wraps the result with fromIO rather than the
				// fromCache used on a hit.
				cacheVal = Observable.create( new Observable.OnSubscribe<CacheValue<OfficialAccountDetail>>()
				{
					@Override
					public void call( Subscriber<? super CacheValue<OfficialAccountDetail>> pSubscriber )
					{
						Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
						try
						{
							OfficialAccountDetail contact = getContact(key);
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
	public OfficialAccountDetail getFromCache( @NonNull String key )
	{
		return mContactCache.get( key );
	}

	@UiThread
	protected void updateName( ContactCacheType type, String key, String name )
	{
		// A name is stored and published only when the account is already cached, the new name is
		// non-empty and it differs from the cached name, so repeated identical change events
		// publish once.
		if(mContactCache.get(key)!=null && !TextUtils.isEmpty(name)){
			CharSequence oldName = mNameCache.get(key);
			if(oldName == null || !oldName.equals(name)){
				mNameCache.put(key,name);
				NameChageObj obj = new NameChageObj(type,key,name);
				mNamePublishSubject.onNext(obj);
			}
		}
	}

	/**
	 * Only replaces an existing entry; a change event never adds an account that was not looked up
	 * before.
	 */
	protected void updateContact(String key,OfficialAccountDetail contact){
		if(mContactCache.get(key)!=null){
			mContactCache.put(key, contact);
		}
	}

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

	@Override
	public void onOfficialAccountSubed( OfficialAccountDetail account )
	{

	}

	@Override
	public void onOfficialAccountUnsubed( OfficialAccountDetail account )
	{

	}

	@Override
	public void onOfficialAccountUnCollect( OfficialAccountDetail account )
	{

	}

	@Override
	public void onOfficialAccountChanged( final OfficialAccountDetail account )
	{
		if(account!=null){
			//更新联系人信息
			updateContact(""+account.getUri(),account);
			//更新联系人名称
			Observable.just("")
					//更新名称必须要在主线程
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<String>()
					{
						@Override
						public void call( String s )
						{
							updateName(ContactCacheType.PSP,""+account.getUri(),account.getPsp_name());
						}
					});

		}
	}

	@Override
	public void onOfficialAccountLogoChanged( OfficialAccountDetail account )
	{

	}

	@Override
	public void onOfficialAccountMenuChanged( OfficialAccountDetail account )
	{

	}

	@Override
	public void onOfficialAccountCanceled( long pspid )
	{

	}
}
