/*
 * Searches points of interest with AMap's PoiSearch, limited to the city passed in the bundle, and
 * lists them in a RecyclerView. A search field inflated into the toolbar starts an asynchronous
 * search on every non-empty text change and on the send or enter key. onPoiSearched fills the
 * adapter with the results. Tapping a row stores the chosen PoiItem and a refresh flag in the
 * app-wide store, then finishes. initData prefills the field, so it relies on initView having
 * created the header views first.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.bean.base.ListBaseAdapter;
import com.torvero.qiantuebo.bean.base.SuperViewHolder;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.baseutils.ComUtil;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.utils.baseutils.MyToast;

import java.util.List;

/**
 * 搜索的页面
 */
public class SearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * This field and ivClose are not bound by ButterKnife; initSearchTitle looks them up in the
     * inflated header.
     */
    EditText searchEdit;
    LinearLayout ivClose;
    /**
     * City limit for every query; empty when the bundle has no city.
     */
    private String city;
    /**
     * Text of the last send or enter action.
     */
    private String content = "";
    private List<PoiItem> historyList;

    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";

    @BindView(R.id.r_list)
    RecyclerView rList;


    @BindView(R.id.ll_clear)
    LinearLayout llClear;

    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.sv_history)
    ScrollView svHistory;
    private PoiSearch poiSearch;
    ListBaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_searchcar);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initSearchTitle();
        rList.setLayoutManager(new LinearLayoutManager(context));
        // Rows hold PoiItems. A successful search replaces the list as a whole through
        // setDataList, and clearing the field empties it.
        adapter = new ListBaseAdapter<PoiItem>(context) {
            @Override
            public int getLayoutId() {
                return R.layout.adapter_search;
            }

            @Override
            public void onBindItemHolder(SuperViewHolder holder, final int position) {
                PoiItem model = getDataList().get(position);
                TextView title = holder.getView(R.id.tv_title);
                TextView address = holder.getView(R.id.tv_address);
                title.setText(model.getTitle());
                // The address line joins city, district and snippet with dashes, as in
                // "CityA-DistrictB-Road 1".
                address.setText(model.getCityName() + "-" + model.getAdName() + "-" + model.getSnippet());
                holder.getView(R.id.cl_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is returned through the app-wide value store under "refresh"
                        // and "search_" rather than through a result Intent.
                        getApp().putValue("refresh",true);
                        getApp().putValue("search_", getDataList().get(position));
                        finish();
                    }
                });
            }
        };
        rList.setAdapter(adapter);

    }

    @Override
    public void initData() {
        city = getBundle().getString("city", "");
        String content = getBundle().getString("content", "");
        // Setting the text fires afterTextChanged, so a non-empty prefill starts a search at once.
        // This local content shadows the field of the same name.
        searchEdit.setText(content);
        // Puts the cursor at the end of the prefilled text.
        searchEdit.setSelection(content.length());
        llClear.setVisibility(View.GONE);

    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Emptying the field fires afterTextChanged, which hides the close button and
                // clears the list.
                searchEdit.setText("");
                break;
        }
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only CODE_AMAP_SUCCESS replaces the rows. Any other code leaves the current list in place
        // and is only logged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            adapter.setDataList(poiResult.getPois());
        } else {
            MyLog.e("查询失败 错误码：" + rCode);
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void initSearchTitle() {
        Toolbar header = (Toolbar) getHeader();
        // The layout id also serves as a view id: the inflated view is tagged with it, so a repeat
        // call finds it and does not add a second header.
        if (header.findViewById(R.layout.in_search) == null) {
            View view = View.inflate(context, R.layout.in_search, header);
            view.setId(R.layout.in_search);
            getView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            /*定义header*/
            ivClose = getViewAndClick(view, R.id.iv_close);
            ivClose.setVisibility(View.VISIBLE);
            searchEdit = getView(view, R.id.search_edit);
            Drawable drawable = getResources().getDrawable(R.mipmap.search_head);
            int size = AppUtil.dip2px(context, 15);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
            // set; the icon is 15 dp square.
            drawable.setBounds(0, 0, size, size);
            searchEdit.setCompoundDrawables(drawable, null, null, null);
            ComUtil.showSoftInputFromWindow(this, searchEdit);
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The send action and the enter key both count. A hardware enter sends down
                    // and up events, but only the up event, or a null event from the IME, runs the
                    // search. Returning true consumes both events.
                    if (actionId == EditorInfo.IME_ACTION_SEND ||
                            event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        content = searchEdit.getText().toString();
                        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                            if (!AppUtil.isEmptyNoNull(content)) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                                }
                                // A keyword query with an empty type string, limited to city.
                                PoiSearch.Query query = new PoiSearch.Query(content, "", city);
                                poiSearch = new PoiSearch(SearchActivity.this, query);
                                poiSearch.setOnPoiSearchListener(SearchActivity.this);
                                poiSearch.searchPOIAsyn();
                            } else {
                                // Empty text only shows a toast and hides the keyboard; no search
                                // runs and the list is left as it is.
                                MyToast.show(getApp(), "搜索的东西是空的！");
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                                searchEdit.clearFocus();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each non-empty change starts a fresh search and replaces poiSearch; the
                    // results arrive later in onPoiSearched.
                    if (s.length() > 0) {
                        ivClose.setVisibility(View.VISIBLE);
                        PoiSearch.Query query = new PoiSearch.Query(s.toString(), "", city);
                        poiSearch = new PoiSearch(SearchActivity.this, query);
                        poiSearch.setOnPoiSearchListener(SearchActivity.this);
                        poiSearch.searchPOIAsyn();
                    } else {
                        ivClose.setVisibility(View.GONE);
                        adapter.clear();
                    }
                }
            });
        }
    }
}
