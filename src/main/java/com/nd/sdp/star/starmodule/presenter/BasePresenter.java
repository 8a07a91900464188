package com.nd.sdp.star.starmodule.presenter;

/**
 * The base of the star module's presenters.
 */
public abstract class BasePresenter {
}
