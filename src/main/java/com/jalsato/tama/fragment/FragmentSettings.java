/*
 * Shows the settings screen by inflating the settings layout without attaching it to the
 * container, and leaves attaching it to the fragment manager.
 */
package com.jalsato.tama.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalsato.tama.R;

public class FragmentSettings extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.settings, container, false);
    }
}
