package com.nd.smartcan.content.dao;

import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * OrmDao
 *
 */

public class EventBeanOrmDao extends OrmDao<EventBean, Integer> {

}
