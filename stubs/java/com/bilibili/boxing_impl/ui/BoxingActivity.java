/*
 * Stand-in for Boxing's picker screen (com.bilibili:boxing-impl, not served): a plain list of the
 * device's pictures or videos from the MediaStore; a tap returns it as the picker's result. With a
 * crop option the picture is cut to the option's ratio (centred) and the cut is returned, kept where
 * the option says.
 */
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BoxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        final boolean video = config != null && config.getMode() == BoxingConfig.Mode.VIDEO;
        final List<String> paths = query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = video || config == null || config.getCropOption() == null ? paths.get(position)
                    : crop(paths.get(position), config.getCropOption());
            ArrayList<BaseMedia> result = new ArrayList<>();
            result.add(video ? new VideoMedia(String.valueOf(position), path) : new ImageMedia(String.valueOf(position), path));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, result));
            finish();
        });
        setContentView(list);
    }

    /** The centred part of the picture at [path] with the option's ratio, written as PNG to its destination; the destination's path. */
    private static String crop(String path, BoxingCropOption option) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return path;
        }
        float ratio = option.getAspectRatioY() > 0 ? option.getAspectRatioX() / option.getAspectRatioY() : 1f;
        int width = Math.min(picture.getWidth(), Math.round(picture.getHeight() * ratio));
        int height = Math.min(picture.getHeight(), Math.round(width / ratio));
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        String destination = option.getDestination().getPath();
        new File(destination).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(destination)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return path;
        }
        return destination;
    }

    private List<String> query(Uri uri) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // no media permission or no provider: an empty list
        }
        return paths;
    }
}
