/*
 * Callback a list row uses to report which of its buttons was tapped.
 */
package listener;

import android.view.View;

/**
 * 列表条目中按钮的点击：position 条目，action 哪个按钮
 */
public interface OnItemClickListener {
    void onButtonClick(int position, int action, View v);
}
