/*
 * Builds, when the class loads, a fixed lookup of hair categories under the keys "hairStyle",
 * "styles" and "colorStyle", each a list of Common entries that pair a number and a code with a
 * Chinese label.
 */
package data;

import com.fentalio.bhsb.bean.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发型分类数据：hairStyle 长度（标签 0-6），styles 风格（100-199），colorStyle 发色（200-299）
 */
public class AppConstants {

    /**
     * Public, static and mutable: every caller shares this one map and its lists, so any change
     * made through it is seen everywhere.
     */
    public static Map<String, ArrayList<Common>> commonMap = new HashMap<String, ArrayList<Common>>();

    static {
        ArrayList<Common> hairStyle = new ArrayList<Common>();
        hairStyle.add(new Common(4, "2001", "长发"));
        hairStyle.add(new Common(5, "2002", "中发"));
        hairStyle.add(new Common(1, "2003", "短发"));
        hairStyle.add(new Common(2, "2004", "超短发"));
        commonMap.put("hairStyle", hairStyle);

        ArrayList<Common> styles = new ArrayList<Common>();
        styles.add(new Common(101, "2101", "韩式"));
        styles.add(new Common(102, "2102", "日系"));
        styles.add(new Common(105, "2105", "法式"));
        styles.add(new Common(110, "2110", "浪漫"));
        commonMap.put("styles", styles);

        ArrayList<Common> colorStyle = new ArrayList<Common>();
        colorStyle.add(new Common(200, "2200", "自然黑"));
        colorStyle.add(new Common(201, "2201", "亚麻棕"));
        colorStyle.add(new Common(202, "2202", "酒红色"));
        colorStyle.add(new Common(203, "2203", "栗色"));
        commonMap.put("colorStyle", colorStyle);
    }
}
