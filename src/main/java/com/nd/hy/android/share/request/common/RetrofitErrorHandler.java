/*
 * Maps Retrofit failures to the module's own exceptions. Network failures become
 * NetErrorException, and an HTTP 500 with a readable error body becomes InternalServerException.
 * Other HTTP failures become SysException. The remaining kinds become BizException or
 * SysException, depending on whether the body parses. Constructing it also tries to install a
 * process-wide RxJava error handler that logs uncaught errors.
 */
package com.nd.hy.android.share.request.common;

import android.util.Log;

import com.nd.hy.android.eleshare.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.share.request.exception.BizException;
import com.nd.hy.android.share.request.exception.InternalServerException;
import com.nd.hy.android.share.request.exception.NetErrorException;
import com.nd.hy.android.share.request.exception.SysException;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler
{

    public RetrofitErrorHandler()
    {
        try
        {
            // RxJavaPlugins accepts one handler per process, so only the first instance's
            // registration takes effect.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler()
            {
                @Override
                public void handleError(Throwable e)
                {
                    Log.e("shareComponet", e.toString() );
                }
            });
        }
        catch (IllegalStateException ignored)
        {
            // A handler is already registered for this process.
        }

    }

    @Override
    public Throwable handleError(RetrofitError error)
    {
        switch (error.getKind())
        {
            case NETWORK:
            {
                // The tip text comes from app resources, and the RetrofitError is kept as the
                // cause.
                return new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string
                        .eshare_net_error_tips),error);
            }

            case HTTP:
            {
                try
                {
                    // Only a 500 status has its body parsed; e.g. a 404 goes straight to
                    // SysException with Retrofit's message.
                    if (error.getResponse().getStatus() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    {
                        ErrorEntry entry = (ErrorEntry) error.getBodyAs(ErrorEntry.class);
                        // A 500 whose body parses to null, or whose parsing throws, also ends in
                        // SysException below.
                        if (entry != null)
                            return new InternalServerException(entry.getMessage(), entry, error);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                return new SysException(error.getMessage());
            }

            default:
            {

                // Default covers the other kinds, such as conversion and unexpected errors; a body
                // that parses gives a BizException carrying the server message; an unreadable
                // body gives the data error.
                ErrorEntry error1 = null;
                try
                {
                    // Parse failures are logged and leave error1 null, which selects the
                    // SysException branch.
                    error1 = (ErrorEntry) error.getBodyAs(ErrorEntry.class);
                }
                catch (RuntimeException e)
                {
                    e.printStackTrace();
                }


                if (error1 != null)
                    return new BizException(error1.getMessage());
                else
                    return new SysException(AppContextUtil.getContext().getResources().getString(R.string
                            .eshare_data_error_tips));
            }

        }

    }
}
