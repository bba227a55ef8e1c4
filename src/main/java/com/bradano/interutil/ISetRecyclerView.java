/*
 * Callback that hands a list of MotelList.DataBean items to its implementer.
 */
package com.bradano.interutil;

import com.bradano.bean.MotelList;

import java.util.List;

public interface ISetRecyclerView {
    void setRecyclerView(List<MotelList.DataBean> dataBeanList);
}
