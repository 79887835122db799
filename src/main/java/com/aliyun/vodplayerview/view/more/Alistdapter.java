/*
 * Binds a list of VideoBean entries into RecyclerView cells that each show a seat label and a
 * thumbnail, and highlights the cell whose position equals selectNum. Tapping a cell makes it the
 * selection, posts two bus events carrying that index, and rebinds every cell so only the new
 * choice keeps the highlight colour. The adapter keeps the list passed to its constructor and
 * reads it on each bind, so item count and contents come from that list at bind time.
 */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.R;
import com.miritix.ppsq.base.img.ImageLoaderExtKt;
import com.miritix.ppsq.base.utils.BusUtils;
import com.miritix.ppsq.base.ver.VideoBean;
import com.miritix.ppsq.base.ver.VideoChangeBean;
import com.miritix.ppsq.base.ver.VideoPlayerEvent;
import com.bumptech.glide.Glide;

import java.util.List;

public class Alistdapter extends RecyclerView.Adapter<Alistdapter.MyHolder> {

    private Context context;
    private List<VideoBean> list;
    /**
     * Index of the highlighted cell; it is set by the constructor and replaced by each tap.
     */
    private int selectNum;

    public Alistdapter(Context context, List<VideoBean> list, int selectNum) {
        this.context = context;
        this.list = list;
        this.selectNum = selectNum;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_dialog_base_item, viewGroup, false);
        return new MyHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, final int position) {
        final VideoBean bean = list.get(position);
        // t stays empty when the bean is null, so that cell shows no label.
        String t = "";
        String seat = "";
        if (bean != null) {
            // The seat value wins over the machine number; when both are null, seat stays empty
            // and falls through to the default label.
            if (bean.getSeat() != null) {
                seat = bean.getSeat();
            } else if (bean.getMachineNum() != null) {
                seat = bean.getMachineNum();
            }
            // One- and two-digit forms map to the same label, e.g. "3" and "03" both give 机位03;
            // "99" gives 合屏 and any other value shows the bare 机位.
            switch (seat) {
                case "01":
                case "1":
                    t = "机位" + "01";
                    break;
                case "02":
                case "2":
                    t = "机位" + "02";
                    break;
                case "03":
                case "3":
                    t = "机位" + "03";
                    break;
                case "04":
                case "4":
                    t = "机位" + "04";
                    break;
                case "99":
                    t = "合屏";
                    break;
                default:
                    t = "机位";
                    break;
            }
        }


        myHolder.name.setText(t);
        // The highlight compares positions, so the selection follows the index and not the bean.
        if (selectNum == position) {
            myHolder.name.setTextColor(context.getResources().getColor(R.color.appColor));
        } else {
            myHolder.name.setTextColor(context.getResources().getColor(R.color.color666666));
        }
        // A null bean passes an empty URL to the image loader.
        ImageLoaderExtKt.loadImgUrlWithManager(myHolder.icon, Glide.with(context), bean != null ? bean.getPictureUrl() : "", false);
        myHolder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bind-time position; selectNum takes it before both
                // events are posted, so both carry the new selection.
                selectNum = position;
                BusUtils.INSTANCE.post(new VideoPlayerEvent(selectNum));
                BusUtils.INSTANCE.post(new VideoChangeBean(selectNum));
                // A full rebind is needed so the previously selected cell is redrawn in the plain
                // colour too.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds the label, thumbnail and clickable container found in alivc_dialog_base_item.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        LinearLayout ly;

        MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.title_name);
            icon = view.findViewById(R.id.icon);
            ly = view.findViewById(R.id.group_box);
        }
    }

}
