/*
 * Runs a paged media picker screen: it chooses an image, video or mixed query strategy from the
 * PickerConfig, then loads the media grid in pages and the directory list from MediaStoreHelper on
 * an IO thread, delivering results on the main thread. The grid adapter holds the shared selection
 * state. The done button, the preview button, the full-screen pager overlays and the camera flow
 * all read or change that state and then refresh the button labels. Choosing a directory restarts
 * paging from offset zero and re-arms the scroll-based loader. The picked paths go back to the
 * activity as two parallel extras before it finishes.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.R;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PopupDirectoryListAdapter;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.entity.Result;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyImageStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyVideoStrategy;
import com.nd.android.sdp.common.photopicker.strategy.VideoAndImageStrategy;
import com.nd.android.sdp.common.photopicker.utils.EndlessRecyclerOnScrollListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class PhotoPickerFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the serialized PickerConfig and onCreate reads it
     * back.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG"; // 配置项

    public final static String CHOOSE_IMAGES = "CHOOSE_IMAGES";

    public final static String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";

    /**
     * Rows fetched per query, for the first page and for each later scroll page; page n starts at
     * offset n * PAGE_SIZE.
     */
    public final static int PAGE_SIZE = 50;
    /**
     * Request code for PreviewActivity, kept apart from the literal 1 that the camera intent uses,
     * so onActivityResult can tell the two apart.
     */
    private final static int PREVIEW_REQUEST = 123;
    private IStrategy mStrategy;

    private ImageCaptureManager mImageCaptureManager;
    private GridLayoutManager mGridLayoutManager;

    private PhotoGridAdapter mPhotoGridAdapter;
    private PopupDirectoryListAdapter mDirectoryListAdapter;
    private PickerConfig mPickerConfig;
    /**
     * Directory id of the grid's current contents; regetDirData writes it and each scroll page
     * reads it, so later pages come from the directory chosen last.
     */
    private int mCurrentParentId;
    /**
     * Copied from the config in onCreateView; it decides whether any "original" checkbox, in the
     * grid footer or in the pager, is shown at all.
     */
    private boolean mNeedOriginal;
    // Set once the first page has been shown, so the config's preselected photos are applied once.
    private boolean mPreselectedApplied;

    private Button mDoneButton;
    private ListView mDirectoryList;
    private TextView mBtSwitchDirectory;
    private TextView mPreviewBtn;
    private CheckBox mOriginalAll;
    private TextView mAllSizeTv;
    private LinearLayout mDirectoryListClickLn;
    private RecyclerView mRecyclerView;

    /**
     * Four live queries; each new one replaces the field, and onDetach unsubscribes all that are
     * non-null.
     */
    private Subscription mCheckNewCaptureSubscription;
    private Subscription mScrollSubscription;
    private Subscription mRefreshDirSubscription;
    private Subscription mGetDirSubscription;

    /**
     * The config travels in the fragment arguments, so it is available again whenever onCreate
     * reads them.
     */
    public static Fragment newInstance(PickerConfig pickerConfig) {
        Fragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_KEY_CONFIG, pickerConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing config falls back to a default-built one, so the rest of the fragment can
        // assume mPickerConfig is non-null.
        mPickerConfig = (PickerConfig) getArguments().getSerializable(EXTRA_KEY_CONFIG);
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }

        // Only-video wins over the video flag; the two strategies that allow images also receive
        // the show-camera flag.
        if (mPickerConfig.isOnlyVideo()) {
            mStrategy = new OnlyVideoStrategy();
        } else if (mPickerConfig.isVideo()) {
            mStrategy = new VideoAndImageStrategy(mPickerConfig.isShowCamera());
        } else {
            mStrategy = new OnlyImageStrategy(mPickerConfig.isShowCamera());
        }
        // Created before initData, because the camera flow and the saved-state hooks both use this
        // manager.
        mImageCaptureManager = new ImageCaptureManager(getActivity());
        initData();
    }

    /**
     * The adapter is created here rather than in onCreateView, so the first page query has
     * somewhere to put its results.
     */
    private void initData() {
        mPhotoGridAdapter = new PhotoGridAdapter(getActivity());
        if (mPickerConfig.isOnlyVideo()) {
            // The first load uses -2 in only-video mode and -1 otherwise; these ids are handed to
            // MediaStoreHelper and to mStrategy.showCamera unchanged.
            regetDirData(-2);
        } else {
            regetDirData(-1);
        }
        initDir();
    }

    private void initDir() {
        // Fills the directory popup once; failures are only printed, which leaves the list empty.
        mGetDirSubscription = MediaStoreHelper.getPhotoDirs(getActivity(), mStrategy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> photoDirectories) {
                        mDirectoryListAdapter.addDirs(photoDirectories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Restarts the grid for one directory: it empties the adapter, records the id and cancels any
     * first-page load still running, so a slow older query cannot add photos to the new directory.
     */
    private void regetDirData(final int parentId) {
        mPhotoGridAdapter.clear();
        mCurrentParentId = parentId;


        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }
        // The first PAGE_SIZE items are gathered into one list and zipped with the config's
        // preselected paths turned into Photos, so both arrive together in a single main-thread
        // callback.
        mRefreshDirSubscription = MediaStoreHelper.getMedias(getActivity(), parentId, mStrategy, 0, PAGE_SIZE)
                .toList()
                .zipWith(MediaStoreHelper.toPhotos(getActivity(), mPickerConfig.getSelectImages()),
                        new Func2<List<Photo>, List<Photo>, Pair<List<Photo>, List<Photo>>>() {
                            @Override
                            public Pair<List<Photo>, List<Photo>> call(List<Photo> photos, List<Photo> photos2) {
                                return Pair.create(photos, photos2);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<Photo>, List<Photo>>>() {
                    @Override
                    public void call(Pair<List<Photo>, List<Photo>> pair) {
                        mPhotoGridAdapter.addPhotos(pair.first);
                        // The adapter's selection is only replaced by a non-null preselected list,
                        // and only on the first load: a later directory switch keeps the user's
                        // choices.
                        if (pair.second != null && !mPreselectedApplied) {
                            mPhotoGridAdapter.setSelectedPhotos(pair.second);
                        }
                        // Set even when the preselected list is null, so the preselection is tried
                        // on the first page only.
                        mPreselectedApplied = true;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    // On completion the buttons are refreshed and scrolling is re-armed; the
                    // camera cell is toggled per directory through the strategy's showCamera.
                    @Override
                    public void call() {
                        setPreviewBtnState();
                        subscribeScroll();
                        mPhotoGridAdapter.setShowCamera(mStrategy.showCamera(parentId));
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained instance keeps the adapters, subscriptions and selection across
        // configuration changes; only the views are rebuilt here.
        setRetainInstance(true);
        final View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);
        mNeedOriginal = mPickerConfig.isNeedOriginal();
        // The max count and the original flag are pushed into the adapter on each view creation,
        // so selection limits hold before any click.
        mPhotoGridAdapter.setmMaxCount(mPickerConfig.getMaxCount());
        mPhotoGridAdapter.setIsOriginal(mPickerConfig.isSelectImagesOriginal());

        // Kept with the retained instance: the directory query runs once, from onCreate.
        if (mDirectoryListAdapter == null) {
            mDirectoryListAdapter = new PopupDirectoryListAdapter(getActivity());
        }

        // Fails fast with a RuntimeException unless hosted by PhotoPickerActivity, whose layout
        // supplies the done button looked up just below.
        if (!(getActivity() instanceof PhotoPickerActivity)) {
            throw new RuntimeException(getActivity().toString() + " must be PhotoPickerActivity");
        }
        // 固定title
        mDoneButton = (Button) getActivity().findViewById(R.id.picker_title_done);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        mPreviewBtn = (TextView) rootView.findViewById(R.id.preview);
        mOriginalAll = (CheckBox) rootView.findViewById(R.id.all_original);
        mAllSizeTv = (TextView) rootView.findViewById(R.id.all_size_tv);
        mDirectoryList = (ListView) rootView.findViewById(R.id.directory_list);
        mDirectoryListClickLn = (LinearLayout) rootView.findViewById(R.id.dismiss_click_ln);
        mDirectoryList.setAdapter(mDirectoryListAdapter);

        mPreviewBtn.setOnClickListener(new PreviewOnClickListener());
        // Safe to call now that mPreviewBtn exists; before this point setPreviewBtnState does
        // nothing.
        setPreviewBtnState();

        // Three columns; the same manager is handed to the endless scroll listener to detect when
        // the end is near.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        int px = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mPhotoGridAdapter);
        // With the item animator off, the clear-and-refill of regetDirData and the full
        // notifyDataSetChanged calls redraw the grid without item animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(px));
        mBtSwitchDirectory = (TextView) rootView.findViewById(R.id.directory_button);

        if (mPickerConfig.isOnlyVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_all_video);
        } else if (mPickerConfig.isVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_video_image);
        } else {
            mBtSwitchDirectory.setText(R.string.picker_all_image);
        }


        // Visibility follows mNeedOriginal, and the onCheckedChanged listener is attached later in
        // initEvent.
        if (mOriginalAll != null) {
            mOriginalAll.setVisibility(mNeedOriginal ? View.VISIBLE : View.GONE);
        }

        initEvent(rootView);
        return rootView;
    }

    /**
     * Wires every control to the shared adapter; rootView is captured so the directory button can
     * size the popup from the current root height.
     */
    private void initEvent(final View rootView) {

        mDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Hides the popup first, then relabels the switch button with the directory name
                // and reloads the grid from offset zero for that directory id.
                directoryListVisib(false);

                PhotoDirectory directory = mDirectoryListAdapter.getItem(i);
                int parentId = directory.getId();
                mBtSwitchDirectory.setText(directory.getName());
                regetDirData(parentId);
            }
        });
        // 开启图片滚动监听事件
        subscribeScroll();
        //给gridView设置事件监听
        mPhotoGridAdapter.setOnPhotoClickListener(new BigPhotoClickListener());
        //监听拍照按钮
        mPhotoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Asks for the camera permission on each tap; the result comes back asynchronously
                // through RxPermissions.
                RxPermissions.getInstance(view.getContext())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // 判断是否超过最大数量

                                    if (mPhotoGridAdapter.isMax()) {
                                        Toast.makeText(getActivity(),
                                                getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getmMaxCount()),
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        try {
                                            Intent intent = mImageCaptureManager.dispatchTakePictureIntent();
                                            // Request code 1 is matched in onActivityResult; any
                                            // exception from building or starting the intent is
                                            // reported as having no camera app.
                                            startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(view.getContext(), R.string.picker_no_camera_app, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    Toast.makeText(view.getContext(), R.string.picker_no_camera_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        mPhotoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck() {
                setPreviewBtnState();
                return true;

            }
        });

        mBtSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果文件夹列表已经显示
                if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
                    directoryListVisib(false);
                } else if (!getActivity().isFinishing()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDirectoryList.getLayoutParams();
                    // The list takes 70% of the root height at the moment of the click, for
                    // example 700 px for a 1000 px root.
                    layoutParams.height = Math.round(rootView.getHeight() * 0.7f);
                    mDirectoryList.setLayoutParams(layoutParams);
                    directoryListVisib(true);
                }
            }
        });

        mDirectoryListClickLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directoryListVisib(false);
            }
        });

        mOriginalAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the state from the button instead of the isChecked argument; the two are
                // equal here.
                mPhotoGridAdapter.setIsOriginal(buttonView.isChecked());

                setOriginalSizeTv();
            }
        });

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });
    }

    /**
     * 开启图片滚动事件
     */
    private void subscribeScroll() {
        // Cancels the previous scroll stream before building a new one, so only the most recent
        // subscription delivers pages.
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        mScrollSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(final Subscriber<? super Integer> subscriber) {
                    // Each time this stream is subscribed, a new EndlessRecyclerOnScrollListener
                    // is added, and its onLoadMore page number is emitted as an event.
                    mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
                        @Override
                        public void onLoadMore(int current_page) {
                            subscriber.onNext(current_page);
                        }
                    });
                }
            })
            .flatMap(new Func1<Integer, Observable<List<Photo>>>() {
                @Override
                public Observable<List<Photo>> call(Integer pageIndex) {
                    // Page index times PAGE_SIZE gives the offset, for example page 2 reads 50
                    // items starting at 100; buffer collects them into lists of at most 50 for
                    // addPhotos.
                    return MediaStoreHelper.getMedias(getActivity(), mCurrentParentId, mStrategy, pageIndex * PAGE_SIZE, PAGE_SIZE).buffer(PAGE_SIZE);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<Photo>>() {
                @Override
                public void call(List<Photo> photos) {
                    mPhotoGridAdapter.addPhotos(photos);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            }, new Action0() {
                // Runs only if the stream completes; it refreshes the buttons just as the
                // first-page load does.
                @Override
                public void call() {
                    setPreviewBtnState();
                }
            });
    }

    /**
     * 设置预览按钮状态
     */
    public void setPreviewBtnState() {
        // mPreviewBtn is null until onCreateView runs, and the guard turns early calls from the
        // load callbacks into no-ops.
        if (mPreviewBtn != null) {
            mPreviewBtn.setEnabled(this.mPhotoGridAdapter.isSendEnable());
            mPreviewBtn.setText(this.mPhotoGridAdapter.getPreviewBtnText(getActivity()));
            setOriginalSizeTv();

            // The done button follows the same send-enabled rule as the preview button, with its
            // label built from the config's done text resource.
            mDoneButton.setEnabled(this.mPhotoGridAdapter.isSendEnable());
            mDoneButton.setText(this.mPhotoGridAdapter.getBtnText(getActivity(), mPickerConfig.getDoneTextRes()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // After a capture the image is registered with the gallery. If nothing was
                // selected yet, the picker goes straight to a preview of the new shot; either way,
                // polling for the new file starts.
                mImageCaptureManager.galleryAddPic();
                if (mPhotoGridAdapter.getSelectedPhotos().size() == 0) {
                    PreviewActivity.start(this, mImageCaptureManager.getCurrentPhotoPath(), PREVIEW_REQUEST);
                }

                freshPictureList();
            } else if (requestCode == PREVIEW_REQUEST) {
                // The preview hands back a PhotoPickerResult, and only its first path is wrapped
                // as a legacy Result; the V2 extra is passed through unchanged before the activity
                // finishes.
                PhotoPickerResult pickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                Intent intent = new Intent();
                ArrayList<Result> results = new ArrayList<>();
                Result result = new Result(pickerResult.getPathList().get(0), pickerResult.isOriginal());
                results.add(result);
                intent.putExtra("SELECTED_PHOTOS", results);
                intent.putExtra("SELECTED_PHOTOS_V2", pickerResult);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 轮询拍照生成的图片，找到后加入列表并选中
     */
    private void freshPictureList() {
        // Tries every 500 ms to build a Photo from the captured path, so the media store has time
        // to index the new file; null results are dropped.
        mCheckNewCaptureSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Photo>() {
                    @Override
                    public Photo call(Long aLong) {
                        String currentPhotoPath = mImageCaptureManager.getCurrentPhotoPath();
                        // Photo.fromPath is evaluated off the main thread on the interval's
                        // scheduler; only the subscriber below runs on the main thread.
                        Photo photo = Photo.fromPath(getActivity(), currentPhotoPath);
                        return photo;
                    }
                })
                .filter(new Func1<Photo, Boolean>() {
                    @Override
                    public Boolean call(Photo photo) {
                        return photo != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Photo>() {
                    @Override
                    public void call(Photo photo) {
                        // The new shot goes to the top of the grid, and the first directory entry
                        // takes it as its cover.
                        mPhotoGridAdapter.addPhoto(0, photo);
                        PhotoDirectory directory = mDirectoryListAdapter.getItem(0);
                        directory.setCoverId(photo.getId());
                        mDirectoryListAdapter.notifyDataSetChanged();

                        // 判断是否已包含在选中的图片列表里，如果未包含，则选中
                        if (!mPhotoGridAdapter.isContains(photo)) {
                            try {

                                mPhotoGridAdapter.selectPhoto(photo);
                            } catch (OverRangeException e) {
                                // 如果个数超过最大值，不进行点击
                            } catch (FileTooBigException e) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                            }

                            mPhotoGridAdapter.notifyDataSetChanged();
                            setPreviewBtnState();
                        }
                        // Stops polling after the first photo found, so each capture is added at
                        // most once.
                        mCheckNewCaptureSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Returns true only when the directory popup was already hidden; if it was showing, it starts
     * hiding it and returns false, so a caller can consume the event.
     */
    public boolean isDirectoryGone() {
        boolean result = false;
        if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
            directoryListVisib(false);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCheckNewCaptureSubscription != null) {
            mCheckNewCaptureSubscription.unsubscribe();
        }
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }
        if (mGetDirSubscription != null) {
            mGetDirSubscription.unsubscribe();
        }
    }

    /**
     * Shows or hides the directory popup: the list slides and the dimming layer fades over 300 ms,
     * and the arrow icon on the switch button flips.
     */
    private void directoryListVisib(boolean isVisib) {
        if (isVisib) {
            Drawable no = getResources().getDrawable(R.drawable.general_arrow_down_icon_normal);
            assert no != null;
            no.setBounds(0, 0, no.getIntrinsicWidth(), no.getIntrinsicHeight());
            mBtSwitchDirectory.setCompoundDrawables(null, null, no, null);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);
            mDirectoryListClickLn.setVisibility(View.VISIBLE);
            // animate() returns one animator per view, so this empty listener replaces the hide
            // listener; that prevents a hide callback from setting the layer GONE after this
            // fade-in.
            mDirectoryListClickLn.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setInterpolator(new AccelerateInterpolator()).start();
        } else {
            mDirectoryListClickLn.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // GONE is set only after the fade ends, so the layer stays visible
                            // while it fades out.
                            mDirectoryListClickLn.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new AccelerateInterpolator()).start();
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);
            Drawable no = getResources().getDrawable(R.drawable.general_arrow_up_icon_normal);
            assert no != null;
            no.setBounds(0, 0, no.getMinimumWidth(), no.getMinimumHeight());
            mBtSwitchDirectory.setCompoundDrawables(null, null, no, null);
        }
    }

    /**
     * Syncs the footer checkbox to the adapter. setChecked fires the listener only on a real
     * change, and the listener stores the same value again, so the call cannot loop.
     */
    private void setOriginalSizeTv() {
        mOriginalAll.setChecked(mPhotoGridAdapter.isOriginal());
        if (mPhotoGridAdapter.isOriginal()) {
            mAllSizeTv.setVisibility(View.VISIBLE);
            mAllSizeTv.setText(String.format("(%s)", getOriginalImageSize()));
        } else {
            mAllSizeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the sizes of the selected files that still exist, ignoring missing ones; files of
     * 1,500,000 and 500,000 bytes give 2,000,000 before formatting.
     */
    private String getOriginalImageSize() {
        long size = 0;
        for (Photo photo : mPhotoGridAdapter.getSelectedPhotos()) {
            File file = new File(photo.getPath());
            if (file.exists()) {
                size += file.length();
            }
        }
        return Formatter.formatFileSize(getActivity(), size);
    }

    /**
     * Returns the selection twice: as a list of per-path Result objects that all carry the one
     * original flag, and as a single PhotoPickerResult. An empty selection still returns RESULT_OK
     * with empty lists.
     */
    public void sendData() {

        Intent intent = new Intent();
        // The cast requires the adapter to hand back an ArrayList.
        ArrayList<Photo> selectedPhotos = (ArrayList<Photo>) mPhotoGridAdapter.getSelectedPhotos();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Result> results = new ArrayList<>();
        for (Photo photo : selectedPhotos) {
            paths.add(photo.getPath());
            Result result = new Result(photo.getPath(), mPhotoGridAdapter.isOriginal());
            results.add(result);
        }
        PhotoPickerResult photoPickerResult = new PhotoPickerResult(paths, mPhotoGridAdapter.isOriginal());
        intent.putExtra("SELECTED_PHOTOS", results);
        intent.putExtra("SELECTED_PHOTOS_V2", photoPickerResult);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The capture manager's state rides in the same bundle, and onViewStateRestored gives it
        // back when the fragment is recreated.
        mImageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        mImageCaptureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Pads every item by the same amount on all four sides, so neighbours are 2 * space apart and
     * the outer edges get one space, for example 8 px and 4 px when space is 4.
     */
    final class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * 预览按钮点击事件
     */
    class PreviewOnClickListener extends BigPhotoClickListener implements View.OnClickListener {

        /**
         * Copied at each click, so the pager keeps stable positions even if photos are unchecked
         * while it is open.
         */
        private List<Photo> mSelectedPhotos = new ArrayList<>();
        private int mSize;

        @Override
        public void onClick(View view) {
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(mPhotoGridAdapter.getSelectedPhotos());
            mSize = mSelectedPhotos.size();
            // Expects at least one selected photo, since get(0) on an empty snapshot throws. The
            // source view is the grid cell tagged with that path, or null if that cell is not on
            // screen.
            ImageView imageView = getPreviewView(getPhotoUrlList().get(0).getPath());
            // Position 0 with no camera offset opens the pager on the first selected photo.
            onClick(imageView, 0, false);
        }

        @Override
        protected List<Photo> getPhotoUrlList() {
            return mSelectedPhotos;
        }

        @Override
        protected Photo getCurrentPhoto(int position) {
            return mSelectedPhotos.get(position);
        }

        @Override
        protected int getPhotoSize() {
            return mSize;
        }

        /**
         * Passes false because snapshot positions do not match grid positions, so the grid is not
         * scrolled.
         */
        @Override
        public void onPageSelected(int position) {
            pageSelected(position, false);
        }
    }


    /**
     * 图片点击事件
     */
    class BigPhotoClickListener implements ViewPager.OnPageChangeListener, OnPhotoClickListener, Callback, OnFinishListener, OnViewCreatedListener {
        public static final int ROW_COUNT = 1;
        private RelativeLayout mTitleView;
        private TextView mTitleCountIv;
        private RelativeLayout mBottomView;
        private CheckBox mOriginalCheck;
        private CheckBox mBigImageCheck;
        private TextView mImageSizeTv;
        private Button mBtnSend;
        private PhotoViewPagerFragment mPhotoViewPagerFragment;
        private long clickTime;

        @Override
        public void onClick(View view, int position, boolean showCamera) {
            // Taps less than 1000 ms after the previous one are ignored, so a double tap cannot
            // open two pagers.
            if (System.currentTimeMillis() - clickTime < 1000) {
                return;
            }
            clickTime = System.currentTimeMillis();

            //显示相机时第一个位置为相机，需减一
            int index = showCamera ? position - 1 : position;

            List<Photo> photoUriPaths = getPhotoUrlList();
            ArrayList<Info> picInfos = new ArrayList<>();

            final int photoUriPathsSize = photoUriPaths.size();
            for (int i = 0; i < photoUriPathsSize; i++) {
                Photo photo = photoUriPaths.get(i);
                // Each local path is wrapped with the image loader's file scheme; videos become
                // VideoInfo and images become PicInfo with that one URL in every slot.
                String wrapUrl = ImageDownloader.Scheme.FILE.wrap(photo.getPath());

                if (photo.isVideo()) {
                    Info info = VideoInfo.newBuilder().videoUrl(wrapUrl).bigthumb(wrapUrl).thumb(wrapUrl).build();
                    picInfos.add(info);
                } else {
                    Info info = PicInfo.newBuilder().previewUrl(wrapUrl).origUrl(wrapUrl).url(wrapUrl).build();
                    picInfos.add(info);
                }
            }

            // With an ImageView source the pager gets that view to start from; any other or null
            // view is passed as null.
            if (view != null && view instanceof ImageView) {
                mPhotoViewPagerFragment = PhotoViewPagerManager.startView(getActivity(), (ImageView) view, picInfos, index, this, null, true);
            } else {
                mPhotoViewPagerFragment = PhotoViewPagerManager.startView(getActivity(), null, picInfos, index, this, null, true);
            }
            // The same object serves as view-created, page-change and finish listener, which is
            // how the overlays are added and updated.
            mPhotoViewPagerFragment.setOnViewCreatedListener(this);
            mPhotoViewPagerFragment.addOnPageChangeListener(this);
            mPhotoViewPagerFragment.setOnFinishListener(this);
        }

        /**
         * 查找title上的view,并添加事件
         *
         * @param title titleView
         */
        private void findTitleView(RelativeLayout title) {
            ImageView backIv = (ImageView) title.findViewById(R.id.back_iv);
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhotoViewPagerFragment != null) {
                        mPhotoViewPagerFragment.exit();
                    }
                }
            });

            mBtnSend = (Button) title.findViewById(R.id.bottom_send);
            mTitleCountIv = (TextView) title.findViewById(R.id.photo_count);
            setBottomSendBtnState();
            mBtnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only while the activity is alive, then closes the pager without
                    // animation, since the screen is about to finish.
                    if (PhotoPickerFragment.this.getActivity() != null && !PhotoPickerFragment.this.getActivity().isFinishing()) {
                        sendData();
                    }
                    if (mPhotoViewPagerFragment != null) {
                        mPhotoViewPagerFragment.exitWithoutAnim();
                    }
                }

            });
        }

        /**
         * 获取当前点击点击位置的图片路径列表
         *
         * @return 图片路径列表
         */
        protected List<Photo> getPhotoUrlList() {
            return mPhotoGridAdapter.getCurrentPhotos();
        }


        /**
         * 设置底部发送按钮的状态
         */
        private void setBottomSendBtnState() {
            // mBtnSend stays null until findTitleView runs, so calls before the overlay exists do
            // nothing.
            if (mBtnSend != null) {
                mBtnSend.setEnabled(mPhotoGridAdapter.isSendEnable());
                mBtnSend.setText(mPhotoGridAdapter.getBtnText(getActivity(), mPickerConfig.getDoneTextRes()));
                // The counter shows a one-based position against getPhotoSize, for example page 0
                // of 30 gives 1 and 30.
                mTitleCountIv.setText(getActivity().getString(R.string.picker_image_index, getShowCurrentPosition(), getPhotoSize()));
            }
        }

        /**
         * 获取图片总数
         */
        protected int getPhotoSize() {
            return mPhotoGridAdapter.photoSize();
        }

        /**
         * 获取当前显示的当前位置
         */
        protected int getShowCurrentPosition() {
            // Adds one to the pager's zero-based index; it needs mPhotoViewPagerFragment to be
            // non-null.
            return mPhotoViewPagerFragment.getCurrentPosition() + 1;
        }

        /**
         * 设置底部按钮值
         */
        private void setValues(Photo photo) {
            // Throws on a null photo, and does nothing until the bottom checkboxes exist. Each
            // call binds fresh click listeners to this photo, so the checkboxes always act on the
            // page now shown.
            if (photo == null) {
                throw new RuntimeException("Photo is null");
            }
            if (mOriginalCheck != null && mBigImageCheck != null) {
                // 判断当前图片是否为视频，如果为视频，隐藏是否原图
                if (photo.isVideo()) {
                    this.mOriginalCheck.setVisibility(View.GONE);
                } else if (isOriginal()) {
                    this.mOriginalCheck.setVisibility(View.VISIBLE);
                }
                setOriginalSizeTv(photo);
                this.mOriginalCheck.setChecked(mPhotoGridAdapter.isOriginal());

                if (mPhotoGridAdapter.isContains(photo)) {
                    this.mBigImageCheck.setChecked(true);
                } else {
                    this.mBigImageCheck.setChecked(false);
                }
                this.mOriginalCheck.setOnClickListener(new OriginalCheckListener(photo));
                this.mBigImageCheck.setOnClickListener(new ImageCheckListener(photo));
            }
        }

        /**
         * 是否需要原图
         */
        protected boolean isOriginal() {
            return mNeedOriginal;
        }

        /**
         * 获取当前的图片对象
         *
         * @param position 图片position
         */
        protected Photo getCurrentPhoto(int position) {
            return mPhotoGridAdapter.getCurrentPhotos().get(position);
        }

        /**
         * 选中、非选中逻辑操作
         */
        private void addPhotoWhenChecked(boolean isChecked, Photo photo) throws Exception {
            this.mBigImageCheck.setChecked(isChecked);
            // 判断当前操作是选中或取消
            if (isChecked) {
                try {
                    // 选中操作
                    mPhotoGridAdapter.selectPhoto(photo);
                } catch (FileTooBigException e) {
                    mBigImageCheck.setChecked(false);
                    Toast.makeText(PhotoPickerFragment.this.getActivity(), PhotoPickerFragment.this.getActivity().getString(R.string.picker_file_too_big), Toast.LENGTH_LONG).show();
                    throw new Exception();
                } catch (OverRangeException e) {
                    //判断选择张数
                    mBigImageCheck.setChecked(false);
                    Toast.makeText(PhotoPickerFragment.this.getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getmMaxCount()),
                            Toast.LENGTH_LONG).show();
                    throw new Exception();
                }
            } else {
                mPhotoGridAdapter.removePhoto(photo);
            }

            // After a change the grid, the pager's send button and the main preview and done
            // buttons are all refreshed.
            mPhotoGridAdapter.notifyDataSetChanged();
            setBottomSendBtnState();
            setPreviewBtnState();
        }

        /**
         * 图片滑动执行
         *
         * @param position       图片position
         * @param isMakePosition 是否需要滚动recyclerView
         */
        public void pageSelected(int position, boolean isMakePosition) {
            Photo photo = getCurrentPhoto(position);
            //设置下面按钮值
            setValues(photo);
            setBottomSendBtnState();    //设置底部选中按钮

            if (isMakePosition) {

                int afterTargetPostion;
                // The target is one past the page, limited to the last adapter item, and moved one
                // more place when the camera cell is shown; page 10 of 60 items with a camera
                // gives 12.
                if (position + 1 < mPhotoGridAdapter.getItemCount()) {
                    afterTargetPostion = position + 1;
                } else {
                    afterTargetPostion = mPhotoGridAdapter.getItemCount() - 1;
                }
                //根据是否显示相机设置位置
                if (mPhotoGridAdapter.showCamera()) {
                    afterTargetPostion += 1;
                }
                mRecyclerView.scrollToPosition(afterTargetPostion);
            }
        }

        /**
         * 设置图片大小textview
         */
        private void setOriginalSizeTv(Photo photo) {
            if (mPhotoGridAdapter.isOriginal() && this.isOriginal() && !photo.isVideo()) {
                mImageSizeTv.setVisibility(View.VISIBLE);
                mImageSizeTv.setText(String.format("(%s)", getOriginalImageSize(photo)));
            } else {
                mImageSizeTv.setVisibility(View.GONE);
            }
        }

        /**
         * 获取图片大小
         */
        private String getOriginalImageSize(Photo photo) {
            String size = "";
            File file = new File(photo.getPath());
            if (file.exists()) {
                size = Formatter.formatFileSize(getActivity(), file.length());
            }
            return size;
        }


        /**
         * Finds the grid cell tagged with this URL; it returns null if that cell is not on screen
         * or is not an ImageView.
         */
        @Override
        public ImageView getPreviewView(String url) {
            View view = mRecyclerView.findViewWithTag(url);
            ImageView imageView = null;
            if (view != null && view instanceof ImageView) {
                imageView = (ImageView) view;
            }
            return imageView;
        }


        /**
         * Runs once the pager's view exists, and acts only on a RelativeLayout root: the title
         * goes on top, the bottom bar is aligned bottom-right, and the current photo is bound at
         * once.
         */
        @Override
        public void onViewCreated(View view) {
            if (view instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) view;
                //添加titleView
                this.mTitleView = (RelativeLayout) LayoutInflater.from(PhotoPickerFragment.this.getActivity()).inflate(R.layout.picker_override_title, parent, false);
                parent.addView(mTitleView);
                findTitleView(mTitleView);

                //添加BottomView
                RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mBottomView = (RelativeLayout) LayoutInflater.from(PhotoPickerFragment.this.getActivity()).inflate(R.layout.picker_override_bottom_view, parent, false);
                parent.addView(mBottomView, bottomLayoutParams);

                //设置bottoms view
                mOriginalCheck = (CheckBox) mBottomView.findViewById(R.id.bottom_original);
                if (isOriginal()) {
                    this.mOriginalCheck.setVisibility(View.VISIBLE);
                } else {
                    this.mOriginalCheck.setVisibility(View.GONE);
                }

                mBigImageCheck = (CheckBox) mBottomView.findViewById(R.id.done_iv);
                mImageSizeTv = (TextView) mBottomView.findViewById(R.id.bottom_size_tv);
                Photo photo = getCurrentPhoto(mPhotoViewPagerFragment.getCurrentPosition());
                setValues(photo);

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Clearing the pager reference makes the back and send handlers skip their exit calls. The
         * 500 ms fade keeps the overlays hidden once it ends, because fill-after holds the last
         * frame.
         */
        @Override
        public void onFinish() {
            mPhotoViewPagerFragment = null;

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            mTitleView.startAnimation(alphaAnimation);
            mBottomView.startAnimation(alphaAnimation);
        }

        /**
         * 原图按钮事件监听类
         */
        public final class OriginalCheckListener implements View.OnClickListener {
            private Photo photo;

            public OriginalCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View view) {

                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    mPhotoGridAdapter.setIsOriginal(checkBox.isChecked());
                    if (mOriginalAll != null) {
                        mOriginalAll.setChecked(checkBox.isChecked());
                    }
                    if (photo != null) {
                        setOriginalSizeTv(photo);
                        try {
                            // 判断点击的是否为原图且图片列表中还没有添加
                            if (checkBox.isChecked() && !mPhotoGridAdapter.isContains(photo)) {
                                addPhotoWhenChecked(true, photo);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        /**
         * 选择按钮监听事件
         */
        final class ImageCheckListener implements View.OnClickListener {
            private Photo photo;

            public ImageCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View view) {

                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;

                    // 调用选中逻辑操作
                    try {
                        addPhotoWhenChecked(checkBox.isChecked(), photo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
