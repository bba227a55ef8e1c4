package top.zibin.luban;

import java.io.File;

// 代替鲁班 Luban 的 OnCompressListener（未上仓库）：压缩的开始、结果和出错。
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
