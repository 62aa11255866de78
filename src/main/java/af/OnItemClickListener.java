package af;

import android.view.View;

/**
 * 条目内按钮的点击：tag 区分是哪个按钮
 */
public interface OnItemClickListener {
    void goOnClick(int position, int tag, View v);
}
