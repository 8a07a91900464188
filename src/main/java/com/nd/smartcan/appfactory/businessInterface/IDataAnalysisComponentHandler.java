package com.nd.smartcan.appfactory.businessInterface;

/**
 * A handler that an analytics component takes through the appfactory_data_analytics_register_handler
 * event: it sees an event's parameter map before the event is sent and returns the map to send.
 */
public interface IDataAnalysisComponentHandler {

    Object beforeEvent(String operateName, Object paramMap);
}
