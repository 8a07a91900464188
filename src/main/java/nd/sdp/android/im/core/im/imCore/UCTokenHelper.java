/*
 * Declares a public class with no fields, methods or constructors.
 */
package nd.sdp.android.im.core.im.imCore;

public class UCTokenHelper
{
}
