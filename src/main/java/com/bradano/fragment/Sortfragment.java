/*
 * Shows a two-level category browser: the list on the left holds top-level categories, and the
 * grid on the right shows the subcategories of the selected one. loadData fetches the catalog and
 * fills two parallel lists that share the index itemposition: listitem holds the rows on the left,
 * and list2catalog holds each row's child list. Tapping a subcategory opens a goods list for its
 * cat_id. The search bar, a camera image-search entry and a retry row for offline starts are
 * handled in onclick. The camera entry checks and requests permissions before it opens the image
 * search screen.
 */
package com.bradano.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bradano.adapter.SortlgridviewAdapter;
import com.bradano.adapter.SortlistviewAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.base.MobOnEvent;
import com.bradano.bean.Catalogbean;
import com.bradano.bean.Sort_list_item;
import com.bradano.bean.Statebean;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.PermissionUtils;
import com.bradano.utils.SystemBarTintManager;
import com.bradano.widget.GsonUtil;
import com.bradano.zhida.GoodsListActivity;
import com.bradano.zhida.R;
import com.bradano.zhida.SearchActivity;
import com.bradano.zhida.SearchByImageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.freeman.zxing.view.DialogDownload;

public class Sortfragment extends BaseFragment {
	private View view;
	@ViewInject(id=R.id.listview_sort)
	ListView listview_sort;
	@ViewInject(id=R.id.gridview_sort)
	GridView gridview_sort;
	@ViewInject(click="onclick",id=R.id.line_sort_seach)
	ConstraintLayout line_sort_seach;
	@ViewInject(click="onclick",id = R.id.iv_camera_recognition)
	ImageView iv_camera_recognition;
	/**
	 * One entry per top-level category. The same list object is held by sortlistviewAdapter, so it
	 * is changed in place, not replaced.
	 */
	List<Sort_list_item> listitem;
	private SortlistviewAdapter sortlistviewAdapter;
	private SortlgridviewAdapter sortlgridviewAdapter;
	/**存放二级分类*/
	List<List<Catalogbean.ChildsBean>> list2catalog=new ArrayList<>();
	/**存放二级分类*/
	List<Catalogbean.ChildsBean> list1catalog=new ArrayList<>();
	/**
	 * Index of the selected top-level category; it selects both the row in listitem and the child
	 * list in list2catalog.
	 */
	int itemposition=0;
	BaseApplication application;
	String TAG="Sortfragment";
	@ViewInject(click = "onclick",id=R.id.linear_refresh)
	LinearLayout linear_refresh;
	Baselensten changebackground;//用于更新tlayout背景，监听

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is kept across calls, so inflating and view injection happen only once,
		// while init() still runs each time.
		if (view == null) {
			view=inflater.inflate(R.layout.fragment_sort, container, false);
			FinalActivity.initInjectedView(this, view);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.background_color_light_white);
		}
		init();
		iv_camera_recognition.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void init() {
		// The retry row stays hidden unless the connectivity check below finds no network.
		linear_refresh.setVisibility(View.GONE);
		application = (BaseApplication) getActivity().getApplication();
		listitem=new ArrayList<Sort_list_item>();
		sortlistviewAdapter=new SortlistviewAdapter(listitem,getActivity(),R.layout.adapter_sort_listview);
		listview_sort.setAdapter(sortlistviewAdapter);
		// Marks only the tapped row as selected and switches the grid to that row's child list;
		// for example, tapping position 2 sets isclick true on row 2, false on every other row,
		// and shows list2catalog.get(2).
		listview_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**面料大分类点击计数*/
				MobOnEvent.getInstance(getActivity()).SetOnEvent("面料分类", "一级分类点击计数", listitem.get(position).getName());
				for (int i=0;i<listitem.size();i++){
					if (i==position){
						listitem.get(i).setIsclick(true);
					}else {
						listitem.get(i).setIsclick(false);
					}
				}
				sortlistviewAdapter.notifyDataSetChanged();
				itemposition=position;
				sortlgridviewAdapter.setNewList(list2catalog.get(position));
			}
		});

		// Empty placeholder at index 0, so list2catalog.get(itemposition) works while itemposition
		// is 0 and no data has arrived yet.
		list2catalog.add(new ArrayList<Catalogbean.ChildsBean>());
		sortlgridviewAdapter=new SortlgridviewAdapter(list2catalog.get(itemposition),getActivity(),R.layout.adapter_sort_gridview);
		gridview_sort.setAdapter(sortlgridviewAdapter);
		// Looks up the tapped subcategory through itemposition; when offline the tap does nothing
		// but record the event.
		gridview_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**面料二级分类点击计数*/
				MobOnEvent.getInstance(getActivity()).SetOnEvent("面料分类", "二级分类点击计算", list2catalog.get(itemposition).get(position).getCat_name());
				if (NetstateUtil.isConnecting(application)) {
					Intent intent = new Intent(getActivity(), GoodsListActivity.class);
					intent.putExtra("from", "Sortfragment");
					intent.putExtra("cat_id", list2catalog.get(itemposition).get(position).getCat_id());
					startActivity(intent);
				}
			}
		});
		// When offline, the fragment shows the retry row and returns without loading; an exception
		// from the check is ignored and loading goes ahead.
		try {
            if (!NetstateUtil.isConnecting(getActivity())){
               linear_refresh.setVisibility(View.VISIBLE);
					return;
            }
        }catch (Exception e){

        }
		loadData();
	}
	/**
	 * Logs text in chunks of segmentSize by recursion; for example, 2500 characters with size 1000
	 * are logged as 1000, 1000 and 500. segmentSize must be positive, or the same text recurses
	 * forever.
	 */
	public void logstring(String info,int segmentSize) {

		if(info.length()> segmentSize ){
			Log.i( "--", info.substring(0, segmentSize));
			logstring(info.substring(segmentSize), segmentSize);
		}else{
			Log.i( "--", info.substring(0));
		}

	}

	/**
	 * Bound to the search bar, the camera icon and the retry row through the click attributes of
	 * their ViewInject annotations.
	 */
	public void onclick(View v) {
		switch (v.getId()){
			case R.id.line_sort_seach:
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", "0");
				startActivity(intent);
				break;
			case R.id.iv_camera_recognition:
				// Stays true only if every entry in PERMISSIONS is already held; the loop stops at
				// the first missing one.
				boolean isfromshezhi = true;
				for (int i = 0; i < PERMISSIONS.length; i++) {// 判断全部权限是否获得
					if (!PermissionUtils.hasPermission(getActivity(),
							PERMISSIONS[i])) {
						isfromshezhi = false;
						break;
					}
				}
				// With any permission missing, an explanation dialog is built once, kept in
				// dialogDownload and shown again on later taps. Its cancel button only dismisses
				// it, and its confirm button starts the permission request.
				if(!isfromshezhi){
					if(dialogDownload==null){
						dialogDownload = new DialogDownload(getActivity(),
								"未获得授权使用摄像头以及读取存储文件权限","请在“设置>隐私>相机“开启一下吧\n功能说明:用于拍摄获取以及临时保存对应产品材质图片，识别图片展示对应产品");
						dialogDownload.getMv_qux().setVisibility(View.VISIBLE);
						dialogDownload.getText_confirm().setVisibility(View.VISIBLE);
						dialogDownload.getMv_qux()
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialogDownload.dismiss();
									}
								});
						dialogDownload.getText_confirm()
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										XXPermissions.with(getActivity())
												.permission(PERMISSIONS)
												.request(new OnPermissionCallback() {
													@Override
													public void onGranted(List<String> permissions, boolean all) {
														if (dialogDownload != null) {
															dialogDownload.dismiss();
														}
														// The image search opens only when every requested
														// permission was granted; a partial grant shows a
														// toast instead.
														if (all) {
															MobOnEvent.getInstance(getActivity()).SetOnEvent("搜索_以图搜布", "", "");
															Intent intent = new Intent(getActivity(), SearchByImageActivity.class);
															startActivity(intent);
														} else {
															showToast(getActivity(), "获取部分权限成功，但部分权限未正常授予");
														}
													}
													@Override
													public void onDenied(List<String> permissions, boolean never) {
														if (dialogDownload != null) {
															dialogDownload.dismiss();
														}
														// When the denial is permanent, the system settings
														// page for these permissions is opened after the
														// toast.
														if (never) {
															showToast(getActivity(), PERMISSION_STORAGE_MSG);
															XXPermissions.startPermissionActivity(getActivity(), permissions);
														} else {
															showToast(getActivity(), PERMISSION_STORAGE_MSG);
														}
													}
												});
									}
								});
					}
					if(dialogDownload!=null){
						dialogDownload.show();
					}
				}else {
					// All permissions are held here, so the request runs again, and the image
					// search screen starts right after it is issued, not from its callback.
					XXPermissions.with(this)
							.permission(PERMISSIONS)
							.request(new OnPermissionCallback() {
								@Override
								public void onGranted(List<String> permissions, boolean all) {
									if(!all){
										showToast(getActivity(),"获取部分权限成功，但部分权限未正常授予");
									}
								}
								@Override
								public void onDenied(List<String> permissions, boolean never) {
									if (never) {
										showToast(getActivity(),PERMISSION_STORAGE_MSG);
										XXPermissions.startPermissionActivity(getActivity(), permissions);
									} else {
										showToast(getActivity(),PERMISSION_STORAGE_MSG);
									}
								}
							});
					MobOnEvent.getInstance(getActivity()).SetOnEvent("搜索_以图搜布", "", "");
					Intent intent1 = new Intent(getActivity(), SearchByImageActivity.class);
					startActivity(intent1);
				}
				break;
			// Retry: shows a toast and keeps the row when still offline; otherwise it reloads the
			// catalog.
			case R.id.linear_refresh:
                try {
                    if (!NetstateUtil.isConnecting(getActivity())) {
                        linear_refresh.setVisibility(View.VISIBLE);
                        Toast.makeText(BaseApplication.getInstance(), "无网络，请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {

                }
				loadData();

				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The listener is told only when the fragment becomes hidden, not when it is shown again.
		if(hidden){
			if(changebackground!=null){
				changebackground.changgebackground();
			}
		}
	}

	public interface  Changebackground{
		void  changgebackground();
	}

	/**
	 * Sets the listener called from onHiddenChanged; with null, hiding does nothing extra.
	 */
	public void setChangebackground(Baselensten changebackground) {
		this.changebackground = changebackground;
	}
	@Override
	public void loadData() {
		// TreeMap keeps the request parameters in sorted key order.
		Map<String,String> map=new TreeMap<>();
		map.put("api_key","YOUR_API_KEY");
		application = (BaseApplication) getActivity().getApplication();
		MD5HttpUtil.RequestGet(Contact.Catalog_url, map, application,TAG, new MD5HttpUtil.GetResultListner() {
			@Override
			public void Result(String result) {
				Log.i("--","--result");
				// Ends the loading dialog before parsing, so it closes even if parsing fails.
				onDialogEnd();
				logstring(result,1000);
				try{
					// Any response hides the retry row, even one that then fails to parse.
					linear_refresh.setVisibility(View.GONE);
					Statebean statebean= GsonUtil.getInstance().createGson(result,Statebean.class);
					JsonParser jsonParser = new JsonParser();
					// The "data" field is taken as raw JSON text and parsed again into a list of
					// Catalogbean.
					JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
					String datastring   = jsonObject.get("data").toString();
					List<Catalogbean> mlist= GsonUtil.getInstance().createGsonList(datastring, new TypeToken<List<Catalogbean>>(){});
					if(listitem==null){
						listitem=new ArrayList<>();
					}
					// Cleared in place so the list adapter, which holds this same object, shows
					// the new rows after notifyDataSetChanged.
					listitem.clear();
					if(mlist!=null&&mlist.size()>0){
						for(int i=0;i<mlist.size();i++){
							Sort_list_item sort_list_item = new Sort_list_item();
							sort_list_item.setName(mlist.get(i).getCat_name());
							// The first category starts out selected after every load.
							if(i==0){
								sort_list_item.setIsclick(true);
							}else {
								sort_list_item.setIsclick(false);
							}
							listitem.add(sort_list_item);
						}
					}
					// Rebuilt so that index i holds the children of top-level category i, which
					// matches listitem index i.
					list2catalog=new ArrayList<>();
					list1catalog=new ArrayList<>();
					if(mlist!=null&&mlist.size()>0) {
						for (int i = 0; i < mlist.size(); i++) {
							list1catalog = mlist.get(i).getChilds();
							list2catalog.add(list1catalog);
						}
					}

					sortlistviewAdapter.notifyDataSetChanged();
					// The grid is refreshed only when at least one category arrived; it shows the
					// child list at the current itemposition.
					if(list2catalog.size()>0){
						sortlgridviewAdapter.setNewList(list2catalog.get(itemposition));
					}

				}catch (JsonSyntaxException | IllegalStateException | NullPointerException e){
				}
			}

		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the permission dialog so it does not outlive the fragment.
		if(dialogDownload!=null){
			dialogDownload.dismiss();
		}
	}

	/**
	 * 图片权限获取
	 */
	private DialogDownload dialogDownload;
	private String PERMISSION_STORAGE_MSG= "请授予权限，否则影响部分使用功能";
	/**
	 * Checked in onclick before image search and passed to every XXPermissions request there.
	 */
	static final String[] PERMISSIONS = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
