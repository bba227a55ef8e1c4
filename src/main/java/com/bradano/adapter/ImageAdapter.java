/*
 * Shows fabric swatches for the part being dressed and keeps one selected, marked by index. A tap
 * appends the goods id to the comma-separated "Goodids" store, centres the swatch and asks the
 * server for a new model picture. It does this by rewriting the static FaceliftActivity.MODEL_URL.
 * A long press on a user-chosen fabric (one in zixuanList) sets the static isEditModel, shows
 * delete icons and tells the host activity. While that flag is set, taps only delete.
 */
package com.bradano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradano.base.Contact;
import com.bradano.bean.ChangeModule;
import com.bradano.bean.GoodsRecommend;
import com.bradano.interutil.IEditMode;
import com.bradano.utils.CustomRecycleView;
import com.bradano.utils.ImageUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;
import com.bradano.zhida.FaceliftActivity;
import com.bradano.zhida.R;

import java.util.List;

/**
 * 换装面料列表：点击给当前部位换上面料，长按自选面料进入编辑模式
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * Static, so it is shared by every instance. This class only sets it to true, and while it is
     * true, taps on an image do nothing.
     */
    public static boolean isEditModel = false;
    private Context context;
    private List<GoodsRecommend> data;
    /**
     * The subset of data the user picked. Its entries are matched to data by contains and remove,
     * so the same beans appear in both lists.
     */
    private List<GoodsRecommend> zixuanList;
    /**
     * The model preview that receives the image returned after each fabric change.
     */
    private ImageView model;
    /**
     * Position of the selected swatch, or -1 for none after a delete.
     */
    private int index;
    private CustomRecycleView customRecycleView;
    private ShareUtil shareUtil;

    public ImageAdapter(Context context, List<GoodsRecommend> data, ImageView model, int index,
                        CustomRecycleView customRecycleView, List<GoodsRecommend> zixuanList) {
        this.context = context;
        this.data = data;
        this.model = model;
        this.index = index;
        this.customRecycleView = customRecycleView;
        this.zixuanList = zixuanList;
        shareUtil = new ShareUtil(context);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        GoodsRecommend bean = data.get(position);
        ImageUtil.loadNetWorkImages(Contact.url + "/" + bean.getGoods_thumb(), holder.iv_image, context);
        holder.tv_goods_sn.setText(bean.getGoods_sn());
        // Only the row at index shows the selection tick; every other row hides it.
        holder.iv_select.setVisibility(position == index ? View.VISIBLE : View.GONE);
        // The delete icon follows the bean's long-click flag, which onLongClick sets for every
        // user-chosen fabric.
        holder.iv_delete.setVisibility(bean.isLongClick() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView iv_image, iv_select, iv_delete;
        public TextView tv_goods_sn;

        public ImageViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tv_goods_sn = (TextView) itemView.findViewById(R.id.tv_goods_sn);
            iv_image.setOnClickListener(this);
            iv_image.setOnLongClickListener(this);
            iv_delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the list is changing, for example right after a delete, so
            // the tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            GoodsRecommend bean = data.get(position);
            // Delete runs even in edit mode. It removes the bean from both lists and clears the
            // selection.
            if (v.getId() == R.id.iv_delete) {
                // 删除自选面料
                data.remove(bean);
                zixuanList.remove(bean);
                index = -1;
                notifyDataSetChanged();
                return;
            }
            if (isEditModel) {
                return;
            }
            index = position;
            // Records the chosen position in TextAdapter.map under the part id stored as "ID".
            TextAdapter.map.put(shareUtil.GetContent("ID"), position);
            String goodids = shareUtil.GetContent("Goodids");
            if (goodids == null || goodids.equals("")) {
                shareUtil.SetContent("Goodids", bean.getGoods_id());
            } else if (!("," + goodids + ",").contains("," + bean.getGoods_id() + ",")) {
                shareUtil.SetContent("Goodids", goodids + "," + bean.getGoods_id());
            }
            customRecycleView.smoothToCenter(position);
            notifyDataSetChanged();
            // The key is "fabcom_" plus the stored "COMID", and the value is the fabric's gid
            // followed by ",1".
            changeFabric("fabcom_" + shareUtil.GetContent("COMID"), bean.getGid() + ",1");
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Only user-chosen fabrics enter edit mode. Returning false leaves the long press
            // unconsumed for other rows.
            if (position == RecyclerView.NO_POSITION || !zixuanList.contains(data.get(position))) {
                return false;
            }
            isEditModel = true;
            // Flags every user-chosen fabric, not just the pressed one, so all of them show a
            // delete icon.
            for (int i = 0; i < zixuanList.size(); i++) {
                zixuanList.get(i).setLongClick(true);
            }
            notifyDataSetChanged();
            ((IEditMode) context).editMode();
            return true;
        }
    }

    /**
     * 从 MODEL_URL 中去掉该部位原来的面料，再换上新面料并刷新模特图片
     */
    private void changeFabric(String key, String value) {
        // start must be above 0 so the character before the key can be cut with it. For
        // "…?a=1&fabcom_5=9,1&b=2", the removed text is "&fabcom_5=9,1" and "…?a=1&b=2" is left.
        int start = FaceliftActivity.MODEL_URL.indexOf(key + "=");
        if (start > 0) {
            int end = FaceliftActivity.MODEL_URL.indexOf("&", start);
            String sub = end >= 0 ? FaceliftActivity.MODEL_URL.substring(start - 1, end)
                    : FaceliftActivity.MODEL_URL.substring(start - 1);
            // replace removes every occurrence of the cut text, not only the one found.
            FaceliftActivity.MODEL_URL = FaceliftActivity.MODEL_URL.replace(sub, "");
        }
        // The request is built on the trimmed URL with the new key and value added to it.
        MyRequestParams entity = new MyRequestParams(FaceliftActivity.MODEL_URL);
        entity.addBody(key, value);
        HttpUtil.getInstance().get(context, entity, new XCallBack<ChangeModule>(ChangeModule.class) {
            @Override
            public void success(String info, ChangeModule entity) {
                super.success(info, entity);
                // Stores the returned image and the callback's getUrl() as the new MODEL_URL, so
                // the next fabric change builds on this one.
                FaceliftActivity.imgBm = entity.getImgBm();
                FaceliftActivity.MODEL_URL = getUrl();
                ImageUtil.loadNetWorkImages(entity.getImgBm(), model, context);
            }
        });
    }
}
