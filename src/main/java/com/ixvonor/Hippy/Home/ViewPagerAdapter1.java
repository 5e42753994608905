/*
 * Pages through three banner drawables: instantiateItem creates one stretched ImageView per page
 * and adds it to the container, destroyItem removes it again, and isViewFromObject can compare by
 * identity because the key returned for each page is the view itself.
 */
package com.ixvonor.Hippy.Home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvonor.Hippy.R;

/**
 * Home banner: one full-size picture per page.
 */
public class ViewPagerAdapter1 extends PagerAdapter {
    Context context;
    int[] images = {R.drawable.home_banner1, R.drawable.home_banner2, R.drawable.home_banner3};

    public ViewPagerAdapter1(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture on both axes to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
