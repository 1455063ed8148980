/*
 * Base fragment that logs each lifecycle callback from attach to detach through LogUtil before
 * passing it to the superclass. Logging happens only when a subclass sets doLog to true. The tag
 * is the subclass's simple name, set in onAttach. It adds no other behaviour, so subclasses
 * override these callbacks as usual and call super.
 */
package com.taldero.m.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taldero.m.lib.utils.LogUtil;

public abstract class IBaseFragment extends Fragment {

    /**
     * Off by default; a subclass turns it on to trace its own lifecycle.
     */
    protected boolean doLog = false;

    protected String TAG = "IBaseFragment";

    @Override
    public void onAttach(Context context) {
        // onAttach is the first callback logged here, so the tag is set before any log uses it.
        TAG = getClass().getSimpleName();
        LogUtil.l(doLog, TAG, "onAttach: "+ this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.l(doLog, TAG, "onCreate: "+ this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.l(doLog, TAG, "onActivityCreated: "+ this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.l(doLog, TAG, "onStart: "+ this);
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.l(doLog, TAG, "onResume: "+ this);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.l(doLog, TAG, "onPause: "+ this);
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.l(doLog, TAG, "onStop: "+ this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.l(doLog, TAG, "onDestroyView: "+ this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.l(doLog, TAG, "onDestroy: "+ this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.l(doLog, TAG, "onDetach: "+ this);
        super.onDetach();
    }
}
