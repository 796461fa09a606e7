/*
 * Shows a static placeholder screen: onCreateView only inflates fragment_comig_soon and returns
 * it, with no data loading and no listeners.
 */
package com.gallevio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gallevio.R;

public class ComigSoonFragment extends Fragment
{
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_comig_soon, container, false);
    }
}
