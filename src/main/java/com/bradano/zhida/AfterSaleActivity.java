/*
 * Runs the after-sale request screen: the user chooses refund or return, enters an amount and a
 * reason, and attaches camera photos, then everything is posted to the server. Radio button
 * changes keep the field type at "0" or "1", and that value is sent as back_type. Photos come back
 * through onActivityResult, are shrunk and rotated by pressImageAndSave, and are kept in files, a
 * list shared with PhotoAdapter that ends in a null placeholder slot. getFile must store the
 * camera target file before the camera result arrives, and loadData reads the list and form fields
 * only when submit passes validation.
 */
package com.bradano.zhida;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.adapter.PhotoAdapter;
import com.bradano.base.ActivityManager;
import com.bradano.base.Contact;
import com.bradano.interutil.IGetFile;
import com.bradano.utils.DialogShow;
import com.bradano.utils.FileUtils;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.ToastUtil;
import com.bradano.utils.UtilsTool;
import com.bradano.utils.http.HttpUtil;
import com.bradano.utils.http.MyRequestParams;
import com.bradano.utils.http.XCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AfterSaleActivity extends Activity implements View.OnClickListener, IGetFile, CompoundButton.OnCheckedChangeListener {

    protected LinearLayout linearBack;
    protected TextView tvPay;
    protected LinearLayout linearFinish;
    protected RadioButton rbRequestARefund;
    protected RadioButton rbApplicationForReturn;
    protected EditText etMonkey;
    protected EditText etReason;
    protected RecyclerView rvPhoto;
    protected TextView tvTip;
    protected TextView tvSubmit;
    private PhotoAdapter photoAdapter;
    /**
     * Adapter images; it starts with the upload_normal bitmap added in initView.
     */
    private List<Bitmap> photoList;
    private File camearFile; //startActivityForResult拍照后返回的图片文件路径
    /**
     * Photo files shared with PhotoAdapter. A trailing null stands in for the add slot until three
     * photos are held.
     */
    private List<File> files;
    private String orderId;
    private double money;
    /**
     * Back type sent to the server: "0" for refund (the radio button checked at start) and "1" for
     * return.
     */
    private String type = "0";
    private DialogShow dialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_return);
        initView();
    }

    private void initView() {
        dialogShow = new DialogShow(this);
        photoList = new ArrayList<>();
        files = new ArrayList<>();
        // Seeds the trailing null placeholder that onActivityResult replaces and loadData filters
        // out.
        files.add(null);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UtilsTool.setNavigationBarColor(this, R.color.background_color_light_white);
        Bitmap bitmap_add = BitmapFactory.decodeResource(getResources(), R.drawable.upload_normal);
        photoList.add(bitmap_add);
        orderId = getIntent().getStringExtra("order_id");
        // The launching intent must carry "Money" as a numeric string; if the extra is missing or
        // not numeric, parseDouble throws and the screen fails to open.
        money = Double.parseDouble(getIntent().getStringExtra("Money"));
        linearBack = (LinearLayout) findViewById(R.id.linear_back);
        linearBack.setOnClickListener(this);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        linearFinish = (LinearLayout) findViewById(R.id.linear_finish);
        rbRequestARefund = (RadioButton) findViewById(R.id.rb_request_a_refund);
        rbApplicationForReturn = (RadioButton) findViewById(R.id.rb_application_for_return);
        etMonkey = (EditText) findViewById(R.id.et_monkey);
        etReason = (EditText) findViewById(R.id.et_reason);
        rvPhoto = (RecyclerView) findViewById(R.id.rv_photo);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        photoAdapter = new PhotoAdapter(photoList, this, tvSubmit, files, tvTip);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhoto.setAdapter(photoAdapter);
        rvPhoto.setLayoutManager(manager);
        linearFinish.setVisibility(View.GONE);
        tvPay.setText("售后申请");
        // Checked before the listeners are attached, so type keeps its initial "0" without a
        // callback.
        rbRequestARefund.setChecked(true);
        rbApplicationForReturn.setOnCheckedChangeListener(this);
        rbRequestARefund.setOnCheckedChangeListener(this);
        etMonkey.setHint("最多能退款\u00a5" + money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;

            case R.id.tv_submit:
                // A lone "." is rejected here because parseDouble below would throw on it.
                if (etMonkey.getText().toString().equals("") || etMonkey.getText().toString().equals(".")){
                    ToastUtil.showToastShort("退款金额不能为空！");
                    return;
                }
                if (etReason.getText().toString().equals("")){
                    ToastUtil.showToastShort("退款原因不能为空！");
                    return;
                }
                // Caps the request at the order amount. With money 50.0, an entry of 60 is refused
                // and 50 is accepted.
                if (money < Double.parseDouble(etMonkey.getText().toString())){
                    ToastUtil.showToastShort("退款金额不能大于订单金额");
                    return;
                }
                loadData();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("--", "--requestCode " + requestCode + "  resultCode" + resultCode);
        if (requestCode == PICK_REQUEST) {

        } else if (requestCode == CAMERA_REQUEST) {
            // A cancelled capture leaves an unused file from getFile, so it is deleted.
            if (resultCode == RESULT_CANCELED) {
                camearFile.delete();
            } else {
                File file = pressImageAndSave(camearFile);
                if (file != null) {
                    // Swaps the placeholder for the new photo and re-appends it, e.g. [null]
                    // becomes [f1, null].
                    files.remove(files.size()-1);
                    files.add(file);
                    files.add(null);
                }
                // Size 4 means three photos plus the placeholder, so the placeholder is dropped:
                // [f1, f2, f3, null] becomes [f1, f2, f3].
                if (files.size() == 4) {
                    files.remove(files.size() - 1);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    private final int PICK_REQUEST = 101;
    private final int CAMERA_REQUEST = 102;

    @Override
    public void getFile(File file) {
        // Called through IGetFile before the camera returns. onActivityResult then reads or
        // deletes this file, so it must be set first.
        camearFile = file;
    }

    private void loadData() {
        dialogShow.showDialog();
        MyRequestParams requestParams = new MyRequestParams(Contact.USER_INFORMATION);
        requestParams.addBody("user_id", ShareUtil.getString(this,Contact.User_id,""));
        requestParams.addBody("order_id", orderId);
        requestParams.addBody("act","back_apply");
        requestParams.addBody("back_type",type);
        requestParams.addBody("amount",etMonkey.getText().toString().trim());
        requestParams.addBody("postscript",etReason.getText().toString().trim());
        // The signed RequestParams returned here, not requestParams, is the object that receives
        // the images and is posted.
        RequestParams param_1 = requestParams.addApiSign();
        // Works on a copy so the shared list keeps its placeholder for the adapter.
        List<File> uploadFiles = new ArrayList<>(files);
        for (int i = 0;i<uploadFiles.size();i++){
            if (uploadFiles.get(i)==null)
                uploadFiles.remove(i);
        }
        param_1.setMultipart(true); // 有上传文件时使用multipart表单, 否则上传原始文件流.
        for (int i = 0; i < uploadFiles.size(); i++) {
            // Parts are numbered from zero, so two photos are sent as images0 and images1.
            param_1.addBodyParameter("images"+i, uploadFiles.get(i), "image/jpeg");
        }
        HttpUtil.getInstance().post(this, param_1, new XCallBack(null){
            @Override
            public void success(String result, Object tag) {
                super.success(result, tag);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // On status 200, this screen and any open MyOrderActivity are closed and a
                    // fresh MyOrderActivity is started. Any other status only shows the server
                    // message.
                    if (status == 200){
                        Toast.makeText(AfterSaleActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                        ActivityManager.getInstance().finishActivity("MyOrderActivity");
                        Intent intent = new Intent(AfterSaleActivity.this,MyOrderActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AfterSaleActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the user sees no toast. The progress
                    // dialog still closes in finished().
                    e.printStackTrace();
                }
            }

            @Override
            public void finished() {
                super.finished();
                // Runs after the request ends, so the dialog opened at the start of loadData is
                // dismissed on every outcome that reaches finished().
                dialogShow.EndDialog();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.rb_application_for_return:
                // Checking one button unchecks the other, keeping one choice and type in step. The
                // resulting unchecked callback has isChecked false and is ignored, so the calls do
                // not loop.
                if (isChecked){
                    type = "1";
                    rbRequestARefund.setChecked(false);
                }
                break;

            case R.id.rb_request_a_refund:
                if (isChecked){
                    type = "0";
                    rbApplicationForReturn.setChecked(false);
                }
                break;
        }
    }

    /**
     * 按比例压缩图片,并保存至本地, 返回压缩后的File对象
     * @param file 需要压缩的图片
     * @return 压缩后图片的file
     */
    private File pressImageAndSave(File file) {
        // Stays null until the second decode. The catch block prints it to show how far decoding
        // got.
        Bitmap bitmap = null;
        int be = 1;// be=1表示不缩放
        // 1、第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int w = options.outWidth;
            int h = options.outHeight;
            // 2、计算缩放值
            int hh = 800;// 设置高度为800px
            int ww = 800;// 设置宽度为800px
            // Doubles the sample size while both halved sides stay at or above 800. For a
            // 4000x3000 image: 2000x1500 passes (be 2), then 1000x750 fails on height, so be stays
            // 2. Sizes under 1600 on either side keep be at 1.
            while (true) {
                if (w / 2 >= ww && h / 2 >= hh) {
                    be *= 2;
                    w = w / 2;
                    h = h / 2;
                } else {
                    break;
                }
            }
            // 3、第二次解析将inJustDecodeBounds设置为false
            options = new BitmapFactory.Options();
            // A fresh Options object turns inJustDecodeBounds off, so this decode returns pixels
            // reduced by be.
            options.inSampleSize = be;
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            // A null decode result returns null, and the caller then adds no file.
            if (bitmap == null) {
                return null;
            }
            // 修正图片角度
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Orientation values other than the three rotations leave degree at 0, so createBitmap
            // just copies with the identity matrix.
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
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
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Rotates the decoded pixels so the saved JPEG is upright even where EXIF orientation
            // is ignored.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // 保存
            File tempFile = FileUtils.getImageFile();
            // Writes to a new file from FileUtils, not over the original capture.
            FileOutputStream fos = new FileOutputStream(tempFile);
            // Saves as JPEG at quality 80, matching the image/jpeg type used at upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            return tempFile;
        } catch (IOException e) {
            // Any read, EXIF or write failure returns null, so the photo is skipped without
            // raising an error.
            e.printStackTrace();
            System.out.println("缩率后 " + bitmap);
            return null;
        }
    }
}
