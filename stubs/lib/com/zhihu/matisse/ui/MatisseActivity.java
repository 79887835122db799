// Stand-in for Matisse's picker screen (library not served by Maven Central); views built in code.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's images of the chosen MIME types, newest first, optionally after a "拍照" row.
 * With maxSelectable 1 a tap returns that image; otherwise taps toggle up to maxSelectable images
 * and 确定 returns them. The result is RESULT_OK with the paths under Matisse.EXTRA_RESULT_PATHS.
 */
public class MatisseActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    private SelectionCreator spec;
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File captureFile;
    private Button confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.current;
        if (spec != null && spec.themeId != 0) getTheme().applyStyle(spec.themeId, true);
        super.onCreate(savedInstanceState);
        if (spec == null) {
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        loadImages();
        final boolean cameraRow = spec.capture && spec.captureStrategy != null;
        // Thumbnails are drawn at this size. With the default scale 0.5 on a screen of density 2,
        // that is 96 × 0.5 × 2 = 96 px square. Matisse instead applies thumbnailScale only to the
        // bitmap it loads for a full-size grid cell, so there a smaller scale blurs the thumbnail
        // rather than shrinking it.
        final int thumb = (int) (96 * spec.thumbnailScale * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirm = new Button(this);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirm.setVisibility(spec.maxSelectable > 1 ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        updateConfirm();

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size() + (cameraRow ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(MatisseActivity.this);
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(image, new LinearLayout.LayoutParams(thumb, thumb));
                TextView name = new TextView(MatisseActivity.this);
                name.setPadding(thumb / 4, 0, 0, 0);
                row.addView(name);
                int index = position - (cameraRow ? 1 : 0);
                if (index < 0) {
                    name.setText("拍照");
                    image.setImageDrawable(new ColorDrawable(0xFF9E9E9E));
                    return row;
                }
                name.setText(new File(paths.get(index)).getName());
                if (spec.imageEngine != null) {
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, thumb, new ColorDrawable(0xFFE0E0E0), image, uris.get(index));
                }
                row.setBackgroundColor(selected.contains(paths.get(index)) ? 0x553F51B5 : 0);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - (cameraRow ? 1 : 0);
                if (index < 0) {
                    capture();
                } else if (spec.maxSelectable <= 1) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(paths.get(index));
                    finishWith(one);
                } else if (!selected.remove(paths.get(index))) {
                    if (selected.size() >= spec.maxSelectable) {
                        Toast.makeText(MatisseActivity.this, "最多只能选择 " + spec.maxSelectable + " 张", Toast.LENGTH_SHORT).show();
                    } else {
                        selected.add(paths.get(index));
                    }
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(root);
    }

    private void loadImages() {
        StringBuilder where = new StringBuilder();
        String[] args = new String[spec.mimeTypes.size()];
        int i = 0;
        for (MimeType type : spec.mimeTypes) {
            where.append(i == 0 ? "" : ",").append('?');
            args[i++] = type.mimeType;
        }
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(base,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + " IN (" + where + ")", args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                uris.add(Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0))));
                paths.add(cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void capture() {
        File dir = spec.captureStrategy.isPublic
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) return;
        dir.mkdirs();
        captureFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, spec.captureStrategy.authority, captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || captureFile == null) return;
        if (spec.captureStrategy.isPublic) {
            MediaScannerConnection.scanFile(this, new String[]{captureFile.getPath()}, null, null);
        }
        ArrayList<String> one = new ArrayList<>();
        one.add(captureFile.getPath());
        finishWith(one);
    }

    private void finishWith(ArrayList<String> result) {
        // Only file paths go into the result, with no content Uris, so Matisse.obtainResult would
        // find nothing here. The real picker returns both the Uris and the paths.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_PATHS, new ArrayList<>(result)));
        finish();
    }
}
