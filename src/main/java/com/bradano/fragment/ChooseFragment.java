/*
 * A choice screen: its list entry opens ListActivity, and its edit entry stores the edit title in
 * the BUGU preferences and then pops the fragment back stack. onCreateView inflates the view and
 * init finds the three entries and wires them to onClick, so init depends on the view already
 * being inflated.
 */
package com.bradano.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.bradano.base.BaseFragment;
import com.bradano.zhida.ListActivity;
import com.bradano.zhida.R;

/**
 * @Title: ChooseFragment
 * @Package com.bradano.fragment
 */
public class ChooseFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout linear_list, linear_facelift, linear_edit;
    private FragmentManager fragmentManager;
    private RelativeLayout relative_image;
    private SharedPreferences.Editor edit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Editor for the private BUGU preferences file. onClick later writes the title key through
        // it with apply.
        edit = getActivity().getSharedPreferences("BUGU", Context.MODE_PRIVATE).edit();
        view = inflater.inflate(R.layout.fragment_choice, container, false);
        return view;
    }

    @Override
    public void init() {
        // Looks the entries up in view, which exists only after onCreateView has run.
        linear_list = view.findViewById(R.id.linear_list);
        linear_facelift = view.findViewById(R.id.linear_facelift);
        linear_edit = view.findViewById(R.id.linear_edit);
        linear_list.setOnClickListener(this);
        linear_facelift.setOnClickListener(this);
        linear_edit.setOnClickListener(this);
    }


    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.linear_list:
                startActivity(new Intent(getActivity(), ListActivity.class));
                break;
            case R.id.linear_facelift:
                break;
            case R.id.linear_edit:
                // Saves the localized edit string under title before popping the back stack.
                edit.putString("title", getString(R.string.edit)).apply();
                changWeight();
                if (relative_image != null) {
                    relative_image.setVisibility(View.GONE);
                }
                // Removes the top entry from this fragment's manager back stack after the title
                // has been saved.
                fragmentManager.popBackStack();
                new EditFragment();
                break;
        }
    }

    private void changWeight() {

    }
}
