package com.quick.core.ui.widget.segbar;

/**
 * <pre>
 *  1.选项卡的监听器
 * </pre>
 * 
 *
 */
public interface SegListener {
	
	/**
	 * 响应点击事件
	 * @param selectedIndex
	 */
	void segAction(int selectedIndex);
}
