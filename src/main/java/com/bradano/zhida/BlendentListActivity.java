/*
 * Shows a paged two-column grid of items fetched from the server, optionally filtered by keywords
 * passed in the launching intent. init builds the pull-to-refresh header and push-to-load footer,
 * whose listeners reset or advance the shared page counter and call getBlendentList. Each
 * successful response updates page_count, merges items into the blendents list that backs the
 * adapter, and increments page, while onRefreshEnd returns both indicators to their idle state.
 * Item taps open a details screen or a prompt dialog, and onclick dispatches the search, camera,
 * back and customer-service views.
 */
package com.bradano.zhida;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.BlendentAdapter;
import com.bradano.adapter.OnRecyclerViewItemClickListener;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;
import com.bradano.base.BaseApplication;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.BlendentListBean;
import com.bradano.bean.NewHome;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.SuperSwipeRefreshLayout;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.widget.MyRihtRelativeView;

import java.util.ArrayList;
import java.util.List;

import org.freeman.zxing.view.DialogDownload;

/**
 * The fields marked with ViewInject name the method onclick as their click handler, so every
 * clickable view on this screen is routed through the one switch in onclick.
 */
public class BlendentListActivity extends BaseActivity {
    /**
     * The camera entry goes straight to image search only when all three are already held, and the
     * same array is what gets requested through XXPermissions.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shown as a toast on every denial, whether or not it is permanent.
     */
    private String PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能";
    @ViewInject(click = "onclick", id = R.id.iv_camera_recognition)
    private ImageView iv_camera_recognition;//相机识别入口

    @ViewInject(click = "onclick", id = R.id.editext_searchtext)//搜索框，进入搜索页面
    private EditText editext_searchtext;

    @ViewInject(id = R.id.swipe_refresh)
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;   //退出

    @ViewInject(click = "onclick", id = R.id.relative_message) //客服聊天
    private RelativeLayout relative_message;
    @ViewInject(id = R.id.rv_message)
    private MyRihtRelativeView rv_message;
    @ViewInject(id = R.id.line_no_result)
    private LinearLayout line_no_result;
    @ViewInject(id = R.id.recycler_peise)
    private RecyclerView recyclerBlendent;

    private BlendentAdapter blendentAdapter;

    /**
     * The same instance is handed to the adapter, so the list is changed in place and then
     * announced with notifyDataSetChanged, never replaced.
     */
    private List<NewHome.DataBean.PeiseBean> blendents;

    private ImageView mHeaderImageView;
    private TextView mHeaderTextView;
    private TextView mHeaderUpdateTextView;
    private ProgressBar mHeaderProgressBar;
    private View mHeaderView;

    private ImageView mFooterImageView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private View mFooterView;
    /**
     * Built on the first tap of a locked item and reused after that.
     */
    Dialog dialog;//暂未开通

    /**
     * Overwritten in init with the intent extra, which is null if the extra is absent;
     * getBlendentList only sends it when it is non-empty.
     */
    private String keywords = "";
    /**
     * Next page to request; 1 means a fresh load that clears the list, and each successful
     * response adds one, so after the first load it is 2.
     */
    private int page = 1;
    private int pageSize = 12;
    private String catId = "0";

    /**
     * Total page count as reported by the server, kept as a string and compared with page before
     * each load-more.
     */
    private String page_count = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blendent_list);
        init();
    }

    @Override
    public void init() {
        iv_camera_recognition.setVisibility(View.VISIBLE);
        keywords = getIntent().getStringExtra("keywords");
        // With focus disabled the field cannot be typed into and acts like a button whose click
        // opens SearchActivity.
        editext_searchtext.setFocusable(false);//不可编辑
        editext_searchtext.setText(keywords);

        // The header and footer must exist before the listeners below run, since those listeners
        // and onRefreshEnd write to the views stored by these two methods.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());

        rv_message.setVisibility(View.VISIBLE);//客服图标
        relative_message.setVisibility(View.VISIBLE);//客服聊点
        line_title_back.setVisibility(View.VISIBLE);//退出

        // The list and adapter are set up before loadData so the first response has somewhere to
        // go.
        initList();

        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                mHeaderTextView.setText("正在加载…");
                mHeaderImageView.setVisibility(View.GONE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);

                // Resetting to 1 makes the success handler clear the old items before adding the
                // new ones; until the response arrives the old items stay on screen.
                page = 1;
                getBlendentList();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                mHeaderTextView.setText(enable ? "释放即可刷新…" : "下拉即可刷新…");
                mHeaderImageView.setVisibility(View.VISIBLE);
                mHeaderImageView.setImageResource(R.drawable.down_arrow_refresh);
                mHeaderProgressBar.setVisibility(View.GONE);
            }
        });

        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mFooterTextView.setText("正在加载…");
                mFooterImageView.setVisibility(View.GONE);
                mFooterProgressBar.setVisibility(View.VISIBLE);

                // Load-more stops when page_count is empty or not a number, and also once every
                // page has been fetched; each stop ends the footer animation and shows a toast.
                if (!TextUtils.isEmpty(page_count)) {
                    try {
                        // For example, with page_count "3" and pages 1 to 3 loaded, page is 4, so
                        // 3 < 4 ends loading; with page 3 pending, 3 < 3 is false and the request
                        // goes out.
                        if (Integer.parseInt(page_count) < page) {
                            onRefreshEnd();
                            ToastUtil.showToastShort("没有更多数据了！！");

                        } else {
                            getBlendentList();
                        }
                    } catch (NumberFormatException e) {
                        onRefreshEnd();
                        ToastUtil.showToastShort("没有更多数据了！！");
                    }
                } else {
                    onRefreshEnd();
                    ToastUtil.showToastShort("没有更多数据了！！");
                }

            }

            @Override
            public void onPushDistance(int distance) {
                // Only writes a log line; the push distance is not used.
                Log.i("--", "--");
            }

            @Override
            public void onPushEnable(boolean enable) {
                mFooterTextView.setText(enable ? "释放即可刷新…" : "上拉即可刷新…");

                mFooterImageView.setVisibility(View.VISIBLE);
                mFooterImageView.setImageResource(R.drawable.up_arrow_refresh);
                mFooterProgressBar.setVisibility(View.GONE);

            }
        });

        // The first request goes out with page 1 and the keywords from the intent.
        loadData();
    }

    private void initList() {
        blendents = new ArrayList<>();

        blendentAdapter = new BlendentAdapter(BlendentListActivity.this, blendents);
        blendentAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the string "1" opens the details screen; any other value shows the prompt
                // dialog instead.
                String can_see = blendents.get(position).getCan_see();//"1" 可进入详情
                if (can_see.equals("1")) {
                    Intent intent = new Intent(BlendentListActivity.this, BlendentDetailsActivity.class);
                    // The details screen receives the item id under the key blendentId.
                    intent.putExtra("blendentId", blendents.get(position).getId());
                    startActivity(intent);
                } else {
                    if (dialog == null) {
                        dialog = new Dialog(BlendentListActivity.this, R.style.loginOutDialog);
                        dialog.setContentView(R.layout.dialog_not_open_tips);
                        // The width is the screen width minus a 40 dp margin on each side; for
                        // example, a 1080 px wide screen at density 3 gives 1080 - 120 * 2 = 840
                        // px.
                        dialog.getWindow().getAttributes().width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(BlendentListActivity.this, 40) * 2;
                        dialog.setCancelable(true);
                        // The back key can close the dialog but a touch outside it cannot.
                        dialog.setCanceledOnTouchOutside(false);

                        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.tv_service).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The login state is stored as a string and defaults to
                                // Contact.False when never set, so a user who never logged in is
                                // sent to LoginActivity rather than the chat.
                                if (ShareUtil.getString(BlendentListActivity.this, Contact.Login_State, Contact.False).equals(Contact.False)) {
                                    Intent intent = new Intent(BlendentListActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    toChatActivity();
                                }
                            }
                        });

                    }

                    // Runs on every tap of a locked item, reusing the listeners set when the
                    // dialog was first built.
                    dialog.show();
                }
            }
        });
        // Two columns that scroll vertically; item heights may differ between columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerBlendent.setLayoutManager(staggeredGridLayoutManager);

        recyclerBlendent.setHasFixedSize(true);
        // With no item animator, notifyDataSetChanged redraws items without change animations.
        recyclerBlendent.setItemAnimator(null);
        recyclerBlendent.setNestedScrollingEnabled(false);
        recyclerBlendent.setAdapter(blendentAdapter);

    }

    /**
     * 咨询客服功能
     */
    private void toChatActivity() {
        // Opens the chat screen with the extras img_selected set to 1 and message_to.
        startActivity(new Intent(BlendentListActivity.this, ChatActivity.class).putExtra("img_selected", 1).putExtra("message_to", "t258"));
    }

    @Override
    public void loadData() {
        getBlendentList();
    }

    private void getBlendentList() {
        // The request body carries the api key, act=index, the stored user id (empty string when
        // none is stored), the optional keywords, paging values and the category id.
        MyRequestParams params = new MyRequestParams(Contact.BLENDENT);
        params.addBody(Contact.Api_key, Contact.Api_key_Value);
        params.addBody("act", "index");
        params.addBody("user_id", ShareUtil.getString(BlendentListActivity.this, Contact.User_id, ""));
        if (!TextUtils.isEmpty(keywords)) {
            params.addBody("keywords", keywords);
        }
        // Page and page size go out as decimal strings, for example "2" and "12".
        params.addBody("page", "" + page);
        params.addBody("page_size", "" + pageSize);
        params.addBody("cat_id", catId);

        // addApiSign is called only after every body field has been added; the response is parsed
        // into BlendentListBean.
        HttpUtil.getInstance().post(BlendentListActivity.this, params.addApiSign(), new XCallBack<BlendentListBean>(BlendentListBean.class) {
            @Override
            public void success(String result, BlendentListBean bean) {
                super.success(result, bean);

                // onRefreshEnd also runs in finished, so the indicators are reset from both
                // callbacks.
                onRefreshEnd();
                // Page 1 means a first load or a pull-to-refresh, so the previous items are
                // dropped here rather than when the refresh begins.
                if (page == 1) {
                    blendents.clear();
                }

                // page_count changes only when the whole chain of data, pager and page count is
                // present; otherwise the previous value is kept.
                if (bean.getData() != null && bean.getData().getPager() != null && bean.getData().getPager().getPage_count() != null) {
                    page_count = bean.getData().getPager().getPage_count();
                }

                if (bean.getData() != null && bean.getData().getGoods_list() != null) {
                    blendents.addAll(bean.getData().getGoods_list());
                }

                // The empty view reflects the merged list, so a later page that returns nothing
                // does not hide items already shown.
                if (blendents.isEmpty()) {
                    line_no_result.setVisibility(View.VISIBLE);
                } else {
                    line_no_result.setVisibility(View.GONE);
                }

                // page advances even when the response held no items, so the next load-more asks
                // for the following page.
                page++;
                blendentAdapter.notifyDataSetChanged();
            }

            @Override
            public void finished() {
                super.finished();
                onRefreshEnd();
            }
        });
    }

    /**
     * Handles every view bound with click = "onclick", choosing the action by view id.
     */
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.editext_searchtext:
                Intent intent = new Intent(BlendentListActivity.this, SearchActivity.class);
                intent.putExtra("type", "1");
                // The current search text is passed on trimmed, with type "1", and this screen
                // closes after starting the search.
                intent.putExtra("keywords", editext_searchtext.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
            case R.id.iv_camera_recognition:
                // Checks each permission in turn and stops at the first one that is missing.
                Boolean has_get_permission = true;
                for (int i = 0; i < PERMISSIONS.length; i++) {
                    if (!PermissionUtils.hasPermission(BlendentListActivity.this, PERMISSIONS[i])) {
                        has_get_permission = false;
                        break;
                    }
                }
                // When a permission is missing, an explanation dialog is built once and shown;
                // only its confirm button actually requests the permissions.
                if (!has_get_permission) {
                    if (dialogDownload == null) {
                        dialogDownload = new DialogDownload(BlendentListActivity.this, "未获得授权使用摄像头以及读取存储文件权限",
                                "请在“设置>隐私>相机“开启一下吧\n功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");
                        dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
                        dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
                        dialogDownload.getMv_qux().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogDownload.dismiss();
                            }
                        });
                        dialogDownload.getText_confirm().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                XXPermissions.with(BlendentListActivity.this).permission(PERMISSIONS).request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (dialogDownload != null) {
                                            dialogDownload.dismiss();
                                        }
                                        // all is true only when every requested permission was
                                        // granted, and only then does image search open; a partial
                                        // grant shows a toast instead.
                                        if (all) {
                                            MobOnEvent.getInstance(BlendentListActivity.this).SetOnEvent("搜索_以图搜布", "", "");
                                            Intent intent1 = new Intent(BlendentListActivity.this, SearchByImageActivity.class);
                                            startActivity(intent1);
                                        } else {
                                            ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        if (dialogDownload != null) {
                                            dialogDownload.dismiss();
                                        }
                                        // never marks a permanent denial, in which case the app's
                                        // system permission settings page is opened after the
                                        // toast.
                                        if (never) {
                                            ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(BlendentListActivity.this, permissions);
                                        } else {
                                            ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Shows the dialog whether it was just built or reused from an earlier tap.
                    if (dialogDownload != null) {
                        dialogDownload.show();
                    }
                } else {
                    // Even when every permission is already held, they are requested again, and
                    // image search is started right after this call rather than from the callback.
                    XXPermissions.with(BlendentListActivity.this).permission(PERMISSIONS).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (!all) {
                                ToastUtil.showToastShort("获取部分权限成功，但部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(BlendentListActivity.this, permissions);
                            } else {
                                ToastUtil.showToastShort(PERMISSION_STORAGE_MSG);
                            }
                        }
                    });

                    // The analytics event is recorded with the same name as in the dialog path, so
                    // both routes into image search are counted together.
                    MobOnEvent.getInstance(BlendentListActivity.this).SetOnEvent("搜索_以图搜布", "", "");
                    startActivity(new Intent(BlendentListActivity.this, SearchByImageActivity.class));
                }
                break;

            case R.id.line_title_back:

                finish();
                break;

            case R.id.relative_message:  //客服聊点

                // Only a stored login state equal to Contact.True opens the customer list; the
                // default "" sends the user to LoginActivity after a toast.
                if (ShareUtil.getString(BlendentListActivity.this, Contact.Login_State, "").equals(Contact.True) || v.getId() == R.id.img_back || v.getId() == R.id.img_goodsdetail_share) {
                    startActivity(new Intent(BlendentListActivity.this, CustomerListActivity.class));
                } else {
                    ToastUtil.showToastShort("请先登录！");
                    startActivity(new Intent(BlendentListActivity.this, LoginActivity.class));
                }


                break;
            default:
                break;
        }
    }

    /**
     * Inflates the header with no parent and keeps its image, text and progress views in fields,
     * which the refresh listener and onRefreshEnd update later.
     */
    public View createHeaderView() {
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.refresh_header, null);
        mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        return mHeaderView;
    }

    /**
     * Same as the header, but for the load-more footer and its own image, text and progress views.
     */
    public View createFooterView() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.refresh_footer, null);
        mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        return mFooterView;
    }

    /**
     * Resets both the header and the footer no matter which action started, so it can be called
     * after any request, from success or finished.
     */
    public void onRefreshEnd() {
        mHeaderTextView.setText("刷新成功…");
        mHeaderImageView.setVisibility(View.VISIBLE);
        mHeaderImageView.setImageResource(R.drawable.success_refresh);
        mHeaderProgressBar.setVisibility(View.GONE);

        // Stopping after 500 ms keeps the success text and icon visible briefly before the refresh
        // indicator closes.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 500);

        mFooterTextView.setText("刷新成功…");
        mFooterImageView.setVisibility(View.VISIBLE);
        mFooterImageView.setImageResource(R.drawable.success_refresh);
        mFooterProgressBar.setVisibility(View.GONE);

        // The load-more state is cleared with the same 500 ms delay as the refresh state.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setLoadMore(false);
            }
        }, 500);

    }

    /**
     * Built lazily the first time the camera entry finds a permission missing, then reused.
     */
    private DialogDownload dialogDownload;//相机权限提示

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the permission dialog when the activity is destroyed so it does not stay
        // attached to a window that is going away.
        if (dialogDownload != null) {
            dialogDownload.dismiss();
        }
    }
}
