/*
 * Backs a list of VIP benefit rows, each showing an icon, title and description, opening the
 * item's URL in a web screen when tapped, and sometimes carrying an on/off checkbox. The isVip
 * value given at construction decides whether that checkbox submits a setting change through
 * UserModel or only shows a toast. Rows are recycled through a ViewHolder kept as the view tag, so
 * getView resets every piece of row state on each bind. After a successful request the adapter
 * changes the open state in the Vippower bean itself and redraws the list from the beans.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.user.bean.VipCenterInfoBean;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.ToastUtil;

import java.util.List;

public class VipAdvanceAdapter extends BaseAdapter {
    private Context context;
    private List<VipCenterInfoBean.Vippower> datas;
    /**
     * Membership value: 0 makes the checkbox unclickable, and only a value above 0 lets a click
     * submit a change.
     */
    private int isVip;

    public VipAdvanceAdapter(Context context, List<VipCenterInfoBean.Vippower> datas, int isVip) {
        this.context = context;
        this.datas = datas;
        this.isVip = isVip;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VipCenterInfoBean.Vippower data = datas.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_vip_advance, null);
            viewHolder = new ViewHolder();
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.user_vip_advance_item_iv_logo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.user_vip_advance_item_tv_name);
            viewHolder.tvRemind = (TextView) convertView.findViewById(R.id.user_vip_advance_item_tv_describe);
            viewHolder.chkSelect = (CheckBox) convertView.findViewById(R.id.user_vip_advance_item_chk_open);
            viewHolder.vButtomLine = convertView.findViewById(R.id.user_vip_advance_item_line);
            viewHolder.llytDiv = (LinearLayout) convertView.findViewById(R.id.user_vip_advance_item_llyt_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The divider under the last row is hidden, and other rows set it back to VISIBLE because
        // a recycled last-row view can return at another position.
        if (position == getCount() - 1) {
            viewHolder.vButtomLine.setVisibility(View.GONE);
        } else {
            viewHolder.vButtomLine.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so that a recycled row opens the URL of the item
        // it now shows.
        viewHolder.llytDiv.setOnClickListener(v -> BaseWebActivity.startActivity(context, data.getUrl()));
        ImageLoader.getInstance().displayImage(data.getIcon(), viewHolder.ivLogo);
        viewHolder.tvName.setText(data.getTitle());
        viewHolder.tvRemind.setText(data.getDesc());
        // Only items whose isbutton is 1 get the checkbox, and its checked state is rebound from
        // isopen on every call.
        if (data.getIsbutton() == 1) {
            viewHolder.chkSelect.setVisibility(View.VISIBLE);
            viewHolder.chkSelect.setChecked(data.getIsopen() == 1);
            if (isVip == 0) {
                viewHolder.chkSelect.setClickable(false);
            } else {
                viewHolder.chkSelect.setClickable(true);
            }
            if (isVip > 0) {
                viewHolder.chkSelect.setOnClickListener(v -> {
                    // The checkbox stays unclickable until the response arrives, so repeated taps
                    // cannot start overlapping requests.
                    viewHolder.chkSelect.setClickable(false);
                    // The requested state is the inverse of the stored one. For example, an isopen
                    // of 1 sends 0.
                    final int state = data.getIsopen() == 1 ? 0 : 1;
                    new UserModel().submitVipSetting(data.getAlias(), state, new HttpManage.RequestResultListener<CommonResultBean>() {
                        @Override
                        public void result(CommonResultBean result) {
                            // If the status is not 1, the bean keeps its old value and the redraw
                            // below resets the checkbox from it, which undoes the toggle the click
                            // already showed.
                            if (result.getStatus() == 1) {
                                data.setIsopen(state);
                            }
                            viewHolder.chkSelect.setClickable(true);
                            notifyDataSetChanged();
                        }
                    });
                });
            } else {
                viewHolder.chkSelect.setOnClickListener(v -> {
                    // The click has already toggled the box, so it is forced back to unchecked
                    // before the toast appears.
                    viewHolder.chkSelect.setChecked(false);
                    ToastUtil.showToast("开通会员后才可使用此功能");
                });
            }
        } else {
            viewHolder.chkSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        ImageView ivLogo;
        TextView tvName;
        TextView tvRemind;
        CheckBox chkSelect;
        View vButtomLine;
        LinearLayout llytDiv;
    }
}
