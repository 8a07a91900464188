/*
 * Declares how the four data-layer objects are built: each service is created directly, and each
 * data layer wraps the service it receives as a parameter. Because of @Singleton, the component
 * caches one result of each per component, so each data layer shares its single service.
 */
package com.nd.hy.android.ele.exam.view.inject.module;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.extra.data.service.manager.ExamManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DataLayerModule {
	@Singleton
	@Provides
	public DataLayer.ProblemService provideProblemService() {
		return new ProblemManager();
	}

	@Singleton
	@Provides
	public DataLayer provideDataLayer(DataLayer.ProblemService problemService) {
		DataLayer dataLayer = new DataLayer(problemService);
		return dataLayer;
	}

	@Singleton
	@Provides
	public ExamDataLayer.ExamService provideExamService() {
		return new ExamManager();
	}

	@Singleton
	@Provides
	public ExamDataLayer provideExamDataLayer(ExamDataLayer.ExamService examService) {
		ExamDataLayer examDataLayer = new ExamDataLayer(examService);
		return examDataLayer;
	}
}
