/*
 * Runs the course study screen: a collapsing header with a cover image and an embedded player sits
 * above a tab pager of study fragments, opened through the static launch methods with a
 * configuration and tab list in the intent. Course info and the root catalog come from the data
 * manager as Rx streams bound to the DESTROY event and go to onCourseUpdate and onCatalogUpdate,
 * which adjust the header, tabs and single-resource mode and pass the data on to the
 * CourseStudyExpander. Other components reach the screen through EventBus events and MethodBridge
 * exported methods, registered in afterCreate and onResume and unregistered in onDestroy. Opening
 * a resource passes the expander's veto, then goes either to the CoursePlayerLauncher or to the
 * policy's handler for unsupported resources, and the player's config is kept across pause and
 * resume.
 */
package com.nd.hy.android.platform.course.core.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.lifecycle.ActivityEvent;
import com.nd.hy.android.hermes.frame.lifecycle.RxLifecycle;
import com.nd.hy.android.hermes.frame.rx.SchedulersCompat;
import com.nd.hy.android.platform.course.core.R;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.platform.course.core.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.core.inject.CourseStudyComponent;
import com.nd.hy.android.platform.course.core.model.PlatformCatalog;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.core.views.base.BaseToolbarActivity;
import com.nd.hy.android.platform.course.core.views.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.IUserRecordPolicy;
import com.nd.hy.android.platform.course.core.views.common.ItemType;
import com.nd.hy.android.platform.course.core.views.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.core.views.common.StudyEvents;
import com.nd.hy.android.platform.course.core.views.common.StudyTabItem;
import com.nd.hy.android.platform.course.core.views.content.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.core.views.content.StudyContentFragment;
import com.nd.hy.android.platform.course.core.views.widget.AppBarManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class CourseStudyActivity extends BaseToolbarActivity implements OnPlatformDataListener, ICourseStudyPolicy, StudyEvents, AppBarManager {

    private static final String TAG = CourseStudyActivity.class.getSimpleName();

    /**
     * ******* 启动参数开始 ***********
     */
    public static final String COURSE_ID = "courseId";
    /**
     * Extra key for a full PlatformCourseInfo, used by the second launch overload in place of a
     * bare course id.
     */
    public static final String COURSE_INFO = "courseInfo";
    /**
     * Extra key for the serialized CourseStudyConfiguration; beforeCreate reads it directly
     * because the theme has to be set before anything else.
     */
    public static final String COURSE_STUDY_CONFIGURATION = "courseStudyConfiguration";
    /**
     * Key for the Parceler-wrapped tab list, used both in the launch bundle and in
     * onSaveInstanceState.
     */
    public static final String STUDY_TAB_ITEMS = "studyTabItems";
    /**
     * Name of the private SharedPreferences file where saveStudyRecord keeps the last opened
     * resource per user and course.
     */
    public static final String SP_STUDY_RECORD = "hy_cs_study_record";

    /**
     * Key under which the loaded root catalog is marked for restore.
     */
    private static final String PLATFORM_CATALOG = "platformCatalog";

    /**
     * Injected in initFields; if injection leaves it null, createPolicy falls back to
     * SimpleCourseStudyPolicy, so later delegations can rely on it being set.
     */
    @Inject
    ICourseStudyPolicy mCourseStudyPolicy;

    /**
     * Supplies the user id for study-record keys and player config, and the download task filter
     * and document type applied in onResume.
     */
    @Inject
    IUserRecordPolicy mUserRecordPolicy;

    TabLayout mTabs;

    Toolbar mToolbar;

    /**
     * Drives the embedded player: opening, hiding, stopping, and reporting whether it is running.
     */
    CoursePlayerLauncher mCoursePlayerLauncher;

    CoordinatorLayout mMainContent;

    ViewPager.OnPageChangeListener mOnPageChangeListener;

    CollapsingToolbarLayout mCollapsingToolbarLayout;

    ImageView mCourseImage;

    View mPlayerBackground;

    /**
     * Player config captured in onPause while the player runs and replayed in onResume; null means
     * nothing should be restarted.
     */
    CoursePlayerLauncher.Config mConfig;

    /**
     * Scroll flags the collapsing toolbar had in the layout, captured once so
     * setAppBarLayoutShrinkable(true) can restore them after they were zeroed.
     */
    int mAppBarScrollFlags;

    // 课程基本信息
    @Restore(COURSE_INFO)
    PlatformCourseInfo mCourseInfo;
    @Restore(COURSE_ID)
    String mCourseId;
    @Restore(COURSE_STUDY_CONFIGURATION)
    CourseStudyConfiguration mConfiguration;

    /**
     * Created in afterCreate and notified of tab changes, resource actions, course and catalog
     * updates and errors; it can veto opens, downloads and error toasts.
     */
    CourseStudyExpander mCourseStudyExpander;

    AppBarLayout mAppBar;

    // 额外需要的
    List<StudyTabItem> mStudyTabItems;

    /**
     * Null when no tab items were passed; in single-resource mode it holds only a filtered subset
     * of mStudyTabItems, and showTabFragment grows it later.
     */
    StudyTabPagerAdapter mTabPagerAdapter;

    ViewPager mViewpager;

    //目录
    @Restore(PLATFORM_CATALOG)
    PlatformCatalog mRootCatalog;

    /**
     * Only DESTROY is ever emitted, in onDestroy; getTransformer binds every data subscription to
     * it, so all of them end with the activity.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Runtime single-resource flag, true at start; onCourseUpdate flips it from each course's
     * isSingleResource value, and isSingleResourceMode also requires the configuration to enable
     * it.
     */
    boolean mIsSingleResMode = true;
    /**
     * Set on the first single-resource course update so the catalog is bound and requested only
     * once per activity instance.
     */
    boolean mHasCatalogInit = false;
    boolean mHasCatalogRecordInit = false;
    /**
     * Set at the end of afterCreate; from then on every onStart calls bindCourseInfo again.
     */
    boolean mReCreate = false;
    boolean mHasBindCatalogs;//是否已绑定目录
    /**
     * Current course-info binding, kept so bindCourseInfo can unsubscribe the old one before
     * subscribing a new one.
     */
    Subscription mCourseInfoSubscription;

    /**
     * Launch by course id; the course info is then fetched in requestCourseInfo.
     */
    public static void launch(@NonNull Context context, @NonNull String courseId, @NonNull CourseStudyConfiguration configuration, @NonNull ArrayList<StudyTabItem> studyTabItems) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_ID, courseId);
        bundle.putSerializable(COURSE_STUDY_CONFIGURATION, configuration);
        // An empty list adds no tab extra, so the activity starts with mStudyTabItems null and
        // creates no pager adapter.
        if (!studyTabItems.isEmpty()) {
            bundle.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(studyTabItems));
        }
        // A configured flag value of 0 means no extra flags are added to the intent.
        int intentFlags = 0;
        if (configuration.getIntentFlags() != 0) {
            intentFlags = configuration.getIntentFlags();
        }
        launch(context, bundle, intentFlags);
    }


    /**
     * Launch with a known course; the course id is filled in from courseInfo in requestCourseInfo
     * when the id extra is empty.
     */
    public static void launch(@NonNull Context context, @NonNull PlatformCourseInfo courseInfo, @NonNull CourseStudyConfiguration configuration, @NonNull ArrayList<StudyTabItem> studyTabItems) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_INFO, courseInfo);
        bundle.putSerializable(COURSE_STUDY_CONFIGURATION, configuration);
        if (!studyTabItems.isEmpty()) {
            bundle.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(studyTabItems));
        }
        int intentFlags = 0;
        if (configuration.getIntentFlags() != 0) {
            intentFlags = configuration.getIntentFlags();
        }
        launch(context, bundle, intentFlags);
    }

    /**
     * 启动课程学习页
     *
     * @param context 上下文
     * @param data    参数
     */
    private static void launch(@NonNull Context context, @NonNull Bundle data, int intentFlags) {
        // Both public launch overloads end here; flags are added only when non-zero.
        Intent intent = new Intent(context, CourseStudyActivity.class);
        intent.putExtras(data);
        if (intentFlags != 0) {
            intent.addFlags(intentFlags);
        }
        context.startActivity(intent);
    }

    /**
     * Activity 布局id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ele_cs_activity_course_study;
    }

    @Override
    protected void beforeCreate(Bundle bundle) {
        super.beforeCreate(bundle);
        // Reads the configuration from the intent if nothing is restored yet, since the theme has
        // to be chosen before the views are built.
        if (mConfiguration == null && getIntent().getExtras() != null) {
            mConfiguration = (CourseStudyConfiguration) getIntent().getExtras().getSerializable(COURSE_STUDY_CONFIGURATION);
        }
        // A style of 0 means the activity keeps the theme from its declaration.
        if (mConfiguration != null && mConfiguration.getStudyActivityStyle() != 0) {
            setTheme(mConfiguration.getStudyActivityStyle());
        }
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Registers this activity's @ExportMethod and @ReceiveEvents members; onResume registers
        // again and onDestroy unregisters.
        MethodBridge.registerAnnotatedClass(this);
        // Has to run first: it injects the policies, finds the views and loads the course info and
        // tab items that every later step here uses.
        initFields(bundle);

        setActionBar();

        // The expander is started before the tabs because the page listener set up in setStudyTabs
        // calls it.
        mCourseStudyExpander = CourseStudyExpander.start(this, mConfiguration, R.id.fr_expand_entry, mCourseInfo);

        // Built before any course update arrives, since onCourseUpdate may call showTabFragment
        // and setDefaultTabItem on the adapter.
        setStudyTabs();

        // Subscribes to live course updates; requestCourseInfo then makes a one-shot fetch whose
        // last value also goes to onCourseUpdate.
        bindCourseInfo();

        requestCourseInfo();

        // With single-resource mode enabled in the configuration, the header stays expanded and
        // fixed and no title is shown here; otherwise the title comes from whatever course info is
        // already known.
        if (mConfiguration.isEnableSingleResource()) {
            // 仅支持单重学习模式时，不支持展开与收起
            setAppBarLayoutShrinkable(false);
        } else {
            setTitle();
        }
        mReCreate = true;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After the first create, every start renews the course binding; bindCourseInfo
        // unsubscribes the previous one first.
        if (mReCreate) {
            bindCourseInfo();
        }
    }

    private void initFields(Bundle bundle) {
        // Dependency injection fills mCourseStudyPolicy and mUserRecordPolicy before createPolicy
        // checks for null.
        CourseStudyComponent.Instance.get().inject(this);

        mCoursePlayerLauncher = new CoursePlayerLauncher(this);

        mTabs = findViewFromId(R.id.tab_course_study);

        mAppBar = findViewFromId(R.id.abl_course_study);

        mViewpager = findViewFromId(R.id.vp_course_study);

        mMainContent = findViewFromId(R.id.main_content);
        mCollapsingToolbarLayout = findViewFromId(R.id.ctb_course_study);
        // Saved before any mode change can zero the flags, so it holds the layout's own scroll
        // behaviour.
        mAppBarScrollFlags = ((AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams()).getScrollFlags();
        mCourseImage = findViewFromId(R.id.sdv_cover);
        mPlayerBackground = findViewFromId(R.id.player_background);
        createPolicy();

        // the course as its opener knows it (its exData: where it was opened from), until the
        // service's comes; the expander's plugins start with it
        if (mCourseInfo == null && getIntent().getExtras() != null) {
            mCourseInfo = (PlatformCourseInfo) getIntent().getExtras().getSerializable(PlatformCourseInfo.class.getSimpleName());
        }

        // getExData gives the bundle the tab list is read from; with no STUDY_TAB_ITEMS key,
        // mStudyTabItems stays null.
        Bundle data = getExData(bundle);
        if (data != null && data.containsKey(STUDY_TAB_ITEMS)) {
            mStudyTabItems = Parcels.unwrap(data.getParcelable(STUDY_TAB_ITEMS));
        }
        // Sizing and the cover need mConfiguration and mCourseInfo, so they run after both have
        // been loaded.
        setHeaderSize();
        setCover();

    }

    /**
     * Ensures a policy always exists and hands it the support FragmentManager.
     */
    private void createPolicy() {
        if (mCourseStudyPolicy == null) {
            mCourseStudyPolicy = new SimpleCourseStudyPolicy();
        }
        mCourseStudyPolicy.setFragmentManager(getSupportFragmentManager());
    }

    /**
     * Makes the collapsing header screen-wide and sizes its height from the configuration or from
     * the width.
     */
    private void setHeaderSize() {
        ViewGroup.LayoutParams layoutParams = mCollapsingToolbarLayout.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        //固定宽度
        layoutParams.width = dm.widthPixels;
        // A configured height of 0 means the default ratio is used; for example, a 1080-pixel-wide
        // screen gives 1080 * 8 / 15 = 576 pixels, and 720 gives 384, with integer division
        // dropping any remainder.
        if (mConfiguration != null && mConfiguration.getCollapsingToolbarHeight() != 0) {
            layoutParams.height = mConfiguration.getCollapsingToolbarHeight();
        } else {
            // 默认纵横比15:8
            layoutParams.height = layoutParams.width * 8 / 15;
        }

        mCollapsingToolbarLayout.setLayoutParams(layoutParams);
    }


    private void setCover() {
        // isDestroyed only exists from API 17, so on older versions the load goes ahead without
        // that check; it also needs both the image view and course info.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) && this.mCourseImage != null && this.mCourseInfo != null) {
            Glide.with(this).load(this.mCourseInfo.getImageUrl()).into(this.mCourseImage);
        }
    }

    /**
     * 标题 返回键
     */
    private void setActionBar() {
        // A custom back icon of -1 means: take the theme attribute, or the library drawable if the
        // theme has none; 0 leaves the home-as-up button unconfigured.
        int resIcBack = mConfiguration.getCustomBackIcon();
        if (resIcBack == -1) {
            TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.ele_cs_course_study_ic_back});
            resIcBack = typedArray.getResourceId(0, R.drawable.ele_cs_ic_course_study_back);
            // The TypedArray is recycled right after its single value is read.
            typedArray.recycle();
        }
        if (resIcBack != 0) {
            getSupportActionBar().setHomeAsUpIndicator(resIcBack);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
        // The toolbar and collapsing titles start empty; setTitle fills them later when
        // single-resource mode is off.
        getSupportActionBar().setTitle("");
        mCollapsingToolbarLayout.setTitle("");
    }

    /**
     * Puts an empty square view in the action bar's custom slot, right-aligned and vertically
     * centered, sized and right-margined from the same dimension resource.
     */
    private void setActionBar(ActionBar actionBar) {
        View view = new View(this);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_15dp);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.plt_vd_common_15dp);
        actionBar.setCustomView(view, params);
    }

    /**
     * 设置Tab容器
     */
    private void setStudyTabs() {
        // With no tab items passed at launch, no adapter is created, and most later uses of
        // mTabPagerAdapter assume it exists.
        if (mStudyTabItems != null) {
            // How many neighbour pages the pager keeps alive comes from the configuration.
            mViewpager.setOffscreenPageLimit(this.mConfiguration.getOffscreenPageLimit());
            // In single-resource mode only auto-show tabs are kept and the StudyContentFragment
            // tab is left out; onCourseUpdate adds it back through showTabFragment when a course
            // turns out not to be single-resource.
            if (this.mConfiguration.isEnableSingleResource()) {
                List<StudyTabItem> autoShowItems = new ArrayList();
                for (StudyTabItem studyTabItem : this.mStudyTabItems) {
                    if (studyTabItem.isAutoShow() && studyTabItem.getFragmentClazz() != StudyContentFragment.class) {
                        autoShowItems.add(studyTabItem);
                    }
                }

                this.mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), autoShowItems);
            } else {
                this.mTabPagerAdapter = new StudyTabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), this.mStudyTabItems);
            }

            this.mViewpager.setAdapter(this.mTabPagerAdapter);
            // The tab strip is optional; without it the pager still works, just with no tab
            // headers.
            if (this.mTabs != null) {
                this.mTabs.setupWithViewPager(this.mViewpager);
            }
            // Runs after the adapter is set so the configured default tab id can be turned into a
            // pager position.
            setDefaultTabItem();

            this.mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float v, int i2) {
                }

                // Tells the expander which tab item is now showing, looked up by position in the
                // adapter's current list.
                public void onPageSelected(int position) {
                    StudyTabItem tabItem =  mTabPagerAdapter.getTabItems().get(position);
                    mCourseStudyExpander.onStudyTabChanged(tabItem);
                    mViewpager.setCurrentItem(position);
                }

                public void onPageScrollStateChanged(int state) {
                }
            };
            this.mViewpager.addOnPageChangeListener(this.mOnPageChangeListener);
        }

    }


    // 设置标题
    private void setTitle() {
        if (mCourseInfo != null) {
            getSupportActionBar().setTitle(mCourseInfo.getTitle());
            mCollapsingToolbarLayout.setTitle(mCourseInfo.getTitle());
        }
    }

    /**
     * Maps the pager's current position back to its item in the adapter's list, which may differ
     * from mStudyTabItems once tabs are filtered or added.
     */
    public StudyTabItem getCurrentTabItem() {
        return mTabPagerAdapter.getTabItems().get(mViewpager.getCurrentItem());
    }

    /**
     * The screen counts as studying while the player is running.
     */
    public boolean isStudyState() {
        return mCoursePlayerLauncher.isRunning();
    }

    /**
     * Turning shrinking off expands the bar first and then clears the scroll flags, so it stays
     * fully open; turning it on restores the flags saved in initFields.
     */
    private void setAppBarLayoutShrinkable(boolean able) {
        if (able) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(mAppBarScrollFlags);
        } else {
            mAppBar.setExpanded(true);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
        }
    }

    /**
     * Zero scroll flags is the marker for a fixed header; collapseAppBar and expandAppBar check it
     * before acting.
     */
    private boolean isAppBarLayoutShrinkable() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        return params.getScrollFlags() != 0;
    }

    /**
     * The key is the user id with the course id appended, and the value is the resource uuid; for
     * example user "u1" and course "c9" store the uuid under "u1c9", replacing any earlier one.
     * commit writes synchronously.
     */
    private void saveStudyRecord(PlatformResource platformResource){
        SharedPreferences resourceShared = getSharedPreferences(SP_STUDY_RECORD,Context.MODE_PRIVATE);
        resourceShared.edit().putString(mUserRecordPolicy.getUserId() +mCourseId, platformResource.getUuid()).commit();
    }

    /**
     * 设置默认选中的id
     */

    private void setDefaultTabItem() {
        // Needs an adapter and a positive configured id; 0 or a negative id means no default tab
        // is selected.
        if (mTabPagerAdapter != null && mConfiguration.getDefaultSelectedTabId() > 0) {
            if (!mTabPagerAdapter.getTabItems().isEmpty()) {
                // The loop does not stop at the first match, so if two items share the id, the
                // later one ends up selected.
                for (int i = 0;i < mTabPagerAdapter.getTabItems().size();i++) {
                    if (mConfiguration.getDefaultSelectedTabId() ==mTabPagerAdapter.getTabItems().get(i).getId()) {
                        mViewpager.setCurrentItem(i);
                    }
                }
            }
        }
    }

    /**
     * Re-attaching the same adapter makes the pager rebuild its pages; the tabs are then rebuilt
     * from the adapter's titles, with only selectedPos marked as selected.
     */
    private void notifyPagerChanged(int selectedPos) {
        this.mViewpager.setAdapter(this.mTabPagerAdapter);
        this.mTabs.removeAllTabs();
        int count = this.mTabPagerAdapter.getCount();

        for (int i = 0; i < count; ++i) {
            this.mTabs.addTab(this.mTabs.newTab().setText(this.mTabPagerAdapter.getPageTitle(i)), i == selectedPos);
        }

    }

    /**
     * The ICourseStudyPolicy methods below forward to mCourseStudyPolicy, so fragments that use
     * this activity as their policy get the injected or default behaviour.
     */
    public int getItemLayoutId(ItemType itemType) {
        return this.mCourseStudyPolicy.getItemLayoutId(itemType);
    }

    public BaseStudyViewHolder getViewHolderFromType(View convertView, ItemType itemType) {
        return this.mCourseStudyPolicy.getViewHolderFromType(convertView, itemType);
    }

    public boolean isSwipeRefreshEnabled() {
        return this.mCourseStudyPolicy.isSwipeRefreshEnabled();
    }

    public boolean isSupportOpenResource(PlatformResource platformResource) {
        return this.mCourseStudyPolicy.isSupportOpenResource(platformResource);
    }

    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource) {
        return this.mCourseStudyPolicy.openUnsupportedResource(activity, platformResource);
    }

    public boolean hasListHeader() {
        return this.mCourseStudyPolicy.hasListHeader();
    }

    /**
     * Left empty: createPolicy already gives the delegate policy its FragmentManager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /**
     * Shared Rx transformer: the stream ends when mLifecycleSubject emits DESTROY and runs on
     * SchedulersCompat's IO schedulers.
     */
    private <T> Observable.Transformer<T, T> getTransformer() {
        return new Observable.Transformer() {
            public Object call(Object o) {
                return applyLifecycleSchedulers((Observable) o);
            }

            public Observable<T> applyLifecycleSchedulers(Observable<T> observable) {
                Observable<T> result = observable.compose(RxLifecycle.bindUntilActivityEvent(mLifecycleSubject, ActivityEvent.DESTROY)).compose(SchedulersCompat.<T>applyIoSchedulers());
                return result;
            }
        };
    }

    /**
     * Called on every onStart after the first create, so the binding is subscribed again each time
     * the page comes back; each new binding replaces the earlier one, and the last lives until DESTROY.
     */
    private void bindCourseInfo() {
        // Without a data manager nothing is bound and course info comes only from the intent or
        // restored state.
        if(hasDataProvider()) {
            final Observable<PlatformCourseInfo> courseInfo = this.getDataManager().bindCourseInfo(this.mCourseId);
            if(courseInfo != null) {
                // Dropping the old subscription first keeps just one live course-info binding.
                if (mCourseInfoSubscription != null) {
                    mCourseInfoSubscription.unsubscribe();
                }
                mCourseInfoSubscription = courseInfo.compose(this.<PlatformCourseInfo>getTransformer()).subscribe(new Action1<PlatformCourseInfo>() {
                    public void call(PlatformCourseInfo data) {
                        this.handleCourseInfo(data);
                    }

                    public void handleCourseInfo(PlatformCourseInfo data) {
                        Log.i(CourseStudyActivity.TAG, "bindCourseInfo catch new CourseInfo");
                        // Null emissions are only logged, so onCourseUpdate always gets a non-null
                        // course.
                        if(data == null) {
                            Log.i(CourseStudyActivity.TAG, "bindCourseInfo CourseInfo is null");
                        } else {
                            CourseStudyActivity.this.onCourseUpdate(data);
                        }

                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable throwable) {
                        this.handleCourseInfoError(throwable);
                    }

                    public void handleCourseInfoError(Throwable throwable) {
                        Log.e(CourseStudyActivity.TAG, "bindCourseInfo error", throwable);
                        CourseStudyActivity.this.onCourseError(throwable);
                    }
                });

            }
        }
    }

    /**
     * Subscribes to continuing root-catalog updates; each one replaces mRootCatalog through
     * onCatalogUpdate, and errors go through onCatalogError and the expander's veto.
     */
    private void bindCatalogs() {
        if (!mHasBindCatalogs && hasDataProvider()) {
            Observable<PlatformCatalog> observable = this.getDataManager().bindRootCatalog(this.mCourseId);
            if (observable != null) {
                observable.compose(this.<PlatformCatalog>getTransformer()).subscribe(new Action1<PlatformCatalog>() {
                    @Override
                    public void call(PlatformCatalog data) {
                        Log.i(TAG, "bindCatalogs catch new PlatformCatalog");
                        CourseStudyActivity.this.onCatalogUpdate(data);
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable e) {
                        Log.e(TAG, "bindCatalogs ", e);
                        CourseStudyActivity.this.onCatalogError(e);
                    }
                });
            }

        }
    }

    private boolean hasDataProvider() {
        return this.getDataManager() != null;
    }

    /**
     * Depth-first search by uuid: a catalog's own resources are checked before its children, and
     * the first match wins. For example, with root resources [a] and child X holding [b], looking
     * up "b" checks a, then recurses into X and returns b. A null catalog or no match gives null;
     * resId must be non-null.
     */
    private PlatformResource getPlatformResource(PlatformCatalog catalog, String resId) {
        PlatformResource result = null;
        if (catalog == null) {
            return result;
        }
        if (catalog.getResources() != null && !catalog.getResources().isEmpty()) {
            for (PlatformResource resource : catalog.getResources()) {
                if (resId.equals(resource.getUuid())) {
                    return resource;
                }
            }
        }
        if (catalog.getChildren() != null && !catalog.getChildren().isEmpty()) {
            for (PlatformCatalog item : catalog.getChildren()) {
                result = getPlatformResource(item, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnOpenResource")
    private void openResource(PlatformResource platformResource) {
        // The sticky event is cleared first so this open is not delivered again to a later
        // receiver.
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnOpenResource");
        // A repeat request for the resource the launcher is already opening is ignored.
        if (this.mCoursePlayerLauncher.isResourceOpening(platformResource)) {
            return;
        }

        // A request without a type is resolved to the full resource in the loaded catalog by uuid;
        // if the catalog has not loaded or has no match, the request is logged and dropped.
        if (platformResource.getType() == null) {
            PlatformResource targetRes = getPlatformResource(this.mRootCatalog, platformResource.getUuid());
            if (targetRes != null) {
                platformResource = targetRes;
            } else {
                Log.w(TAG, "open resource(" + platformResource.getUuid() + ") with empty type!");
                // not in this course's catalog: nothing can open it
                return;
            }
        }
        // 检测外部tab是否拦截
        if (!mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.OPEN, platformResource)) {
            return;
        }
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterOpenResource", platformResource);
        // The built-in player is used only when both the policy and the launcher accept the
        // resource type.
        if (mCourseStudyPolicy.isSupportOpenResource(platformResource) && this.mCoursePlayerLauncher.isSupport(platformResource.getType())) {
            // 自定义cs播放器
            // 当用户点击播放资源时，记上一次学习的资源
            saveStudyRecord(platformResource);
            this.mCoursePlayerLauncher.setPlayerBackground(this.mPlayerBackground);
            // The player's mini size is the collapsing header's current size, so it fills the
            // header area; user id, full-screen, scale and reader options come from the
            // configuration and user policy.
            CoursePlayerLauncher.ConfigBuilder builder = (new CoursePlayerLauncher.ConfigBuilder()).
                    setPlatformCourseInfo(this.mCourseInfo).
                    setPlatformResource(platformResource).
                    setMiniSize(this.mCollapsingToolbarLayout.getWidth(), this.mCollapsingToolbarLayout.getHeight()).
                    setFullScreen(this.mConfiguration.getFullScreenType()).
                    setScaleType(this.mConfiguration.getScaleTypePlayer()).
                    setUserId(this.mUserRecordPolicy.getUserId()).
                    setReaderFitWidth(this.mConfiguration.isEnableReaderFitWidth()).
                    setExercisePlayer(this.mConfiguration.getExercisePlayer());
            // Only video and document resources get a plugin path; other types use the launcher's
            // defaults.
            if (platformResource.getType() == ResourceType.VIDEO) {
                builder.setPluginPath(this.mConfiguration.getVideoPluginPath());
            } else if (platformResource.getType() == ResourceType.DOCUMENT) {
                builder.setPluginPath(this.mConfiguration.getReaderPluginPath());
            }
            mCoursePlayerLauncher.start(builder.build());

        } else {
            // A running player is stopped before a resource it cannot play is handed to the
            // policy.
            if (this.mCoursePlayerLauncher.isRunning()) {
                this.mCoursePlayerLauncher.stop();
            }

            CoursePlayerLauncher.Config config = new CoursePlayerLauncher.Config();
            config.setPlatformResource(platformResource);
            this.mCoursePlayerLauncher.setUnSupportResourceConfig(config);
            // True means the policy opened the resource itself, and the expander is then told of
            // the OPEN; false means nothing could open it, and the user gets a long toast.
            if (this.mCourseStudyPolicy.openUnsupportedResource(this, platformResource)) {
                // 自定义非播放器资源
                this.mCourseStudyExpander.onResourceAction(OnResourceListener.Action.OPEN, platformResource);
            } else {
                Toast.makeText(this, getString(R.string.ele_cs_unknown_resource_player), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 关闭资源
     *
     * @param platformResource
     */
    @SuppressWarnings("unused")
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnCloseResource")
    private void closeResource(PlatformResource platformResource) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnCloseResource");
        // While the player is visible, clearing the saved config stops onResume from restarting
        // it; a hidden player keeps its config.
        if (!mCoursePlayerLauncher.isHidden()) {
            mConfig = null;
        }

        this.mCourseStudyExpander.onResourceAction(OnResourceListener.Action.CLOSE, platformResource);
    }

    /***
     * 接受下载的事件
     * @param platformResource
     */
    @SuppressWarnings("unused")
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.OnDownloadResource")
    private void downloadResource(PlatformResource platformResource) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.OnDownloadResource");
        // Downloads go ahead only when the expander allows them, using the current course info.
        if (this.mCourseStudyExpander.onBeforeResourceAction(OnResourceListener.Action.DOWNLOAD, platformResource)) {
            DownloadHelper.download(this.mCourseInfo, platformResource, null);
        }

    }
    @SuppressWarnings("unused")
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.PlayerFullScreenChanged")
    private void onPlayerFullScreenChanged(boolean isFullScreen) {
        EventBus.clearStickyEvents("com.nd.hy.android.platform.course.PlayerFullScreenChanged");
        mCourseStudyExpander.onPlayerScreenSizeChanged(isFullScreen);
    }

    @ExportMethod(name="com.nd.hy.android.platform.course.RequestCourseInfo")
    private void requestCourseInfo() {
        Log.d(TAG, "requestCourseInfo hasDataProvider? " + this.hasDataProvider());
        if(this.hasDataProvider()) {
            // When the activity was launched with course info instead of an id, the id is taken
            // from that info so the fetch and later bindings have a key.
            if(TextUtils.isEmpty(this.mCourseId) && this.mCourseInfo != null) {
                this.mCourseId = this.mCourseInfo.getCourseId();
            }

            // lastOrDefault(null) passes on only the final emission, or null when the stream
            // completes empty, and null is logged instead of handed to onCourseUpdate.
            this.getDataManager().getCourseInfo(this.mCourseId).compose(this.<PlatformCourseInfo>getTransformer()).lastOrDefault(null).subscribe(new Action1<PlatformCourseInfo>() {
                public void call(PlatformCourseInfo data) {
                    this.onCourseInfoRequested(data);
                }

                public void onCourseInfoRequested(PlatformCourseInfo data) {
                    Log.d(CourseStudyActivity.TAG, "requestCourseInfo catch new CourseInfo");
                    if(data == null) {
                        Log.e(CourseStudyActivity.TAG, "catch new CourseInfo is null");
                    } else {
                        onCourseUpdate(data);
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    this.onCourseInfoRequestError(throwable);
                }

                public void onCourseInfoRequestError(Throwable throwable) {
                    Log.e(CourseStudyActivity.TAG, "requestCourseInfo error", throwable);
                    onCourseError(throwable);
                }
            });

        }
    }

    @ExportMethod(name="com.nd.hy.android.platform.course.RequestCatalog")
    public void requestCatalogs() {
        Log.d(TAG, "requestCatalogs hasDataProvider? " + this.hasDataProvider());
        if(this.hasDataProvider()) {
            this.getDataManager().getRootCatalog(this.mCourseId).compose(this.<PlatformCatalog>getTransformer()).lastOrDefault(null).subscribe(new Action1<PlatformCatalog>() {
                public void call(PlatformCatalog platformCatalog) {
                    this.onCatalogRequested(platformCatalog);
                }

                public void onCatalogRequested(PlatformCatalog data) {
                    Log.d(CourseStudyActivity.TAG, "requestCatalogs catch new PlatformCatalog");
                    if(data == null) {
                        Log.e(CourseStudyActivity.TAG, "catch new PlatformCatalog is null");
                    } else {
                        CourseStudyActivity.this.onCatalogUpdate(data);
                    }
                }
            }, new Action1<Throwable>() {
                public void call(Throwable throwable) {
                    this.onCatalogRequestError(throwable);
                }

                public void onCatalogRequestError(Throwable throwable) {
                    Log.e(CourseStudyActivity.TAG, "requestCatalogs ", throwable);
                    CourseStudyActivity.this.onCatalogError(throwable);
                }
            });
        }

    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCourseInfo")
    public PlatformCourseInfo getPlatformCourseInfo() {
        return this.mCourseInfo;
    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.GetCatalog")
    public PlatformCatalog getPlatformCatalog() {
        return this.mRootCatalog;
    }

    /**
     * True only when the configuration enables single resources and the current course has kept
     * mIsSingleResMode on.
     */
    @ExportMethod(name = "com.nd.hy.android.platform.course.IsSingleResourceMode")
    private boolean isSingleResourceMode() {
        return this.mConfiguration.isEnableSingleResource() && this.mIsSingleResMode;
    }

    /**
     * 显示某个Tab 动态添加fragment
     */
    @ExportMethod(name="com.nd.hy.android.platform.course.ShowTabFragment")
    private synchronized void showTabFragment(Class<? extends Fragment> tabFragmentClazz, Bundle bundle) {
        if (mTabPagerAdapter == null) {
            return;
        }
        List<StudyTabItem> currentItems =mTabPagerAdapter.getTabItems();
        Iterator<StudyTabItem> iterator = currentItems.iterator();

        StudyTabItem item;
        // This loop only checks whether a tab of that class is already in the adapter; if so, the
        // loop exits at its end and nothing changes.
        do {
            if(!iterator.hasNext()) {
                int p = 0;

                // p walks mStudyTabItems in order, for each shown item i. When the ids match, it
                // moves on to the next shown item; if an item of the wanted class comes first, it
                // is inserted at i. For example, with full list [A, Content, B], shown [A, B] and
                // page 1 (B): A matches A, then Content comes before B, so it is inserted at 1.
                for(int i = 0; i < currentItems.size(); ++i) {
                    for(; p < this.mStudyTabItems.size(); ++p) {
                        if(currentItems.get(i).getId() == this.mStudyTabItems.get(p).getId()) {
                            break;
                        }

                        if(tabFragmentClazz.equals(this.mStudyTabItems.get(p).getFragmentClazz())) {
                            currentItems.add(i, this.mStudyTabItems.get(p));
                            if(bundle != null) {
                                if(currentItems.get(i).getArguments() == null) {
                                    currentItems.get(i).setArguments(bundle);
                                } else {
                                    currentItems.get(i).getArguments().putAll(bundle);
                                }
                            }

                            // Inserting at or before the current page moves that page right by
                            // one, so the selection is bumped to keep the same tab: in the
                            // example, page 1 is not below 1, so page 2 (still B) is selected.
                            this.notifyPagerChanged(this.mViewpager.getCurrentItem() < i?this.mViewpager.getCurrentItem():this.mViewpager.getCurrentItem() + 1);
                            return;
                        }
                    }
                }

                // If the wanted item was not found before the last shown tab, the rest of the full
                // list is searched, and a match is appended at the end, which leaves the current
                // page as it was.
                while(p < this.mStudyTabItems.size()) {
                    if(tabFragmentClazz.equals(this.mStudyTabItems.get(p).getFragmentClazz())) {
                        currentItems.add(this.mStudyTabItems.get(p));
                        if(bundle != null) {
                            if(currentItems.get(currentItems.size() - 1).getArguments() == null) {
                                currentItems.get(currentItems.size() - 1).setArguments(bundle);
                            } else {
                                currentItems.get(currentItems.size() - 1).getArguments().putAll(bundle);
                            }
                        }

                        this.notifyPagerChanged(this.mViewpager.getCurrentItem());
                        return;
                    }

                    ++p;
                }

                // Reached only when no configured tab item uses that fragment class.
                Log.e(TAG, "tabFragmentClazz does not find tab item: " + tabFragmentClazz);
                return;
            }

            item = iterator.next();
        } while(!item.getFragmentClazz().equals(tabFragmentClazz));

    }

    /**
     * 刷新学习记录
     */
    @SuppressWarnings("unused")
    @ExportMethod(name="com.nd.hy.android.platform.course.OnRefreshStudyRecord")
    private  void updateStudyRecord(PlatformResource platformResource,boolean location) {
        // Study records are refreshed only while the player is not running.
        if (!this.mCoursePlayerLauncher.isRunning()) {
            notifyCatalogStudyRecord(platformResource.getUuid(), location);
            mCourseStudyExpander.onRecordResource(platformResource);
        }
    }

    /**
     * Forwards the uuid and the location flag to the exported updateCatalogStudyRecord method
     * through MethodBridge; an empty or null uuid is ignored.
     */
    private void notifyCatalogStudyRecord(String resUuid,boolean location) {
        if (!TextUtils.isEmpty(resUuid)) {
            MethodBridge.call("com.nd.hy.android.platform.course.updateCatalogStudyRecord", resUuid, Boolean.valueOf(location));
        }

    }

    @ExportMethod(name = "com.nd.hy.android.platform.course.getCourseStudyExpander")
    private CourseStudyExpander getCourseStudyExpander() {
        return mCourseStudyExpander;
    }

    /**
     * {@link OnPlatformDataListener}
     * @param courseInfo 课程信息
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo courseInfo) {

        // The new course info replaces the old one, so exports, downloads and the player config
        // use it from here on.
        this.mCourseInfo = courseInfo;
        boolean result = courseInfo.isSingleResource();
        // Only a change of mode does anything: going single-resource fixes the header open;
        // leaving it restores the header's scroll flags and adds the StudyContentFragment tab,
        // which the filtered list left out. Either way the default tab is picked again.
        if(result && !this.mIsSingleResMode) {
            this.mIsSingleResMode = true;
            this.setAppBarLayoutShrinkable(false);
            setDefaultTabItem();
        } else if(!result && this.mIsSingleResMode) {
            this.mIsSingleResMode = false;
            this.setAppBarLayoutShrinkable(true);
            this.showTabFragment(StudyContentFragment.class, null);
            setDefaultTabItem();
        } else {
            Log.d(TAG, "mIsSingleResMode is not changed");
        }

        // The title is shown unless the configuration and the current course are both in
        // single-resource mode.
        if(!this.isSingleResourceMode()) {
            this.setTitle();
        }

        // Catalogs are loaded here only for single-resource courses, and only on the first such
        // update: one live binding plus a one-shot request.
        if(result && !this.mHasCatalogInit) {
                // 单资源模式，首次进入时需要刷新目录资源
            this.mHasCatalogInit = true;
                this.bindCatalogs();
                this.requestCatalogs();
        }

        // The cover is reloaded because the new info may carry a different image URL.
        this.setCover();
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCourseInfo");
        this.mCourseStudyExpander.onCourseUpdate(courseInfo);
    }

    @Override
    public boolean onBeforeCourseError(Throwable e) {
        return mCourseStudyExpander.onBeforeCourseError(e);
    }

    @Override
    public void onCourseError(Throwable e) {
        // The expander returns true to handle the error itself, which suppresses both the toast
        // and its own onCourseError call.
        if(!this.onBeforeCourseError(e)) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            this.mCourseStudyExpander.onCourseError(e);
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog catalogs) {

        // The stored catalog is what openResource searches for untyped requests and what
        // GetCatalog returns.
        this.mRootCatalog = catalogs;
        EventBus.postEvent("com.nd.hy.android.platform.course.AfterRefreshCatalog", new Object[0]);
        this.mCourseStudyExpander.onCatalogUpdate(this.mRootCatalog);
    }

    @Override
    public boolean onBeforeCatalogError(Throwable e) {
        return mCourseStudyExpander.onBeforeCatalogError(e);
    }

    @Override
    public void onCatalogError(Throwable e) {
        // Same veto as course errors: only an unhandled catalog error shows a toast and reaches
        // the expander's onCatalogError.
        if(!this.onBeforeCatalogError(e)) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            this.mCourseStudyExpander.onCatalogError(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mCourseImage != null) {
            // Stops any pending Glide cover load for the view.
            Glide.clear(this.mCourseImage);
        }

        if(this.mViewpager != null && this.mOnPageChangeListener != null) {
            this.mViewpager.removeOnPageChangeListener(this.mOnPageChangeListener);
        }

        // Emitting DESTROY ends every subscription built with getTransformer, including course and
        // catalog bindings.
        this.mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        MethodBridge.unregisterAnnotatedClass(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the library's own exit animation to every finish, including up navigation.
        overridePendingTransition(R.anim.ele_cs_anim_course_study_enter, R.anim.ele_cs_anim_course_study_exit);
    }

    @Override
    public void onBackPressed() {
        // Outside single-resource mode, back first stops a running player; in single-resource mode
        // it leaves the screen directly.
        if(this.mCoursePlayerLauncher.isRunning() && !this.isSingleResourceMode()) {
            this.mCoursePlayerLauncher.stop();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 保存运行时状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.mStudyTabItems != null) {
            // Stored under the key initFields reads when the activity is recreated.
            outState.putParcelable(STUDY_TAB_ITEMS, Parcels.wrap(this.mStudyTabItems));
        }

        // Clearing the support library's saved-fragments entry means the FragmentManager restores
        // no old fragments, and the pager builds its pages again from the tab list.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity.
        this.finish();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the bridge members again on every resume, so this screen's exports are in
        // place whenever it is in front.
        MethodBridge.registerAnnotatedClass(this);
        // Restarts the player with the config saved in onPause, unless closeResource cleared it.
        if(mConfig != null) {
            mCoursePlayerLauncher.start(mConfig);
        }
        if (mUserRecordPolicy != null ) {
            // Download filtering and document type follow the current user policy each time the
            // screen comes to the front.
            DownloadHelper.setTaskFilter(mUserRecordPolicy.getTaskFilter());
            DownloadHelper.setDocType(mUserRecordPolicy.getDocType());
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running player is hidden, not stopped, and its config is kept so onResume can bring it
        // back; otherwise any earlier config is dropped.
        if(this.mCoursePlayerLauncher != null && this.mCoursePlayerLauncher.isRunning()) {
            mConfig = this.mCoursePlayerLauncher.getCurrentConfig();

            this.mCoursePlayerLauncher.hide();
        } else {
            mConfig = null;
        }
    }

    /**
     * Both collapse and expand do nothing while the header is fixed, that is, while its scroll
     * flags are zero.
     */
    public void collapseAppBar() {
        if(this.isAppBarLayoutShrinkable()) {
            this.mAppBar.setExpanded(false, true);
        }

    }

    public void expandAppBar() {
        if(this.isAppBarLayoutShrinkable()) {
            this.mAppBar.setExpanded(true, true);
        }

    }


    /**
     * Space below the app bar in pixels; for example, a 1920-pixel decor view with a 576-pixel bar
     * leaves 1344.
     */
    public int getVisibleHeightForRecyclerViewInPx() {
        int windowHeight = this.getWindow().getDecorView().getHeight();
        int appBarHeight = this.mAppBar.getHeight();
        return windowHeight - appBarHeight;
    }
}
