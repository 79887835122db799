// Stand-in for PictureSelector's picker screen (library not served by Maven Central); views built in code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's videos (or images) newest first. In SINGLE mode a tap returns that item;
 * otherwise taps toggle up to max items and 确定 returns them once at least min are ticked. The
 * result is RESULT_OK with the LocalMedia list that PictureSelector.obtainMultipleResult reads.
 */
public class PictureSelectorActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<LocalMedia> selected = new ArrayList<>();
    private boolean video;
    private int max;
    private int min;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent options = getIntent();
        int theme = options.getIntExtra("theme", 0);
        if (theme != 0) getTheme().applyStyle(theme, true);
        super.onCreate(savedInstanceState);
        video = options.getIntExtra("kind", 0) == PictureMimeType.ofVideo();
        max = options.getIntExtra("max", 9);
        min = options.getIntExtra("min", 1);
        final boolean single = options.getIntExtra("mode", 2) == PictureConfig.SINGLE;
        final boolean clickSound = options.getBooleanExtra("clickSound", false);
        final boolean previewVideo = options.getBooleanExtra("previewVideo", false);
        final RequestOptions thumb = new RequestOptions().centerCrop()
                .override(options.getIntExtra("thumbWidth", 160), options.getIntExtra("thumbHeight", 160));
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        loadMedia(options.getBooleanExtra("gif", true));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The picks appear as a one-column list of thumbnails with file names, whereas the
        // library's picker lays media out in a grid with its own camera, crop, compress and
        // preview screens, none of which this stub builds.
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirm = new Button(this);
        confirm.setVisibility(single ? View.GONE : View.VISIBLE);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        updateConfirm();
        if (paths.isEmpty()) Toast.makeText(this, video ? "没有找到视频" : "没有找到图片", Toast.LENGTH_SHORT).show();

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(PictureSelectorActivity.this);
                ImageView image = new ImageView(PictureSelectorActivity.this);
                row.addView(image, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(PictureSelectorActivity.this);
                name.setPadding(size / 4, 0, 0, 0);
                name.setText(new File(paths.get(position)).getName());
                row.addView(name);
                Glide.with(PictureSelectorActivity.this).load(new File(paths.get(position))).apply(thumb).into(image);
                row.setBackgroundColor(indexOf(paths.get(position)) >= 0 ? 0x553F51B5 : 0);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickSound) view.playSoundEffect(SoundEffectConstants.CLICK);
                String path = paths.get(position);
                int at = indexOf(path);
                if (single) {
                    ArrayList<LocalMedia> one = new ArrayList<>();
                    one.add(new LocalMedia(path));
                    finishWith(one);
                    return;
                }
                if (at >= 0) {
                    selected.remove(at);
                } else if (selected.size() >= max) {
                    Toast.makeText(PictureSelectorActivity.this, "最多只能选择 " + max + " 个", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(new LocalMedia(path));
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        if (video && previewVideo) {
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent play = new Intent(Intent.ACTION_VIEW).setDataAndType(uris.get(position), "video/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (play.resolveActivity(getPackageManager()) != null) startActivity(play);
                    return true;
                }
            });
        }
        setContentView(root);
    }

    private void loadMedia(boolean gif) {
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String where = video || gif ? null : MediaStore.MediaColumns.MIME_TYPE + " != ?";
        String[] args = where == null ? null : new String[]{"image/gif"};
        Cursor cursor = getContentResolver().query(base, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID}, where, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                uris.add(Uri.withAppendedPath(base, String.valueOf(cursor.getLong(1))));
            }
        } finally {
            cursor.close();
        }
    }

    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath().equals(path)) return i;
        }
        return -1;
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + max + ")");
        confirm.setEnabled(selected.size() >= Math.max(1, min));
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, new ArrayList<>(result)));
        finish();
    }
}
