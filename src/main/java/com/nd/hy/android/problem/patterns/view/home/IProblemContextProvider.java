package com.nd.hy.android.problem.patterns.view.home;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;

/**
 * Gives the problem page's context and configs to its parts.
 */
public interface IProblemContextProvider {

    ProblemContext getProblemContext();

    ProblemDataConfig getProblemDataConfig();

    ProblemFactoryConfig getProblemFactoryConfig();
}
