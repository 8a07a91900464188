/*
 * Adds badge handling to the component base. onInit creates a TabBudgeController, and afterInit
 * subscribes to the send-badge event and a new-version check event. receiveEvent turns either
 * event into a badge map and hands it to that controller. The IBadget query and listener methods
 * go through the same controller, so onInit must run before any event or badge call arrives, or
 * the field is still null.
 */
package com.nd.pbl.pblcomponent.base;

import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * @brief interface 添加badget
 *
 */
public abstract class LifeComponentBadgeAbstract extends LifeComponentBase
    implements IBadget {

    /**
     * Subclasses reach the same controller that the events feed through the public getter below.
     */
    private TabBudgeController budgeController;

    public TabBudgeController getBudgeController() {
        return budgeController;
    }

    @Override
    public void onInit() {
        super.onInit();
        budgeController = new TabBudgeController(getContext());
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // super.afterInit runs first, so the environment is already set when these subscriptions
        // are made.
        registerEvent(LifeConstant.COMPONENT_ON_SEND_BADGE);
        registerEvent("cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version");
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String action, MapScriptable attributes) {
        // Switching on a null String throws, so a null action is answered with null before the
        // switch.
        if (action == null) {
            return null;
        }
        switch (action) {
            case LifeConstant.COMPONENT_ON_SEND_BADGE:
                // The incoming attributes are passed through unchanged as the badge description.
                budgeController.operatorBudge(attributes);
                break;
            case "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version":
                // Only a Boolean flag is acted on; a null map, a missing key or any other value
                // type changes no badge, and the event still replies with null.
                if (attributes != null)
                    if (attributes.get("have_new_version") instanceof Boolean) {
                        // Builds a red-dot badge (type 0, count 1) on the app-setting control; the
                        // flag only picks the operator, so true yields insert and false yields
                        // delete.
                        MapScriptable badge = new MapScriptable<>();
                        // 组件的名称
                        badge.put("component_name", "com.nd.pbl.pblcomponent");
                        // 组件的id badget挂在的控件id
                        badge.put("badge_id", "cmp://com.nd.social.appsetting/appsetting");
                        // 标记类型(0,红点模式,1:个数模式)
                        badge.put("badge_type", "0");
                        // 标记个数
                        badge.put("badge_message", "1");
                        // 操作类型（插入新的数据/num)，还是删除已有的数据（delete）
                        if ((boolean) attributes.get("have_new_version"))
                            badge.put("badge_operator", "insert");
                        else
                            badge.put("badge_operator", "delete");
                        budgeController.operatorBudge(badge);
                    }

                break;
            default:
                // Events not handled here go to the base class, whose reply is returned as is.
                return super.receiveEvent(context, action, attributes);
        }
        // Both handled events reply with null.
        return null;
    }

    @Override
    public BadgetStatus queryBadget(String controlName) {
        // A null name becomes the empty string, because switching on null throws; only "me"
        // reaches the controller, which records it as the page name.
        switch (controlName == null ? "" : controlName) {
            case "me":
                budgeController.setPageName(controlName);
                break;

            default:
                break;
        }
        // No status is built, so every call returns null; the page-name update above is the only
        // effect.
        BadgetStatus badget = null;
        return badget;
    }

    @Override
    public void registerBadgetChange(String controlName,
            IBadgetChangeListener badgetChangeListener) {
        // controlName is not used, so listeners for every control name are handed to the same
        // controller.
        budgeController.setListener(badgetChangeListener);
    }

    @Override
    public void unRegisterBadgetChange(String controlName,
            IBadgetChangeListener badgetChangeListener) {
        // Neither argument is used; the controller's listener is cancelled whatever name or
        // listener is passed.
        budgeController.cancelListener();

    }
}
