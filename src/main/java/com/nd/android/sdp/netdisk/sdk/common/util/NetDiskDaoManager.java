/*
 * Wraps the content-service dentry calls the netdisk SDK uses: listing, root lookup, folder
 * creation, rename, move, delete, capacity, upload, download and quick upload by MD5. Each
 * operation first asks SessionManager for a session, which fetches a new one from the server, and
 * passes the session's UUID string to the dentry call. When that call fails with status 403, the
 * session is fetched again and the call is retried once. A second failure, or any other status,
 * propagates as DaoException. Most results are returned as NetDiskDentry objects filled from the
 * returned Dentry.
 */
package com.nd.android.sdp.netdisk.sdk.common.util;

import android.text.TextUtils;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.sdk.common.dao.GetSessionDao;
import com.nd.android.sdp.netdisk.sdk.common.sf.NetDiskSdkSfManager;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDishkCapcity;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NetDiskDaoManager {

	//获取会话内容
	public static Session getSession() throws DaoException{
		
		Session return_session = null;
        GetSessionDao getSessionDao = new GetSessionDao();
        // SessionManager calls this for every session it hands out, so each operation here makes
        // this request before its own.
        return_session = getSessionDao.get(null);
        return return_session;
	}
    
    //查找
	public static List<NetDiskDentry> getListNet(UUID currentDentryId, 
			String currentPath, 
			String filter, int num, 
			String sort) throws DaoException{
    	
    	List<Dentry> return_dentry_list = null;
    	// The query dentry carries whichever of id and path are given; either or both may stay
    	// unset.
    	Dentry dentry = new Dentry();
    	if( currentDentryId != null){ 
            dentry.setDentryId(currentDentryId);
        }
    	if( !TextUtils.isEmpty(currentPath)){
            dentry.setPath(currentPath);
        }
    	
    	// A num of -1 means fetch every page; any other value makes one request with the caller's
    	// filter, count and sort passed through unchanged.
    	if(num == -1){
    		//列出全部的内容
    		String req_sort = null;
    		String req_filter_key = null;
    		
    		// Only the two updateAt orders are recognised; anything else, including null, falls
    		// back to newest first. The filter key is paired with the order so that each later
    		// page continues past the last item: descending pages ask for older items with lt,
    		// ascending pages for newer ones with gt.
    		if("updateAt desc".equals(sort)){
    			req_sort = "updateAt desc";
    			req_filter_key = "updateAt lt ";
    		}else if("updateAt asc".equals(sort)){
    			req_sort = "updateAt asc";
    			req_filter_key = "updateAt gt ";
    		}else{
    			//默认采用更新时间逆序
    			req_sort = "updateAt desc";
    			req_filter_key = "updateAt lt ";
    		}
    		//请求结果列表
    		return_dentry_list = new LinkedList<Dentry>();
    		//请求每次数量
    		int page_num = 1000;
            //获取第一页结果
    		Session session = SessionManager.getInstance().getSession();
    		DentryList dentryList = null;
    		try{
    			// The first page has no filter and asks for up to 1000 items in the chosen order.
    			dentryList = Dentry.list(dentry, null, page_num, req_sort,
                	UUID.fromString(session.strUUID));
    		}catch(DaoException e){
    			if( 403 == e.getStatus().getCode()){
    				//redo
    				session = SessionManager.getInstance().updateSession();
    				dentryList = Dentry.list(dentry, null, page_num, req_sort,
                    	UUID.fromString(session.strUUID));
    			}else{
    				throw e;
    			}
    		}
    			
    		// A missing first page gives null rather than an empty list, unlike the single-page
    		// branch.
    		if( null == dentryList){
    			return null ;
    		}
    		List<Dentry> list = dentryList.getDentries();
    		if( null == list){
    			return null;
    		}
    		
    		// A page holding 1000 or more items is taken to mean more may remain, so the loop
    		// below keeps requesting; a shorter page ends it.
    		return_dentry_list.addAll(list);
    		
    		//看是否为满页, 满页则循环分页获取
    		while(list.size() >= page_num){
    			//获取上一页的最后一条记录的时间
    			long last_upedate_at = list.get(list.size() - 1).getUpdateAt();
    			session = SessionManager.getInstance().getSession();
    			
    			try{
    				// For example, newest first with a last updateAt of 1700, the filter is
    				// "updateAt lt 1700", which asks for the next 1000 older items.
    				dentryList = Dentry.list(dentry, req_filter_key + last_upedate_at, 
            			page_num, req_sort, UUID.fromString(session.strUUID));
    			}catch(DaoException e){
    				if( 403 == e.getStatus().getCode()){
    					//redo
    					session = SessionManager.getInstance().updateSession();
    					dentryList = Dentry.list(dentry, req_filter_key + last_upedate_at, 
        	            			page_num, req_sort, UUID.fromString(session.strUUID));
    				}else{
    					throw e;
    				}
    			}
    			// A missing later page ends paging but keeps the items already gathered.
    			if( null == dentryList){
        			break ;
        		}
    			list = dentryList.getDentries();
    			if( null == list){
    				break;
    			}
    			return_dentry_list.addAll(list);
    		}
    	}else{
    		Session session = SessionManager.getInstance().getSession();
    		DentryList dentryList = null;
    		try{
    			dentryList = Dentry.list(dentry, filter, num, sort,
            		UUID.fromString(session.strUUID));
    		}catch(DaoException e){
    			if( 403 == e.getStatus().getCode()){
    				//redo
    				session = SessionManager.getInstance().updateSession();
    				dentryList = Dentry.list(dentry, filter, num, sort,
                		UUID.fromString(session.strUUID));
    			}else{
    				throw e;
    			}
    		}
    		// In the single page branch a missing list gives an empty result.
    		if( null != dentryList && null != dentryList.getDentries()){
    			return_dentry_list = dentryList.getDentries();
    		}else{
    			return_dentry_list = new LinkedList<Dentry>();
    		}
    	}
		
        NetDiskDentry net_dentry = null;
        List<NetDiskDentry> return_dentry_list_ndk = new LinkedList<NetDiskDentry>();
		
        // Each Dentry becomes a new NetDiskDentry in the same order, so an empty source gives an
        // empty list.
        for(Dentry dentry_each : return_dentry_list){
        	net_dentry = new NetDiskDentry();
        	net_dentry.setFromDentry(dentry_each);
        	return_dentry_list_ndk.add(net_dentry);
        }
        
		return return_dentry_list_ndk;
    }
    
    //获取根dentry
    public static NetDiskDentry getRootDentry() throws DaoException{
        NetDiskDentry return_dentry = null;
        
        //获取session
        Session sessionContent = SessionManager.getInstance().getSession();
        
        if( null != sessionContent){
            // The session's path is looked up with multiGet, and the first dentry returned is
            // taken as the root.
            String dentry_path = sessionContent.path;
            //创建一个dentry对象，向服务器获取根dentry
            Dentry dentry_session = new Dentry();
            List<String> dentrys_path = new LinkedList<String>();
            dentrys_path.add(dentry_path);
           
            DentryList dentryList = null;
            try{
            	dentryList = Dentry.multiGet(null, dentrys_path, "updateAt desc", 
            			UUID.fromString(sessionContent.strUUID));
            }catch(DaoException e){
            	if( 403 == e.getStatus().getCode()){
            		//redo
            		sessionContent = SessionManager.getInstance().updateSession();
            		dentryList = Dentry.multiGet(null, dentrys_path, "updateAt desc", 
                			UUID.fromString(sessionContent.strUUID));
            	}else{
            		throw e;
            	}
            }
            
            // The result stays null when there is no session or the service returns nothing for
            // the path.
            if( null != dentryList && null != dentryList.getDentries() 
            		&& dentryList.getDentries().size() !=0 ){
            	Dentry dentry_s = dentryList.getDentries().get(0);
            	return_dentry = new NetDiskDentry();
            	return_dentry.setFromDentry(dentry_s);
            }
        }
        
        return return_dentry;
    }
    
 //  添加新目录
    public static NetDiskDentry addNewDentry( UUID parentId, String parentPath, //父目录
    		String dentryName) throws DaoException{ //目录名
    	NetDiskDentry return_dentry_ndk = null;
    	Dentry return_dentry = null;
    	
    	Dentry dentry = new Dentry();
        // parentId takes precedence over parentPath; with neither, no request is sent and null is
        // returned.
        if( null != parentId){
            dentry.setParentId(parentId);
        }else if( !TextUtils.isEmpty(parentPath)){
            dentry.setPath(parentPath);
        }else{
        	return return_dentry_ndk;
        }
        dentry.setName(dentryName);
        dentry.setOtherName(dentryName);
        // New folders are always private directories, and their name and other name start equal.
        dentry.setScope(NetDiskDentry.DENTRY_SCOPE_PRIVATE);
        dentry.setType(NetDiskDentry.DENTRY_TYPE_DIRECTORY);
        
        Session session = SessionManager.getInstance().getSession();
        
        try{
        	return_dentry = dentry.create(
           		0,
           		0,
           		UUID.fromString(session.strUUID));
        }catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		session = SessionManager.getInstance().updateSession();
        		return_dentry = dentry.create(
                   		0,
                   		0,
                   		UUID.fromString(session.strUUID));
        	}else{
        		throw e;
        	}
        }
        
        // The result is null if the service returned no dentry.
        if( null != return_dentry){
        	return_dentry_ndk = new NetDiskDentry();
        	return_dentry_ndk.setFromDentry(return_dentry);
        }
    	return return_dentry_ndk;
    }

//  重命名
    public static NetDiskDentry renameDentry(Dentry dentry,
    		String newname) throws DaoException{
        NetDiskDentry return_dentry_ndk = null;
        Dentry return_dentry = null;
        
        // A rename changes only the other name. When the other name already equals newname no
        // request is made and null is returned, just as for a null dentry.
        if( null != dentry && !dentry.getOtherName().equals(newname)){
        	//重命名只修改另一个名字(otherName)
        	dentry.setOtherName(newname);
        	
        	Session session = SessionManager.getInstance().getSession();
        	try{
        		return_dentry =  dentry.edit(UUID.fromString(session.strUUID));
        	}catch(DaoException e){
        		if( 403 == e.getStatus().getCode()){
        			//redo
        			session = SessionManager.getInstance().updateSession();
        			return_dentry =  dentry.edit(UUID.fromString(session.strUUID));
        		}else{
        			throw e;
        		}
        	}
        	return_dentry_ndk = new NetDiskDentry();
            return_dentry_ndk.setFromDentry(return_dentry);
        }
        
        return return_dentry_ndk;
    }
    
    /**
     * Fetches one dentry by id, with the same 403 refresh and single retry; getDentryNet wraps the
     * result.
     */
    private static Dentry getDentry(UUID dentryId) throws DaoException{
    	Dentry return_dentry = null;
    	//获取session
        Session sessionContent = SessionManager.getInstance().getSession();
        
        Dentry dentry = new Dentry();
        try{
        	return_dentry = dentry.get(dentryId, 
        		UUID.fromString(sessionContent.strUUID));
        }catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		sessionContent = SessionManager.getInstance().updateSession();
        		return_dentry = dentry.get(dentryId, 
                		UUID.fromString(sessionContent.strUUID));
        	}else{
        		throw e;
        	}
        }
        
        return return_dentry;
    }
    
    /**
     * sessionContent must be non-null with a UUID string whenever a root id is stored, because its
     * strUUID is parsed below.
     */
    public static boolean isSessionExpire(Session sessionContent){
    	// The result starts as expired, so a missing stored root dentry id counts as an expired
    	// session.
    	boolean isExpired = true;
    	
    	String sessionRootDentry = NetDiskSdkSfManager
        		.getInstance().getCurUsrNetdiskRootDenryid();
    	
        // The stored value is empty rather than null when unset, so an empty value is skipped
        // like a null one.
        if( !TextUtils.isEmpty(sessionRootDentry)){
        	Dentry dentry_session = new Dentry();
            try{
            	// Fetching the stored root dentry acts only as a probe: success means the session
            	// still works. Only a 403 marks the session expired; any other DaoException counts
            	// as not expired.
            	dentry_session.get(
            			UUID.fromString(sessionRootDentry), 
            			UUID.fromString(sessionContent.strUUID));
            	isExpired = false;
            }catch(DaoException e){
            	if( 403 == e.getStatus().getCode()){
            		isExpired = true;
            	}else{
            		isExpired = false;
            	}
            }
        }
        
        return isExpired;
    }
    
    public static NetDiskDentry getDentryNet(UUID dentryId) throws DaoException{
    	Dentry dentry = getDentry(dentryId);
    	NetDiskDentry net_dentry = new NetDiskDentry();
    	net_dentry.setFromDentry(dentry);
    	return net_dentry;
    }

    public static void move(UUID selectDentryId, UUID desDentryId,
    		List<UUID> source_dentry_list)throws DaoException{
    	
    	// Returns without any request when an argument is missing, the source list is empty, or
    	// the selected and destination ids are equal.
    	if (null == selectDentryId || null == desDentryId || 
    			null == source_dentry_list ||
    			0 == source_dentry_list.size() ||
    			selectDentryId.equals(desDentryId) ) {
    		return;
    	}
    	
    	Dentry dentry = new Dentry();
    	//获取session
        Session sessionContent = SessionManager.getInstance().getSession();
        try{
        	dentry.multiMove(selectDentryId, desDentryId, source_dentry_list,
        			UUID.fromString(sessionContent.strUUID));
        }catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		sessionContent = SessionManager.getInstance().updateSession();
        		dentry.multiMove(selectDentryId, desDentryId, source_dentry_list,
            			UUID.fromString(sessionContent.strUUID));
        	}else{
        		throw e;
        	}
        }
    }

//  文件删除
    public static void delete(UUID dentryId) throws DaoException{
    	// Only the id is set on the dentry sent with the delete request.
    	Dentry dentry = new Dentry();
    	dentry.setDentryId(dentryId);

    	Session sessionContent = SessionManager.getInstance().getSession();
    	try{
    		dentry.delete(UUID.fromString(sessionContent.strUUID));
    	}catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		sessionContent = SessionManager.getInstance().updateSession();
        		dentry.delete(UUID.fromString(sessionContent.strUUID));
        	}else{
        		throw e;
        	}
        }
    }
    
    public static NetDishkCapcity getCapcitySize(UUID dentryId) throws DaoException{
    	NetDishkCapcity return_capcity = null;
    	Dentry dentry = new Dentry();
    	
    	Session session = SessionManager.getInstance().getSession();
    	Map<String,Object> result_map = null;
    	try{
    		result_map = dentry.getCapacity(dentryId, UUID.fromString(session.strUUID));
    	}catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		session = SessionManager.getInstance().updateSession();
        		result_map = dentry.getCapacity(dentryId, UUID.fromString(session.strUUID));
        	}else{
        		throw e;
        	}
        }
    	
    	// A null map gives null. Otherwise the result always carries dentryId, and capacity and
    	// used_size are filled only when the map has those keys, each read as a Long.
    	if( null == result_map){
    		return return_capcity;
    	}else{
    		return_capcity = new NetDishkCapcity();
    		return_capcity.dentryId = dentryId;
    		
    		if( result_map.containsKey("capacity")){
    			Long capcity = (Long) result_map.get("capacity");
    			return_capcity.capcity = capcity;
    		}
    		
    		if( result_map.containsKey("used_size")){
    			Long used_size = (Long) result_map.get("used_size");
    			return_capcity.used_size = used_size;
    		}
    	}
    	
    	return return_capcity;
    }
    
    /**
     * Builds a dentry named dentryName at remotePath with scope 0 and uploads the local file,
     * passing listener to the upload call. A 403 repeats the whole upload with the same arguments
     * and a new session.
     */
    public static void doUpload(String localUrl, String dentryName,String remotePath,
    		IDataProcessListener listener) throws DaoException{
    	//获取Session
    	Session session = SessionManager.getInstance().getSession();
    	//构建待上传的dentry对象
    	Dentry dentry = new Dentry.DentryBuilder()
        .setName( dentryName)
        .setScope(0)
        .setPath( remotePath )
        .build();

        //构建ExtendUploadData对象，设置上传附加属性
        ExtendUploadData extendData = new ExtendUploadData();
        // The upload name is also set as the other name, as addNewDentry does for folders.
        extendData.setOtherName( dentryName );
        extendData.setExpireDays(0);
        //调用上传接口进行上传
        try{
        	dentry.upload(localUrl, extendData, NetDiskSdkGlobalParam.getContext(),
                	UUID.fromString(session.strUUID), listener);
        }catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
        		//redo
        		session = SessionManager.getInstance().updateSession();
        		 dentry.upload(localUrl, extendData, NetDiskSdkGlobalParam.getContext(),
                     	UUID.fromString(session.strUUID), listener);
        	}else{
        		throw e;
        	}
        }
    }
    
    public static void doDownload(String localUrl, UUID viewMainDentryId,
    		String path, IDataProcessListener listener) throws DaoException {
    	//获取Session
        Session session = SessionManager.getInstance().getSession();

    	// A temporary dentry holds the id and path; it is passed both as the receiver and as the
    	// dentry to download.
    	Dentry tempDentry = new Dentry();
		tempDentry.setDentryId(viewMainDentryId);
		tempDentry.setPath(path);
		try{
			tempDentry.download(localUrl, tempDentry, 
				0, false ,UUID.fromString(session.strUUID), listener);
		}catch(DaoException e){
			if( 403 == e.getStatus().getCode()){
        		//redo
        		session = SessionManager.getInstance().updateSession();
        		 tempDentry.download(localUrl, tempDentry, 
        					0, false ,UUID.fromString(session.strUUID), listener);
        	}else{
        		throw e;
        	}
		}
		
    }
    
    public static Dentry quickUpload(UUID parentId, String parentPath,
    		String localUrl, String md5, int scope) throws DaoException{
    	Session session = SessionManager.getInstance().getSession();
    	
    	 // localUrl is stored as both name and other name of the dentry sent with md5. The
    	 // service's Dentry is returned directly, not wrapped in a NetDiskDentry.
    	 Dentry tempDentry = new Dentry();
         tempDentry.setParentId(parentId);
         tempDentry.setPath(parentPath);
         tempDentry.setScope( scope );
         tempDentry.setName(localUrl);
         tempDentry.setOtherName(localUrl);

         Dentry result = null;
         try{
        	 result = tempDentry.quickUploadByMd5(md5, 0,
                 UUID.fromString( session.strUUID ));
         }catch(DaoException e){
        	if( 403 == e.getStatus().getCode()){
         		//redo
         		session = SessionManager.getInstance().updateSession();
         		result = tempDentry.quickUploadByMd5(md5, 0,
                     UUID.fromString( session.strUUID ));
         	}else{
         		throw e;
         	}
         }
    	return result;
    }
}
