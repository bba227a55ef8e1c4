/*
 * Manages a grid of up to three picked photos for upload, backed by the caller's files list, where
 * a trailing null entry stands for the add button. Binding shows a null entry with the first
 * bitmap of photoList and shows real files through ImageLoader. Tapping the null entry opens a
 * popup whose camera or gallery choice adds files, tapping a photo opens a viewer, and the close
 * icon removes a photo and brings the add entry back when the list was full. Gallery picks are
 * downscaled, turned upright from EXIF data and rewritten as JPEG before being stored. The host
 * context must be an Activity that implements IGetFile.
 */
package com.bradano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bradano.base.Contact;
import com.bradano.interutil.IGetFile;
import com.bradano.utils.FileUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.widget.PhotoviewDialog;
import com.bradano.widget.PicLibraryPopup;
import com.bradano.zhida.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context context;
    /**
     * Only the first bitmap is used, as the image of the add entry, so the list must not be empty
     * while a null file is bound.
     */
    private List<Bitmap> photoList;
    /**
     * Shared with the caller and changed in place; it holds at most three files, followed by one
     * null add entry unless all three slots are filled.
     */
    private List<File> files;
    private TextView tvSubmit;
    private PicLibraryPopup popup;
    private final int CAMERA_REQUEST = 102; //相机请求code
    private File camearFile; //相机路径
    private final int REQUEST_CODE_GALLERY = 1001;//相册请求code
    private IGetFile iGetFile;
    private String user_rank;//登录会员等级
    private TextView tv_tip;
    /**
     * Both flags are adapter-wide scratch values: a click handler sets one when it finds a null
     * entry and clears it after acting on it, so each click starts from false.
     */
    private boolean isRemove=false;//列表中是否已有加号项
    private boolean isShow=false;//是否点击的是加号

    public PhotoAdapter(List<Bitmap> photoList, Context context, TextView tvSubmit, List<File> files, TextView tv_tip) {
        this.photoList = photoList;
        this.context = context;
        this.tvSubmit = tvSubmit;
        this.tv_tip = tv_tip;
        this.files = files;
        // The cast throws ClassCastException unless the context implements IGetFile; the same
        // context is later cast to Activity to start the camera.
        this.iGetFile = (IGetFile) context;
        // The member rank read here decides in onClick whether the photo viewer offers a save
        // button.
        user_rank = new ShareUtil(context).GetContent(Contact.User_Rank);

    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        PhotoViewHolder vh = new PhotoViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        final File file = files.get(position);
        if (file==null){
            Bitmap bitmap = photoList.get(0);
            // The add entry gets tag position + 1, which equals files.size() when it is the last
            // item; onClick uses that match to tell it apart from a photo, whose tag is its own
            // position.
            holder.ivPhoto.setTag(position+1);
            holder.ivPhoto.setImageBitmap(bitmap);
            holder.ivClose.setVisibility(View.GONE);
        }else {
            ImageLoader.getInstance().displayImage("file://"+file.getAbsolutePath(), holder.ivPhoto);
            // Binding any real photo hides the tip text.
            tv_tip.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivPhoto.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView ivPhoto, ivClose;

        private void initView(View itemView) {
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
            ivPhoto.setOnClickListener(this);
            ivClose.setOnClickListener(this);
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }


        @Override
        public void onClick(View v) {
            int id=v.getId();
            switch (id){
                case R.id.iv_close:
                    //点击的是图片的移除
                    for (int i=0; i<files.size();i++){
                        if (files.get(i)==null){
                            isRemove=true;
                        }
                    }
                    // If a null add entry already exists, removing the photo is enough; otherwise
                    // the list was full, so a null is appended to bring the add entry back, e.g.
                    // closing f2 in [f1,f2,f3] gives [f1,f3,null].
                    if (isRemove){
                        files.remove(getAdapterPosition());
                        PhotoAdapter.this.notifyDataSetChanged();
                        isRemove=false;
                    }else {
                        files.remove(getAdapterPosition());
                        files.add(null);
                        PhotoAdapter.this.notifyDataSetChanged();
                    }
                    break;
                case R.id.iv_photo:
                     //点击的图片加号
                    int position = (int) v.getTag();
                    List<File> listFils = new ArrayList<>();
                    // Only a tag equal to files.size() with a null entry present counts as the add
                    // button; e.g. in [f1,null] the null at index 1 has tag 2, which equals the
                    // size 2.
                    if (position == files.size()){
                       for (int i =0;i<files.size();i++){
                            if (files.get(i)==null){
                               isShow=true;
                            }
                       }
                    }

                    if (isShow) {
                        showPopuWindow();
                        isShow=false;
                    }else {
                        // The viewer gets only real files; with the null add entry kept last, the
                        // tapped position still indexes the same photo in this filtered list.
                        for (int i =0;i<files.size();i++){
                            if (files.get(i)!=null){
                                listFils.add(files.get(i));
                            }
                        }
                        PhotoviewDialog dialog = new PhotoviewDialog(context, position, listFils, "");
                        // Ranks "3" and "4" get a save button in the viewer; any other value,
                        // including null, does not.
                        if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)){
                            dialog.setShowSaveImageButton(true);
                        }
                        dialog.show();
                    }
                    break;
            }

        }
    }

    PicLibraryPopup.onPopupItemClickListener onPopupItemClickListener = new PicLibraryPopup.onPopupItemClickListener() {
        @Override
        public void onTakePhotoClick() {
            // The camera app writes the full-size photo to camearFile through EXTRA_OUTPUT; the
            // result arrives in the host Activity's onActivityResult under CAMERA_REQUEST, and the
            // file is handed to the host through IGetFile right after launching.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camearFile = FileUtils.getImageFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camearFile));
            ((Activity) context).startActivityForResult(intent, CAMERA_REQUEST);
            iGetFile.getFile(camearFile);
        }

        @Override
        public void onSelectClick() {
            // Real photos are counted so the gallery allows only the free slots, e.g. two photos
            // leave 3 - 2 = 1 selectable.
            int count=0;
            for (int i =0;i<files.size();i++){
                if (files.get(i)!=null){
                    count++;
                }
            }
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setMutiSelectMaxSize(3-count).build(), new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    if (resultList != null && resultList.size() > 0) {
                        for (int i = 0; i < resultList.size(); i++) {
                            // Each pick is copied through pressImageAndSave; a null result from a
                            // failed decode or write skips that image.
                            File file = pressImageAndSave(new File(resultList.get(i).getPhotoPath()));
                            if (file != null){
                                // The trailing null add entry is dropped, the new file appended
                                // and the null re-added; at size 4 the list holds three photos, so
                                // the null is removed. Example: [f1,null] with two picks becomes
                                // [f1,a,null], then [f1,a,b,null], then [f1,a,b].
                                files.remove(files.size() - 1);
                                files.add(file);
                                files.add(null);
                            }
                            if (files.size() == 4) {
                                files.remove(files.size() - 1);
                            }
                        }
                        PhotoAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {
                    // Gallery errors are shown as a short toast with the library's message.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    //显示上传弹窗
    private void showPopuWindow() {
        // A new popup is built on every tap of the add entry, and its listener routes camera and
        // gallery choices back into this adapter.
        popup = new PicLibraryPopup(context, tvSubmit);
        popup.setOnPopupItemClickListener(onPopupItemClickListener);

    }

    /**
     * Returns a new JPEG file with a downscaled, upright copy of the given image, or null when the
     * image cannot be decoded or an IOException occurs; the source file is only read.
     */
    private File pressImageAndSave(File file) {
        int degree = 0;
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            FileInputStream is = new FileInputStream(file);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int widthT = options.outWidth;
            int heightT = options.outHeight;
            int size = 1;
            // Both sides are halved while the halves stay at least 800, doubling the sample size
            // each time; e.g. 4000x3000 gives 2000x1500 with size 2, then stops since 750 < 800.
            while (widthT / 2 >= 800 && heightT / 2 >= 800) {
                widthT /= 2;
                heightT /= 2;
                size *= 2;
            }

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = size;
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is, null, options2);
            is.close();
            if (bitmap == null) {
                return null;
            }

            ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
            // The orientation comes from the original file's EXIF data, with 1 as the default;
            // values other than the three rotations leave degree at 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // With degree 0 the matrix is the identity, so this only copies the bitmap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File fileNew = FileUtils.getImageFile();
            FileOutputStream outStream = null;
            outStream = new FileOutputStream(fileNew);
            // The copy is written as JPEG at quality 80 to a fresh file from
            // FileUtils.getImageFile.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.flush();
            outStream.close();
            return fileNew;
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("缩率后 " + bitmap);
        return null;
    }
}
