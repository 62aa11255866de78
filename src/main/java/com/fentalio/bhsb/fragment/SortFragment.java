/*
 * Shows a two-column grid of works for one tag, sorted by the sortType argument, and opens a
 * work's images on tap. load() puts the tag id and sort type into the URL and appends the device
 * location when MainApp.location is set. It then shows a wait dialog, and on success replaces the
 * works and toggles the empty text. Tab reselect runs load() again with the same arguments.
 */
package com.fentalio.bhsb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.DesignerWorkGridAdapter;
import com.fentalio.bhsb.bean.ResultTO;
import com.fentalio.bhsb.bean.Work;
import com.fentalio.bhsb.ui.BaseActivity;
import com.fentalio.bhsb.ui.ViewPicActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import callback.ResultCallback;
import listener.TabReselectListener;
import util.HttpUtils;

/**
 * 某标签的作品：参数 tagId（"id" 或 "id,colorId"）、logId、sortType（1 最热，2 最新，3 最近）。
 * 点作品打开作品图片；再次点当前标签时重新加载。
 */
public class SortFragment extends Fragment implements TabReselectListener {

    /**
     * %1$s takes tagId as is, so a combined "id,colorId" sends both ids in one parameter; %2$d
     * takes sortType.
     */
    static final String WORKS_URL = "http://api.service.example/designer/work/tag/list?tagId=%1$s&sortType=%2$d";

    GridView gv;
    TextView tv_empty_content;
    DesignerWorkGridAdapter adapter;
    /**
     * Shared by reference with DesignerWorkGridAdapter, and cleared and refilled as a whole on
     * each successful load.
     */
    ArrayList<Work> works = new ArrayList<Work>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        gv = (GridView) view.findViewById(R.id.gv);
        tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        // The fragment_grid layout is also used by StyleListFragment, which sets no column count;
        // this grid sets two here.
        gv.setNumColumns(2);
        adapter = new DesignerWorkGridAdapter(getActivity(), works);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Work work = works.get(position);
                // Logs the tap with the user id (empty when logged out), the logId argument and
                // the work id before opening the work.
                MainApp.getInstance().trackEvent(getActivity(), MainApp.user == null ? "" : MainApp.user.getId(),
                        getArguments().getString("logId"), work.getId());
                Intent intent = new Intent(getActivity(), ViewPicActivity.class);
                intent.putExtra("workid", work.getId());
                startActivity(intent);
            }
        });
        // Starts loading as soon as the view exists.
        load();
        return view;
    }

    void load() {
        // Kept in a final local so the callbacks below use this same activity reference.
        final BaseActivity activity = (BaseActivity) getActivity();
        String url = String.format(WORKS_URL, getArguments().getString("tagId"),
                getArguments().getInt("sortType", 1));
        // Coordinates are added only when a location is known; otherwise the request carries none.
        if (MainApp.location != null) {
            url += "&lat=" + MainApp.location.getLatitude() + "&lng=" + MainApp.location.getLongitude();
        }
        activity.showInitWaitDialog();
        HttpUtils.get(MainApp.getInstance().getRequestQueue(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                activity.getResult(response, new TypeToken<ResultTO<ArrayList<Work>>>() {}.getType(),
                        new ResultCallback<ArrayList<Work>>() {
                            @Override
                            public void success(ArrayList<Work> result) {
                                // Clears before adding, so a reload replaces the grid. A null
                                // result leaves it empty.
                                works.clear();
                                if (result != null) {
                                    works.addAll(result);
                                }
                                adapter.notifyDataSetChanged();
                                // The empty text is shown by hand, since no empty view is attached
                                // to this GridView.
                                tv_empty_content.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void failed() {
                            }
                        });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors go to the activity's shared handler, and the grid keeps its
                // previous works.
                activity.serverError();
            }
        }, null, null);
    }

    @Override
    public void onTabReselect() {
        // Reloads with the same arguments, replacing the current works.
        load();
    }
}
