/*
 * Wires the data-layer objects into fragments: the Builder supplies a DataLayerModule, initialize
 * wraps each module factory in a caching provider, and the two inject methods hand the shared
 * DataLayer and ExamDataLayer providers to per-type member injectors. The services are built first
 * and fed into the data layers that depend on them, so each component holds one ProblemService,
 * DataLayer, ExamService and ExamDataLayer, created lazily on first request. These instances
 * belong to the component, so calling create twice yields two independent sets.
 */
package com.nd.hy.android.ele.exam.view.inject.component;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.view.base.BaseDialogFragment;
import com.nd.hy.android.ele.exam.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.base.BaseFragment_MembersInjector;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule_ProvideExamDataLayerFactory;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule_ProvideExamServiceFactory;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule_ProvideProblemServiceFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
	private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;
	private MembersInjector<BaseFragment> baseFragmentMembersInjector;
	private Provider<DataLayer> provideDataLayerProvider;
	private Provider<ExamDataLayer> provideExamDataLayerProvider;
	private Provider<ExamDataLayer.ExamService> provideExamServiceProvider;
	private Provider<DataLayer.ProblemService> provideProblemServiceProvider;

	private DaggerProAppComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Shortcut for a component built with the default DataLayerModule that Builder.build creates
	 * when none was set.
	 */
	public static ProAppComponent create() {
		return builder().build();
	}

	/**
	 * Order matters: each service provider is assigned before the data-layer factory that captures
	 * it, because the factory stores the reference when it is built and would otherwise hold null.
	 * DoubleCheck caches the first value it gets, so every injection sees the same instance.
	 */
	private void initialize(Builder builder) {
		// singleton-scoped providers wrapping the module factories
		provideProblemServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideProblemServiceFactory.create(builder.dataLayerModule));
		provideDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule,
				provideProblemServiceProvider));
		provideExamServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideExamServiceFactory.create(builder.dataLayerModule));
		provideExamDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideExamDataLayerFactory.create(builder.dataLayerModule,
				provideExamServiceProvider));
		// noOp means no supertype members are injected, so only the two providers given here are
		// used.
		baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(),
				provideDataLayerProvider, provideExamDataLayerProvider);
		baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create(MembersInjectors.noOp(),
				provideDataLayerProvider, provideExamDataLayerProvider);
	}

	@Override
	public void inject(BaseFragment fragment) {
		baseFragmentMembersInjector.injectMembers(fragment);
	}

	@Override
	public void inject(BaseDialogFragment dialogFragment) {
		baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
	}

	public static final class Builder {
		private DataLayerModule dataLayerModule;

		private Builder() {
		}

		public ProAppComponent build() {
			// A missing module is replaced by a fresh default instance, so build never fails for
			// lack of one.
			if (dataLayerModule == null) {
				dataLayerModule = new DataLayerModule();
			}
			return new DaggerProAppComponent(this);
		}

		public Builder dataLayerModule(DataLayerModule dataLayerModule) {
			if (dataLayerModule == null) {
				throw new NullPointerException("dataLayerModule");
			}
			this.dataLayerModule = dataLayerModule;
			return this;
		}
	}
}
