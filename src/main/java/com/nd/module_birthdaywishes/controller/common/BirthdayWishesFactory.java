/*
 * Single access point for the module: getBaseUrl forwards to the shared BirthdayWishesBaseUrl
 * value, and getTaskBirthdayOperator builds a new operator on each call instead of reusing one.
 */
package com.nd.module_birthdaywishes.controller.common;

import com.nd.module_birthdaywishes.controller.operator.BirthdayWishesOperator;
import com.nd.module_birthdaywishes.controller.operator.impl.BirthdayWishesWishesOperatorImpl;

/**
 *  工厂类
 */
public enum BirthdayWishesFactory {
    instance;

    public String getBaseUrl(){
        return BirthdayWishesBaseUrl.instance.getBaseUrl();
    }

    public BirthdayWishesOperator getTaskBirthdayOperator(){
        return new BirthdayWishesWishesOperatorImpl();
    }

}
