/*
 * Resume row variant that turns showFooter off, so it has no footer row and no checkboxes.
 */
package com.fentalio.bhsb.adaptor;

import android.content.Context;

import com.fentalio.bhsb.bean.Resume;

import java.util.List;

/**
 * 我的简历，横向一排卡片（不勾选，无加载行）
 */
public class BeautyIntroRowAdapter extends BeautyIntroAdapter {

    public BeautyIntroRowAdapter(Context context, List<Resume> list, boolean showHeader) {
        super(context, list, showHeader);
        // This is set right after super, because the base field starts as true.
        showFooter = false;
    }
}
