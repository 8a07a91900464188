/*
 * Exposes one shared DataLayer through an enum singleton. Its constructor asks the component from
 * AppComponent.Instance.get() to fill mDataLayer, so the field is set on first access to INSTANCE.
 */
package com.nd.hy.android.ele.exam.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.problem.inject.component.AppComponent;

import javax.inject.Inject;

public enum ExamDataLayerHelper {
  INSTANCE;

  @Inject
  DataLayer mDataLayer;

  private ExamDataLayerHelper() {
    AppComponent.Instance.get().inject(this);
  }

  public DataLayer.ProblemService getProblemService() {
    return mDataLayer.getProblemService();
  }

  public DataLayer getDataLayer() {
    return mDataLayer;
  }
}
