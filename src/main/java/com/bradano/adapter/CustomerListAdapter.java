/*
 * Fills a conversation row with the contact name, a digest of the latest message with emoji
 * rendered as spans, a formatted timestamp and an unread-count badge. Each field is written only
 * when its source value is present. The badge is hidden for a zero or empty count.
 */
package com.bradano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.util.DateUtils;
import com.bradano.base.BaseAppAdapter;
import com.bradano.bean.Customerlistbean;
import com.bradano.utils.EaseSmileUtils2;
import com.bradano.zhida.R;

import java.util.Date;
import java.util.List;

public class CustomerListAdapter extends BaseAppAdapter<Customerlistbean>{
    public Context context;
    public CustomerListAdapter(List<Customerlistbean> list, Context context, int layoutId) {
        super(list, context, layoutId);
        this.context=context;
    }

    @Override
    public void convert(com.bradano.base.BaseViewHolder holder, Customerlistbean customerlistbean, int position) {
        holder.setText(R.id.text_name,customerlistbean.getName());
        // The digest text is converted to spans, and SPANNABLE lets those spans be changed later.
        if (customerlistbean.getEmMessage()!=null){
            ((TextView) holder.getView(R.id.text_message)).setText(EaseSmileUtils2.getSmiledText(context,
                    EaseCommonUtils.getMessageDigest(customerlistbean.getEmMessage(),context)), TextView.BufferType.SPANNABLE);
        }
        if (!TextUtils.isEmpty(customerlistbean.getTime())){
            // The time string is read as epoch milliseconds; a non-numeric value throws
            // NumberFormatException.
            holder.setText(R.id.text_time,DateUtils.getTimestampString(new Date(Long.valueOf(customerlistbean.getTime()))));
        }

        // Either "0" or an empty or null count hides the badge. INVISIBLE keeps its space so the
        // name and time do not move.
        if ("0".equals(customerlistbean.getUnReadNumber())||TextUtils.isEmpty(customerlistbean.getUnReadNumber())){
            holder.getView(R.id.text_unreandnumber).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.text_unreandnumber).setVisibility(View.VISIBLE);
            holder.setText(R.id.text_unreandnumber,customerlistbean.getUnReadNumber());
        }

    }
}
