/*
 * Instantiation strategy for ArrayList: each call to getIteratorByType returns a new empty
 * ArrayList, so callers never share one.
 */
package nd.sdp.android.im.core.utils.xmlUtils.typeInstantiation.impl;

import java.util.ArrayList;

import nd.sdp.android.im.core.utils.xmlUtils.typeInstantiation.ITypeInstantiation;

public class ArrayListInstantiation implements ITypeInstantiation<ArrayList> {

    @Override
    public ArrayList getIteratorByType() {
        ArrayList.class.getEnclosingConstructor();
        return new ArrayList<>();
    }
}
