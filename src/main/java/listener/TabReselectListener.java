package listener;

/**
 * 点击已选中的标签时回调：PagerSlidingTabStrip 通知所在 Activity，Activity 再转给当前页的 Fragment
 */
public interface TabReselectListener {
    void onTabReselect();
}
