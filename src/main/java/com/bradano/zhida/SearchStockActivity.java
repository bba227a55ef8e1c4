/*
 * Runs a stock search screen where the user types a product code, sees suggested codes fetched
 * from the server as they type, and keeps a persisted list of up to five recent searches. Typing
 * triggers getSearcWord, which fills the suggestion list. The keyboard search action, the title
 * search button and suggestion taps go through dosearch, while history taps call seachStock
 * directly. seachStock updates the history through changeHistoryListview unless isHistory was
 * cleared, then calls loadData, which posts the code and opens the result screen on a non-null
 * reply. History is stored as JSON under the "searchstockhistory" key of ShareUtil and re-read on
 * each update.
 */
package com.bradano.zhida;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bradano.adapter.SearchHistoryAdapter;
import com.bradano.adapter.SearchKeywordsAdapter;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.bean.Inventory;
import com.bradano.bean.SeachHistorybean;
import com.bradano.bean.SearchStockKeywords;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SoftKeyBoardListener;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchStockActivity extends BaseActivity{
    /**
     * The click binding names the handler "onclick" by string, so renaming that method breaks
     * these bindings.
     */
    @ViewInject(click = "onclick", id = R.id.line_title_righttext)
    LinearLayout line_title_righttext;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    // 搜索输入
    @ViewInject(id = R.id.editext_searchtext)
    EditText editext_searchtext;
    // 搜索历史
    @ViewInject(id = R.id.line_historyview)
    LinearLayout line_historyview;
    // 历史记录列表
    @ViewInject(id = R.id.listviw_search)
    ListView listviw_search;
    // 联想词列表
    @ViewInject(id = R.id.listviw_search_keywors)
    ListView listviw_search_keywors;
    // 清除
    @ViewInject(click = "onclick", id = R.id.iv_stock_clear)
    ImageView iv_stock_clear;
    SearchHistoryAdapter searchHistoryAdapter;
    SearchKeywordsAdapter searchKeywordsAdapter;

    /**
     * Reads and writes the JSON history string under the "searchstockhistory" key.
     */
    ShareUtil shareUtil;
    /**
     * Suggested codes shown by searchKeywordsAdapter; getSearcWord clears and refills this same
     * list in place and then notifies the adapter.
     */
    List<String> stringKeywords;

    List<SeachHistorybean> seachlist;
    /**
     * Tags suggestion requests so that cancelPendingRequests(TAG) on each edit can target them.
     */
    String TAG = "SearchStockActivity";
    String from = "";
    String stringhistory = "";
    // 搜索记录区分判断
    private Boolean isHistory = true;
    BaseApplication application;

    //-------- 延迟获取焦点并弹出键盘
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            editext_searchtext.setFocusable(true);
            editext_searchtext.setFocusableInTouchMode(true);
            editext_searchtext.requestFocus();
            InputMethodManager imm = (InputMethodManager) editext_searchtext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editext_searchtext, 0);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stock);
        UtilsTool.setNavigationBarColor(this, R.color.globalZhidablue);
        init();
    }

    @Override
    public void init() {
        application = (BaseApplication) getApplication();
        shareUtil = new ShareUtil(this);
        stringhistory = shareUtil.GetContent("searchstockhistory");
        seachlist = new ArrayList<>();
        stringKeywords = new ArrayList<>();
        if (stringhistory != null && stringhistory.length() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SeachHistorybean>>() {
            }.getType();
            // The history section stays visible here and is shown or hidden again only by later
            // history updates.
            seachlist = gson.fromJson(stringhistory, type);
        } else {
            line_historyview.setVisibility(View.INVISIBLE);
        }
        line_title_righttext.setVisibility(View.VISIBLE);
        View footview = LayoutInflater.from(this).inflate(R.layout.footview_searchhistory,null);
        // The footer is added before setAdapter, which older ListView versions require; as the
        // last row, its position equals seachlist.size(), and onItemClickListener reads that
        // position as a request to clear the history.
        listviw_search.addFooterView(footview);

        searchHistoryAdapter = new SearchHistoryAdapter(seachlist, SearchStockActivity.this, R.layout.adapter_searchhistory_item);
        listviw_search.setAdapter(searchHistoryAdapter);

        searchKeywordsAdapter = new SearchKeywordsAdapter(stringKeywords, SearchStockActivity.this, R.layout.adapter_searchhistory_item);
        listviw_search_keywors.setAdapter(searchKeywordsAdapter);

        editext_searchtext.setOnEditorActionListener(onEditorActionListener);
        editext_searchtext.addTextChangedListener(textWatcher);
        listviw_search.setOnItemClickListener(onItemClickListener);
        listviw_search_keywors.setOnItemClickListener(keyWordsonItemClickListener);
        // Suggestions stay hidden until a suggestion request returns at least one keyword.
        listviw_search_keywors.setVisibility(View.INVISIBLE);
        SoftKeyBoardListener.setListener(SearchStockActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The clear icon is shown only while the keyboard is up and the box has text.
                editext_searchtext.setCursorVisible(true);
                if (editext_searchtext.getText().toString().length() > 0) {
                    iv_stock_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_stock_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                editext_searchtext.setCursorVisible(false);
                iv_stock_clear.setVisibility(View.GONE);

            }
        });
        // A second watcher, separate from textWatcher, that only toggles the clear icon on every
        // edit.
        editext_searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_stock_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_stock_clear.setVisibility(View.GONE);
                }

            }


        });


    }

    //---事件---//
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled; returning false for other actions leaves them
            // to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return dosearch();
            }
            return false;
        }
    };
    /**
     * The trimmed query saved by dosearch; changeHistoryListview reads it to dedupe and insert the
     * new history entry.
     */
    String currenttext;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each non-empty edit first cancels the requests tagged with TAG and then asks for
            // suggestions for the full current text.
            if (!TextUtils.isEmpty(s.toString())) {
                application.cancelPendingRequests(TAG);
                getSearcWord(s.toString());
            } else {
                application.cancelPendingRequests(TAG);
                // An empty box clears and hides the suggestions so that stale keywords do not
                // remain on screen.
                stringKeywords.clear();
                searchKeywordsAdapter.notifyDataSetChanged();
                listviw_search_keywors.setVisibility(View.INVISIBLE);
            }
        }
    };
    /*----------监听历史记录listview的点击选项--------------*/
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Log.i("--", "--position "+i);
            Log.i("--", "--R.id.listviw_search"+R.id.listviw_search);
            Log.i("--", "--R.id.listviw_search_keywors"+R.id.listviw_search_keywors);
            Log.i("--", "--view.getId()"+view.getId());
            Log.i("--", "--id"+l);
            Log.i("--", "--list.size() "+seachlist.size() );
            // Positions at or past the list size can only be the footer row; with 3 entries the
            // footer sits at position 3, and tapping it wipes the stored JSON and hides the
            // history section.
            if (i>=seachlist.size()){
                shareUtil.SetContent("searchstockhistory","");
                seachlist = new ArrayList<>();
                searchHistoryAdapter.setNewList(seachlist);
                searchHistoryAdapter.notifyDataSetChanged();
                line_historyview.setVisibility(View.INVISIBLE);
            }else {
                // Marks the search as coming from history so that seachStock leaves the stored
                // order unchanged.
                isHistory = false;
                editext_searchtext.setText(seachlist.get(i).getHistorytext());
                editext_searchtext.setSelection(seachlist.get(i).getHistorytext().length());
                seachStock();
            }


        }
    };
    /*----------监听list关键词listview的点击选项--------------*/
    AdapterView.OnItemClickListener keyWordsonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The box cannot be empty when a suggestion is shown, since an empty box hides the
            // list; the text is replaced by the chosen keyword before the search runs.
            if (!TextUtils.isEmpty(editext_searchtext.getText().toString().trim())) {
                editext_searchtext.setText(stringKeywords.get(i));
                editext_searchtext.setSelection(stringKeywords.get(i).length());
                dosearch();
            } else {
                showCustomToast(SearchStockActivity.this, "请输入完整的产品编码");
            }
        }
    };



//******点击事件***********//

    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_title_back://返回键
                finish();
                break;
            case R.id.line_title_righttext://搜索键
                if (!TextUtils.isEmpty(editext_searchtext.getText().toString().trim())) {
                    dosearch();
                } else {
                    showCustomToast(SearchStockActivity.this, "请输入完整的产品编码");
                }
                break;
            case R.id.iv_stock_clear://清空按钮键
                // Clearing the text also triggers textWatcher, which cancels pending suggestion
                // requests and hides the list.
                editext_searchtext.setText("");
                break;
            default:
                break;
        }
    }
    //判断完成键
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.line_title_righttext://搜索键
                if (!TextUtils.isEmpty(editext_searchtext.getText().toString().trim())) {
                    dosearch();
                } else {
                    showCustomToast(SearchStockActivity.this, "请输入完整的产品编码");
                }
                break;

            default:
                break;
        }
    }
    //-------恢复时延迟弹出键盘-------//
    @Override
    protected void onResume() {
        super.onResume();
        hander.sendEmptyMessageDelayed(0, 500);

    }

    /*--------联想词----------*/

    public void getSearcWord(String words) {

        // A TreeMap keeps the request parameters ordered by key name.
        Map<String, String> maps = new TreeMap<String, String>();
        maps.put(Contact.Api_key, Contact.Api_key_Value);
        maps.put(Contact.Token, ShareUtil.getString(SearchStockActivity.this, Contact.Token, ""));
        maps.put(Contact.User_id, ShareUtil.getString(SearchStockActivity.this, Contact.User_id, ""));
        maps.put("act","search_erp_sn");
        Log.i("--", "--words " + words);
        maps.put("erp_sn", words);
        // Posts to the goods detail endpoint with act search_erp_sn and the partial code; the
        // reply is expected to carry data.keywords.
        MD5HttpUtil.RequestPost(Contact.GoodsDetail_url, maps, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                Log.i("--", "--result" );
                if (result != null) {
                    SearchStockKeywords searchStockKeywords = GsonUtil.getInstance().createGson(result, SearchStockKeywords.class);
                    stringKeywords.clear();
                    // The list is shown only when at least one keyword came back; an empty reply
                    // hides it but still clears the old entries.
                    if (searchStockKeywords.getData().getKeywords().size()>0) {
                        listviw_search_keywors.setVisibility(View.VISIBLE);
                    }else {
                        listviw_search_keywors.setVisibility(View.INVISIBLE);
                    }
                    for (int i = 0; i < searchStockKeywords.getData().getKeywords().size(); i++) {
                        stringKeywords.add(searchStockKeywords.getData().getKeywords().get(i));
                    }
                    searchKeywordsAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    //表单搜索处理
    public boolean dosearch() {
        // The trimmed text is written back into the box, so that loadData, which trims again,
        // sends exactly the same code that is recorded in history.
        currenttext = editext_searchtext.getText().toString().trim();
        if (currenttext.length() > 0) {
            editext_searchtext.setText(currenttext);
            editext_searchtext.setSelection(currenttext.length());
            seachStock();
            return true;
        } else {
            showCustomToast(SearchStockActivity.this, "请输入完整的产品编码");
            return false;
        }
    }

    //搜索功能
    public void seachStock() {
        // A history tap skips this branch, so the term keeps its place in the stored order and
        // currenttext is not needed.
        if (isHistory) {
            changeHistoryListview();
        }
        isHistory = true;
        //判断键入是否有效
        loadData();
    }

    /**
     * Rebuilds the history from storage rather than from the in-memory list, dedupes it against
     * currenttext, puts the term first, trims the list to five entries, saves it and refreshes the
     * list view.
     */
    public void changeHistoryListview() {
        Log.i("--" , "--length()>0");
        stringhistory = shareUtil.GetContent("searchstockhistory");
        Log.i("--" , "--stringhistory"+stringhistory);
        seachlist = new ArrayList<>();
        if (stringhistory != null && stringhistory.length() > 0) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SeachHistorybean>>() {
            }.getType();
            seachlist = gson.fromJson(stringhistory, type);
        }
        //筛选重复项，遍历当前列表，删除重复项
        if (seachlist != null && seachlist.size() > 0) {
            Log.i("--" , "--seachlist.size()>0 seze："+seachlist.size() );
            int size = seachlist.size();
            for (int i = 0; i < size; i++) {
                if (seachlist.get(i).getHistorytext().equals(currenttext)) {
                    seachlist.remove(i);
                    // Shrinks the loop bound as entries are removed so that get(i) stays within
                    // the list.
                    --size;
                }

            }
        }
        SeachHistorybean seachHistorybean = new SeachHistorybean();
        seachHistorybean.setHistorytext(currenttext);
        seachlist.add(0, seachHistorybean);
        // Only one entry is added per call, so removing index 5 is enough to keep five. For
        // example, [a,b,c,d,e] plus f becomes [f,a,b,c,d,e] and then [f,a,b,c,d], while searching
        // c gives [c,a,b,d,e].
        if (seachlist.size() > 5) {
            seachlist.remove(5);
        }
        shareUtil.SetContent("searchstockhistory", new Gson().toJson(seachlist));
        searchHistoryAdapter.setNewList(seachlist);
        searchHistoryAdapter.notifyDataSetChanged();
        line_historyview.setVisibility(View.VISIBLE);
    }


    @Override
    public void loadData() {

        // A blank box sends nothing and shows no loading dialog.
        if (TextUtils.isEmpty(editext_searchtext.getText().toString().trim())){
            return;
        }
        onDialogStart();
        MyRequestParams params = new MyRequestParams(Contact.INVENTORY_SEARCH);
        params.addBody("act", "get_erp_number");
        params.addBody("user_id", ShareUtil.getString(this, Contact.User_id, ""));
        params.addBody("erp_sn", editext_searchtext.getText().toString().trim());
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        // Builds the signed parameters for the inventory search with act get_erp_number;
        // setNoToast is applied to the callback before it is passed in.
        HttpUtil.getInstance().post(this, params.addApiSign(),
                new XCallBack<Inventory>(Inventory.class) {

                    @Override
                    public void success(String url, Inventory result) {
                        super.success(url, result);
                        onDialogEnd();
                        // Any non-null reply opens SearchStockResultActivity with the code under
                        // the "Erp_sn" extra, read again from the box at the moment the reply
                        // arrives.
                        if (result != null) {
                            Intent intent = new Intent(SearchStockActivity.this, SearchStockResultActivity.class);
                            intent.putExtra("Erp_sn", editext_searchtext.getText().toString().trim());
                            startActivity(intent);
                            if (result.getData() != null) {
                                Inventory.DataBean bean = result.getData();
                                if (bean.getDepository() != null) {
                                    int size = bean.getDepository().size();

                                }
                            }
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        super.error(ex, isOnCallback);
                        // onDialogEnd is called on success, on error and in finished, so the
                        // loading dialog is closed on every outcome.
                        onDialogEnd();
                    }

                    @Override
                    public void finished() {
                        super.finished();
                        onDialogEnd();
                    }
                }.setNoToast());
    }

}
