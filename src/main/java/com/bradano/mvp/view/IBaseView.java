/*
 * Loading indicator and context hooks shared by views that presenters drive.
 */
package com.bradano.mvp.view;

import android.content.Context;

public interface IBaseView {

    void showLoading();

    void hideLoading();

    Context getActivityContext();

}
