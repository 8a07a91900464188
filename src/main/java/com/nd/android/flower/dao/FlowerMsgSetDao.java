/*
 * Stores and reads one FlowerMsgSet row per uid and type in flower_msg_set_t, using raw SQL built
 * from those two numbers.
 */
package com.nd.android.flower.dao;

import com.nd.android.flower.bean.FlowerMsgSet;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class FlowerMsgSetDao extends OrmDao<FlowerMsgSet, Integer> {

    public FlowerMsgSetDao() {
        super();
    }

    /**
     * Stamps the update time, then deletes any row with the same uid and type before inserting.
     * The delete must run first so this path never leaves two rows for the pair.
     */
    public void saveData(FlowerMsgSet data) {
        data.setUpadateTime(System.currentTimeMillis());
        String sql = "delete from flower_msg_set_t where uid=" + data.getUid()+" and type="+data.getType();
        executeRaw(sql);
        insert(data);
    }
    
    public FlowerMsgSet getData(long uid,int type){
        // Returns the first matching row, or null when none exists.
        List<FlowerMsgSet> list = query("select * from flower_msg_set_t where uid=" + uid+" and type="+type);
        if(list != null&&list.size()>0){
            return list.get(0);
        }
        return null;
    }
    
    public void updatePath(long uid,int type,String path){
        // 转义单引号，避免路径破坏SQL语句
        String safePath = path == null ? null : path.replace("'", "''");
        String sql = "update flower_msg_set_t set msg_path='"+safePath+"' where type="+type+" and uid="+uid;
        executeRaw(sql);
    }
    
    public void delData(long uid,int type){
        String sql = "delete from flower_msg_set_t where uid=" + uid+" and type="+type;
        executeRaw(sql);
    }

}
