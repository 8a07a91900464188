/*
 * Builds a ProblemDrama by instantiating the director class named in the data config, launching
 * the director with the page bundle, then wrapping it with the context. A null class, or a failed
 * reflective creation, ends in IllegalArgumentException; the latter keeps the cause.
 */
package com.nd.hy.android.problem.patterns.factory;

import android.os.Bundle;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;

/**
 * Makes the drama of a problem page with the director that the data config names.
 */
public class DramaFactory {

    public static ProblemDrama getProblemDrama(ProblemContext context, Bundle bundle, ProblemDataConfig dataConfig) {
        Class<? extends DramaDirector> directorClass = dataConfig.getDramaDirectorClass();
        if (directorClass == null) {
            throw new IllegalArgumentException("DramaDirectorClass is null");
        }
        DramaDirector director;
        try {
            // Class.newInstance needs an accessible no-argument constructor, and any exception
            // that constructor throws passes through unwrapped.
            director = directorClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("can't create " + directorClass.getName(), e);
        }
        director.launch(bundle);
        return new ProblemDrama(context, director);
    }
}
