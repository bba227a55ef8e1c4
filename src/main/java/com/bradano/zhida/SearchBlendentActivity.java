/*
 * Search screen with a history list that reacts to the keyboard search action. init first wires
 * the editor listener, then fills the RecyclerView through HistoryBlendentAdapter, then calls
 * loadData, whose body is empty. The history list holds four empty strings. A search only shows
 * the trimmed query as a short toast.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.HistoryBlendentAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//搜索历史列表框
public class SearchBlendentActivity extends BaseActivity {

    @ViewInject(id = R.id.edit_search)
    private EditText editSearch;

    @ViewInject(id = R.id.tv_cancel, click = "onclick")
    private TextView tv_cancel;

    @ViewInject(id = R.id.listHistory)
    private RecyclerView listHistory;

    private HistoryBlendentAdapter adapter;

    //搜索历史记录
    private List<String> histotys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_blendent);

        // Binds the @ViewInject fields and click handlers; it must follow setContentView and run
        // before init, which uses editSearch and listHistory.
        FinalActivity.initInjectedView(this);

        init();
    }

    @Override
    public void init() {

        searchContent();
        initList();
        loadData();
    }

    private void initList() {

        histotys = new ArrayList<>();
        // Four empty entries give the adapter four rows to show.
        histotys.add("");
        histotys.add("");
        histotys.add("");
        histotys.add("");


        adapter=new HistoryBlendentAdapter(this,histotys);
        listHistory.setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    private void searchContent() {
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; every other action returns false so the
                // default editor handling still runs.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    ToastUtil.showToastShort(editSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    public void onclick(View v) {
        // Only tv_cancel is routed here, and it closes the screen.
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

}
