/*
 * Pager adapter that shows one ImageView per entry in urls, either loaded by Glide or taken from
 * bitmaps decoded up front from local files, as chosen by useBitmaps. instantiateItem builds each
 * page and adds it to the container, destroyItem removes it, and isViewFromObject matches a page
 * to its view by identity. getItemPosition finds a page again by its tag, which only local-bitmap
 * pages carry, so Glide pages report POSITION_NONE. When useBitmaps is true, bitmaps is
 * index-aligned with urls; otherwise it stays empty.
 */
package com.ralvalix.hugong.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvalix.hugong.R;
import com.ralvalix.hugong.utils.BitmapUtils;
import com.ralvalix.hugong.utils.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServicePicsPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    private ImageLoader bitmapLoader;
    private BitmapUtils imageHelper;
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private boolean useBitmaps;

    public ServicePicsPagerAdapter(Context context, List<String> urls, boolean useBitmaps) {
        this.useBitmaps = useBitmaps;
        this.context = context;
        this.urls = urls;
        // Both fields start null on a new instance, so each adapter creates its own loader and
        // helper here.
        if (bitmapLoader == null) {
            bitmapLoader = new ImageLoader(context);
        }
        if (imageHelper == null) {
            imageHelper = new BitmapUtils();
        }
        // A null list becomes an empty one, so getCount and instantiateItem can use urls without
        // null checks.
        if (this.urls == null) {
            this.urls = new ArrayList<String>();
        }
        // 显示本机图片：按路径解码
        if (useBitmaps) {
            for (String url : this.urls) {
                // decodeFile returns null for a path it cannot decode; that null is still added,
                // so indices stay aligned with urls.
                bitmaps.add(BitmapFactory.decodeFile(url));
            }
        }
    }

    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object == null || urls == null) {
            return POSITION_NONE;
        }
        ImageView img = (ImageView) object;
        Object tag = img.getTag();
        if (tag == null) {
            return POSITION_NONE;
        }
        // Linear search by tag, so a page tagged with the second path returns 1. Untagged views,
        // or views whose path is no longer listed, return POSITION_NONE, and the pager then
        // discards them.
        for (int i = 0; i < urls.size(); i++) {
            if (tag.equals(urls.get(i))) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup view, int position) {
        // An out-of-range position or a null path yields null and adds no view.
        if (position < urls.size()) {
            String url = urls.get(position);
            if (url != null) {
                ImageView img = new ImageView(context);
                if (!useBitmaps) {
                    // thumbnail(0.4f) shows a copy at 40% size while the full image loads, with
                    // placeholder and error drawables around it.
                    Glide.with(context).load(url).thumbnail(0.4f).placeholder(R.mipmap.ls_pic_loading).error(R.mipmap.ls_pic_error).into(img);
                } else {
                    // Glide 以 tag 记录请求，只给本机图片设 tag
                    img.setTag(url);
                    img.setImageBitmap(bitmaps.get(position));
                }
                view.addView(img);
                return img;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            // Removes only the first child that is identical to object.
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = container.getChildAt(i);
                if (v == object) {
                    container.removeView(v);
                    break;
                }
            }
        }
    }

    public void clearBitmaps() {
        if (bitmaps != null) {
            // Empties the list so this adapter no longer holds the decoded bitmaps.
            bitmaps.removeAll(bitmaps);
        }
    }

}
