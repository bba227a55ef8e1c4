/*
 * Shows the signed-in user's "my" page: avatar, name, rank badges, counts of posts, samples and
 * orders, and entries that open the related screens. Each time the fragment resumes or is shown
 * again, a signed-in user sees cached profile values from ShareUtil at once, and then loadData
 * fetches fresh values from the server. A good response goes through changgeview, which updates
 * the views and writes the profile back to ShareUtil for the next display. Any other status signs
 * the user out and opens the login screen. Clicks are routed by view id in onclick, which checks
 * the network first and then login state.
 */
package com.bradano.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.PersonInfoBean;
import com.bradano.easemob.helpdeskdemo.DemoHelper;
import com.bradano.easemob.helpdeskdemo.ui.ChatActivity;
import com.bradano.utils.Dp2px2spUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.CircleImageView;
import com.bradano.widget.GsonUtil;
import com.bradano.zhida.AboutFeedbackActivity;
import com.bradano.zhida.CollectsActivity;
import com.bradano.zhida.LoginActivity;
import com.bradano.zhida.MyOrderActivity;
import com.bradano.zhida.MySampleActivity;
import com.bradano.zhida.MypublicActivity;
import com.bradano.zhida.PersonInfoActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchStockActivity;
import com.bradano.zhida.SetingActivity;
import com.bradano.zhida.WebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Map;
import java.util.TreeMap;

public class Myfragment extends BaseFragment {
	String TAG = "Myfragment";
    /**
     * Inflated root kept across onCreateView calls, so the layout is inflated and its fields
     * injected only once per fragment instance.
     */
    private View view;

    @ViewInject(id = R.id.head_img_vip)
    private ImageView head_img_vip;

    @ViewInject(id = R.id.img_loginname)
    private ImageView img_loginname;

    @ViewInject(id = R.id.head_img, click = "onclick")
    private CircleImageView head_img;

    @ViewInject(id = R.id.text_loginname, click = "onclick")
    private TextView text_loginname;

    @ViewInject(id = R.id.line_mypublic, click = "onclick")
    private LinearLayout line_mypublic;
    @ViewInject(id = R.id.text_fabu_number)
    private TextView text_fabu_number;

    @ViewInject(id = R.id.line_myyangping, click = "onclick")
    private LinearLayout line_myyangping;
    @ViewInject(id = R.id.text_nayang_number)
    private TextView text_nayang_number;

    @ViewInject(id = R.id.line_myorder, click = "onclick")
    private LinearLayout line_myorder;
    @ViewInject(id = R.id.text_order_number)
    private TextView text_order_number;

    @ViewInject(id = R.id.line_mycollection, click = "onclick")
    private LinearLayout line_mycollection;

    @ViewInject(id = R.id.line_myabout, click = "onclick")
    private LinearLayout line_myabout;
    
    @ViewInject(id = R.id.relative_set, click = "onclick")
    private RelativeLayout relative_set;
    @ViewInject(id = R.id.line_see_stock, click = "onclick")
    private LinearLayout line_see_stock;

    /**
     * Row offering membership; checkRank hides it for ranks "3" and "4".
     */
    @ViewInject(id = R.id.ll_become_vip, click = "onclick")
	private LinearLayout llBecomeVip;
    DisplayImageOptions options;
    BaseApplication application;
    private Baselensten changebackground;
    /**
     * Holds the vip_share part of the latest successful profile response, replaced on every
     * status-200 reply.
     */
    private PersonInfoBean.VipShareBean vipShareBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        // On a repeated onCreateView the cached view is returned and injection is skipped, because
        // the injected fields already point into it; init still runs each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my, container, false);
            FinalActivity.initInjectedView(this, view);
        }
        init();
        return view;
    }

    /**
     * Created lazily on the first stock click by a user who lacks rank "3" or "4", then reused for
     * every later click.
     */
    Dialog dialog;
    public void init() {
        application = (BaseApplication) getActivity().getApplication();

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_headimg)
                .showImageForEmptyUri(R.drawable.default_headimg)
                .showImageOnFail(R.drawable.default_headimg)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        Log.i("--","--ImageLoader");
        // The avatar URL comes from the value changgeview last stored; when not logged in an empty
        // URI is passed, so option3 decides what shows.
        if (ShareUtil.getString(getActivity(), Contact.Login_State, "").equals(
                Contact.True)) {
            ImageLoader.getInstance().displayImage(
                    ShareUtil.getString(getActivity(), Contact.Title_img, ""),
                    head_img, BaseApplication.option3);
        } else {
            ImageLoader.getInstance().displayImage("", head_img,
                    BaseApplication.option3);
        }


    }
    public void loadData(){
    	Log.i("--","--loadData");
		// TreeMap iterates the request fields in sorted key order, whatever order they are put in.
		Map<String, String> postlist = new TreeMap<String, String>();
		postlist.put("api_key", Contact.Api_key_Value);
		postlist.put("user_id",
				ShareUtil.getString(getActivity(), Contact.User_id, ""));
		postlist.put("act", "main");
		postlist.put(Contact.Token,
				ShareUtil.getString(getActivity(), Contact.Token, ""));
		MD5HttpUtil.RequestPost(Contact.ORDER_REMINDER, postlist, application,
				TAG, new MD5HttpUtil.GetResultListner() {
					@Override
					public void Result(String str) {
						// A null result gets no handling, so the views keep the cached values that
						// onResume or onHiddenChanged set.
						if (str != null) {
							LogUtils.logstring(str, 1000);
							try {
								JsonElement user = new JsonParser().parse(str)
										.getAsJsonObject().get("status");
								// A reply without a status field is dropped without changing the
								// screen or the login state.
								if (user == null) {
									return;
								}
								user = new JsonParser().parse(str)
										.getAsJsonObject().get("status");
								// JsonElement.toString prints a JSON number 200 as 200 but a JSON
								// string as "200" with quotes, so only a numeric status counts as
								// success here.
								if (user.toString().equals("200")) {
									String userstr = new JsonParser()
											.parse(str).getAsJsonObject()
											.get("data").toString();
									PersonInfoBean personInfoBean = GsonUtil
											.getInstance().createGson(userstr,
													PersonInfoBean.class);
									// vipShareBean is set before changgeview, so it is updated
									// even when changgeview returns early because the activity is
									// gone.
									vipShareBean=personInfoBean.getVip_share();
									changgeview(personInfoBean);
								} else {
									// The callback can arrive after the fragment has left its
									// activity; with no activity there is no context for ShareUtil
									// or the Intent.
									if (getActivity() == null || getActivity().isFinishing()) {
										return;
									}
									// Logs out of the helpdesk client and then clears the stored
									// token, helpdesk credentials and avatar, and sets the login
									// state to False, so the next onResume takes the logged-out
									// branch.
									DemoHelper.getInstance().logout(true, null);
									ShareUtil.setString(getActivity(),
											Contact.Token, "");
									ShareUtil.setString(getActivity(),Contact.EaseUser_name,"");
									ShareUtil.setString(getActivity(),Contact.EaseUser_Password,"");
									ShareUtil.setString(getActivity(),
											Contact.Login_State, Contact.False);
									ShareUtil.setString(getActivity(),
											Contact.Title_img, "");
									Intent intent = new Intent(getActivity(),
											LoginActivity.class);
									startActivity(intent);

								}
							} catch (JsonSyntaxException e) {
								// malformed response is ignored
							}
						}
					}
				});
	}
    /**
     * Applies a server profile to the header and count badges, then saves the same values into
     * ShareUtil so that onResume and onHiddenChanged can show them before the next reply.
     */
    public void changgeview(PersonInfoBean personInfoBean) {
        if (getActivity()==null||getActivity().isFinishing())
        {
            return;
        }
		text_loginname.setText(personInfoBean.getUser_name());
		checkRank(personInfoBean.getUser_rank());
		// The avatar path from the server is relative, so it is joined to Contact.url with a
		// slash, and the same joined string is stored as Title_img.
		ImageLoader.getInstance().displayImage(
				Contact.url + "/" + personInfoBean.getNick_img(), head_img,
				BaseApplication.option3);

		ShareUtil.setString(getActivity(), Contact.User_name,
				personInfoBean.getUser_name());
		ShareUtil.setString(getActivity(), Contact.User_id,
				personInfoBean.getUser_id());
		ShareUtil.setString(getActivity(), Contact.User_Rank,
				personInfoBean.getUser_rank());
		ShareUtil.setString(getActivity(), Contact.Title_img, Contact.url + "/"
				+ personInfoBean.getNick_img());

		ShareUtil.setString(getActivity(), Contact.True_Name,
				personInfoBean.getTrue_name());
		ShareUtil.setString(getActivity(), Contact.Mobile_Phone,
				personInfoBean.getMobile_phone());
		ShareUtil.setString(getActivity(), Contact.Gong_Si,
				personInfoBean.getGongsi());

		// A badge shows only for a non-empty count other than "0". INVISIBLE rather than GONE
		// keeps its space, so the rows do not shift when a count appears. Example: count_fabu "5"
		// shows 5, while "0" or null hides it.
		if (!TextUtils.isEmpty(personInfoBean.getCount_fabu())
				&& !personInfoBean.getCount_fabu().equals("0")) {
			text_fabu_number.setVisibility(View.VISIBLE);
			text_fabu_number.setText(personInfoBean.getCount_fabu());
		} else {
			text_fabu_number.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(personInfoBean.getCount_nayang())
				&& !personInfoBean.getCount_nayang().equals("0")) {
			text_nayang_number.setVisibility(View.VISIBLE);
			text_nayang_number.setText(personInfoBean.getCount_nayang());
		} else {
			text_nayang_number.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(personInfoBean.getCount_order())
				&& !personInfoBean.getCount_order().equals("0")) {
			text_order_number.setVisibility(View.VISIBLE);
			text_order_number.setText(personInfoBean.getCount_order());
		} else {
			text_order_number.setVisibility(View.INVISIBLE);
		}

	}

    /**
     * Bound by ViewInject to every clickable header view and row. With no connection every click
     * is ignored, even the ones that need no login.
     */
    public void onclick(View v) {
        if (!NetstateUtil.isConnecting(application)){
            return;}
        // The about/feedback and membership entries are handled before the login check, so
        // logged-out users can open them too.
        if (v.getId()==R.id.line_myabout){
            startActivity(new Intent(getActivity(),AboutFeedbackActivity.class));
            return;
        }else if(v.getId()==R.id.ll_become_vip) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
			// WebActivity gets the extra "Type" set to "vip".
			intent.putExtra("Type","vip");
			startActivity(intent);
            return;
        }
        // The default here is False, while onResume and init default to an empty string and
        // compare with True, so a missing login state counts as logged out in both places.
        if (ShareUtil.getString(getActivity(), Contact.Login_State,
                Contact.False).equals(Contact.False)) {// 是否登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        switch (v.getId()) {
            case R.id.head_img:// 登录
            case R.id.text_loginname:// 登录
                // 跳转到个人资料 -- 已登陆
                if (ShareUtil.getString(getActivity(), Contact.Login_State,
                        Contact.False).equals(Contact.False)) {// 是否登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(),
                            PersonInfoActivity.class));
                }
                break;
            case R.id.line_mypublic:
                // 我的发布
                startActivity(new Intent(getActivity(), MypublicActivity.class));
                break;
            case R.id.line_myyangping:
                //我的留样
                startActivity(new Intent(getActivity(), MySampleActivity.class));
                break;
            case R.id.line_myorder:
                // 我的订单
                MobOnEvent.getInstance(getActivity()).SetOnEvent("我的", "我的订单", "");
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.line_mycollection:
                // 我的收藏
                MobOnEvent.getInstance(getActivity()).SetOnEvent("我的", "收藏夹", "");
                startActivity(new Intent(getActivity(), CollectsActivity.class));
                break;
            case R.id.relative_set:
                // 设置
                startActivity(new Intent(getActivity(), SetingActivity.class));
                break;

            case R.id.line_see_stock:
                MobOnEvent.getInstance(getActivity()).SetOnEvent("我的", "查库存", "");
                // The outer negation covers both checks: the tips dialog appears unless the stored
                // rank is "3" or "4". Example: rank "1" or an empty rank shows the dialog, while
                // "4" opens SearchStockActivity.
                if(!("3".equals(ShareUtil.getString(getActivity(), Contact.User_Rank,
                        "")) || "4".equals(ShareUtil.getString(getActivity(), Contact.User_Rank,
                        "")))) {
                	if(dialog==null) {
						dialog = new Dialog(getActivity(), R.style.loginOutDialog);
						dialog.setContentView(R.layout.dialog_not_open_tips);
						// Width leaves a margin on each side. Example: at a density where 40dp
						// converts to 80px, a 1080px screen gives 1080 - 160 = 920px.
						dialog.getWindow().getAttributes().width = BaseApplication.screenWidth - Dp2px2spUtils.dip2px(getContext
								(), 40) * 2;
						dialog.setCancelable(true);
						// The dialog is closed by the back key or by its own buttons, not by
						// touching outside it.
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
								// From the dialog, a logged-out user goes to login instead of the
								// chat screen; the dialog is closed in either case.
								if (ShareUtil.getString(getActivity(), Contact.Login_State,
										Contact.False).equals(Contact.False)) {// 是否登录
									Intent intent = new Intent(getActivity(), LoginActivity.class);
									startActivity(intent);
								}else {
									toChatActivity();
								}
								dialog.dismiss();
							}
						});
					}
					dialog.show();
                    return;
                }
                Intent intent = new Intent(getActivity(), SearchStockActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

	/**
	 * Opens the helpdesk chat with the extras img_selected = 1 and message_to = "t258".
	 */
	private void toChatActivity() {
		startActivity(new Intent(getContext(), ChatActivity.class).putExtra
				("img_selected", 1).putExtra("message_to", "t258"));
	}

	/**
	 * Converts dp to pixels for this screen's density and rounds to the nearest pixel by adding
	 * 0.5 before truncation. Example: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

    // 认证等级
    public void checkRank(String checkRank) {
        // Only rank "3" shows the VIP mark on the avatar, but ranks "3" and "4" both hide the
        // membership row below. Any other value, including null or empty, shows the row.
        if ("3".equals(checkRank)) {
            head_img_vip.setVisibility(View.VISIBLE);
        } else {
            head_img_vip.setVisibility(View.GONE);
        }

        // 如果是会员，隐藏，否则显示
        if("3".equals(checkRank) || "4".equals(checkRank)) {
			llBecomeVip.setVisibility(View.GONE);
		} else {
			llBecomeVip.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Fills the header from ShareUtil at once and then calls loadData to refresh it. The
     * logged-out branch resets the name, badges and counts, because the same view is reused after
     * a sign-out.
     */
    public void onResume() {
        super.onResume();
        Log.i("--", "--onResume myfragment");
        if (ShareUtil.getString(getActivity(), Contact.Login_State, "").equals(
                Contact.True)) {
            ImageLoader.getInstance().displayImage(
                    ShareUtil.getString(getActivity(), Contact.Title_img, ""),
                    head_img, BaseApplication.option3);
            text_loginname.setText(ShareUtil.getString(getActivity(),
                    Contact.User_name, ""));
            checkRank(ShareUtil.getString(getActivity(), Contact.User_Rank, ""));
            loadData();
        } else {
            ImageLoader.getInstance().displayImage("", head_img,
                    BaseApplication.option3);
            text_loginname.setText(R.string.dengluzhuce);
            // Passing "1", which is neither "3" nor "4", hides the VIP mark and shows the
            // membership row.
            checkRank("1");
            text_fabu_number.setVisibility(View.INVISIBLE);
            text_nayang_number.setVisibility(View.INVISIBLE);
            text_order_number.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("--", "--hidden myfragment" + hidden);
        if (hidden) {
            if (changebackground != null) {
                changebackground.changgebackground();
            }
        }
        if (!hidden) {
            if (ShareUtil.getString(getActivity(), Contact.Login_State, "").equals(
                    Contact.True)) {
                ImageLoader.getInstance().displayImage(
                        ShareUtil.getString(getActivity(), Contact.Title_img, ""),
                        head_img, BaseApplication.option3);
                text_loginname.setText(ShareUtil.getString(getActivity(),
                        Contact.User_name, ""));
                checkRank(ShareUtil.getString(getActivity(), Contact.User_Rank, ""));
                loadData();
            }
        }
    }

    // 修改标题的背景颜色的
    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }
}
