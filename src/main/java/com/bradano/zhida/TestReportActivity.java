/*
 * Downloads a test report PDF from the URL in the "baogao" extra and shows it in a PDFView. init
 * saves the download into the external cache directory under the URL's last path segment, and the
 * success callback then loads that saved file into the viewer. The file field stays null until a
 * download succeeds, so a call to init with no saved file starts the download, while a later call
 * with an existing file loads it from disk.
 */
package com.bradano.zhida;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.bradano.afinal.annotation.view.ViewInject;
import com.bradano.base.BaseActivity;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The title-bar back row is the only click target and just finishes the activity.
 */
public class TestReportActivity extends BaseActivity {

    @ViewInject(id = R.id.title_head_text)
    TextView title_head_text;

    @ViewInject(id = R.id.pdfView)
    PDFView pdfView;
    @ViewInject(click = "onclick", id = R.id.line_title_back)
    LinearLayout line_title_back;
    @ViewInject(id = R.id.relative_message)
    RelativeLayout relative_message;//透明布局

    /**
     * Set only in the download success callback; init checks it to decide between downloading and
     * loading from disk.
     */
    File file;
    /**
     * Page index passed to defaultPage after a download; 0 is the first page.
     */
    int pageNumber = 0;//初始页数
    String baogaourl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testreport);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * onDialogStart and onDialogEnd wrap the download, and onError calls onDialogEnd as well, so
     * the dialog is ended on both success and failure.
     */
    @Override
    public void init() {
        title_head_text.setText(R.string.jiancebaogao);

        //初始化透明布局
        relative_message.setVisibility(View.INVISIBLE);
        // Must be a non-null URL containing "/", since it is used for the request and for the file
        // name.
        baogaourl = getIntent().getStringExtra("baogao");
        Log.i("--", "--1" + this.getExternalCacheDir().getAbsolutePath().toString());
        //判断文件对象是否存在
        if (file == null || !file.exists()) {
            Log.i("--", "--!file.exists()");
            RequestParams params = new RequestParams(baogaourl);
            // Each download request carries a custom User-Agent header.
            params.addHeader("User-Agent","zhinengji");
            //savePath为保存文件路径(文件路径+文件名称)
            String saveFilePath = this.getExternalCacheDir().getAbsolutePath().toString()+baogaourl.substring(baogaourl.lastIndexOf("/"));
            Log.i("--",saveFilePath+"--saveFilePath");
            // The path is the cache directory plus everything from the URL's last "/", so a URL
            // ending in "/report.pdf" is saved as "<cache dir>/report.pdf".
            params.setSaveFilePath(saveFilePath);
            onDialogStart();
            // The xUtils HTTP client runs the GET and writes the response to the save path set
            // above before calling onSuccess.
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(final File file) {
                    //下载完成进行相关操作
                    onDialogEnd();
                    // Rebuilds the same path as saveFilePath rather than using the callback's file
                    // parameter, so both must be derived the same way.
                    TestReportActivity.this.file = new File(TestReportActivity.this.getExternalCacheDir().getAbsolutePath().toString()+baogaourl.substring(baogaourl.lastIndexOf("/")));//读取本地存储卡文件
                    // Shows the downloaded PDF starting at pageNumber, with annotations rendered,
                    // a scroll handle, 10 dp between pages and pages fitted to both width and
                    // height.
                    pdfView.fromFile(TestReportActivity.this.file)
                            .defaultPage(pageNumber)//设置默认展示第一页
                            // 监听页数切换
                            .onPageChange(new OnPageChangeListener() {
                                @Override
                                public void onPageChanged(int page, int pageCount) {
                                }
                            })
                            .enableAnnotationRendering(true)// 渲染注释
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                }
                            })
                            // 滚动轴
                            .scrollHandle(new DefaultScrollHandle(TestReportActivity.this))
                            .spacing(10) // 每页之间的间隔单位为dp
                            .onPageError(new OnPageErrorListener() {
                                @Override
                                public void onPageError(int page, Throwable t) {
                                }
                            })
                            .pageFitPolicy(FitPolicy.BOTH)// 适应方式
                            .load();
                }

                // On failure only the dialog is ended; file stays null and the viewer stays empty.
                @Override
                public void onError(Throwable error, boolean isOnCallback) {
                    onDialogEnd();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override

                public void onLoading(long total, long current, boolean isDownloading) {
                }
            });
        } else {
            // Taken only when file already points to an existing saved report, which loads it
            // straight from disk with swipe and double-tap zoom enabled.
            Log.i("--", "--else");
            // 加载pdf
            pdfView.fromFile(file)
                    .enableSwipe(true) // 是否允许翻页，默认是允许翻页
                    // 是否允许双击缩放，默认true
                    .enableDoubletap(true)
                    .defaultPage(1)
                    // 监听页数切换
                    .onPageChange(onPageChangeListener)
                    .load();
        }
    }
    @Override
    public void loadData() {
    }


    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.line_title_back:
                //返回
                TestReportActivity.this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * Passed to the viewer in the load-from-disk branch; its callback has no body.
     */
    OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {

        }
    };

    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

        }
    };


}
