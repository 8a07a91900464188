// Stand-in for okhttputils' string callback under the shortened name the code calls (okhttputils is
// not on Maven Central): a(Call, Exception) on failure, a(String) with the answer's body.
package com.zhy.http.okhttp.b;

import okhttp3.Call;

public abstract class d {

    public abstract void a(Call call, Exception e);

    public abstract void a(String response);
}
