/*
 * Lets a fragment report to a listener that it is done. The listener is either set explicitly or
 * picked up on attach from the host activity, or failing that from the parent fragment, with the
 * activity taking precedence.
 */
package com.veldenia.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.slf4j.LoggerFactory;

public class FinishableFragment extends Fragment {

    public interface FragmentEventListener {
        void onFragmentFinished(FinishableFragment sender);
    }

    FragmentEventListener _listener;
    boolean _clearListener = false;

    public void setFragmentEventListener(FragmentEventListener listener) {
        _listener = listener;
    }

    FragmentEventListener getFragmentEventListener() {
        return _listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (_listener == null) {
            // This marks the listener as auto-assigned so that onDetach drops it; the flag is
            // never reset, and it is set even when no listener is found.
            _clearListener = true;
            if (activity instanceof FragmentEventListener) {
                setFragmentEventListener((FragmentEventListener) activity);
            } else if (getParentFragment() instanceof FragmentEventListener) {
                setFragmentEventListener((FragmentEventListener) getParentFragment());
            } else {
                LoggerFactory.getLogger(getClass()).info("no FragmentEventListener set");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (_clearListener) {
            _listener = null;
        }
    }

    public void finish() {
        // Copying the field to a local makes the null check and the call use the same reference.
        FragmentEventListener listener = _listener;
        if (listener != null) {
            listener.onFragmentFinished(this);
        }
    }
}
