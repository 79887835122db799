/*
 * Builds a LinearLayout that inflates the base dialog layout into itself and fills its
 * RecyclerView with an Alistdapter in a two-column grid. The list and index passed to the
 * constructor go straight to the adapter, so the highlighted cell starts at that index.
 */
package com.aliyun.vodplayerview.view.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aliyun.vodplayer.R;
import com.miritix.ppsq.base.ver.VideoBean;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ShowListView extends LinearLayout {

    private Context context;
    private List<VideoBean> videoBeanList;
    private int num;
    private RecyclerView mRecyclerView;
    private Alistdapter videoListAdapter;


    public ShowListView(AppCompatActivity context, List<VideoBean> videoBeanList, int num) {
        super(context);
        this.context = context;
        this.videoBeanList = videoBeanList;
        this.num = num;
        init();
    }

    private void init() {
        // Attaching the inflated layout to this view lets the following lookup find the
        // RecyclerView inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_dialog_base, this, true);
        findAllViews(view);
    }

    private void findAllViews(View view) {
        mRecyclerView = view.findViewById(R.id.baseRy);
        // Two cells per row, filled left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        videoListAdapter = new Alistdapter(context, videoBeanList, num);
        mRecyclerView.setAdapter(videoListAdapter);
    }
}
