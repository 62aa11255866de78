package com.fentalio.bhsb.fragment;

/**
 * 定制结果的一页：某长度配所选发色的作品（参数 tagId 为 "id,colorId"），按最热排序
 */
public class CustomFragment extends SortFragment {
}
