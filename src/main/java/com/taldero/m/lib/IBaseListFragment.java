/*
 * Base list fragment that logs every lifecycle callback, from attach to detach, through LogUtil
 * before handing it to the superclass. This logging applies only when a subclass sets doLog to
 * true. The tag is the subclass's simple name, assigned in onAttach. It changes no ListFragment
 * behaviour, so subclasses still call super in their own overrides.
 */
package com.taldero.m.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.taldero.m.lib.utils.LogUtil;

public abstract class IBaseListFragment extends ListFragment
{
    /**
     * Off by default; a subclass sets it to true to trace its own lifecycle.
     */
    protected boolean doLog = false;

    protected String TAG = "BaseListFragment";

    @Override
    public void onAttach(Context context)
    {
        // Set in the first callback, so every later log uses the subclass's simple name.
        TAG = getClass().getSimpleName();
        LogUtil.l(doLog, TAG, "onAttach: "+ this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        LogUtil.l(doLog, TAG, "onCreate: "+ this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        LogUtil.l(doLog, TAG, "onActivityCreated: "+ this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        LogUtil.l(doLog, TAG, "onStart: "+ this);
        super.onStart();
    }

    @Override
    public void onResume()
    {
        LogUtil.l(doLog, TAG, "onResume: "+ this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        LogUtil.l(doLog, TAG, "onPause: "+ this);
        super.onPause();
    }

    @Override
    public void onStop()
    {
        LogUtil.l(doLog, TAG, "onStop: "+ this);
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        LogUtil.l(doLog, TAG, "onDestroyView: "+ this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        LogUtil.l(doLog, TAG, "onDestroy: "+ this);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        LogUtil.l(doLog, TAG, "onDetach: "+ this);
        super.onDetach();
    }
}
