package com.easemob.exceptions;

// 代替环信 SDK 的 EaseMobException（未上仓库）：带错误码的环信异常。
public class EaseMobException extends Exception {

    private int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
