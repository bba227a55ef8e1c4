/*
 * Shows a single search bar whose click opens SearchBlendentActivity. The view is inflated once,
 * FinalActivity.initInjectedView binds the annotated field, and loadData does nothing.
 */
package com.bradano.fragment.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseFragment;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchBlendentActivity;

public class SearchFragment extends BaseFragment {

    private View view;

    /**
     * The annotation binds tvSearch and sends its clicks to the method named "onclick", so
     * renaming that method stops the click from working.
     */
    @ViewInject(id = R.id.tv_search, click = "onclick")
    private TextView tvSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is cached, so init runs only on the first onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false);
            FinalActivity.initInjectedView(this, view);
            init();
        }

        return view;
    }

    @Override
    public void init() {

        loadData();

    }

    @Override
    public void loadData() {

    }

    public void onclick(View view) {
        switch (view.getId()) {

            case R.id.tv_search:

                startActivity(new Intent(getContext(), SearchBlendentActivity.class));

                break;
        }
    }
}
