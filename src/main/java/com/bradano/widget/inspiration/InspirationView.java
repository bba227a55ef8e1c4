/*
 * Overlays tappable product markers and labels on a picture loaded from a URL. Each item's
 * fractional position is scaled to pixels and clamped at least one text height H in from the
 * edges, then marked with a translucent circle and a smaller add icon centred on it. A second pass
 * picks one of six label placements from the point's half and vertical band, adds a hidden
 * LineText there, and wires the icon to toggle it and the label to open GoodsDetailActivity.
 * setData and setData2 run the same layout for two bean types, and the label pass reads the pixel
 * positions the first pass stored back into each bean.
 */
package com.bradano.widget.inspiration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bradano.bean.AffatusList;
import com.bradano.bean.Collection;
import com.bradano.utils.ImageUtils;
import com.bradano.utils.LogUtils;
import com.bradano.zhida.GoodsDetailActivity;
import com.bradano.zhida.R;

import java.util.ArrayList;
import java.util.List;

public class InspirationView extends RelativeLayout {
    Context context;
    ImageView image;
    private int mTitleTextSize = 26;//文本font大小
    /**
     * Size ratio for the markers: the add icon is H*n square and the circle is H*n + H/n square,
     * so the circle always rings the icon.
     */
    private double n = 1.5;
    private static final float LINE_WIDTH = 5;
    private int width, height;
    /**
     * Filled only by setData, which uses it to hide every label before showing one.
     */
    List<LineText> all_linetext;
    List<AffatusList.DataBean.LingganBean.GoodsListBean> goods_list;
    List<Collection.DataBean.LingganListBean.GoodsListBean> goods_list2;

    /**
     * The layout must be inflated into this view before initView, or findViewById finds no
     * imageView.
     */
    public InspirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_inspirationview, this);
        initView();
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.imageView);
    }


    /**
     * Items need getScaleX/getScaleY as fractions of the view size, so 0.5 means the centre. The
     * computed pixel position is kept on each bean through setX/setY. Each call adds new child
     * views and does not remove earlier ones.
     */
    public void setData(int width, int height, String image_url, final List<AffatusList.DataBean.LingganBean.GoodsListBean> goods_list) {
        all_linetext = new ArrayList<>();
        this.width = width;
        this.height = height;
        ImageUtils.loadNetWorkImage(image_url, image);
        this.goods_list = goods_list;
        // The paint is never drawn with; it only measures the line height H (text size 31) that
        // serves as the unit for clamping and label offsets.
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStrokeWidth(LINE_WIDTH);
        paint.setAntiAlias(true);
        paint.setTextSize(mTitleTextSize + 5);
        Paint.FontMetrics fm = paint.getFontMetrics();
        double H = Math.ceil(fm.descent - fm.ascent);//文字的矩形高
        //先添加圆点
        final List<ImageView> iv_list = new ArrayList<>();
        for (int i = 0; i < goods_list.size(); i++) {
            double x = goods_list.get(i).getScaleX();
            double y = goods_list.get(i).getScaleY();
            double realx = x * width;
            // Clamp example with width 1080 and H 36: a scaleX of 0.01 gives realx 10.8, which is
            // at most H, so x becomes 36. A scaleX of 0.99 gives 1069.2, which is within H of the
            // right edge, so x becomes 1044.
            if (realx <= H) {
                goods_list.get(i).setX(H);
            } else if (width - realx <= H) {
                goods_list.get(i).setX(width - H);
            } else {
                goods_list.get(i).setX(realx);
            }


            double realy = y * height;
            if (realy <= H) {
                goods_list.get(i).setY(H);
            } else if (height - realy <= H) {
                goods_list.get(i).setY(height - H);
            } else {
                goods_list.get(i).setY(realy);
            }

            LogUtils.LogE("==================================X =" + goods_list.get(i).getX() + "Y = " + goods_list.get(i).getY() + " (ceil * 2)=" + ((int) (2 * H)));
            // With H 36 and n 1.5, the circle is (int)54 + (int)24 = 78 px square.
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams((int) (H * n) + (int) (H / n), (int) (H * n) + (int) (H / n));
            // Subtracting half the side from the point centres the circle on it. The side is
            // halved as an int, so odd sizes round down.
            par.setMargins((int) (goods_list.get(i).getX() - ((int) (H * n) + (int) (H / n)) / 2), (int) (goods_list.get(i).getY() - ((int) (H * n) + (int) (H / n)) / 2), 0, 0);
            final ImageView circle = new ImageView(context);
            circle.setTag("image");
            circle.setImageResource(R.mipmap.ic_circle);
            circle.setAlpha(0.7f);
            circle.setLayoutParams(par);

            addView(circle);

            // The add icon is H*n square, 54 px for H 36, and is centred on the same point as the
            // circle.
            RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams((int) (H * n), (int) (H * n));
            par2.setMargins((int) (goods_list.get(i).getX() - (int) (H * n) / 2), (int) (goods_list.get(i).getY() - (int) (H * n) / 2), 0, 0);
            final ImageView iv = new ImageView(context);
            iv.setTag("add");
            iv.setLayoutParams(par2);
            iv.setImageResource(R.mipmap.ic_add);
            addView(iv);
            // iv_list is indexed like goods_list, and the label loop below relies on that to find
            // each item's icon.
            iv_list.add(iv);
        }

        //再添加文字区
        for (int i = 0; i < goods_list.size(); i++) {
            final LineText lineText;

            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            String direct;
            // Placement codes: 1 is left half in the middle band, 2 is right half in the middle
            // band, 6 is left half near the top, 4 is left half near the bottom, and 5 is right
            // half near the top. Everything else is 3, including right half near the bottom and
            // points exactly on width/2 or on a band edge. width/2 is integer division.
            if (goods_list.get(i).getX() < width / 2 && goods_list.get(i).getY() > H * 3 && goods_list.get(i).getY() < height - H * 2) {
                //显示在上
                direct = "1";
            } else if (goods_list.get(i).getX() > width / 2 && goods_list.get(i).getY() > H * 3 && goods_list.get(i).getY() < height - H * 2) {
                direct = "2";
            } else if (goods_list.get(i).getX() < width / 2 && goods_list.get(i).getY() < H * 3) {
                direct = "6";
            } else if (goods_list.get(i).getX() < width / 2 && goods_list.get(i).getY() > height - H * 2) {
                direct = "4";
            } else if (goods_list.get(i).getX() > width / 2 && goods_list.get(i).getY() < H * 3) {
                direct = "5";
            } else {
                direct = "3";
            }

            // This label carries the goods sn and the name.
            lineText = new LineText(context, goods_list.get(i).getGoodsSn(), goods_list.get(i).getGoodsName(), direct);
            all_linetext.add(lineText);
            switch (direct) {
                case "1":
                    // Example with H 36: a point at (200, 500) gets a label at left 200, top 392,
                    // so it starts at the point and sits three lines above it.
                    par.setMargins((int) goods_list.get(i).getX(), (int) (goods_list.get(i).getY() - 3 * H), 0, 0);
                    break;
                case "2":
                    // Subtracting getWidthdddd() ends the label at the point's x, which keeps
                    // right-half labels inside the view.
                    par.setMargins((int) goods_list.get(i).getX() - lineText.getWidthdddd(), (int) (goods_list.get(i).getY() - 3 * H), 0, 0);
                    break;
                case "3":
                    // Codes 3 and 4 lift the label only two lines above the point. That matches
                    // the 2H bottom band, where a label placed below would leave the view.
                    par.setMargins((int) (goods_list.get(i).getX()) - lineText.getWidthdddd(), (int) (goods_list.get(i).getY() - 2 * H), 0, 0);
                    break;
                case "4":
                    par.setMargins((int) (goods_list.get(i).getX()), (int) (goods_list.get(i).getY() - 2 * H), 0, 0);
                    break;
                case "5":
                    // Codes 5 and 6 place the label top at the point itself, below it, because
                    // items near the top have no room above.
                    par.setMargins((int) goods_list.get(i).getX() - lineText.getWidthdddd(), (int) (goods_list.get(i).getY()), 0, 0);
                    break;
                case "6":
                    par.setMargins((int) (goods_list.get(i).getX()), (int) (goods_list.get(i).getY()), 0, 0);
                    break;
            }

            // The index is copied into a final local so the listeners keep this item's index after
            // the loop moves on.
            final int finalI1 = i;
            lineText.setOnClickTextListener(new LineText.OnClickTextListener() {
                @Override
                public void onClickTextListener() {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    // The bound id is turned into a String by concatenation. If getBindGood
                    // returns null, this gives "null".
                    intent.putExtra("goods_id", goods_list.get(finalI1).getBindGood() + "");
                    context.startActivity(intent);
                }
            });
            lineText.setLayoutParams(par);
            addView(lineText);
            // Labels start hidden and appear only when their icon is tapped.
            lineText.setVisibility(GONE);

            iv_list.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The state is read before all labels are hidden. Tapping an open label's icon
                    // closes it, and tapping any other icon opens its label, so at most one label
                    // shows at a time.
                    int state = lineText.getVisibility();
                    if (all_linetext != null && all_linetext.size() > 0) {
                        for (int j = 0; j < all_linetext.size(); j++) {
                            all_linetext.get(j).setVisibility(GONE);
                        }

                        for (int j = 0; j < iv_list.size(); j++) {
                            iv_list.get(j).setImageResource(R.mipmap.ic_add);
                        }
                    }
                    // 0 is View.VISIBLE, so this branch means the label was showing. The icon goes
                    // back to ic_add; otherwise it switches to ic_jian.
                    if (state == 0) {
                        lineText.setVisibility(GONE);
                        iv_list.get(finalI1).setImageResource(R.mipmap.ic_add);
                    } else {
                        lineText.setVisibility(VISIBLE);
                        iv_list.get(finalI1).setImageResource(R.mipmap.ic_jian);
                    }
                }
            });
        }
    }


    /**
     * Same layout as setData, with three differences. The clamped pixel position is written back
     * into the bean's scaleX/scaleY fields. Labels show the shop price instead of the goods sn.
     * Each icon toggles only its own label, and all_linetext is left untouched.
     */
    public void setData2(int width, int height, String image_url, final List<Collection.DataBean.LingganListBean.GoodsListBean> goods_list) {
        this.width = width;
        this.height = height;
        ImageUtils.loadNetWorkImage(image_url, image);
        goods_list2 = goods_list;
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStrokeWidth(LINE_WIDTH);
        paint.setAntiAlias(true);
        paint.setTextSize(mTitleTextSize + 5);
        Paint.FontMetrics fm = paint.getFontMetrics();
        double H = Math.ceil(fm.descent - fm.ascent);//文字的矩形高
        //先添加圆点
        final List<ImageView> iv_list = new ArrayList<>();
        for (int i = 0; i < goods_list.size(); i++) {
            // Hitting a null goods sn returns from the whole method. Dots already added for
            // earlier items stay, but no labels are built for any item.
            if (goods_list.get(i).getGoodsSn() == null) {
                return;
            }
            double x = goods_list.get(i).getScaleX();
            double y = goods_list.get(i).getScaleY();
            double realx = x * width;
            if (realx <= H) {
                // After this step getScaleX/getScaleY hold pixels rather than fractions, so
                // calling setData2 again with the same beans would scale them a second time.
                goods_list.get(i).setScaleX(H);
            } else if (width - realx <= H) {
                goods_list.get(i).setScaleX(width - H);
            } else {
                goods_list.get(i).setScaleX(realx);
            }


            double realy = y * height;
            if (realy <= H) {
                goods_list.get(i).setScaleY(H);
            } else if (height - realy <= H) {
                goods_list.get(i).setScaleY(height - H);
            } else {
                goods_list.get(i).setScaleY(realy);
            }

            LogUtils.LogE("==================================X =" + goods_list.get(i).getScaleX() + "Y = " + goods_list.get(i).getScaleY() + " (ceil * 2)=" + ((int) (2 * H)));
            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams((int) (H * n) + (int) (H / n), (int) (H * n) + (int) (H / n));
            par.setMargins((int) (goods_list.get(i).getScaleX() - ((int) (H * n) + (int) (H / n)) / 2), (int) (goods_list.get(i).getScaleY() - ((int) (H * n) + (int) (H / n)) / 2), 0, 0);
            final ImageView circle = new ImageView(context);
            circle.setTag("image");
            circle.setImageResource(R.mipmap.ic_circle);
            circle.setAlpha(0.7f);
            circle.setLayoutParams(par);

            addView(circle);

            RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams((int) (H * n), (int) (H * n));
            par2.setMargins((int) (goods_list.get(i).getScaleX() - (int) (H * n) / 2), (int) (goods_list.get(i).getScaleY() - (int) (H * n) / 2), 0, 0);
            final ImageView iv = new ImageView(context);
            iv.setTag("add");
            iv.setLayoutParams(par2);
            iv.setImageResource(R.mipmap.ic_add);
            addView(iv);
            iv_list.add(iv);
        }

        //再添加文字区
        for (int i = 0; i < goods_list.size(); i++) {
            final LineText lineText;

            RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            String direct;
            // The same six-way placement rule as in setData, applied to the pixel values now held
            // in scaleX/scaleY.
            if (goods_list.get(i).getScaleX() < width / 2 && goods_list.get(i).getScaleY() > H * 3 && goods_list.get(i).getScaleY() < height - H * 2) {
                //显示在上
                direct = "1";
            } else if (goods_list.get(i).getScaleX() > width / 2 && goods_list.get(i).getScaleY() > H * 3 && goods_list.get(i).getScaleY() < height - H * 2) {
                direct = "2";
            } else if (goods_list.get(i).getScaleX() < width / 2 && goods_list.get(i).getScaleY() < H * 3) {
                direct = "6";
            } else if (goods_list.get(i).getScaleX() < width / 2 && goods_list.get(i).getScaleY() > height - H * 2) {
                direct = "4";
            } else if (goods_list.get(i).getScaleX() > width / 2 && goods_list.get(i).getScaleY() < H * 3) {
                direct = "5";
            } else {
                direct = "3";
            }

            // The first text argument here is the shop price, where setData passes the goods sn.
            lineText = new LineText(context, goods_list.get(i).getShopPrice(), goods_list.get(i).getGoodsName(), direct);

            switch (direct) {
                case "1":
                    par.setMargins((int) goods_list.get(i).getScaleX(), (int) (goods_list.get(i).getScaleY() - 3 * H), 0, 0);
                    break;
                case "2":
                    par.setMargins((int) goods_list.get(i).getScaleX() - lineText.getWidthdddd(), (int) (goods_list.get(i).getScaleY() - 3 * H), 0, 0);
                    break;
                case "3":
                    par.setMargins((int) (goods_list.get(i).getScaleX()) - lineText.getWidthdddd(), (int) (goods_list.get(i).getScaleY() - 2 * H), 0, 0);
                    break;
                case "4":
                    par.setMargins((int) (goods_list.get(i).getScaleX()), (int) (goods_list.get(i).getScaleY() - 2 * H), 0, 0);
                    break;
                case "5":
                    par.setMargins((int) goods_list.get(i).getScaleX() - lineText.getWidthdddd(), (int) (goods_list.get(i).getScaleY()), 0, 0);
                    break;
                case "6":
                    par.setMargins((int) (goods_list.get(i).getScaleX()), (int) (goods_list.get(i).getScaleY()), 0, 0);
                    break;
            }
            final int finalI1 = i;
            lineText.setOnClickTextListener(new LineText.OnClickTextListener() {
                @Override
                public void onClickTextListener() {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goods_list.get(finalI1).getBindGood() + "");
                    context.startActivity(intent);
                }
            });
            lineText.setLayoutParams(par);
            addView(lineText);
            // Hidden at first, as in setData.
            lineText.setVisibility(GONE);

            iv_list.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike setData, other labels are not hidden, so several labels can be open
                    // at once.
                    int state = lineText.getVisibility();
                    if (state == 0) {
                        lineText.setVisibility(GONE);
                        iv_list.get(finalI1).setImageResource(R.mipmap.ic_add);
                    } else {
                        lineText.setVisibility(VISIBLE);
                        iv_list.get(finalI1).setImageResource(R.mipmap.ic_jian);
                    }
                }
            });
        }
    }
}
