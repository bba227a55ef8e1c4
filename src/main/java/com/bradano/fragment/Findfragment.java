/*
 * Runs a form for publishing a request: up to three photos, a description, a quantity with a
 * chosen unit, a contact name and a phone number. Photos from the camera, a file picker or the
 * GalleryFinal gallery are downscaled, rotated upright from EXIF and saved as new JPEGs, which go
 * into two parallel lists feeding the grid adapter. On submit, checkAnd validates and asks for
 * confirmation. A logged-in user goes straight to postFabu. Otherwise the server checks the phone,
 * a login or registration step and a chat-account step follow, and each path ends in postFabu.
 * postFabu uploads everything as one multipart request.
 */
package com.bradano.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.bradano.adapter.FindgridviewAdapter;
import com.bradano.afinal.FinalActivity;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseApplication;
import com.bradano.base.BaseFragment;
import com.bradano.base.Baselensten;
import com.bradano.base.Contact;
import com.bradano.bean.Findimg;
import com.bradano.bean.PersonInfoBean;
import com.bradano.bean.Tokenbean;
import com.bradano.easemob.helpdeskdemo.DemoHelper;
import com.bradano.helper.StringRequest;
import com.bradano.utils.ClearFocusUtils;
import com.bradano.utils.Dialog_find_registerOrlogin;
import com.bradano.utils.Dialog_takesample_placeorder;
import com.bradano.utils.FileUtils;
import com.bradano.utils.LogUtils;
import com.bradano.utils.MD5HttpUtil;
import com.bradano.utils.MobileUtil;
import com.bradano.utils.NetstateUtil;
import com.bradano.utils.ShareUtil;
import com.bradano.utils.Url2FileUtils;
import com.bradano.utils.onsizeChangeLinearLayout;
import com.bradano.widget.DanweiPopup;
import com.bradano.widget.GsonUtil;
import com.bradano.widget.PhotoviewDialog;
import com.bradano.widget.PicLibraryPopup;
import com.bradano.zhida.PublicSuccessActivity;
import com.bradano.zhida.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Fields tagged with click "onclick" are exactly the views whose ids the onclick switch handles;
 * the others are only read or toggled.
 */
public class Findfragment extends BaseFragment {
    /**
     * Cached root view: onCreateView inflates and injects only while this is null and reuses it on
     * later calls.
     */
    private View view;

    @ViewInject(id = R.id.scrollveiw_find)
    private ScrollView scrollveiw_find;

    @ViewInject(id = R.id.gridview_find)
    private GridView gridview_find;

    @ViewInject(click = "onclick", id = R.id.line_selectdanwei)
    private LinearLayout line_selectdanwei;

    @ViewInject(id = R.id.text_showdanwei)
    private TextView text_showdanwei;

    @ViewInject(click = "onclick", id = R.id.text_findfragment_public)
    private TextView text_findfragment_public;

    @ViewInject(click = "onclick", id = R.id.img_find_upimag)
    private ImageView img_find_upimag;

    /**
     * Placeholder shown while no photo is listed; it is always toggled opposite to gridview_find.
     */
    @ViewInject(id = R.id.text_ningxiangzhao)
    private TextView text_ningxiangzhao;

    @ViewInject(click = "onclick", id = R.id.img_back)
    private ImageView img_back;

    /**
     * Built in init over findimgs and files; call notifyDataSetChanged on it after changing either
     * list.
     */
    private FindgridviewAdapter findgridviewAdapter;

    /**
     * Thumbnails for the grid, index-aligned with files: setFile adds to both and a successful
     * publish clears both.
     */
    List<Findimg> findimgs;

    /**
     * JPEGs to upload, sent as images0, images1, images2 in postFabu; the upload button and the
     * gallery's max-select size keep this at three or fewer.
     */
    List<File> files;

    @ViewInject(id = R.id.edit_caigoushuliang)
    private EditText edit_caigoushuliang;

    @ViewInject(id = R.id.edit_descripte)
    private EditText edit_descripte;

    @ViewInject(id = R.id.edit_lianxiren)
    private EditText edit_lianxiren;

    @ViewInject(id = R.id.editext_phone_numeber)
    private EditText editext_phone_numeber;

    /**
     * Receives the input-window listener in init and anchors the photo-source popup.
     */
    @ViewInject(id = R.id.find_line_bottom)
    private onsizeChangeLinearLayout find_line_bottom;

    /**
     * Context for requests and preferences; onCreate sets it before calling loadData, because
     * onCreate runs before init.
     */
    BaseApplication application;

    /**
     * Handed to find_line_bottom only once, in init, so setListener must be called before init for
     * it to take effect.
     */
    onsizeChangeLinearLayout.InputWindowListener listener;

    @ViewInject(id = R.id.text_title_text)
    private TextView text_title_text;


    private PicLibraryPopup popup;


    //选择文件获取
    private final int PICK_REQUEST = 101;
    //拍照获取
    private final int CAMERA_REQUEST = 102;
    //裁剪完成按钮点击后获取文件
    private final int CROP_REQUEST = 103;

    /**
     * Output path given to the camera before launch and read back in onActivityResult; saved in
     * onSaveInstanceState so it survives the activity being recreated while the camera is in
     * front.
     */
    private File camearFile;
    /**
     * Output path for a crop request, kept across recreation the same way as camearFile.
     */
    private File cropFile;


    /**
     * Set by the host; onHiddenChanged calls it when this fragment is hidden.
     */
    private Baselensten changebackground;

    @ViewInject(id = R.id.img_downarrow)
    ImageView img_downarrow;


    @ViewInject(id = R.id.onsizechangelayout)
    private LinearLayout onsizechangelayout;
    /**
     * Rank read from preferences; the value "3" or "4" turns on the save button in the photo
     * viewer.
     */
    private String user_rank;


    /**
     * Injection happens only on first inflation, but init runs on every call, so the view state is
     * rebuilt each time the view is requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_find, container, false);
            FinalActivity.initInjectedView(this, view);
        }
        // Runs on reused views too.
        init();
        return view;
    }

    /**
     * Each call creates new lists and a new adapter, so photos chosen before this call are no
     * longer listed or uploaded.
     */
    @Override
    public void init() {
        // Read here rather than in the click handler, so a rank change takes effect only after
        // init runs again.
        user_rank = new ShareUtil(getContext()).GetContent(Contact.User_Rank);

        application = (BaseApplication) getActivity().getApplication();
        text_title_text.setText(R.string.zhaobu);
        findimgs = new ArrayList<>();
        files = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            new Findimg().setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.background_left_arrow2));
        }


        // The form starts in the empty state; setFile switches to the grid when the first photo
        // arrives.
        text_ningxiangzhao.setVisibility(View.VISIBLE);
        gridview_find.setVisibility(View.GONE);

        // baselensten is passed so the adapter can switch back to the placeholder by calling
        // changgebackground.
        findgridviewAdapter = new FindgridviewAdapter(findimgs, files, getActivity(), R.layout.adapter_find_gridview, baselensten);
        gridview_find.setAdapter(findgridviewAdapter);
        gridview_find.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets the whole file list and starts at the tapped index, so the user
                // can page through all chosen photos.
                PhotoviewDialog photoviewDialog = new PhotoviewDialog(getActivity(), position, files, "");
                // Only the two matching ranks get a save button; any other rank, including an
                // empty one, gets none.
                if (TextUtils.equals("3", user_rank) || TextUtils.equals("4", user_rank)) {
                    photoviewDialog.setShowSaveImageButton(true);
                }
                photoviewDialog.setCancelable(true);
                photoviewDialog.setCanceledOnTouchOutside(true);
                photoviewDialog.show();
            }
        });
        // Passes whatever listener is set at this moment, possibly null.
        find_line_bottom.setListener(listener);
        // Both watchers only call checkBtn, so an edit to any of the four fields re-evaluates the
        // publish button.
        edit_descripte.addTextChangedListener(textWatcher2);
        edit_caigoushuliang.addTextChangedListener(textWatcher);
        edit_lianxiren.addTextChangedListener(textWatcher);
        editext_phone_numeber.addTextChangedListener(textWatcher);
        // Sets the button state from the current text, since the watchers fire only on later
        // edits.
        checkBtn();
        // hideKeyboard depends on this, so it must not be called before init.
        inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        ClearFocusUtils.clearFocus(getActivity(), img_back);
    }

    /**
     * Builds a new popup on each tap; the camera and gallery choices go to
     * onPopupItemClickListener.
     */
    private void showPopuWindow() {

        popup = new PicLibraryPopup(getActivity(), find_line_bottom);
        popup.setOnPopupItemClickListener(onPopupItemClickListener);
    }


    /**
     * Routes each result by request code. Any result other than RESULT_CANCELED is treated as
     * success, and every success path ends in setFile, which appends one photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("--", "onActivityResult fndfrage");
        switch (requestCode) {
            case PICK_REQUEST:
                // Url2FileUtils turns the returned intent into a local path, which is then
                // downscaled and saved like a camera image.
                if (getActivity().RESULT_CANCELED != resultCode) {
                    //get path to local
                    Log.i("--", "selectFile " + Url2FileUtils.getFile(getActivity(), data));
                    pressImageAndSave(new File(Url2FileUtils.getFile(getActivity(), data)));
                }
                break;
            case CAMERA_REQUEST:
                // The camera wrote into camearFile itself, so that file is processed rather than
                // the intent data.
                if (getActivity().RESULT_CANCELED != resultCode) {
                    pressImageAndSave(camearFile);
                } else {
                    // camearFile was created before launch, so it is removed when the user backs
                    // out.
                    camearFile.delete();
                }
                break;
            case CROP_REQUEST:
                // A cropped image is added as is, without the downscale and rotate step.
                if (getActivity().RESULT_CANCELED != resultCode) {
                    setFile(cropFile);
                } else {
                    cropFile.delete();
                }
                break;
            default:
                break;
        }
    }

    private void goCropImage(Uri contentUri) {
        cropFile = FileUtils.getImageFile();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST);
    }

    Handler handler = new Handler();

    Runnable dialogEndRunnable = new Runnable() {
        @Override
        public void run() {
            BaseFragment.onDialogEnd();
        }
    };

    private void pressImage(final File file) {
        onDialogStart();
        new Thread() {
            @Override
            public void run() {
                Luban.with(getActivity())
                        .load(file)
                        .putGear(Luban.THIRD_GEAR).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        handler.post(dialogEndRunnable);
                        setFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.post(dialogEndRunnable);
                    }
                }).launch();
            }
        }.start();

    }

    /**
     * Produces a smaller, upright JPEG copy of file and adds it to the form through setFile; the
     * source file is left untouched. If the file cannot be decoded, nothing is added. If an
     * IOException occurs, its stack trace is printed and nothing is added.
     */
    private void pressImageAndSave(File file) {


        Bitmap bitmap = null;
        try {


            // The first pass reads only the dimensions into options and allocates no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputs = new FileInputStream(file);
            BitmapFactory.decodeStream(inputs, null, options);
            inputs.close();


            int oHeight = options.outHeight;
            int oWidth = options.outWidth;
            // Doubles scale while both halved sides stay at least 800. For 4000x3000: 2000 and
            // 1500 pass, so scale is 2; then 1000 and 750 fail, and the decode comes out at about
            // 2000x1500. For 1200x1600 the first halving gives 600, so scale stays 1.
            int scale = 1;
            while (true) {
                if (oWidth / 2 < 800 || oHeight / 2 < 800) {
                    break;
                }
                oHeight = oHeight / 2;
                oWidth = oWidth / 2;
                scale *= 2;
            }
            // A second stream is opened because the first was consumed by the bounds pass.
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            InputStream inputStream = new FileInputStream(file);

            bitmap = BitmapFactory.decodeStream(inputStream, null, options2);
            inputStream.close();
            // Returns silently when the file is not a decodable image.
            if (bitmap == null) {
                return;
            }
            int digree = 0;
            ExifInterface exif = new ExifInterface(
                    file.getAbsolutePath());
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are recognised; every other orientation value,
            // mirrored ones included, leaves the degree at 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(digree);
            // The rotation is applied to the pixels because the JPEG written by compress below
            // carries no orientation tag.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);


            // The result goes to a new image file at quality 80, and that new file, not the
            // source, is what gets uploaded.
            File checkIDFile = FileUtils.getImageFile();
            FileOutputStream out = new FileOutputStream(checkIDFile);//输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();


            // Only reached after the write succeeded.
            setFile(checkIDFile);
        } catch (IOException e) {
            e.printStackTrace();
        }


        System.out.println("缩率后 " + bitmap);


    }


    /**
     * Decodes file for the thumbnail and appends it to both lists. A decode failure leaves a null
     * bitmap, but the file and a Findimg are still added, so the lists stay the same length.
     */
    private void setFile(File file) {
        Bitmap bitmap = null;
        // This is a full-size decode; files from pressImageAndSave are already reduced.
        try {
            FileInputStream inputStream = new FileInputStream(file.toString());
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Whatever is in files at submit time is uploaded, including this file.
        files.add(file);
        Log.i("--", "cropFile" + file.getPath());


        // Moves the form out of the empty state.
        text_ningxiangzhao.setVisibility(View.GONE);
        gridview_find.setVisibility(View.VISIBLE);

        Findimg findimg = new Findimg();
        findimg.setBitmap(bitmap);
        findimgs.add(findimg);
        findgridviewAdapter.notifyDataSetChanged();
    }


    /**
     * Enables publish only when all four fields have non-whitespace text; a field with only spaces
     * counts as empty. Photos are checked later in checkAnd.
     */
    public void checkBtn() {
        if (edit_descripte.getText().toString().trim().length() > 0 && edit_caigoushuliang.getText().toString().trim().length() > 0
                && edit_lianxiren.getText().toString().trim().length() > 0 && editext_phone_numeber.getText().toString().trim().length() > 0) {
            text_findfragment_public.setEnabled(true);
        } else {
            text_findfragment_public.setEnabled(false);
        }
    }

    /**
     * Attached to quantity, contact and phone.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtn();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Attached to the description; it does the same as textWatcher.
     */
    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtn();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * File is Serializable, so both capture paths can be stored directly in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camearFile", camearFile);
        outState.putSerializable("cropFile", cropFile);
    }

    /**
     * Restores the capture paths first, so a result delivered after recreation still finds its
     * target file.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only present when the fragment is being recreated.
        if (savedInstanceState != null) {
            camearFile = (File) savedInstanceState.getSerializable("camearFile");
            cropFile = (File) savedInstanceState.getSerializable("cropFile");
        }


        // A logged-in user gets the contact fields prefilled from the server. Otherwise the stored
        // defaults are cleared, so a successful publish refills the contact fields with empty
        // text.
        if (ShareUtil.getString(getActivity(), Contact.Login_State, "").equals(Contact.True)) {
            application = (BaseApplication) getActivity().getApplication();
            loadData();
        } else {
            ShareUtil.setString(getActivity(), Contact.Find_name, "");
            ShareUtil.setString(getActivity(), Contact.Find_Phone, "");
        }
    }

    /**
     * Fetches the user's profile and passes its data object to changgeview. A null result is
     * ignored, and so is a JsonSyntaxException.
     */
    @Override
    public void loadData() {
        Log.i("--", "--loadData");
        String url = Contact.User_url2;
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("user_id", ShareUtil.getString(getActivity(), Contact.User_id, ""));
        map.put("act", "main");
        map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));

        // The response arrives in the callback, after onCreate has returned.
        MD5HttpUtil.RequestPost(url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {

                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                        JsonElement data = jsonObject.get("data");

                        String string = data.toString();

                        // The data element is turned back into JSON text so Gson can map it onto
                        // PersonInfoBean.
                        PersonInfoBean infoBean = GsonUtil.getInstance().createGson(string, PersonInfoBean.class);
                        changgeview(infoBean);
                    } catch (JsonSyntaxException e) {

                    }
                }

            }
        });
    }

    /**
     * Fills contact name and phone from the profile and saves both as the defaults restored after
     * each publish.
     */
    public void changgeview(PersonInfoBean personInfoBean) {
        edit_lianxiren.setText(personInfoBean.getTrue_name());
        editext_phone_numeber.setText(personInfoBean.getMobile_phone());
        // These keys are what postFabu's success path reads back to refill the contact fields.
        ShareUtil.setString(getActivity(), Contact.Find_name, personInfoBean.getTrue_name());
        ShareUtil.setString(getActivity(), Contact.Find_Phone, personInfoBean.getMobile_phone());


        // Each requestFocus moves focus to the next field, so edit_descripte ends up focused.
        edit_lianxiren.setFocusable(true);
        edit_lianxiren.setFocusableInTouchMode(true);
        edit_lianxiren.requestFocus();
        editext_phone_numeber.setFocusable(true);
        editext_phone_numeber.setFocusableInTouchMode(true);
        editext_phone_numeber.requestFocus();
        edit_descripte.setFocusable(true);
        edit_descripte.setFocusableInTouchMode(true);
        edit_descripte.requestFocus();

        // Puts the cursor after any existing description text.
        edit_descripte.setSelection(edit_descripte.getText().toString().length());
    }

    /**
     * Single handler for all views injected with click "onclick", dispatched by view id.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.line_selectdanwei:

                // Opens the unit chooser. Its choice goes to onPopupdanweiClickListener, and on
                // dismiss onDismissListener undoes the open-state background and arrow set just
                // below.
                DanweiPopup danweiPopup = new DanweiPopup(getActivity(), line_selectdanwei, 1);
                danweiPopup.setOnPopupItemClickListener(onPopupdanweiClickListener);
                danweiPopup.setOnDismissListener(onDismissListener);
                line_selectdanwei.setBackgroundResource(R.color.globalColor3);
                img_downarrow.setImageResource(R.drawable.up_arrow_selected);
                break;

            case R.id.img_find_upimag:
                // findimgs and files have the same length, so this enforces the three-photo limit;
                // the keyboard is hidden before the popup appears.
                if (findimgs.size() < 3) {
                    hideKeyboard();
                    showPopuWindow();
                } else {
                    Toast.makeText(getActivity(), R.string.zuiduoshangchuang, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_back:
                getActivity().finish();
                break;

            case R.id.text_findfragment_public:

                // With no connection the tap does nothing and shows no message.
                if (NetstateUtil.isConnecting(application)) {

                    checkAnd();
                }
                break;
        }
    }


    /**
     * Maps the chosen row to one of three unit strings in text_showdanwei, which postFabu sends as
     * danwei; any other position leaves the text as it was.
     */
    DanweiPopup.onPopupItemClickListener onPopupdanweiClickListener = new DanweiPopup.onPopupItemClickListener() {
        @Override
        public void onpopulisten(int potiion) {
            if (potiion == 0) {
                text_showdanwei.setText(R.string.mi);
            } else if (potiion == 1) {
                text_showdanwei.setText(R.string.qianke);
            } else if (potiion == 2) {
                text_showdanwei.setText(R.string.ma);
            }
        }
    };

    /**
     * Only the hide transition notifies the host, and only if setChangebackground was called.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (changebackground != null) {
                changebackground.changgebackground();
            }
        }
    }

    /**
     * Has effect only if called before init hands the listener to find_line_bottom.
     */
    public void setListener(onsizeChangeLinearLayout.InputWindowListener listener) {
        this.listener = listener;
    }

    /**
     * The host supplies this to hear when the fragment is hidden.
     */
    public void setChangebackground(Baselensten changebackground) {
        this.changebackground = changebackground;
    }


    /**
     * Given to the adapter so it can return the form to the empty state: grid hidden, placeholder
     * shown.
     */
    Baselensten baselensten = new Baselensten() {
        @Override
        public void changgebackground() {
            gridview_find.setVisibility(View.GONE);
            text_ningxiangzhao.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Handles the two choices in the photo-source popup.
     */
    PicLibraryPopup.onPopupItemClickListener onPopupItemClickListener = new PicLibraryPopup.onPopupItemClickListener() {
        @Override
        public void onTakePhotoClick() {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is created before launch so the camera can write to it, and its path is
            // kept for onActivityResult.
            camearFile = FileUtils.getImageFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camearFile));
            startActivityForResult(intent, CAMERA_REQUEST);
        }

        @Override
        public void onSelectClick() {
            isGetPhoto = true;
            // Caps the selection at the remaining slots: with one photo present, at most two more.
            // The upload button opens this only below three, so the cap is at least 1.
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, new FunctionConfig.Builder().setMutiSelectMaxSize(3 - files.size()).build(), mOnHanlderResultCallback);
        }
    };

    //请求图库的requestCode
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Set when the gallery is opened; the success callback only processes results while it is
     * true, so a later callback without a new onSelectClick is ignored.
     */
    private boolean isGetPhoto = false;
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            // Empty or null result lists add nothing.
            if (isGetPhoto && resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {

                    // Clearing the flag inside the loop does not stop it; every item of this batch
                    // is still processed.
                    isGetPhoto = false;
                    Log.i("--", "--resultList " + resultList.get(i).getPhotoPath());
                    pressImageAndSave(new File(resultList.get(i).getPhotoPath()));
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Tag passed to every MD5HttpUtil request made here.
     */
    String TAG = "Findfragment";


    /**
     * Checks run in order, and the first failure shows its message and stops: at least one photo,
     * then description, quantity, contact and phone, then the phone format. After that a
     * confirmation dialog decides between publishing directly and the account flow.
     */
    public void checkAnd() {
        if (files == null || files.size() == 0) {
            showCustomToast(getActivity(), getString(R.string.qingtianjiatupian));
            return;
        }
        if (edit_descripte.getText().toString().trim().equals("")) {
            showCustomToast(getActivity(), getString(R.string.qingtianxieguigeheyaoqiu));
            return;
        }
        if (edit_caigoushuliang.getText().toString().trim().equals("")) {
            showCustomToast(getActivity(), getString(R.string.qingtianxiecaigoushu));
            return;
        }
        if (edit_lianxiren.getText().toString().trim().equals("")) {
            showCustomToast(getActivity(), getString(R.string.qingtianxielianxiren));
            return;
        }
        if (editext_phone_numeber.getText().toString().trim().equals("")) {
            showCustomToast(getActivity(), getString(R.string.qingtianxielianxihaoma));
            return;
        }
        // Validates the untrimmed text, while every request sends the trimmed value.
        if (!MobileUtil.isMobile(editext_phone_numeber.getText().toString())) {
            showCustomToast(getActivity(), getString(R.string.lianxihaomageshibuzhen));
            return;
        }
        // The single string becomes the dialog's prompt.
        List<String> types = new ArrayList<>();
        types.add(getActivity().getString(R.string.shifouquerenfabu));
        Dialog_takesample_placeorder dialog = new Dialog_takesample_placeorder(getActivity(), new Dialog_takesample_placeorder.DialogClicklisten() {
            @Override
            public void click(int position) {
                // Only position 1 continues; any other position does nothing.
                if (position == 1) {
                    if (ShareUtil.getString(getActivity(), Contact.Login_State, Contact.False).equals(Contact.True)) {
                        // Reset so postFabu's success path reports registerState false for an
                        // existing login.
                        loginOrregisterstate = "";
                        postFabu();
                    } else {
                        checkIsRester();
                    }

                }
            }
        }, types, null);

        dialog.show();

    }

    /**
     * Empty for a logged-in publish, otherwise the server's "yes" or "no" from checkphone. It
     * drives the branches in showGetCodeDialog, dialogClicklisten, registerEase and postFabu's
     * success handler.
     */
    String loginOrregisterstate = "";

    /**
     * Asks the server whether the entered phone is registered, stores the answer in
     * loginOrregisterstate, then opens the verification dialog. With a null result the loading
     * dialog just closes and the flow stops.
     */
    public void checkIsRester() {
        String url = Contact.Fabu_url;
        Map<String, String> map = new TreeMap<>();
        map.put(Contact.Api_key, Contact.Api_key_Value);
        map.put("act", "checkphone"); // 检查手机号
        Log.i("--", "--checkphone");
        map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));
        map.put("mobile", editext_phone_numeber.getText().toString().trim());

        onDialogStart();
        MD5HttpUtil.RequestPost(url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                BaseFragment.onDialogEnd();
                if (result != null) {
                    try {
                        LogUtils.logstring(result, 1000);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                        JsonElement data = jsonObject.get("data");
                        // Here data is read as a plain string, unlike the object-valued responses
                        // elsewhere.
                        String string = data.getAsString();

                        loginOrregisterstate = string;

                        showGetCodeDialog();
                    } catch (JsonSyntaxException e) {
                    }
                }
            }
        });
    }

    /**
     * Builds the verification dialog: the first entry is the explanatory message, the second is
     * the trimmed phone number.
     */
    public void showGetCodeDialog() {

        List<String> types = new ArrayList<>();
        StringBuilder string = new StringBuilder();
        // For any state other than "yes" or "no" the message is left empty.
        if (loginOrregisterstate.equals("yes")) {
            string.append("您的手机号：");
            string.append(editext_phone_numeber.getText().toString().trim());
            string.append(" 已注册，验证成功后将自动登陆并完成需求发布。");
        } else if (loginOrregisterstate.equals("no")) {
            string.append("您的手机号：");
            string.append(editext_phone_numeber.getText().toString().trim());
            string.append(" 验证成功后将自动创建账号并完成需求发布。");
        }
        types.add(string.toString());
        // The phone is passed separately so the dialog can use it apart from the message.
        types.add(editext_phone_numeber.getText().toString().trim());
        Dialog_find_registerOrlogin dialog_find_registerOrlogin = new Dialog_find_registerOrlogin(getActivity(), dialogClicklisten, types);
        // Cannot be dismissed by back or outside taps; the flow continues only through
        // dialogClicklisten.
        dialog_find_registerOrlogin.setCancelable(false);
        dialog_find_registerOrlogin.setCanceledOnTouchOutside(false);
        dialog_find_registerOrlogin.show();
    }

    String old_string = "";

    //验证码点击回调
    Dialog_find_registerOrlogin.DialogClicklisten dialogClicklisten = new Dialog_find_registerOrlogin.DialogClicklisten() {
        @Override
        public void click(int position) {
            // Position 1 means verification passed: "yes" goes to getToken for an existing
            // account, "no" to postRegisterinfo for a new one.
            if (position == 1) {

                if (loginOrregisterstate.equals("yes")) {
                    getToken();
                } else if (loginOrregisterstate.equals("no")) {
                    postRegisterinfo();
                }
            }
        }
    };

    // 手机号已注册时直接获取Token
    public void getToken() {
        // Gets a token for an already registered phone, sending the JPush registration ID as
        // driveID. The response's token and chat credentials are stored and the user is marked
        // logged in. Then either chat login or chat registration runs, and both lead to postFabu.
        String url = Contact.Fabu_url;
        Map<String, String> map = new TreeMap<>();
        map.put(Contact.Api_key, Contact.Api_key_Value);
        map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));
        map.put("act", "backtoken"); // 返回默认Token
        map.put("driveID", JPushInterface.getRegistrationID(getActivity().getApplicationContext()));
        Log.i("--", "--checkphone");
        map.put("mobile", editext_phone_numeber.getText().toString().trim());

        onDialogStart();
        MD5HttpUtil.RequestPost(url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                BaseFragment.onDialogEnd();
                if (result != null) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                        JsonElement data = jsonObject.get("data");

                        String string = data.toString();

                        Tokenbean tokenbean = GsonUtil.getInstance().createGson(string, Tokenbean.class);
                        ShareUtil.setString(application, Contact.Token, tokenbean.getToken());
                        ShareUtil.setString(application, Contact.EaseUser_name, tokenbean.getUsername());
                        ShareUtil.setString(application, Contact.EaseUser_Password, tokenbean.getPassword());
                        ShareUtil.setString(application, Contact.Login_State, Contact.True);
                        ShareUtil.setString(application, Contact.User_name, "");
                        ShareUtil.setString(application, Contact.Title_img, "");
                        // Checks the stored values just written from the response. Both present
                        // means log in to chat. Otherwise a chat account is created from the phone
                        // and a random 32-hex-character password. Because the state is "yes",
                        // registerEase then reports it through postEaseAccount before publishing.
                        if (!TextUtils.isEmpty(ShareUtil.getString(getActivity(), Contact.EaseUser_name, "")) && !TextUtils.isEmpty(ShareUtil.getString(getActivity(), Contact.EaseUser_Password, ""))) {
                            loginHuanxinServer(ShareUtil.getString(getActivity(), Contact.EaseUser_name, ""), ShareUtil.getString(getActivity(), Contact.EaseUser_Password, ""));
                        } else {
                            registerEase(editext_phone_numeber.getText().toString().trim(), UUID.randomUUID().toString().replace("-", ""));
                        }
                    } catch (JsonSyntaxException e) {

                    }
                }
            }
        });
    }


    //注册请求
    public void postRegisterinfo() {
        // Registers a new account whose username and phone are both the entered phone. The
        // password is random and is stored as the chat password, then the same credentials create
        // the chat account in registerEase, which ends in postFabu because the state is "no".
        String url = Contact.User_url;
        Map<String, String> map = new TreeMap<>();
        map.put(Contact.Api_key, Contact.Api_key_Value);
        map.put("act", "act_register");
        map.put("agreement", "1");
        map.put("phone", editext_phone_numeber.getText().toString().trim());
        map.put("username", editext_phone_numeber.getText().toString().trim());
        // 密码随机生成，不用手机号（忘了可凭短信验证码重设）
        final String password = UUID.randomUUID().toString().replace("-", "");
        map.put("password", password);
        map.put("confirmpassword", password);
        map.put("email", "");
        map.put("driveID", JPushInterface.getRegistrationID(getActivity().getApplicationContext()));


        onDialogStart();
        MD5HttpUtil.RequestPost(url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                Log.i("--", "--result");
                if (result != null) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                        JsonElement data = jsonObject.get("data");
                        String string = data.toString();

                        Tokenbean tokenbean = GsonUtil.getInstance().createGson(string, Tokenbean.class);
                        ShareUtil.setString(application, Contact.Token, tokenbean.getToken());
                        ShareUtil.setString(application, Contact.EaseUser_name, editext_phone_numeber.getText().toString().trim());
                        ShareUtil.setString(application, Contact.EaseUser_Password, password);
                        ShareUtil.setString(application, Contact.Login_State, Contact.True);
                        ShareUtil.setString(application, Contact.User_name, "");
                        ShareUtil.setString(application, Contact.Title_img, "");


                        registerEase(ShareUtil.getString(application, Contact.EaseUser_name, ""), ShareUtil.getString(application, Contact.EaseUser_Password, ""));
                    } catch (JsonSyntaxException e) {
                    }
                } else {
                    BaseFragment.onDialogEnd();
                }

            }
        });
    }

    /**
     * Handle of the current postFabu upload, cancelled from the loading dialog's dismiss listener.
     */
    Callback.Cancelable cancelable;

    /**
     * Uploads the request as multipart. The text fields and api_sign go in the query string, and
     * each file goes in as a body part named images plus its index. On success it opens
     * PublicSuccessActivity and resets the form for another request.
     */
    public void postFabu() {
        String url = Contact.Fabu_url;
        RequestParams params = new RequestParams(url);
        params.addHeader("User-Agent", "zhinengji");

        // Only this map goes into api_sign, and it leaves out description, which is sent as a
        // query parameter but is not covered by the signature.
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));
        map.put("act", "add");
        map.put("goodsNumber", edit_caigoushuliang.getText().toString().trim());
        map.put("danwei", text_showdanwei.getText().toString().trim());
        map.put("consignee", edit_lianxiren.getText().toString().trim());
        map.put("mobile", editext_phone_numeber.getText().toString().trim());

        // Connect timeout in milliseconds.
        params.setConnectTimeout(8000);
        params.addQueryStringParameter("act", "add");
        params.addQueryStringParameter("api_key", Contact.Api_key_Value);
        params.addQueryStringParameter(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));
        params.addQueryStringParameter("description", edit_descripte.getText().toString().trim());
        params.addQueryStringParameter("goodsNumber", edit_caigoushuliang.getText().toString().trim());
        params.addQueryStringParameter("danwei", text_showdanwei.getText().toString().trim());
        params.addQueryStringParameter("consignee", edit_lianxiren.getText().toString().trim());
        params.addQueryStringParameter("mobile", editext_phone_numeber.getText().toString().trim());
        // The signature is computed over the TreeMap built above.
        params.addQueryStringParameter("api_sign", MD5HttpUtil.Md5_Sign(map));
        // Multipart is needed so the image files travel as file parts alongside the parameters.
        params.setMultipart(true);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                params.addBodyParameter("images" + i, files.get(i), "image/jpeg");
                Log.i("--", "--images" + i + "  " + files.get(i) + "  " + "image/jpeg");
            }
        }
        onDialogStart();
        // Dismissing the loading dialog cancels the upload, which ends in onCancelled's toast. The
        // listener removes itself first so it runs only once for this dialog.
        BaseFragment.loading_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseFragment.loading_dialog.setOnDismissListener(null);
                cancelable.cancel();
            }
        });
        cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("--", "--lonSuccess");
                Log.i("--", "--result " + result);
                BaseFragment.onDialogEnd();
                try {
                    // Only a response that passes CheckJson is parsed; otherwise nothing changes
                    // on screen.
                    if (StringRequest.CheckJson(application, result)) {
                        LogUtils.logstring(result, 1000);
                        // fb_id, service_phone and fb_sn are all read from the data object and
                        // passed to the success screen.
                        String fbId = new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("fb_id").getAsString();
                        String service_phone = new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("service_phone").getAsString();
                        String orderString = new JsonParser().parse(result).getAsJsonObject().get("data").getAsJsonObject().get("fb_sn").getAsString();

                        Intent intent = new Intent(getActivity(), PublicSuccessActivity.class);
                        intent.putExtra("fbid", fbId);
                        intent.putExtra("service_phone", service_phone);
                        intent.putExtra("fabu_sn", orderString);
                        intent.putExtra("mobile", editext_phone_numeber.getText().toString().trim());
                        // registerState is "true" only when this publish created a new account
                        // (state "no"); an existing account or a logged-in user gives "false".
                        if (loginOrregisterstate.equals("yes")) {
                            intent.putExtra("registerState", "false");
                        } else if (loginOrregisterstate.equals("no")) {
                            intent.putExtra("registerState", "true");
                        } else {

                            intent.putExtra("registerState", "false");
                        }
                        startActivity(intent);
                        // Clears both parallel lists together and refreshes the grid.
                        files.clear();
                        findimgs.clear();
                        findgridviewAdapter.notifyDataSetChanged();
                        edit_descripte.setText("");
                        edit_caigoushuliang.setText("");
                        // Refills contact fields from the defaults saved in changgeview; these are
                        // empty if onCreate found the user logged out.
                        edit_lianxiren.setText(ShareUtil.getString(getActivity(), Contact.Find_name, ""));
                        editext_phone_numeber.setText(ShareUtil.getString(getActivity(), Contact.Find_Phone, ""));
                        edit_lianxiren.setFocusable(true);
                        edit_lianxiren.setFocusableInTouchMode(true);
                        edit_lianxiren.requestFocus();
                        editext_phone_numeber.setFocusable(true);
                        editext_phone_numeber.setFocusableInTouchMode(true);
                        editext_phone_numeber.requestFocus();
                        edit_descripte.setFocusable(true);
                        edit_descripte.setFocusableInTouchMode(true);
                        edit_descripte.requestFocus();

                        edit_descripte.setSelection(edit_descripte.getText().toString().length());

                        // Puts the form back into the empty state.
                        text_ningxiangzhao.setVisibility(View.VISIBLE);
                        gridview_find.setVisibility(View.GONE);

                    }
                } catch (JsonSyntaxException e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("--", "--onError" + ex.getMessage());
                BaseFragment.onDialogEnd();
                // Shows the exception message when it is present and not the literal "null";
                // otherwise a fixed timeout message.
                if (ex.getMessage() != null && !"null".equals(ex.getMessage())) {
                    showCustomToast(application, ex.getMessage());
                } else {
                    showCustomToast(getActivity(), "发布超时");
                }
            }

            // Reached when the dismiss listener cancels the request.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("--", "--onCancelled");
                showCustomToast(getActivity(), "发布取消");
            }

            @Override
            public void onFinished() {
                Log.i("--", "--onFinished");

            }
        });


    }

    /**
     * Creates a chat account, then continues on the UI thread. With state "yes" the new password
     * is sent to the server through postEaseAccount, otherwise postFabu runs directly. Errors end
     * the dialog and show a toast chosen by error code.
     */
    public void registerEase(String emailString, String passwordString) {
        createAccountToServer(emailString, passwordString, new EMCallBack() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BaseFragment.onDialogEnd();

                        // Same decision as dialogClicklisten: "yes" means getToken's path, so the
                        // server must learn the new chat password before publishing.
                        if (loginOrregisterstate.equals("yes")) {
                            postEaseAccount(passwordString);
                        } else {
                            postFabu();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int error, final String message) {
                // Each listed error code gets its own toast and any other code gets a generic
                // failure toast; the dialog is only ended while the activity is not finishing.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (!getActivity().isFinishing()) {
                            BaseFragment.onDialogEnd();
                        }
                        // 环信注册错误码
                        if (error == -1001) {
                            Toast.makeText(application, "网络不可用", Toast.LENGTH_SHORT).show();
                        } else if (error == -1015) {
                            Toast.makeText(application, "用户已存在", Toast.LENGTH_SHORT).show();
                        } else if (error == -1021) {
                            Toast.makeText(application, "无开放注册权限", Toast.LENGTH_SHORT).show();
                        } else if (error == -1025) {
                            Toast.makeText(application, "用户名非法", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(application, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the blocking account creation on a new thread and reports to callback from that thread,
     * which is why registerEase hops to the UI thread.
     */
    private void createAccountToServer(final String uname, final String pwd, final EMCallBack callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only EaseMobException is caught here.
                    EMChatManager.getInstance().createAccountOnServer(uname, pwd);

                    // callback may be null, in which case the outcome is not reported.
                    if (callback != null) {
                        callback.onSuccess();
                    }

                } catch (EaseMobException e) {
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * Logs in to chat with the stored credentials, records them in DemoHelper, loads local
     * conversations, then publishes on the UI thread. A login error ends the dialog and shows a
     * message.
     */
    public void loginHuanxinServer(final String uname, final String upwd) {
        EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Stored before loading conversations, so they are kept even if the load fails.
                DemoHelper.getInstance().setCurrentUserName(uname);
                DemoHelper.getInstance().setCurrentPassword(upwd);
                // If the load throws, the method returns before the UI step, so postFabu is not
                // reached.
                try {
                    // 加载所有本地会话
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }


                // The login callback does not run on the UI thread here, so dialog and view work
                // is posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        BaseFragment.onDialogEnd();

                        postFabu();
                        Log.i("--", "--loginHuanxinServer onSuccess");


                    }
                });


            }


            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // Shows a string resource followed by the chat library's message.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment.onDialogEnd();
                        Toast.makeText(getActivity(), getResources().getString(R.string.is_contact_customer_failure_seconed) + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // 环信账号注册成功后请求
    public void postEaseAccount(String emailString) {
        // Sends the new chat password to the server with act updatehx. On a non-null reply it
        // stores the phone and password as chat credentials and publishes; on a null reply the
        // flow stops after closing the dialog.
        String url = Contact.User_url;
        Map<String, String> map = new TreeMap<>();
        map.put("api_key", Contact.Api_key_Value);
        map.put("act", "updatehx");
        map.put("password", emailString);
        map.put(Contact.Token, ShareUtil.getString(getActivity(), Contact.Token, ""));
        MD5HttpUtil.RequestPost(url, map, application, TAG, new MD5HttpUtil.GetResultListner() {
            @Override
            public void Result(String result) {
                BaseFragment.onDialogEnd();
                // Any non-null reply counts as success; its content is only logged.
                if (result != null) {
                    LogUtils.logstring(result, 1000);
                    ShareUtil.setString(getActivity(), Contact.EaseUser_name, editext_phone_numeber.getText().toString().trim());
                    ShareUtil.setString(getActivity(), Contact.EaseUser_Password, emailString);
                    postFabu();
                }
            }
        });

    }


    /**
     * Assigned in init.
     */
    protected InputMethodManager inputManager;

    /**
     * Hides the keyboard only when the window's soft input mode is not exactly
     * SOFT_INPUT_STATE_HIDDEN and some view has focus, since the token comes from the focused
     * view.
     */
    public void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Restores the closed look of the unit selector after its popup goes away.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            line_selectdanwei.setBackgroundResource(R.color.text_color_white);
            img_downarrow.setImageResource(R.drawable.down_arrow_normal);
        }
    };


}
