/*
 * A fixed-size frame that pages through slide images with a ViewPager under a translucent bottom
 * bar holding the current slide's title and an "n/total" count. The pager adapter reads the slides
 * field on every call, so setSlides only swaps the list and notifies it. The page-change listener
 * and setSlides both go through setPageIndicator to keep the bar in step with the page.
 */
package com.zenbefen.android.factory.views.slide;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The slide header of a list: its slide items' images swiped sideways, with a title and page count. */
public class SlideImageView extends FrameLayout {

	private final ViewPager pager;
	private final TextView title;
	private final TextView indicator;
	/**
	 * Starts empty so the pager reports no pages before setSlides.
	 */
	private List<ItemBaseBean> slides = new ArrayList<ItemBaseBean>();
	private boolean showTitle;

	public SlideImageView(Context context, Map<String, String> module_data, final int width, final int height) {
		super(context);
		// The same width and height are passed to the image loader as the target size for each
		// slide.
		setLayoutParams(new LayoutParams(width, height));
		pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return slides.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				// Images fill and crop to the page; the grey background shows until the image
				// loads.
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setBackgroundColor(Color.LTGRAY);
				ImageLoaderUtil.loadingImg(getContext(), slides.get(position).getImgUrl(), image, width, height);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and rebuild every page on
				// notifyDataSetChanged, so a new slide list replaces all old images.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setPageIndicator(position);
			}
		});
		addView(pager);

		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(Color.parseColor("#80000000"));
		bar.setPadding(Util.toDip(10), Util.toDip(6), Util.toDip(10), Util.toDip(6));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		// Weight 1 gives the title the width the count does not need; single line keeps the bar
		// one row high.
		bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		indicator = new TextView(context);
		indicator.setTextColor(Color.WHITE);
		bar.addView(indicator);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Shows slides, hidden when there are none; their titles only with showTitle. */
	public void setSlides(List<ItemBaseBean> slides, boolean showTitle) {
		this.slides = slides;
		this.showTitle = showTitle;
		// Notified before moving to page 0 so the pager already knows the new count.
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(0);
		// Called directly so the bar is right even when the pager stays on page 0.
		setPageIndicator(0);
		setVisibility(slides.isEmpty() ? GONE : VISIBLE);
	}

	public void setPageIndicator(int position) {
		// Blank title when showTitle is off or position is past the list; with 3 slides at
		// position 1 the count reads "2/3", and an empty list shows no count.
		title.setText(showTitle && position < slides.size() ? slides.get(position).getTitle() : "");
		indicator.setText(slides.isEmpty() ? "" : (position + 1) + "/" + slides.size());
	}

	public int getCurrentPos() {
		return pager.getCurrentItem();
	}
}
