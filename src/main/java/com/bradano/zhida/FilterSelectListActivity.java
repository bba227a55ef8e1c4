/*
 * Shows the values of one filter attribute as a single-choice list and returns the tapped value to
 * the caller. init reads a title, a JSON filter payload and a method key from the Intent. It
 * parses the payload, uses the method key to pick one attribute group, and builds the rows with an
 * "all" row first. The row matching the currently selected id extra starts highlighted. A tap
 * sends method, cat_name and cat_id back with result code 21 and closes the screen.
 */
package com.bradano.zhida;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradano.adapter.FilterSelectListAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.bean.FilterSelectbean;
import com.bradano.bean.Filterbean;
import com.bradano.widget.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectListActivity extends BaseActivity{
    @ViewInject(id = R.id.listview_filterselect)
    ListView listview_filterselect;
    /**
     * Rows shown by the adapter: index 0 is always the "all" row, and row i+1 holds attribute
     * child i.
     */
    List<FilterSelectbean> list;
    FilterSelectListAdapter filterSelectListAdapter;
    String TAG="FilterSelectListActivity";
    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;
    String title;
    String data;
    String method;
    @ViewInject(click = "onclick",id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;
    String[] tags={"全部","红色","黄色","橙色","粉红","玫红","咖啡色","绿色","蓝色"};
    BaseApplication application;
    /**
     * Id of the value already chosen for this attribute, read from the method-specific Intent
     * extra; it decides which row starts highlighted.
     */
    String blue_id;
    /**
     * Index into getShuxing() chosen by method; it is a different variable from the clicked-row
     * parameter of the same name in onItemClickListener.
     */
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filterselectlist);
        init();
    }
    @Override
    public void init() {
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        data=intent.getStringExtra("data");
        method=intent.getStringExtra("method");
        title_head_text.setText(title);
        relative_message.setVisibility(View.INVISIBLE);

        list=new ArrayList<>();
        Filterbean filterbean=GsonUtil.getInstance().createGson(data,Filterbean.class);

        // Maps method to an attribute group and its id extra: huaxin uses group 0, caizhi group 1,
        // fengge group 2 and yanse group 3.
        if(method.equals("huaxin")){
            position=0;
            blue_id=intent.getStringExtra("huaxin_id");
        }else if(method.equals("yanse")){
            position=3;
            blue_id=intent.getStringExtra("yanse_id");
        }else if(method.equals("caizhi")){
            position=1;
            blue_id=intent.getStringExtra("caizhi_id");
        }else if(method.equals("fengge")){
            position=2;
            blue_id=intent.getStringExtra("fengge_id");
        }
            List<Filterbean.ShuxingBean.ChildsBean> childsBeen=filterbean.getShuxing().get(position).getChilds();
        // The "all" row carries cat_id "not" and stays highlighted unless some child matches
        // blue_id.
        FilterSelectbean filterSelectbean0=new FilterSelectbean();
        filterSelectbean0.setCat_name(getString(R.string.all));
        filterSelectbean0.setCat_id("not");
        filterSelectbean0.setIsblue(true);
            list.add(filterSelectbean0);
            for(int i=0;i<childsBeen.size();i++){
                FilterSelectbean filterSelectbean=new FilterSelectbean();
                filterSelectbean.setCat_name(childsBeen.get(i).getCat_name());
                filterSelectbean.setCat_id(childsBeen.get(i).getCat_id());
                // A match moves the highlight off the "all" row. For example, if blue_id "7"
                // equals child 2's id, row 3 is highlighted and row 0 is cleared.
                if(blue_id.equals(childsBeen.get(i).getCat_id())){
                    list.get(0).setIsblue(false);
                    filterSelectbean.setIsblue(true);
                }
                list.add(filterSelectbean);

            }

        filterSelectListAdapter=new FilterSelectListAdapter(list,this,R.layout.adapter_filterselect_item);
        listview_filterselect.setAdapter(filterSelectListAdapter);
        listview_filterselect.setOnItemClickListener(onItemClickListener);

        loadData();
    }

    @Override
    public void loadData() {

    }
    public void onclick(View view){
        switch (view.getId()){
            case R.id.line_title_back:
                finish();
                break;
        }
    }
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Here position is the tapped row, so tapping row 0 returns cat_id "not" with the
            // localized "all" label.
            FilterSelectbean filterSelectbean=list.get(position);
            Intent intent=new Intent();
            intent.putExtra("method",method);
            intent.putExtra("cat_name",list.get(position).getCat_name());
            intent.putExtra("cat_id",list.get(position).getCat_id());
            // Returns with result code 21 and echoes method alongside the chosen name and id.
            setResult(21,intent);
            finish();
        }
    };
}
