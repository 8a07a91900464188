/*
 * Supplies the HTTP data-access object for requests and decorates it in layers. getDao takes the
 * parent's dao and, when it is a StarHttpDaoImpl, fits it with a lazily built resource factory
 * that stamps platform, app and component headers on each call. It then wraps the dao in PblDao
 * and finally in every class registered through addDaoWrapper. PblDao asks for each response as a
 * String and converts it itself, first turning empty JSON string values into null.
 */
package com.nd.pbl.pblcomponent.base;

import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoImpl;
import com.nd.sdp.star.starmodule.dao.StarHttpDaoWrapper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseRequest<T> extends StarRequest<T> {

    static private StarHttpDaoImpl.ClientResourceFactory factory;

    @Override
    public StarHttpDao getDao() {
        StarHttpDao dao = super.getDao();
        if (dao instanceof StarHttpDaoImpl) {
            // The factory is built once and shared by all requests; the package name and version
            // are read a single time, so the headers keep those values for the life of the
            // process.
            if (factory == null) {
                synchronized (PblDao.class) {
                    if (factory == null) {
                        final String appId = AppContextUtils.getContext() != null ? AppContextUtils.getContext().getPackageName() : "unknown";
                        // With no context, or when the package lookup fails, the version header
                        // falls back to "unknown".
                        String ver = "unknown";
                        if (AppContextUtils.getContext() != null) {
                            try {
                                ver = AppContextUtils.getContext().getPackageManager().getPackageInfo(appId, 0).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                        final String appVer = ver;
                        factory = new StarHttpDaoImpl.ClientResourceFactory() {
                            @Override
                            public ClientResource getClientResource(String uri) {
                                ClientResource resource = new ClientResource(uri);
                                // A LinkedHashMap keeps the headers in insertion order when they
                                // are added to the resource.
                                Map<String, String> headers = new LinkedHashMap<>();
                                headers.put("SysName", "Android");
                                headers.put("SysVer", Build.VERSION.RELEASE);
                                headers.put("AppId", appId);
                                headers.put("AppVer", appVer);
                                headers.put("ComponentId", "com.nd.pbl.pblcomponent");
                                headers.put("ComponentVer", "0.112.2");
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    resource.addHeader(entry.getKey(), entry.getValue());
                                }
                                return resource;
                            }
                        };
                    }
                }
            }
            ((StarHttpDaoImpl) dao).setResourceFactory(factory);
        }

        // PblDao is always the innermost wrapper, under every class from the registered set.
        dao = new PblDao(dao);

        if (!set.isEmpty()) {
            // Wrappers are applied in registration order, so the last class added ends up
            // outermost. A class without a public constructor taking StarHttpDao, or whose
            // constructor throws, is skipped after its stack trace is printed.
            for (Class<? extends StarHttpDaoWrapper> cls : set) {
                try {
                    Constructor<? extends StarHttpDaoWrapper> cst = cls.getConstructor(StarHttpDao.class);
                    dao = cst.newInstance(dao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dao;
    }

    private static class PblDao extends StarHttpDaoWrapper {


        public PblDao(StarHttpDao baseDao) {
            super(baseDao);
        }

        @Override
        public <T> T doRequest(StarHttpDao.RequestType requestType, String inputUri, Object postObj, Map<String, Object> params, Class<? extends T> returnCls) throws Exception {
            // Requesting String.class from the inner dao defers JSON parsing to stringToObj, which
            // can rewrite the text first.
            String rep = super.doRequest(requestType, inputUri, postObj, params, String.class);
            return stringToObj(rep, returnCls);
        }

        private <T> T stringToObj(String rep, Class<? extends T> returnCls) throws ResourceException {
            T res;
            // A null response, or a caller that wanted a String, gets the text back unparsed.
            if (returnCls == String.class || rep == null) {
                res = (T) rep;
            } else {
                // Example: {"name":"","age":3} becomes {"name":null,"age":3}, so empty strings
                // reach the target class as null.
                String json = rep.replace(":\"\"", ":null");
                res = ClientResourceUtils.stringToObj(json, returnCls);
            }
            return res;
        }
    }

    public static boolean addDaoWrapper(Class<? extends StarHttpDaoWrapper> cls) {
        // Returns false if the class was already registered; because the set is static, the change
        // affects every later getDao call across all requests.
        return set.add(cls);
    }

    public static boolean removeDaoWrapper(Class<? extends StarHttpDaoWrapper> cls) {
        return set.remove(cls);
    }

    public static final Set<Class<? extends StarHttpDaoWrapper>> set = Collections.synchronizedSet(new LinkedHashSet<Class<? extends StarHttpDaoWrapper>>());
}
