package com.nd.pbl.pblcomponent.base;

import com.nd.sdp.star.starmodule.ui.StarFragment;

/**
 *  组件Fragment基类
 */
public abstract class BaseFragment extends StarFragment {


}
