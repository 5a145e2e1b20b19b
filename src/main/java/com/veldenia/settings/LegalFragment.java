/*
 * Shows a fixed legal-notice screen by inflating its layout without attaching it to the container,
 * leaving the fragment system to add the returned view.
 */
package com.veldenia.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.veldenia.vvutils.R;

public class LegalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = R.layout.fragment_legal;
        View rootView = inflater.inflate(id, container, false);
        return rootView;
    }
}
