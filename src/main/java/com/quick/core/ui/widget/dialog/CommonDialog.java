/*
 * Builds a modal dialog from one inflated layout with an optional title, a scrollable message or a
 * caller-supplied view, and at most two buttons. Builder setters only store values, and create
 * reads them all once to fill the views, hide empty parts, pick button backgrounds and set the
 * window to 80% of the screen width. Both click handlers dismiss the dialog before calling the
 * stored listener. They read the Builder's listener fields at click time, not when create ran.
 */
package com.quick.core.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.base.app.util.display.ScreenUtil;

import quick.com.core.R;

/**
 * <pre>
 *
 *     desc   : 要求dialog简洁和实用<br>
 *
 *              1.只能有两个按钮<br>
 * </pre>
 */
public class CommonDialog extends Dialog {
	/**
	 * Private so that instances come only from Builder.create, which supplies the dialog style.
	 */
	private CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects settings, and each setter returns this for chaining; nothing is applied until
	 * create, so setter order matters only between setGravity and the separate title or message
	 * gravity setters.
	 */
	public static class Builder {
		/** 上下文 */
		private Context context;

		/** 标题 */
		private String title;

		/** 内容 */
		private String message;

		/** 自定义View */
		private View customView;

		/** 正面按钮 */
		private String positiveText;

		/** 负面按钮 */
		private String negativeText;

		/** 正面按钮 */
		private DialogInterface.OnClickListener positiveListener;

		/** 负面按钮 */
		private DialogInterface.OnClickListener negativeListener;

		/** dismiss listener */
		private DialogInterface.OnDismissListener dismissListener;

		/** 标题背景是否打开 */
		private boolean titleBgEnabled = false;

		/** 是否可以按返回键取消 */
		private boolean cancelable = true;

		/** 标题位置 */
		private int titleGravity = Gravity.CENTER;

		/** 消息位置 */
		private int messageGravity = Gravity.CENTER;

		public Builder(Context context) {
			this.context = context;

			// Without any positive-button call the dialog still shows one button labelled with
			// R.string.confirm; passing empty or null text to setPositiveButton hides it.
			positiveText = context.getString(R.string.confirm);
		}

		/**
		 * 创建dialog
		 * 
		 * @return
		 */
		public CommonDialog create() {
			final CommonDialog dialog = new CommonDialog(context,
					R.style.quick_dialog);
			// 加载layout
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.frm_dialog, null);

			LinearLayout llContent = (LinearLayout) layout
					.findViewById(R.id.ll_content);
			View llTitle = layout
					.findViewById(R.id.ll_title);
			View line = layout.findViewById(R.id.line);

			TextView tvTitle = (TextView) layout
					.findViewById(R.id.tv_title);
			TextView tvMessage = (TextView) layout
					.findViewById(R.id.tv_message);
			// Lets a long message scroll inside its TextView.
			tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

			Button btnPositive = (Button) layout
					.findViewById(R.id.btn_positive);
			Button btnNegative = (Button) layout
					.findViewById(R.id.btn_negative);

			View llNegative = layout.findViewById(R.id.ll_negative);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 返回键的
			dialog.setCancelable(cancelable);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}

			if (!TextUtils.isEmpty(title)) {
				tvTitle.setText(title);
				tvTitle.setGravity(titleGravity);
				tvTitle.setVisibility(View.VISIBLE);
				if (titleBgEnabled) {
					llTitle.setBackgroundResource(R.drawable.frm_dialog_title_bg);
				}
			} else {
				tvTitle.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(message)) {
				tvMessage.setText(message);
				tvMessage.setGravity(messageGravity);
				tvMessage.setVisibility(View.VISIBLE);
			} else {
				tvMessage.setVisibility(View.GONE);
				// The title row is hidden only when both title and message are empty, so a title
				// with no message keeps its row.
				if (TextUtils.isEmpty(title)) {
					llTitle.setVisibility(View.GONE);
				}
			}

			// Button layout follows four cases: both texts give two buttons; only positive gives
			// it the single-button background; only negative gives the negative button the
			// right-button background; neither also hides the divider line.
			if (!TextUtils.isEmpty(positiveText)) {
				btnPositive.setText(positiveText);
				btnPositive.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dismissal happens before the listener runs, so the listener need not
						// dismiss the dialog; positiveListener is read from the Builder when the
						// click happens.
						dialog.dismiss();
						if (positiveListener != null) {
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				btnPositive.setVisibility(View.GONE);
				btnNegative.setBackgroundResource(R.drawable.frm_click_dialog_right_btn_bg);
			}

			if (!TextUtils.isEmpty(negativeText)) {
				btnNegative.setText(negativeText);
				llNegative.setVisibility(View.VISIBLE);
				btnNegative.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (negativeListener != null) {
							negativeListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			} else {
				llNegative.setVisibility(View.GONE);
				// Depends on the positive button's visibility set above, so this block must stay
				// after the positive-button block.
				if (btnPositive.getVisibility() == View.GONE) {
					line.setVisibility(View.GONE);
				} else {
					btnPositive.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);
				}
			}

			// A custom view is added to the content area and hides the message, even when message
			// text was set.
			if (customView != null) {
				// A view still in an earlier dialog from this Builder leaves it for this one.
				if (customView.getParent() != null) {
					((ViewGroup) customView.getParent()).removeView(customView);
				}
				llContent.addView(customView);
				tvMessage.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);

			// The width is changed only when the dialog has a window.
			Window window = dialog.getWindow();
			if (window != null) {
				WindowManager.LayoutParams lp = window.getAttributes();
				// For example, a 1080-pixel-wide screen gives a window 864 pixels wide; the cast
				// drops any fraction.
				lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8); // 设置窗口宽度为屏幕的80%
				window.setAttributes(lp);
			}

			return dialog;
		}

		/**
		 * can not be cancelable by BACK key while cancelable is false
		 * 
		 * @param cancelable
		 * @return
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 设置自定义View
		 * 
		 * @param view
		 * @return
		 */
		public Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		/**
		 * 设置所有显示区域的位置
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setGravity(int gravity) {
			// Sets both alignments at once; a later setTitleGravity or setMessageGravity call
			// overrides just one of them, and an earlier one is overwritten.
			this.titleGravity = gravity;
			this.messageGravity = gravity;
			return this;
		}

		/**
		 * 设置内容
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 信息对齐方式
		 * 
		 * @param messageGravity
		 * @return
		 */
		public Builder setMessageGravity(int messageGravity) {
			this.messageGravity = messageGravity;
			return this;
		}

		/**
		 * 设置负面按钮
		 * 
		 * @param negativeText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			// A null or empty text hides the whole negative button area in create, whatever
			// listener is passed.
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置消失的监听
		 * 
		 * @param dismissListener
		 * @return
		 */
		public Builder setOnDismissListener(
				DialogInterface.OnDismissListener dismissListener) {
			this.dismissListener = dismissListener;
			return this;
		}

		/**
		 * 设置正面按钮
		 * 
		 * @param resId
		 * @return
		 */
		public Builder setPositiveButton(int resId,
				final DialogInterface.OnClickListener listener) {
			// Resolves the string at once through the builder's context, so resId must name a
			// string resource.
			this.positiveText = context.getString(resId);
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置正面按钮
		 * 
		 * @param positiveText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveText,
				final DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置标题的对齐方式
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setTitleGravity(int gravity) {
			this.titleGravity = gravity;
			return this;
		}
	}
}
