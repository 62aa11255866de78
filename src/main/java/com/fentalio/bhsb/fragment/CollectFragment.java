/*
 * Lists the user's collected works, shops or designers, chosen by the int type argument, in a
 * ListView with an empty-state text. Each load requests the list for that type and picks the
 * matching Gson type. It then flattens every item into a three-string row of id, title and image
 * URL; the adapter shows these rows, and the click handler uses the id to open the right detail
 * screen. Loads run on every onResume and on tab reselect, and each successful load replaces rows
 * completely. Responses that arrive after the fragment has left its activity are ignored.
 */
package com.fentalio.bhsb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.bean.Designer;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Shop;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.ui.BaseActivity;
import com.fentalio.bhsb.ui.DesignerDetailActivity;
import com.fentalio.bhsb.ui.ShopActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.TabReselectListener;
import util.HttpUtils;
import util.ImageLoader;
import util.ToastUtils;

/**
 * 我的收藏的一页：参数 type 1 作品，2 门店，3 发型师；每次回到此页都重新读取，点一行打开其页面
 */
public class CollectFragment extends Fragment implements TabReselectListener {
    /**
     * type fills %1$d in loadData; for example, type 2 requests ...list?type=2.
     */
    static final String URL = "http://api.service.example/user/collect/list?type=%1$d";

    /**
     * 1 selects works and 2 selects shops. open, loadData and row all treat any other value as
     * designers.
     */
    private int type;
    private ListView lv_collect;
    private TextView tv_empty_content;
    /** 每行的 id、标题和图片 */
    private final List<String[]> rows = new ArrayList<String[]>();
    /**
     * An anonymous adapter over rows. Every change to rows must be followed by
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created. A bundle without a type key gives 0,
        // which is handled as designers.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        lv_collect = (ListView) view.findViewById(R.id.lv_collect);
        tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        // The empty view appears whenever rows is empty, including before the first load
        // completes.
        lv_collect.setEmptyView(tv_empty_content);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row view when one is passed and inflates only for new rows.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_collect_item, parent, false);
                }
                String[] row = rows.get(position);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(row[1]);
                // row[2] is null when a work or shop has no images; icon_nopic is passed alongside
                // it.
                ImageLoader.display(row[2], (ImageView) convertView.findViewById(R.id.iv_icon), 120, 120,
                        R.drawable.icon_nopic, null);
                return convertView;
            }
        };
        lv_collect.setAdapter(adapter);
        lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 of a row is the id, which open routes by type.
                open(rows.get(position)[0]);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page becomes visible again, so changes made on a detail screen
        // opened from here show on return.
        loadData();
    }

    @Override
    public void onTabReselect() {
        // Scrolls back to the first row before reloading.
        lv_collect.setSelection(0);
        loadData();
    }

    /**
     * Maps type to the target screen and the extra key it reads: 1 goes to ViewPicActivity with
     * workid, 2 to ShopActivity with shopId, and anything else to DesignerDetailActivity with
     * designerId.
     */
    private void open(String id) {
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putString("workid", id);
            ToastUtils.startActivity(getActivity(), ViewPicActivity.class, bundle);
        } else if (type == 2) {
            bundle.putString("shopId", id);
            ToastUtils.startActivity(getActivity(), ShopActivity.class, bundle);
        } else {
            bundle.putString("designerId", id);
            ToastUtils.startActivity(getActivity(), DesignerDetailActivity.class, bundle);
        }
    }

    final void loadData() {
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), String.format(URL, type), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley may deliver after the fragment has been detached. Without this check, the
                // BaseActivity call below would be made on null.
                if (getActivity() == null) {
                    return;
                }
                // The Gson type must follow type, so that row() receives Work, Shop or Designer
                // instances it can cast.
                Type resultType = type == 1 ? new TypeToken<ResultTO<ArrayList<Work>>>() {}.getType()
                        : type == 2 ? new TypeToken<ResultTO<ArrayList<Shop>>>() {}.getType()
                        : new TypeToken<ResultTO<ArrayList<Designer>>>() {}.getType();
                ((BaseActivity) getActivity()).getResult(response, resultType, new ResultCallback<List<Object>>() {
                    @Override
                    public void success(List<Object> list) {
                        // Clears before adding, so each load replaces the list instead of
                        // appending. An empty result leaves rows empty and brings up the empty
                        // view.
                        rows.clear();
                        for (Object o : list) {
                            rows.add(row(o));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // On failure, rows is left alone, so the previous list stays on screen.
                    @Override
                    public void failed() {
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reports the error through the activity only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).serverError();
                }
            }
        }, null, null);
    }

    /**
     * Flattens an item into {id, title, imageUrl}. Works and shops use their first image, or null
     * when the image list is null or empty; designers use their avatar. Anything that is not a
     * Work or Shop is cast to Designer, so the list may hold only these three types.
     */
    private static String[] row(Object o) {
        if (o instanceof Work) {
            Work w = (Work) o;
            return new String[] {w.getId(), w.getTopic(), w.getImages() == null || w.getImages().isEmpty() ? null : w.getImages().get(0).getUrl()};
        }
        if (o instanceof Shop) {
            Shop s = (Shop) o;
            return new String[] {s.getId(), s.getName(), s.getImages() == null || s.getImages().isEmpty() ? null : s.getImages().get(0).getUrl()};
        }
        Designer d = (Designer) o;
        return new String[] {d.getId(), d.getName(), d.getAvatar()};
    }
}
