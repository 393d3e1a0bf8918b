/*
 * Draws a segmented tab bar as two stacked, centred rows of equal-size cells: a back row of blank
 * views whose first view carries the highlight background, and a front row of transparent buttons
 * holding the titles. Clicking a button recolours the titles, slides the highlight by whole tab
 * widths with an animation that keeps its final offset, and reports the new index to the
 * SegListener. Only the three-argument constructor sets the context, titles and listener that
 * build, selectTab and onClick use, and build adds every view.
 */
package com.quick.core.ui.widget.segbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import core.base.app.util.display.DensityUtil;

import quick.com.core.R;

/**
 * 选项卡
 */
public class ActionBarSeg extends RelativeLayout implements View.OnClickListener {

	/** 上下文 */
	private Context context;

	/** tab宽度 */
	private int tabWidth;

	/** tab高度 */
	private int tabHeight;

	/** tab宽度(dp) */
	private int tabWidthDp = 90;

	/** tab高度(dp) */
	private int tabHeightDp = 28;

	/** tap字体大小 */
	private float textSize = 17;

	/** tap字体颜色 */
	private int textColor = R.color.text_blue;

	/** tabs标题 */
	private String[] titles;

	/** 当前的前景 */
	private View selectedTab;

	/** 选中导航条的宽度 */
	private int indicatorWidth;

	/** 选中导航条的x位置 */
	private float indicatorX;

	/** 父层 */
	private LinearLayout tabContainer;

	/** 选中的按钮 */
	private int selectedIndex;

	/**
	 * monitor user actions 
	 */
	private SegListener listener;

	public ActionBarSeg(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param titles
	 * @param listener
	 */
	public ActionBarSeg(Context context, String[] titles, SegListener listener) {
		super(context);
		this.context = context;

		this.listener = listener;
		this.titles = titles;
		this.selectedIndex = 0;

		// Converts the pixel dimensions to dp so initSize can convert them back; for example 180
		// px at density 2 gives 90 dp and then 180 px again, apart from rounding.
		float density = context.getResources().getDisplayMetrics().density;
		tabWidthDp = Math.round(context.getResources().getDimension(R.dimen.frm_nb_tab_width) / density);
		tabHeightDp = Math.round(context.getResources().getDimension(R.dimen.frm_nb_tab_height) / density);
	}

	public ActionBarSeg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化大小
	 */
	private void initSize() {
		tabWidth = DensityUtil.dp2px(context, tabWidthDp);
		tabHeight = DensityUtil.dp2px(context, tabHeightDp);

		// The highlight is exactly one tab wide, so a move of one index shifts it by one tab
		// width.
		indicatorWidth = tabWidth;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tabHeight);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		
		// set bar background
		if (titles.length < 3) {
			setBackgroundResource(R.drawable.frm_nav_tab_bg);
		}
	}

	/**
	 * 滑动过程
	 * 
	 * @param duration
	 *            时间
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束为止
	 */
	private void slideTo(long duration, float start, float end) {
		// Only the drawn position moves; setFillAfter keeps the end offset on screen while the
		// slot stays laid out in the first cell, which is why offsets are counted from there.
		TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(duration);
		animation.setFillAfter(true);
		selectedTab.startAnimation(animation);
	}

	/**
	 * 选择某个导航
	 * 
	 * @param index
	 */
	public void selectTab(int index) {
		float start = indicatorX;
		// Example: with tab width 180 px, index 0 and indicatorX 0, selecting index 2 gives end
		// 360, and then selecting 1 gives 360 - 180 = 180. Selecting the current index animates
		// zero distance but still notifies the listener.
		float end = start + (index - selectedIndex) * indicatorWidth;
		slideTo(200, start, end);
		indicatorX = end;
		selectedIndex = index;
		listener.segAction(index);
	}

	public ActionBarSeg build() {
		int count = titles.length;
		// An empty title array yields null and adds no views.
		if (count < 1) {
			return null;
		}
		
		initSize();
		
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setGravity(Gravity.CENTER);

		// 设置层
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);

		for (int k = 0; k < count; k++) {
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);
			View slot = new View(context);
			slot.setPadding(0, 0, 0, 0);

			if (k != 0) {
				slot.setBackgroundColor(Color.TRANSPARENT);
			} else {
				slot.setBackgroundResource(R.drawable.frm_nav_tab_btn_bg);
				// Only the first slot gets the highlight background and becomes the view that
				// slideTo moves.
				selectedTab = slot;
			}
			slot.setLayoutParams(itemParams);
			container.addView(slot);
		}

		LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(container, containerParams);

		// Buttons are added last with the same centred params and cell size, so each lies over its
		// slot and receives the clicks.
		for (int k = 0; k < count; k++) {
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(tabWidth, tabHeight);
			Button button = new Button(context);
			button.setPadding(0, 0, 0, 0);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(this);
			button.setLayoutParams(itemParams);

			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			button.setGravity(Gravity.CENTER);
			button.setText(titles[k]);

			// The first title starts white over the highlight; the others use the textColor
			// resource.
			if (k == 0) {
				button.setTextColor(Color.WHITE);
			} else {
				button.setTextColor(getResources().getColor(textColor));
			}
			tabContainer.addView(button);
		}

		addView(tabContainer, containerParams);

		return this;
	}

	@Override
	public void onClick(View v) {
		// A button's index among the buttons equals its slot index, so it is the index passed to
		// selectTab.
		for (int k = 0; k < tabContainer.getChildCount(); k++) {
			View view = tabContainer.getChildAt(k);

			if (v == view) {
				selectTab(k);
				((Button) view).setTextColor(Color.WHITE);
			} else {
				((Button) view).setTextColor(getResources().getColor(textColor));
			}
		}
	}
}
