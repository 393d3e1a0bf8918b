/*
 * Shows a bottom sheet of option buttons over a dimmed full-screen overlay, built in code inside a
 * Dialog. The constructor hides the keyboard, loads the sheet's colors, backgrounds and sizes from
 * the theme into an ActionSheetStyle, and builds the overlay and button container.
 * setCancelButtonTitle and then setOtherButtons fill that container, and showSheet displays it.
 * Taps arrive in onClick, which maps each button's view id back to its index and reports it to up
 * to two listeners. The dismissed and cancelled flags block repeat show or dismiss calls and
 * record whether an option was chosen.
 */
package com.quick.core.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import quick.com.core.R;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    //常量
    private static final int CANCEL_BUTTON_ID = 100; //取消按钮的ID
    /**
     * View id of the dimmed overlay; the cancel button is 100 and option buttons take 101 upward,
     * so the three kinds never share an id.
     */
    private static final int OVERLAY_VIEW_ID = 10;

    private LinearLayout buttonContainer;
    private Context context; //上下文对象
    private ActionSheetStyle style; //菜单的样式
    private ActionItemListener actionItemListener;
    private ActionSheetClickListener buttonClickListener; //点击事件监听器
    private View contentView, overlayView; //组件视图
    private String cancelText = ""; //取消按钮的内容
    private List<String> buttonTitles; //其他按钮的内容
    /**
     * Starts true so the first showSheet proceeds; showSheet and dismissSheet each flip it and
     * return early when it already has the wanted value.
     */
    private boolean dismissed = true; //是否隐藏
    /**
     * True from each showSheet until an option button is tapped, so after closing it tells whether
     * the sheet was left by cancel or an outside tap rather than by a choice.
     */
    private boolean cancelled = true; //是否可以取消
    /**
     * Defaults to false, so overlay taps are ignored until setCancelableOnTouchOutside(true) is
     * called.
     */
    private boolean cancelableOnTouchOutside; //触摸外部时是否可以隐藏对话框

    public ActionSheetDialog(Context context) {
        // A no-title theme; the window background is made fully transparent below, so any dimming
        // comes only from the overlay view.
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
        // init loads the style and creates the overlay and container, which addButtons later
        // fills, so setOtherButtons only works after construction.
        init();
        getWindow().setGravity(Gravity.BOTTOM);
        Drawable drawable = new ColorDrawable();
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
    }

    //淡入动画
    private Animation fadeInAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        // The fades and slides all last 300 ms, so the overlay and the buttons move together.
        alpha.setDuration(300);
        return alpha;
    }

    //淡出动画
    private Animation fadeOutAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        // Fill-after keeps the overlay at zero opacity once the fade ends instead of letting it
        // snap back.
        alpha.setFillAfter(true);
        return alpha;
    }

    /**
     * Adds buttons to the action sheet based on the buttonTitles array.
     */
    private void addButtons() {
        // Option buttons get ids 101, 102 and so on; onClick turns an id back into its index by
        // subtracting 101.
        int buttonId = CANCEL_BUTTON_ID + 1;
        if (buttonTitles != null && buttonTitles.size() > 0) {
            for (int i = 0; i < buttonTitles.size(); i++, buttonId++) {
                Button button = new Button(context);
                button.setId(buttonId);
                button.setOnClickListener(this);

                // The background depends on the button's place in the list, so the whole title
                // list is passed in for each button.
                button.setBackgroundDrawable(getButtonBackground(buttonTitles.toArray(new String[buttonTitles.size()]), i));
                button.setText(buttonTitles.get(i));
                button.setTextColor(style.otherButtonTextColor);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                // Only buttons after the first get a top margin of otherButtonSpacing, leaving
                // gaps between options but none above the first.
                if (i > 0) {
                    LinearLayout.LayoutParams layoutParams = createButtonParams();
                    layoutParams.topMargin = style.otherButtonSpacing;
                    buttonContainer.addView(button, layoutParams);
                } else {
                    buttonContainer.addView(button);
                }
            }
        }
        /* Add the cancel button */
        Button cancelButton = new Button(context);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        cancelButton.setId(CANCEL_BUTTON_ID);
        cancelButton.setBackgroundDrawable(style.cancelButtonBackground);
        // The cancel text is read at this point, so setCancelButtonTitle must be called before
        // setOtherButtons for the text to show.
        cancelButton.setText(cancelText);
        cancelButton.setTextColor(style.cancelButtonTextColor);
        cancelButton.setOnClickListener(this);
        // The cancel button always comes last, below the options, separated by
        // cancelButtonMarginTop.
        LinearLayout.LayoutParams layoutParams = createButtonParams();
        layoutParams.topMargin = style.cancelButtonMarginTop;
        buttonContainer.addView(cancelButton, layoutParams);
        buttonContainer.setBackgroundDrawable(style.actionSheetBackground);
        int pad = style.actionSheetPadding;
        buttonContainer.setPadding(pad, pad, pad, pad);
    }

    /**
     * 向上滑动动画
     */
    private Animation slideInAnimation() {
        // Starts one full own height below its final place and moves up to it, so the container
        // slides in from the bottom edge.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translate.setDuration(300);
        return translate;
    }

    /**
     * 向下滑动动画
     */
    private Animation slideOutAnimation() {
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        translate.setDuration(300);
        // Fill-after holds the container off-screen once the slide ends.
        translate.setFillAfter(true);
        return translate;
    }

    /**
     * 构造一个背景View
     */
    private View createContentView() {
        // 主View
        FrameLayout fl = new FrameLayout(context);
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flLayoutParams.gravity = Gravity.BOTTOM;
        fl.setLayoutParams(flLayoutParams);

        // 背景View
        overlayView = new View(context);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black at alpha 100 of 255 dims whatever lies behind the sheet.
        overlayView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        overlayView.setId(OVERLAY_VIEW_ID);
        // Overlay taps reach onClick as OVERLAY_VIEW_ID, where cancelableOnTouchOutside decides
        // whether they close the sheet.
        overlayView.setOnClickListener(this);

        // 按钮Layout
        buttonContainer = new LinearLayout(context);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.BOTTOM;
        buttonContainer.setLayoutParams(linearLayoutParams);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        // The overlay is added first so the button container is drawn above it.
        fl.addView(overlayView);
        fl.addView(buttonContainer);
        return fl;
    }

    private Drawable getButtonBackground(String[] btns, final int position) {
        // 只有一个按钮的情况
        if (btns.length == 1) {
            // One option uses the single background; with two the order is top then bottom, and
            // e.g. with four it is top, middle, middle, bottom.
            return style.otherButtonSingleBackground;
        }
        //有两个按钮的情况
        else if (btns.length == 2) {
            if (position == 0) {
                return style.otherButtonTopBackground;
            } else if (position == 1) {
                return style.otherButtonBottomBackground;
            }
        }
        //有两个以上按钮的情况
        else if (btns.length > 2) {
            if (position == 0) {
                return style.otherButtonTopBackground;
            } else if (position == btns.length - 1) {
                return style.otherButtonBottomBackground;
            } else {
                return style.getOtherButtonMiddleDrawable();
            }
        }
        // Reached only for an empty list, which addButtons never passes in.
        return null;
    }

    private void animateDismiss() {
        // Animate
        buttonContainer.startAnimation(slideOutAnimation());
        overlayView.startAnimation(fadeOutAnimation());
    }

    /**
     * Loads a style based on the current theme.
     */
    private ActionSheetStyle loadStyle() {
        // Starts from the coded defaults in ActionSheetStyle and overrides each value that the
        // theme's actionSheetStyle attribute provides.
        ActionSheetStyle style = new ActionSheetStyle(context);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);

        Drawable actionSheetBackground = typedArray.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
        // A drawable missing from the theme comes back null, and the default is kept.
        if (actionSheetBackground != null) {
            style.actionSheetBackground = actionSheetBackground;
        }

        Drawable cancelButtonBackground = typedArray.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
        if (cancelButtonBackground != null) {
            style.cancelButtonBackground = cancelButtonBackground;
        }

        Drawable topBackground = typedArray.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
        if (topBackground != null) {
            style.otherButtonTopBackground = topBackground;
        }
        //获取中间按钮的背景
        Drawable middleBackground = typedArray.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
        if (middleBackground != null) {
            style.otherButtonMiddleBackground = middleBackground;
        }

        Drawable bottomBackground = typedArray.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
        if (bottomBackground != null) {
            style.otherButtonBottomBackground = bottomBackground;
        }

        Drawable singleButtonBackground = typedArray.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
        if (singleButtonBackground != null) {
            style.otherButtonSingleBackground = singleButtonBackground;
        }

        // Colors and sizes pass the current default as fallback, so a missing attribute keeps it;
        // getDimension results are truncated to whole pixels, while the text size is rounded by
        // getDimensionPixelSize.
        style.cancelButtonTextColor = typedArray.getColor(R.styleable.ActionSheet_cancelButtonTextColor, style.cancelButtonTextColor);
        style.otherButtonTextColor = typedArray.getColor(R.styleable.ActionSheet_otherButtonTextColor, style.otherButtonTextColor);
        style.actionSheetPadding = (int) typedArray.getDimension(R.styleable.ActionSheet_actionSheetPadding, style.actionSheetPadding);
        style.otherButtonSpacing = (int) typedArray.getDimension(R.styleable.ActionSheet_otherButtonSpacing, style.otherButtonSpacing);
        style.cancelButtonMarginTop = (int) typedArray.getDimension(R.styleable.ActionSheet_cancelButtonMarginTop, style.cancelButtonMarginTop);
        style.textSize = typedArray.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, (int) style.textSize);

        // Recycled once every attribute has been read; nothing may read the array after this.
        typedArray.recycle();
        return style;
    }


    /**
     * 设置其他按钮
     *
     * @param titles String
     * @return ActionSheetDialog
     */
    public ActionSheetDialog setOtherButtons(String... titles) {
        // A null or empty list adds nothing, not even the cancel button; each other call appends a
        // new set of options plus another cancel button to the container.
        if (titles != null && titles.length != 0) {
            buttonTitles = Arrays.asList(titles);
            addButtons();
        }
        return this;
    }

    //构造新的按钮布局
    public LinearLayout.LayoutParams createButtonParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 功能描述：退出当前的dialog
     */
    public void dismissSheet() {
        // The dismissed flag makes repeat calls, such as a cancel tap while closing, do nothing.
        if (dismissed) {
            return;
        }
        dismiss();
        animateDismiss();
        dismissed = true;
    }

    /**
     * 是否取消
     *
     * @return boolean
     */
    public boolean isCancelled() {
        // True if the sheet was closed by cancel or an outside tap, false once an option was
        // tapped.
        return cancelled;
    }

    /**
     * 对象初始化
     */
    public void init() {
        // The context must be an Activity, since it is cast to one below whenever an input method
        // is active.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide keyboard if there is any input field present
        if (imm.isActive()) {
            View currentFocus = ((Activity) context).getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Style first, then the content view; createContentView also assigns overlayView and
        // buttonContainer, which the animation calls below and addButtons depend on.
        style = loadStyle();
        contentView = createContentView();
        // Started at construction, these animations play when the views are first drawn after
        // showSheet.
        overlayView.startAnimation(fadeInAnimation());
        buttonContainer.startAnimation(slideInAnimation());
    }

    /**
     * 设置取消按钮的文字
     *
     * @param title String
     * @return ActionSheetDialog
     */
    public ActionSheetDialog setCancelButtonTitle(String title) {
        cancelText = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        // 如果不可以取消
        if (v.getId() == OVERLAY_VIEW_ID && !cancelableOnTouchOutside) {
            // Overlay taps do nothing unless touch-outside cancelling was turned on.
            return;
        }

        //如果点击的是取消按钮或者其他地方
        if (v.getId() == CANCEL_BUTTON_ID || v.getId() == OVERLAY_VIEW_ID) {
            dismissSheet();
        } else {
            // Cleared for option taps only, so the sheet reads as chosen rather than cancelled.
            cancelled = false;
            dismissSheet();
            // Maps the id back to the option index, e.g. id 103 gives 103 - 100 - 1 = 2, the third
            // option.
            int buttonIndex = v.getId() - CANCEL_BUTTON_ID - 1;
            // 处理监听
            if (buttonClickListener != null) {
                // Both listeners may be set; the one that takes the view runs first, then the
                // index-only one, and both run after the sheet has begun closing.
                buttonClickListener.onButtonClick(buttonIndex, v);
            }
            if (actionItemListener != null) {
                actionItemListener.onItemClick(buttonIndex);
            }
        }
    }

    /**
     * 设置点击外面是否可以关闭
     *
     * @param cancelableOnTouchOutside boolean
     * @return ActionSheetDialog
     */
    public ActionSheetDialog setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    /**
     * 设置按钮点击监听
     *
     * @param actionSheetClickListener ActionItemListener
     * @return ActionSheetDialog
     */
    public ActionSheetDialog setActionItemListener(ActionItemListener actionSheetClickListener) {
        this.actionItemListener = actionSheetClickListener;
        return this;
    }

    public ActionSheetDialog setButtonClickListener(ActionSheetClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    /**
     * Shows the action sheet if it's currently hidden.
     */
    public void showSheet() {
        // Shows only when hidden; the content goes into the window after show(), and each show
        // resets cancelled to true.
        if (!dismissed) {
            return;
        }
        show();
        // The window gets the content view built once in init, so every show reuses the same
        // buttons.
        getWindow().setContentView(contentView);
        dismissed = false;
        cancelled = true;
    }

    /**
     * 按钮点击事件
     */
    public interface ActionSheetClickListener {
        /**
         * Action按钮点击事件
         *
         * @param actionPosition int
         * @param action         View
         */
        void onButtonClick(int actionPosition, View action);
    }

    /**
     * Index-only callback, called after ActionSheetClickListener with the same index when both are
     * set.
     */
    public interface ActionItemListener {
        void onItemClick(int itemPosition);
    }

    /**
     * Class that handles ActionSheet style.
     */
    private class ActionSheetStyle {

        private Drawable actionSheetBackground; //菜单背景
        private Drawable cancelButtonBackground; //取消按钮背景
        private Drawable otherButtonTopBackground; // 其他顶部按钮背景
        private Drawable otherButtonMiddleBackground; //其他中间按钮背景
        private Drawable otherButtonBottomBackground; //其他底部按钮背景
        private Drawable otherButtonSingleBackground;   //单个按钮背景
        private int cancelButtonTextColor; //取消按钮文字颜色
        private int otherButtonTextColor;   //其他按钮文字颜色
        private int actionSheetPadding; //菜单内边距
        private int otherButtonSpacing;  //其他按钮间距
        private int cancelButtonMarginTop;  //取消按钮间距
        private Context context;  //Context
        private float textSize; //字体大小

        /**
         * Coded defaults, used wherever the theme gives no value; all four option backgrounds
         * start as one shared gray drawable.
         */
        public ActionSheetStyle(Context context) {
            this.context = context;
            actionSheetBackground = new ColorDrawable(Color.TRANSPARENT);
            cancelButtonBackground = new ColorDrawable(Color.BLACK);
            otherButtonBottomBackground = otherButtonTopBackground = otherButtonMiddleBackground = otherButtonSingleBackground = new ColorDrawable(Color.GRAY);
            cancelButtonTextColor = Color.WHITE;
            otherButtonTextColor = Color.BLACK;
            // Sizes are converted to pixels here, which is why addButtons applies textSize in
            // pixel units.
            actionSheetPadding = dpToPx(20);
            otherButtonSpacing = dpToPx(2);
            cancelButtonMarginTop = dpToPx(10);
            textSize = dpToPx(16); // 16dp
        }


        private int dpToPx(int dp) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Scales by screen density and truncates, e.g. at density 2.75, 20 dp gives 55 px and
            // 16 dp gives 44 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }

        public Drawable getOtherButtonMiddleDrawable() {
            // A StateListDrawable middle background is read fresh from the theme on every call, so
            // each middle button gets its own instance with its own pressed state; other kinds are
            // shared by all middle buttons.
            if (otherButtonMiddleBackground instanceof StateListDrawable) {
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
                otherButtonMiddleBackground = typedArray.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
                typedArray.recycle();
            }
            return otherButtonMiddleBackground;
        }
    }

}
