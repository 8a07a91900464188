/*
 * Wires the net-disk UI objects together. A root component keeps one cached provider each for the
 * app Context, NetDiskSdk, LocalFileUtil, the uid and DownloadUploadUtil, all taken from a single
 * NetdiskModule, and builds one members injector per type that its inject overloads serve. Callers
 * get the root from Builder or create(), then either fill an object's fields through inject, or
 * pass a screen module to a plus overload to get a screen component. Each screen component reads
 * the root's providers and adds a presenter from its own module, which it returns from presenter()
 * and puts into the screen through inject.
 */
package com.nd.android.sdp.netdisk.ui.dagger;

import android.content.Context;

import com.nd.android.sdp.netdisk.business.util.DownloadUploadUtil;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity;
import com.nd.android.sdp.netdisk.ui.activity.UploadingActivity_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_List$FileViewHolder_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapter_MembersInjector;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter;
import com.nd.android.sdp.netdisk.ui.adapter.UploadingAdapter$VH_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.FileListViewPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.UploadingActivityPresenter;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.DirectoryListPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.FileListViewPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl;
import com.nd.android.sdp.netdisk.ui.presenter.impl.UploadingActivityPresenterImpl_MembersInjector;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil_MembersInjector;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;
import com.nd.android.sdp.netdisk.ui.view.FileListContent_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Holds the root-level graph: every field is assigned once in initialize() during construction and
 * then only read by the inject overloads and by the inner screen components.
 */
public final class DaggerNetdiskCmp implements NetdiskCmp {
  /**
   * The inner screen components read this field directly through DaggerNetdiskCmp.this, so they
   * use the root's cached Context and do not create one of their own.
   */
  private Provider<Context> contextProvider;

  /**
   * The NetDiskSdk binding goes to both presenters and screens: root injectors and every screen
   * component's activity or view injector take this same provider, so one component hands out a
   * single SDK object.
   */
  private Provider<NetDiskSdk> netDiskSdkProvider;

  /**
   * The module returns this object and no member injection runs on it here, so its context and uid
   * fields are set only when inject(LocalFileUtil) is called on it.
   */
  private Provider<LocalFileUtil> localFileUtilProvider;

  /**
   * Each injector field is built once and reused by its inject overload; an injector copies the
   * current provider results into the target, so injecting one object twice sets the same cached
   * instances again.
   */
  private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;

  private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;

  /**
   * A boxed Long cached after the first get(); only the LocalFileUtil injectors read it.
   */
  private Provider<Long> uidProvider;

  private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

  private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

  private MembersInjector<UploadingAdapter.VH> vHMembersInjector;

  /**
   * Cached like the other module bindings; the FileListAdapter injectors are its only readers.
   */
  private Provider<DownloadUploadUtil> downloadUploadUtilProvider;

  private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

  private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

  private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

  private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

  /**
   * Only Builder.build() calls this, passing itself, so the builder is never null here; the assert
   * has effect only when Java assertions are enabled.
   */
  private DaggerNetdiskCmp(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Use this when a custom NetdiskModule is needed; if none is set, build() falls back to a
   * default one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), so the component gets a freshly constructed default NetdiskModule.
   */
  public static NetdiskCmp create() {
    return builder().build();
  }

  /**
   * Assigns fields in dependency order: each create() call receives a provider field's value at
   * that moment, so a provider must be assigned before any injector that takes it, or that
   * injector would be handed null. For example, uidProvider is set just before
   * localFileUtilMembersInjector reads it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The context binding is wrapped by DoubleCheck.provider so that, like the other DoubleCheck.provider-wrapped bindings, one
    // component holds one instance reused by every injector built below.
    this.contextProvider = DoubleCheck.provider(NetdiskModule_ContextFactory.create(builder.netdiskModule));

    // The same wrapping applies here, so the first get() builds the SDK through the module and
    // every later get() on this component returns that object.
    this.netDiskSdkProvider = DoubleCheck.provider(NetdiskModule_NetDiskSdkFactory.create(builder.netdiskModule));

    this.localFileUtilProvider = DoubleCheck.provider(NetdiskModule_LocalFileUtilFactory.create(builder.netdiskModule));

    // Takes context, SDK and LocalFileUtil, so it has to follow all three provider assignments
    // above.
    this.fileListActivityPresenterImplMembersInjector =
        FileListActivityPresenterImpl_MembersInjector.create(
            contextProvider, netDiskSdkProvider, localFileUtilProvider);

    this.uploadingActivityPresenterImplMembersInjector =
        UploadingActivityPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    // Assigned here because the LocalFileUtil injector just below is the first to take the uid;
    // moving it after that line would pass null.
    this.uidProvider = DoubleCheck.provider(NetdiskModule_UidFactory.create(builder.netdiskModule));

    this.localFileUtilMembersInjector =
        LocalFileUtil_MembersInjector.create(contextProvider, uidProvider);

    // The no-op injector comes first in the argument list, so this injector fills the view holder
    // only from the SDK provider that follows it.
    this.fileViewHolderMembersInjector =
        FileListAdapter_List$FileViewHolder_MembersInjector.create(
            MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(), netDiskSdkProvider);

    // Works the same way as the view holder injector above: a no-op first argument, then the
    // shared SDK provider.
    this.vHMembersInjector =
        UploadingAdapter$VH_MembersInjector.create(
            MembersInjectors.<UploadingAdapter.VH>noOp(), netDiskSdkProvider);

    // Assigned right before the adapter injector, which captures this field's value and would
    // otherwise get null.
    this.downloadUploadUtilProvider =
        DoubleCheck.provider(NetdiskModule_DownloadUploadUtilFactory.create(builder.netdiskModule));

    // Gives each adapter the one cached DownloadUploadUtil.
    this.fileListAdapterMembersInjector =
        FileListAdapter_MembersInjector.create(
            MembersInjectors.<FileListAdapter>noOp(), downloadUploadUtilProvider);

    this.directoryListPresenterImplMembersInjector =
        DirectoryListPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    this.fileListViewPresenterImplMembersInjector =
        FileListViewPresenterImpl_MembersInjector.create(netDiskSdkProvider);

    // This activity receives the same cached LocalFileUtil object that
    // FileListActivityPresenterImpl gets.
    this.chooseNetDiskFileActivityMembersInjector =
        ChooseNetDiskFileActivity_MembersInjector.create(
            MembersInjectors.<ChooseNetDiskFileActivity>noOp(), localFileUtilProvider);
  }

  @Override
  public void inject(FileListActivityPresenterImpl pPresenter) {
    fileListActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  /**
   * Sets the shared NetDiskSdk on the presenter in place; the call returns nothing.
   */
  @Override
  public void inject(UploadingActivityPresenterImpl pPresenter) {
    uploadingActivityPresenterImplMembersInjector.injectMembers(pPresenter);
  }

  /**
   * Sets the cached context and uid on the given object; called on the instance from
   * localFileUtilProvider, it updates the very object every other injector receives.
   */
  @Override
  public void inject(LocalFileUtil pUtil) {
    localFileUtilMembersInjector.injectMembers(pUtil);
  }

  /**
   * Every view holder gets the same NetDiskSdk, so injecting many holders creates no extra SDK
   * objects.
   */
  @Override
  public void inject(FileListAdapter_List.FileViewHolder pFileViewHolder) {
    fileViewHolderMembersInjector.injectMembers(pFileViewHolder);
  }

  @Override
  public void inject(UploadingAdapter.VH pVH) {
    vHMembersInjector.injectMembers(pVH);
  }

  /**
   * The adapter receives the cached DownloadUploadUtil, the same one any other adapter injected by
   * this component holds.
   */
  @Override
  public void inject(FileListAdapter pFileListAdapter) {
    fileListAdapterMembersInjector.injectMembers(pFileListAdapter);
  }

  /**
   * DirectoryListActivityModule also builds this presenter with new, so its SDK field is set only
   * through this call.
   */
  @Override
  public void inject(DirectoryListPresenterImpl pDirectoryListPresenter) {
    directoryListPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  /**
   * Sets the shared SDK on a FileListViewPresenterImpl in place.
   */
  @Override
  public void inject(FileListViewPresenterImpl pDirectoryListPresenter) {
    fileListViewPresenterImplMembersInjector.injectMembers(pDirectoryListPresenter);
  }

  /**
   * Injects the cached LocalFileUtil into the activity in place.
   */
  @Override
  public void inject(ChooseNetDiskFileActivity pChooseNetDiskFileActivity) {
    chooseNetDiskFileActivityMembersInjector.injectMembers(pChooseNetDiskFileActivity);
  }

  /**
   * Each call builds a new screen component with its own presenter cache: two calls with modules
   * for two activities give two presenters, while both share this root's SDK, context and
   * LocalFileUtil. A null module throws NullPointerException in the component's constructor.
   */
  @Override
  public FileListActivityComponent plus(FileListActivityModule pModule) {
    return new FileListActivityComponentImpl(pModule);
  }

  /**
   * Same pattern as the file list overload: a new component, a separate cached presenter, and a
   * null check on the module.
   */
  @Override
  public UploadingActivityComponent plus(UploadingActivityModule pModule) {
    return new UploadingActivityComponentImpl(pModule);
  }

  /**
   * Returns a new directory list component; its presenter is cached per returned component, not
   * across calls to this method.
   */
  @Override
  public DirectoryListActivityComponent plus(DirectoryListActivityModule pModule) {
    return new DirectoryListActivityComponentImpl(pModule);
  }

  /**
   * Returns a new file list view component; a null module fails with NullPointerException before
   * any wiring.
   */
  @Override
  public FileListViewComponent plus(FileListViewModule pModule) {
    return new FileListViewComponentImpl(pModule);
  }

  /**
   * Collects the optional NetdiskModule. A builder can be reused: each build() returns a new
   * component with its own caches but the same module object.
   */
  public static final class Builder {
    private NetdiskModule netdiskModule;

    private Builder() {}

    /**
     * A missing module is replaced by new NetdiskModule() and stored in the builder, so later
     * builds from this builder reuse that default module.
     */
    public NetdiskCmp build() {
      if (netdiskModule == null) {
        this.netdiskModule = new NetdiskModule();
      }
      return new DaggerNetdiskCmp(this);
    }

    /**
     * Rejects null at once with a NullPointerException that names the argument, instead of leaving
     * build() to swap in the default module.
     */
    public Builder netdiskModule(NetdiskModule netdiskModule) {
      if (netdiskModule == null) {
        throw new NullPointerException("netdiskModule");
      }
      this.netdiskModule = netdiskModule;
      return this;
    }
  }

  /**
   * Inner class, so initialize() can read the root's providers; its one injector wires
   * FileListContent from a local presenter provider and the root's SDK provider.
   */
  private final class FileListViewComponentImpl implements FileListViewComponent {
    private final FileListViewModule fileListViewModule;

    private Provider<FileListViewPresenter> fileListViewPresenterProvider;

    private MembersInjector<FileListContent> fileListContentMembersInjector;

    /**
     * The module is checked before it is stored because initialize() passes it straight to the
     * presenter factory.
     */
    private FileListViewComponentImpl(FileListViewModule fileListViewModule) {
      if (fileListViewModule == null) {
        throw new NullPointerException();
      }
      this.fileListViewModule = fileListViewModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // This presenter provider is not wrapped by DoubleCheck.provider, so every presenter() call and every
      // injection goes back to the module factory instead of reusing a scoped instance.
      this.fileListViewPresenterProvider =
          FileListViewModule_GetINetFileListPresenterFactory.create(fileListViewModule);

      // FileListContent is the only type this component's inject method serves; its injector pairs
      // the local presenter provider with the root's SDK provider, and it must follow the
      // presenter provider assignment.
      this.fileListContentMembersInjector =
          FileListContent_MembersInjector.create(
              MembersInjectors.<FileListContent>noOp(),
              fileListViewPresenterProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider,
              DaggerNetdiskCmp.this.localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider, DaggerNetdiskCmp.this.uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(),
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.uploadingAdapterVHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<FileListAdapter>noOp(), DaggerNetdiskCmp.this.downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<ChooseNetDiskFileActivity>noOp(),
              DaggerNetdiskCmp.this.localFileUtilProvider);
    }

    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> uploadingAdapterVHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

    /**
     * Injects in place and returns the same object, so callers can use the result directly.
     */
    @Override
    public FileListContent inject(FileListContent pFileListContent) {
      fileListContentMembersInjector.injectMembers(pFileListContent);
      return pFileListContent;
    }

    /**
     * Reads the provider directly; the presenter comes from a module method, so its own fields get
     * no member injection here.
     */
    @Override
    public FileListViewPresenter presenter() {
      return fileListViewPresenterProvider.get();
    }
  }

  /**
   * Subcomponent for the directory list screen; its presenter is cached per component by DoubleCheck.provider.
   */
  private final class DirectoryListActivityComponentImpl implements DirectoryListActivityComponent {
    private final DirectoryListActivityModule directoryListActivityModule;

    private Provider<DirectoryListPresenter> directoryListPresenterProvider;

    private MembersInjector<DirectoryListActivity> directoryListActivityMembersInjector;

    /**
     * The null check runs before initialize() so the presenter factory never receives a null
     * module.
     */
    private DirectoryListActivityComponentImpl(DirectoryListActivityModule directoryListActivityModule) {
      if (directoryListActivityModule == null) {
        throw new NullPointerException();
      }
      this.directoryListActivityModule = directoryListActivityModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // Cached through DoubleCheck.provider, so presenter() and the activity's injected field share one presenter
      // for the component's lifetime.
      this.directoryListPresenterProvider =
          DoubleCheck.provider(
              DirectoryListActivityModule_GetIDirListPresenterFactory.create(directoryListActivityModule));

      // Captures the presenter provider assigned just above; swapping the two assignments would
      // hand this injector null.
      this.directoryListActivityMembersInjector =
          DirectoryListActivity_MembersInjector.create(
              MembersInjectors.<DirectoryListActivity>noOp(),
              directoryListPresenterProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider,
              DaggerNetdiskCmp.this.localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider, DaggerNetdiskCmp.this.uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(),
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.uploadingAdapterVHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<FileListAdapter>noOp(), DaggerNetdiskCmp.this.downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<ChooseNetDiskFileActivity>noOp(),
              DaggerNetdiskCmp.this.localFileUtilProvider);
    }

    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> uploadingAdapterVHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

    /**
     * Fills the activity's presenter and SDK fields and returns the activity; a second call on the
     * same component sets the same presenter again.
     */
    @Override
    public DirectoryListActivity inject(DirectoryListActivity pFileListActivity) {
      directoryListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    /**
     * Returns the cached presenter, which the module creates on the first get().
     */
    @Override
    public DirectoryListPresenter presenter() {
      return directoryListPresenterProvider.get();
    }
  }

  /**
   * Screen component for UploadingActivity: it caches one presenter from its module and injects
   * it, with the root's SDK, into the activity.
   */
  private final class UploadingActivityComponentImpl implements UploadingActivityComponent {
    private final UploadingActivityModule uploadingActivityModule;

    private Provider<UploadingActivityPresenter> uploadingActivityPresenterProvider;

    private MembersInjector<UploadingActivity> uploadingActivityMembersInjector;

    /**
     * A null module is rejected here, before initialize() hands it to the presenter factory.
     */
    private UploadingActivityComponentImpl(UploadingActivityModule uploadingActivityModule) {
      if (uploadingActivityModule == null) {
        throw new NullPointerException();
      }
      this.uploadingActivityModule = uploadingActivityModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // DoubleCheck wraps the module factory, so whichever comes first, presenter() or inject,
      // creates the presenter, and every later get() on this component returns it.
      this.uploadingActivityPresenterProvider =
          DoubleCheck.provider(
              UploadingActivityModule_GetUploadingActivityPresenterFactory.create(
                  uploadingActivityModule));

      // For this activity the SDK provider comes before the presenter provider in the argument
      // list, the reverse of the file and directory screens; the order has to match the injector's
      // create signature.
      this.uploadingActivityMembersInjector =
          UploadingActivity_MembersInjector.create(
              MembersInjectors.<UploadingActivity>noOp(),
              DaggerNetdiskCmp.this.netDiskSdkProvider,
              uploadingActivityPresenterProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider,
              DaggerNetdiskCmp.this.localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider, DaggerNetdiskCmp.this.uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(),
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.uploadingAdapterVHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<FileListAdapter>noOp(), DaggerNetdiskCmp.this.downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<ChooseNetDiskFileActivity>noOp(),
              DaggerNetdiskCmp.this.localFileUtilProvider);
    }

    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> uploadingAdapterVHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

    /**
     * Sets the activity's SDK and presenter fields and returns the same activity.
     */
    @Override
    public UploadingActivity inject(UploadingActivity pFileListActivity) {
      uploadingActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    /**
     * Returns the component's cached presenter, the same object the injected activity holds.
     */
    @Override
    public UploadingActivityPresenter presenter() {
      return uploadingActivityPresenterProvider.get();
    }
  }

  /**
   * Screen component for FileListActivity: it caches one presenter from its module and injects it,
   * with the root's SDK, into the activity.
   */
  private final class FileListActivityComponentImpl implements FileListActivityComponent {
    private final FileListActivityModule fileListActivityModule;

    private Provider<FileListActivityPresenter> fileListActivityPresenterProvider;

    private MembersInjector<FileListActivity> fileListActivityMembersInjector;

    /**
     * Fails fast on a null module before initialize() passes it to the presenter factory.
     */
    private FileListActivityComponentImpl(FileListActivityModule fileListActivityModule) {
      if (fileListActivityModule == null) {
        throw new NullPointerException();
      }
      this.fileListActivityModule = fileListActivityModule;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {

      // DoubleCheck.provider caches this binding, so the presenter built from the module is shared between
      // presenter() and the injected activity.
      this.fileListActivityPresenterProvider =
          DoubleCheck.provider(
              FileListActivityModule_GetINetFileListPresenterFactory.create(fileListActivityModule));

      // Reads the presenter provider assigned just above, so it has to stay after that line.
      this.fileListActivityMembersInjector =
          FileListActivity_MembersInjector.create(
              MembersInjectors.<FileListActivity>noOp(),
              fileListActivityPresenterProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListActivityPresenterImplMembersInjector =
          FileListActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider,
              DaggerNetdiskCmp.this.netDiskSdkProvider,
              DaggerNetdiskCmp.this.localFileUtilProvider);

      this.uploadingActivityPresenterImplMembersInjector =
          UploadingActivityPresenterImpl_MembersInjector.create(
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.localFileUtilMembersInjector =
          LocalFileUtil_MembersInjector.create(
              DaggerNetdiskCmp.this.contextProvider, DaggerNetdiskCmp.this.uidProvider);

      this.fileViewHolderMembersInjector =
          FileListAdapter_List$FileViewHolder_MembersInjector.create(
              MembersInjectors.<FileListAdapter_List.FileViewHolder>noOp(),
              DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.uploadingAdapterVHMembersInjector =
          UploadingAdapter$VH_MembersInjector.create(
              MembersInjectors.<UploadingAdapter.VH>noOp(), DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListAdapterMembersInjector =
          FileListAdapter_MembersInjector.create(
              MembersInjectors.<FileListAdapter>noOp(), DaggerNetdiskCmp.this.downloadUploadUtilProvider);

      this.directoryListPresenterImplMembersInjector =
          DirectoryListPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.fileListViewPresenterImplMembersInjector =
          FileListViewPresenterImpl_MembersInjector.create(DaggerNetdiskCmp.this.netDiskSdkProvider);

      this.chooseNetDiskFileActivityMembersInjector =
          ChooseNetDiskFileActivity_MembersInjector.create(
              MembersInjectors.<ChooseNetDiskFileActivity>noOp(),
              DaggerNetdiskCmp.this.localFileUtilProvider);
    }

    private MembersInjector<FileListActivityPresenterImpl> fileListActivityPresenterImplMembersInjector;

    private MembersInjector<UploadingActivityPresenterImpl> uploadingActivityPresenterImplMembersInjector;

    private MembersInjector<LocalFileUtil> localFileUtilMembersInjector;

    private MembersInjector<FileListAdapter_List.FileViewHolder> fileViewHolderMembersInjector;

    private MembersInjector<UploadingAdapter.VH> uploadingAdapterVHMembersInjector;

    private MembersInjector<FileListAdapter> fileListAdapterMembersInjector;

    private MembersInjector<DirectoryListPresenterImpl> directoryListPresenterImplMembersInjector;

    private MembersInjector<FileListViewPresenterImpl> fileListViewPresenterImplMembersInjector;

    private MembersInjector<ChooseNetDiskFileActivity> chooseNetDiskFileActivityMembersInjector;

    /**
     * Fills the activity's presenter and SDK fields and returns the activity for direct use.
     */
    @Override
    public FileListActivity inject(FileListActivity pFileListActivity) {
      fileListActivityMembersInjector.injectMembers(pFileListActivity);
      return pFileListActivity;
    }

    /**
     * Returns the cached presenter, created on first use from the module's activity.
     */
    @Override
    public FileListActivityPresenter presenter() {
      return fileListActivityPresenterProvider.get();
    }
  }
}
