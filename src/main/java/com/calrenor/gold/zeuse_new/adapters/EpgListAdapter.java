/*
 * Binds a list of EventModel entries to item_epg rows. Each row shows the event title and its
 * start time formatted with the shared date formatter, and the row whose index equals selected_pos
 * gets the highlighted drawables. Callers set selected_pos directly and then refresh the list for
 * it to show. Row padding depends on a preference map read from MyApp on every bind.
 */
package com.calrenor.gold.zeuse_new.adapters;

import com.calrenor.gold.zeuse_new.R;
import android.content.Context;
import android.graphics.Color;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.gold.zeuse_new.apps.MyApp;
import com.calrenor.gold.zeuse_new.models.EventModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.strings.EncryptedStrings;

public class EpgListAdapter extends BaseAdapter{
    public List<EventModel> datas;
    public LayoutInflater inflater;
    /**
     * These hold the views of the row bound last; getView overwrites them on each call, so they
     * refer to one row only until the next bind.
     */
    public TextView title, time;
    public LinearLayout main_lay;
    /**
     * One formatter, built from the pattern EncryptedStrings.timePattern() returns, is shared by
     * all rows; SimpleDateFormat is not thread-safe, so format only from the UI thread.
     */
    public SimpleDateFormat sdf = new SimpleDateFormat(EncryptedStrings.timePattern());

    /**
     * Defaults to 0, so the first row is highlighted until a caller changes it.
     */
    public int selected_pos;
    public Context context;

    public EpgListAdapter(Context context, List<EventModel> list){
        inflater = (LayoutInflater) context.getSystemService(EncryptedStrings.layoutInflaterService());
        this.context = context;
        // The list is kept by reference, so later changes to it appear once the adapter is told
        // its data changed.
        this.datas = list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_epg, viewGroup, false);
        }
        main_lay = view.findViewById(R.id.item_main_lay);
        title = view.findViewById(R.id.epg_title);
        time = view.findViewById(R.id.epg_time);
        title.setText(datas.get(position).title);
        // start_time is read as milliseconds since the epoch, as Date.setTime expects, and shown
        // in the device's default time zone.
        long timeMilli = datas.get(position).start_time;
        Date date = new Date();
        date.setTime(timeMilli);
        time.setText(sdf.format(date));

        // Each branch sets the backgrounds and the title colour again because a recycled view may
        // still carry another row's style.
        if (selected_pos == position) {
            main_lay.setBackgroundResource(R.drawable.bg_epg_selected);
            time.setBackgroundResource(R.drawable.bg_epg_time_selected);
            title.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(context.getResources().getColor(R.color.color_epg_title));
            time.setTextColor(Color.BLACK);
            time.setBackgroundResource(R.drawable.bg_epg_time_normal);
            main_lay.setBackgroundResource(R.drawable.bg_epg_normal);
        }

        // a stored value under this preference key switches to the smaller padding
        Map values = MyApp.instance.getPreference().values;
        // Padding is set after the backgrounds because setting a background drawable can replace
        // the view's padding with the drawable's own.
        if (values != null && values.get(EncryptedStrings.paddingPreferenceKey()) != null) {
            main_lay.setPadding(Utils.dp2px(context, 3),Utils.dp2px(context,3), Utils.dp2px(context,3), Utils.dp2px(context,3));
        } else {
            main_lay.setPadding(Utils.dp2px(context, 5),Utils.dp2px(context,5), Utils.dp2px(context,5), Utils.dp2px(context,5));
        }
        return view;
    }
}
