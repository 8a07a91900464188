/*
 * Builds a dependency graph that hands one shared DataLayer to activities, fragments and dialog
 * fragments. The builder fills in a default DataLayerModule when none was set, and the constructor
 * then wires the providers. The evaluation service provider is created first because the data
 * layer factory takes it as input. Both are wrapped in DoubleCheck, so each object is built once
 * per component and then reused, and the three members injectors share that one data layer
 * provider. Service injection uses a no-op injector and sets nothing.
 */
package com.nd.hy.android.ele.evaluation.service.inject.component;

import android.app.Service;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.inject.module.DataLayerModule;
import com.nd.hy.android.ele.evaluation.service.inject.module.DataLayerModule_ProvideDataLayerFactory;
import com.nd.hy.android.ele.evaluation.service.inject.module.DataLayerModule_ProvideEvaluationServiceFactory;
import com.nd.hy.android.ele.evaluation.view.base.BaseActivity;
import com.nd.hy.android.ele.evaluation.view.base.BaseActivity_MembersInjector;
import com.nd.hy.android.ele.evaluation.view.base.BaseDialogFragment;
import com.nd.hy.android.ele.evaluation.view.base.BaseDialogFragment_MembersInjector;
import com.nd.hy.android.ele.evaluation.view.base.BaseFragment;
import com.nd.hy.android.ele.evaluation.view.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerProAppComponent implements ProAppComponent {
    private MembersInjector<BaseActivity> baseActivityMembersInjector;
    private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;
    private MembersInjector<BaseFragment> baseFragmentMembersInjector;
    private Provider<DataLayer.EvaluationService> provideEvaluationServiceProvider;
    private Provider<DataLayer> provideDataLayerProvider;

    /**
     * Reachable only through Builder.build(), which guarantees the module field is non-null before
     * initialize reads it.
     */
    private DaggerProAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static ProAppComponent create() {
        return builder().build();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck caches the first result, so at most one EvaluationManager is created per
        // component.
        this.provideEvaluationServiceProvider = DoubleCheck.provider(DataLayerModule_ProvideEvaluationServiceFactory.create(builder.dataLayerModule));

        // This must follow the evaluation service provider because this factory keeps a reference
        // to it. Wrapping it in DoubleCheck makes every injector below receive the same DataLayer
        // instance.
        this.provideDataLayerProvider = DoubleCheck.provider(DataLayerModule_ProvideDataLayerFactory.create(builder.dataLayerModule, provideEvaluationServiceProvider));

        // The no-op injector passed first adds nothing, so the data layer provider is the only
        // source of injected values.
        this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);

        this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);

        this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create(MembersInjectors.noOp(), provideDataLayerProvider);

    }

    @Override
    public void inject(BaseActivity activity) {
        this.baseActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(BaseFragment fragment) {
        this.baseFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(BaseDialogFragment dialogFragment) {
        this.baseDialogFragmentMembersInjector.injectMembers(dialogFragment);
    }

    @Override
    public void inject(Service service) {
        // A fresh no-op injector is used on each call, so services receive no fields from this
        // component.
        MembersInjector<Service> serviceMembersInjector = MembersInjectors.noOp();
        serviceMembersInjector.injectMembers(service);
    }

    public static final class Builder {
        private DataLayerModule dataLayerModule;

        private Builder() {

        }

        public ProAppComponent build() {

            // Leaving the module unset is allowed: a default DataLayerModule is created here,
            // which is what lets create() work with no setup.
            if (dataLayerModule == null) {
                this.dataLayerModule = new DataLayerModule();
            }
            return new DaggerProAppComponent(this);
        }

        public Builder dataLayerModule(DataLayerModule dataLayerModule) {
            // A null module is rejected at once, so the failure shows up here rather than later
            // inside the factories.
            if (dataLayerModule == null) {
                throw new NullPointerException("dataLayerModule");
            }
            this.dataLayerModule = dataLayerModule;
            return this;
        }
    }
}
