package com.hjq.permissions;

import java.util.List;

// 代替 XXPermissions 的 OnPermissionCallback（未上仓库）：申请的结果。
public interface OnPermissionCallback {

    // all：申请的权限是否全部授予
    void onGranted(List<String> permissions, boolean all);

    // never：是否有权限被永久拒绝（不再询问）
    void onDenied(List<String> permissions, boolean never);
}
