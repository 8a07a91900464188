/*
 * Starts the service with an intent whose bundle carries operation code 10002 and whatever
 * genBundle adds, with no further extras.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StopIM extends BaseOperation {

    public StopIM(Context pContext) {
        super(pContext);
    }



    @Override
    public void doRequest() {
        Intent in = super.genIntent();
        Bundle bundle = super.genBundle(10002);
        in.putExtras(bundle);
        this.getContext().startService(in);
    }

}
