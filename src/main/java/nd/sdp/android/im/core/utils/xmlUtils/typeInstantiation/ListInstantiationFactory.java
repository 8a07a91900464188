/*
 * Enum singleton that maps a list Type to an instantiation strategy. Only ArrayList.class is
 * registered, and each lookup returns a fresh list from that strategy.
 */
package nd.sdp.android.im.core.utils.xmlUtils.typeInstantiation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.core.utils.xmlUtils.typeInstantiation.impl.ArrayListInstantiation;

/**
 * List实现实例化工厂
 */
public enum ListInstantiationFactory {

    INSTANCE;

    private HashMap<Type, ITypeInstantiation> mTypeInstantiationMap = new HashMap<>();

    ListInstantiationFactory() {
        mTypeInstantiationMap.put(ArrayList.class, new ArrayListInstantiation());
    }

    public List getTypeInstantiation(Type type) {
        // Any type other than ArrayList.class has no entry, so get returns null and this call
        // throws NullPointerException.
        return mTypeInstantiationMap.get(type).getIteratorByType();
    }
}
