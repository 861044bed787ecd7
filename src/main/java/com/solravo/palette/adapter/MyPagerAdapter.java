/*
 * Gives a ViewPager one ImageView per FileInfo. The picture comes from the row's pngImageSrc, or,
 * when that is empty or absent on disk, from a PNG under ShareUtil.FILE_PNG_DIR named after the
 * note file. Views are built on demand and removed by the pager, and POSITION_NONE makes any data
 * change rebuild them all.
 */
package com.solravo.palette.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.ShareUtil;

import java.io.File;
import java.util.List;

/**
 * The pages of a note in read mode: each page shows its saved image (the page JPG, else the
 * board PNG). After a page is deleted every item is rebuilt.
 */
public class MyPagerAdapter extends PagerAdapter {

    private Context context;
    private List<FileInfo> list;

    public MyPagerAdapter(Context context, List<FileInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FileInfo fileInfo = list.get(position);
        String path = fileInfo.getPngImageSrc();
        // Fallback example: fileName "abc.note" with no usable stored path gives FILE_PNG_DIR +
        // "abc.png".
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            path = ShareUtil.FILE_PNG_DIR + fileInfo.getFileName().replace(".note", ".png");
        }
        // If neither file exists, the view stays blank but is still added, so the pager keeps one
        // view per position.
        if (new File(path).exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
