/*
 * Feeds a list of payment entries into a list view, one row per entry, showing the entry's name
 * and an icon loaded from its icon URL. Rows are inflated from a layout looked up by name through
 * ZwUtils.addRInfo. Each row is reused through a ViewHolder stored as the row's tag, so the view
 * lookups run only when a new row is created.
 */
package com.fenledor.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenledor.mobile.net.entity.ListPay;
import com.fenledor.mobile.utils.ImageLoader;
import com.fenledor.mobile.utils.ZwUtils;

import java.util.List;

public class PayAdapter extends BaseAdapter {

    private List<ListPay> listPays;
    private ImageLoader loader;
    private LayoutInflater mInflater;

    public PayAdapter(Context c, List<ListPay> listPays) {
        this.listPays = listPays;
        loader = new ImageLoader(c);
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listPays.size();
    }

    @Override
    public Object getItem(int position) {
        return listPays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they shift when entries are inserted into or removed from
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder saved in the
        // tag gives the child views without another lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(ZwUtils.addRInfo("layout", "fenledor_listview_pay"), null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(ZwUtils.addRInfo("id", "fenledor_iv_pay"));
            holder.textView = convertView.findViewById(ZwUtils.addRInfo("id", "fenledor_tv_pay_name"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(listPays.get(position).getPay_name());
        loader.DisplayImage(listPays.get(position).getIco_url(), holder.image);
        return convertView;
    }

    public class ViewHolder {
        ImageView image;
        TextView textView;
    }

}
