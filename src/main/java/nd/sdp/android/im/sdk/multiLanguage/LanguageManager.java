/*
 * Renders message templates and resource ids in the device's current language. formatResources
 * emits the original text when the message lacks a template or does not support the current
 * language. When the template and every resource are cached, it formats synchronously. Otherwise
 * it emits the original text first, flagged false, and then the formatted text, flagged true,
 * built on an IO thread, falling back to the original on error. Ids from calls within one 300 ms
 * window are merged into a single server request through a PublishSubject feeding a buffered,
 * shared, one-result pipeline, rebuilt when the window closes or an error occurs. Fetched data
 * goes to a cache DAO that switches language on demand.
 */
package nd.sdp.android.im.sdk.multiLanguage;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.multiLanguage.IResourceCacheDao;
import nd.sdp.android.im.core.multiLanguage.IResourceDao;
import nd.sdp.android.im.core.multiLanguage.ResourceDao;
import nd.sdp.android.im.core.multiLanguage.ResourcesCacheDao;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageResource;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_LanguageTemplate;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_SupportLanguage;
import nd.sdp.android.im.sdk.multiLanguage.impl.DefaultLocale;
import nd.sdp.android.im.sdk.multiLanguage.impl.DefaultParamReplaceImpl;
import nd.sdp.android.im.sdk.multiLanguage.impl.DefaultReplaceImpl;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 
 * 语言资源管理类
 */
public final class LanguageManager {
	/**
	 * The subject feeds resource ids into a shared pipeline that batches requests. It is replaced
	 * together with mPublishObservable when its window closes and after an error.
	 */
	private PublishSubject<String[]> mPublishSubject;
	/**
	 * Server access for resources and templates; defaults to ResourceDao and can be swapped
	 * through setResourceDao.
	 */
	private IResourceDao mResourceDao;
	/**
	 * Created lazily in getResourcesCacheDao unless injected, and switched to whichever language
	 * is asked for.
	 */
	private IResourceCacheDao mResourcesCacheDao;
	/**
	 * Applies translated resource strings; it runs after the parameter step.
	 */
	private IReplace mResReplace;
	/**
	 * Fills template parameters from the message's resource map before resource replacement.
	 */
	private IReplace mParamReplace;
	/**
	 * Source of the current language for every lookup and request.
	 */
	private ILocale mLocale;
	/**
	 * Pipeline shared by every async caller of one window; publish lets them all share a single
	 * upstream request.
	 */
	private ConnectableObservable<Map<String, String>> mPublishObservable;
	/**
	 * Sets the default collaborators and builds the first batching pipeline; the cache DAO stays
	 * null until first used.
	 */
	public LanguageManager() {
		if (mResourceDao == null) {
			mResourceDao = new ResourceDao();
		}
		mResReplace = new DefaultReplaceImpl();
		mParamReplace = new DefaultParamReplaceImpl();
		mLocale = new DefaultLocale();
		mPublishObservable = initObservable();
	}


	/**
	 * volatile lets the double-checked lock in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile LanguageManager instance;

	/**
	 * The constructor is public, so a separately built instance has its own pipeline and cache
	 * state.
	 */
	public static LanguageManager getInstance() {

		if (instance == null) {
			synchronized (LanguageManager.class) {
				if (instance == null) {
					instance = new LanguageManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A null argument is ignored and the current DAO is kept, as in the other setters.
	 */
	public void setResourceDao(IResourceDao iResourceDao) {
		if (iResourceDao != null) {
			mResourceDao = iResourceDao;
		}
	}

	public void setResourceCacheDao(IResourceCacheDao iResourceCacheDao) {
		if (iResourceCacheDao != null) {
			mResourcesCacheDao = iResourceCacheDao;
		}
	}

	public void setLocale(ILocale locale) {
		if (locale != null) {
			mLocale = locale;
		}
	}

    /**
     * Each call assigns a new subject to mPublishSubject and returns a pipeline for it: buffer
     * collects every id array pushed until a 300 ms timer fires, empty batches are dropped, ids
     * are deduplicated and fetched in one request, and the parsed map is cached and emitted.
     * first() ends it after one map, and nothing runs until connect() in getTranslatedObservable
     * starts the timer.
     */
    private ConnectableObservable<Map<String, String>> initObservable() {
        mPublishSubject = PublishSubject.create();

		return mPublishSubject
				.buffer(Observable.timer(300, TimeUnit.MILLISECONDS).doOnNext(new Action1<Long>() {
					@Override
					public void call(Long tick) {
						// Ids pushed once the window closes go to a new pipeline, not into one
						// that first() drops.
						synchronized (LanguageManager.this) {
							// Builds the next pipeline under the same lock as
							// getTranslatedObservable, so ids pushed after this window closes go
							// to a new subject.
							mPublishObservable = initObservable();
						}
					}
				}))
				.filter(new Func1<List<String[]>, Boolean>() {
					@Override
					public Boolean call(List<String[]> strings) {
						// A window in which no ids arrived yields an empty list; dropping it
						// avoids a request with no ids.
						return !strings.isEmpty();
					}
				})
				.map(new Func1<List<String[]>, Map<String, String>>() {
					@Override
					public Map<String, String> call(List<String[]> strings) {
						// The language is read when the batch is processed, not when the ids were
						// pushed.
						final String lan = mLocale.getLanguage();
						ArrayList<String> ids = new ArrayList<>();
						for (String[] strs : strings) {
							for (String s : strs) {
								// Merges the ids of all callers without repeats; arrays a,b and
								// b,c give one request for a, b and c.
								if (!ids.contains(s)) {
									ids.add(s);
								}
							}
						}
						String[] resIds = new String[ids.size()];
						for (int i = 0; i < resIds.length; i++) {
							resIds[i] = ids.get(i);
						}
						LanguageResourceResult result = null;
						try {
							// A server exception is only logged and leaves result null.
							result = getLanguageResourceFromServer(resIds);
						} catch (ResourceException e) {
							e.printStackTrace();
						}
						if (result == null) {
							// The window then emits a null map, and first() completes with it.
							return null;
						}
						result.parsStringList(lan);
						if (result.getInfoMaps() == null || result.getInfoList() == null) {
							// Reaches every subscriber of this window as onError, where
							// formatResources rebuilds the pipeline.
							throw new LanguageManager.LanguageException("parsStringList error");
						}
						// Cached before emitting, so later calls can take the synchronous path.
						saveResources(lan,result.getInfoList());
						return result.getInfoMaps();
					}
				})
				.first()
				.publish();
	}

    /**
     * Protected hook, so a subclass can replace how resources are fetched.
     */
    protected LanguageResourceResult getLanguageResourceFromServer(String[] resIds) throws ResourceException {
        return mResourceDao.getLanguageResource(resIds);
    }

    /**
     * Wraps the single id in an array for the DAO.
     */
    protected LanguageTemplateResult getLanguageTemplateFromServer(String templateId) throws ResourceException {
        String[] templateIds ={templateId};
        return mResourceDao.getLanguageTemplate(templateIds);
    }


    /**
     * 设置服务器地址
     * @param url
     */
    public void setResourceDaoBaseUrl(String url) {
        mResourceDao.setBaseUrl(url);
    }

    /**
     * 保存资源到数据库中
     * @param lan
     * @param infoList
     */
    public void saveResources(String lan, List<LanguageResourceInfo> infoList) {
        // The cache DAO is first switched to lan if it holds another language.
        getResourcesCacheDao(lan).saveLanguageResources(infoList);
    }

    /**
     * 获得缓存的语言资源信息
     * @param lan 语言类别
     * @param resIds 要取得的语言资源集合
     * @return
     */
    protected Map<String, String> getLanguageResources(String lan, String[] resIds) {
        // The returned map may miss ids or hold null values; formatResources checks both before
        // choosing the synchronous path.
        return getResourcesCacheDao(lan).getLanguageResources(resIds);
    }

    /**
     * 保存语言模板
     * @param lan
     * @param templates
     */
    protected void saveLanguageTemplate(String lan, List<LanguageTemplate> templates) {
        getResourcesCacheDao(lan).saveLanguageTemplate(templates);
    }
    
    /**
     * 得到指定语言和模板ID的模板
     * @param lan
     * @param resId 模板ID
     * @return
     */
    protected String getLanguageTemplate(String lan, String resId) {
        // Callers treat an empty result as meaning the template is not cached.
        return getResourcesCacheDao(lan).getLanguageTemplate(resId);
    }
    /**
     * 格式化指定的文字
     * 注意，格式化操作会将异步请求的资源信息保存到本地
     * 返回类型中，boolean是用于区分是否只有后续操作的一次回调，还是两次回调，这是为了区分内容是否被替换
     *
     * @param template 模板信息
     * @param origi    原本的值，如果(supportLanguage == null || 不支持当前语言)，则此处的值被返回
     * @param defaultRes   默认的资源键值
     * @param supportLan   支持的语言内容
     * @return Observable结构，boolean是用于区分是否只有后续操作的一次回调，还是两次回调
     */
    public Observable<Pair<Boolean,CharSequence>> formatResources(final MessageHeader_LanguageTemplate template, final CharSequence origi, MessageHeader_SupportLanguage supportLan, final MessageHeader_LanguageResource defaultRes) {
        // Uses the instance's default replacers.
        return formatResources(template, origi, supportLan, defaultRes, mResReplace, mParamReplace);
    }
    
    /**
     * Tries the cache first, then the server; after a fetch, every parsed template is saved for
     * the current language and the first one's text is returned. A server exception propagates to
     * the caller.
     */
    private CharSequence getTemplate(String templateId) throws Exception {
    	String template = getLanguageTemplate(mLocale.getLanguage(), templateId);
        if (TextUtils.isEmpty(template)) {
        	LanguageTemplateResult result = getLanguageTemplateFromServer(templateId);
            if (result != null) {
                List<LanguageTemplate> list = result.parseLanguageTemplate(mLocale.getLanguage());
                saveLanguageTemplate(mLocale.getLanguage(), list);
                if (list.size() > 0) {
                	template = list.get(0).getTemplate();
                }
            }
        }
        return template;
    }
    
    private Observable<CharSequence> getTemplateObservable(final String templateId) {
    	// No template id gives empty text rather than a request.
    	if (TextUtils.isEmpty(templateId)) {
    		return Observable.just("");
    	}

    	// Runs getTemplate on the subscribing thread, the IO thread in formatResources; failures
    	// become onError and reach its doOnError.
    	return Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                try {
                    subscriber.onNext(getTemplate(templateId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                	e.printStackTrace();
					subscriber.onError(e);
                }
            }
        });
    }
    /**
     * 格式化指定的文字
     * 注意，格式化操作会将异步请求的资源信息保存到本地
     * 返回类型中，boolean是用于区分是否只有后续操作的一次回调，还是两次回调，这是为了区分内容是否被替换
     * @param template 模板信息
     * @param origi    原本的值，如果(supportLanguage == null || 不支持当前语言)，则此处的值被返回
     * @param defaultRes   默认的资源键值
     * @param supportLan   支持的语言内容
     * @param iReplace 资源替换类
     * @param iParamReplace  模板參數替換類
     * @return Observable结构，boolean是用于区分是否只有后续操作的一次回调，还是两次回调，这是为了区分内容是否被替换
     */
    public Observable<Pair<Boolean,CharSequence>> formatResources(
            final MessageHeader_LanguageTemplate template,
            final CharSequence origi,
            final MessageHeader_SupportLanguage supportLan,
            final MessageHeader_LanguageResource defaultRes,
            final IReplace iReplace,
            final IReplace iParamReplace) {
        Observable result;
        final String curString = mLocale.getLanguage();

        // Emits (true, origi) once, synchronously, when the header is missing, the current
        // language is the default or unsupported, there is no template id, or a replacer is null.
        if (supportLan == null || supportLan.isDefaultLocale(curString)
        		|| template == null || TextUtils.isEmpty(template.getValue())
                || !supportLan.isSupportLocal(curString) || iReplace == null || iParamReplace == null) {
            result = Observable.just(Pair.create(true, origi)).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate());
        } else {

            MessageHeader_LanguageResource tempRes = null;
            if (defaultRes != null) {
                tempRes = defaultRes;
            } else {
                tempRes = new MessageHeader_LanguageResource();        // 默认构造的话，下面resIds构造不会报空指针异常
            }

            final String temploateId = template.getValue();

            // Both cache lookups run on the calling thread before the synchronous or async path is
            // chosen.
            final String templateFormat = getLanguageTemplate(curString, temploateId);
            String[] resIds = new String[tempRes.getResIds().size()];
            tempRes.getResIds().toArray(resIds);

            final Map<String, String> lanRes = getLanguageResources(curString, resIds);
            final MessageHeader_LanguageResource resource = tempRes;
            //若语言模板和资源都有缓存，则同步加载，否则异步加载
            if (!(TextUtils.isEmpty(templateFormat) || lanRes == null || lanRes.size() != resource.getResIds().size() || lanRes.containsValue(null))) {

                // Parameters go into the template first, then the resource strings.
                result = Observable.just(templateFormat).map(new Func1<String, CharSequence>() {
                    @Override
                    public CharSequence call(String s) {
                        return iParamReplace.replace(s, resource.getResourceMap());
                    }
                }).map(new Func1<CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence charSequence) {
                        return iReplace.replace(charSequence, lanRes);
                    }
                }).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                        return Pair.create(true, charSequence);
                    }
                }).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.immediate());

            } else {
                // combineLatest waits for both the template and the translation map, and each
                // emits once, so one combined value results. getTranslatedObservable runs here at
                // assembly time, so the ids join the current window even if the result is never
                // subscribed.
                Observable<Pair<Boolean, CharSequence>> asyncResult = Observable.combineLatest(
                        getTemplateObservable(temploateId)
                                .map(new Func1<CharSequence, CharSequence>() {        // combineLatest后面的异步获取语言template的observable，做模板参数和资源格式化
                                    @Override
                                    public CharSequence call(CharSequence charSequence) {        // 参数格式化
                                        Map<String, String> param = resource.getResourceMap();
                                        CharSequence formatParam = iParamReplace.replace(charSequence, param);
                                        return formatParam;
                                    }
                                }),
                        getTranslatedObservable(resIds),
                        new Func2<CharSequence, Map<String, String>, CharSequence>() {
                            @Override
                            public CharSequence call(CharSequence charSequence, Map<String, String> stringStringMap) {        // 做资源格式化
                                CharSequence resultCs = iReplace.replace(charSequence, stringStringMap);
                                return resultCs;
                            }
                        }
                ).map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence charSequence) {
                        return Pair.create(true, charSequence);        // 根据返回结果显示
                    }
                }).doOnError(new Action1<Throwable>() {        // 这边异常的话，publishSubject已经关闭，需要重置publishSubject、mPublishObservable
                    @Override
                    public void call(Throwable throwable) {
                        // The old subject is taken and replaced under the shared lock and
                        // completed outside it, which closes that window's buffer; later ids go to
                        // the new subject.
                        PublishSubject<String[]> ended;
                        synchronized (LanguageManager.this) {
                            ended = mPublishSubject;
                            mPublishObservable = initObservable();//因为上面的observable已经终结了，所以需要重新实例化一个
                        }
                        ended.onCompleted();
                    }
                })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends Pair<Boolean,CharSequence>>>() {
                            @Override
                            public Observable<? extends Pair<Boolean, CharSequence>> call(Throwable throwable) {
                                // Any error ends in the original text flagged true, so subscribers
                                // get a final value instead of an error.
                                return Observable.just(Pair.create(true, origi));
                            }
                        })
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                // Emits (false, origi) at once as a placeholder, then the async (true, text) that
                // replaces it.
                result = Observable.merge(

                        Observable.just(Pair.create(false,origi)),

                        asyncResult

                );
            }
        }

        return result;
    }

    /**
     * connect() must come before onNext because a PublishSubject drops items that arrive with no
     * subscriber. Within one window, later callers reuse the connected pipeline and still get the
     * map, since it is emitted only after the timer fires.
     */
    private synchronized Observable<Map<String, String>> getTranslatedObservable(String[] toTranslate) {
        mPublishObservable.connect();
        mPublishSubject.onNext(toTranslate);
        return mPublishObservable;
    }
	
    @NonNull
    protected IResourceCacheDao getResourcesCacheDao(String currentLanguage) {
        // An empty language falls back to the language of Locale.CHINA.
        String defaultLanguage = Locale.CHINA.getLanguage();
        if (!TextUtils.isEmpty(currentLanguage)) {
            defaultLanguage = currentLanguage;
        }

        if (mResourcesCacheDao == null) {  //这里作空判断，防止每次都创建对象。resetLanguage用处：当我们切换语言时，带会用到
            mResourcesCacheDao = new ResourcesCacheDao(defaultLanguage);
        } else if (!defaultLanguage.equals(mResourcesCacheDao.getCurrentLanguage())) {
            mResourcesCacheDao.reset(defaultLanguage);
        }
        return mResourcesCacheDao;
    }

    /**
     * Unchecked so that it can be thrown from inside an RxJava map function.
     */
    public static class LanguageException extends RuntimeException {

        /**
         * Constructs a new {@code RuntimeException} with the specified detail message.
         *
         * @param detailMessage the detail message for this exception.
         */
    	public LanguageException(String detailMessage) {
    		super(detailMessage);
    	}
    }
}
