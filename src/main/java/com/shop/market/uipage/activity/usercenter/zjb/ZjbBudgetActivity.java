/*
 * Pages through the account's income and expense records, ten per request, under three tabs.
 * selectTab resets paging and loads page 1 through budgetHandler, which replaces the adapter's
 * list. Pulling the list runs pullToRefresh, which asks for curPage + 1 through
 * pullToRefreshHandler, which appends the records and then advances curPage. Both handlers share
 * one HttpClientTransaction and write totalElements, which pullToRefresh compares with curPage
 * times the page size to decide whether more records exist. Tapping a row opens the detail page
 * with that row's trsSeq.
 */
package com.shop.market.uipage.activity.usercenter.zjb;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;
import com.shop.market.R;
import com.shop.market.adapter.BudgetAdapter;
import com.shop.market.base.BaseActivity;
import com.shop.market.base.annotations.ContentView;
import com.shop.market.base.annotations.ViewById;
import com.shop.market.base.httpclient.HttpClientTransaction;
import com.shop.market.base.httpclient.RequestInterface;
import com.shop.market.base.httpclient.YnShopHandler;
import com.shop.market.base.util.GsonHelper;
import com.shop.market.base.util.IntentHelper;
import com.shop.market.bean._enum.BudgetState;
import com.shop.market.bean.jsonbean.ZjbBudgetBean;
import com.shop.market.service.IZjbService;
import com.shop.market.service.impl.ZjbServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 微金宝，收支明细
 *
 */

@ContentView(layout = R.layout.activity_zjb_budget)
public class ZjbBudgetActivity extends BaseActivity {

    /**
     * Page size sent with every request, and the factor pullToRefresh uses to count how many
     * records are already loaded.
     */
    private final int defaultPageRecord = 10;

    // 微金宝服务接口服务类
    private IZjbService zjbService = new ZjbServiceImpl();

    // 收支明细请求
    private HttpClientTransaction budgetTransaction;
    private YnShopHandler budgetHandler;                    // 一般进入收支明细的情况
    /**
     * Both handlers report through budgetTransaction, so only one budget request runs through that
     * transaction at a time.
     */
    private YnShopHandler pullToRefreshHandler;             // 下拉刷新的情况
    private String budgetTransactionTitle = "获取账单详情，请稍等···";

    // 收支明细适配器
    private BudgetAdapter budgetAdapter;

    // 当前请求的页码，以及分页的总记录数
    private int curPage;
    /**
     * Record total reported for the current tab; it stays 0 until a response arrives, and with 0
     * pullToRefresh treats the list as complete.
     */
    private int totalElements;


    private BudgetState budgetState;            // 当前收支项

    // 顶部标题
    @ViewById(id = R.id.tvTopTitle)
    private TextView tvTopTitle;

    // 全部
    @ViewById(id = R.id.tvBudgetAll)
    private TextView tvBudgetAll;

    // 收入
    @ViewById(id = R.id.tvBudgetIn)
    private TextView tvBudgetIn;

    // 支出
    @ViewById(id = R.id.tvBudgetOut)
    private TextView tvBudgetOut;

    // 收支明细列表
    @ViewById(id = R.id.ptrelvBudget)
    private PullToRefreshListView ptrelvBudget;

    // tab数组
    private TextView[] tabArray;

    @Override
    protected void initData() {
        // Built from the injected view fields, so they must be set before initData runs; the order
        // here fixes which index each tab gets in selectTab.
        tabArray = new TextView[]{tvBudgetAll, tvBudgetIn, tvBudgetOut};

        // 请求服务器
        budgetTransaction = new HttpClientTransaction(this);
        // 第一次进入收支明细的情况
        budgetHandler = new YnShopHandler(this, budgetTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                ZjbBudgetBean zjbBudgetBean = GsonHelper.toZjbBudgetBean(response.get("data").toString());
                totalElements = zjbBudgetBean.getTotalElements();
                // The first page replaces whatever the adapter held, so records of a previously
                // selected tab are dropped.
                budgetAdapter.setBudgetContentList(zjbBudgetBean.getBudgetContentList());
                budgetAdapter.notifyDataSetChanged();
            }
        };

        // 下拉刷新加载更多的情况
        pullToRefreshHandler = new YnShopHandler(this, budgetTransaction) {
            @Override
            public void onDataSuccess(int statusCode, Header[] headers, JSONObject response) throws Exception {
                // Ends the pull indicator as soon as the next page arrives; RefreshTask may
                // already have ended it.
                ptrelvBudget.onRefreshComplete();
                ZjbBudgetBean zjbBudgetBean = GsonHelper.toZjbBudgetBean(response.get("data").toString());
                totalElements = zjbBudgetBean.getTotalElements();
                budgetAdapter.addList(zjbBudgetBean.getBudgetContentList());
                budgetAdapter.notifyDataSetChanged();
                // The page counts as loaded only now, so a failed request is asked for again.
                curPage++;
            }
        };
    }

    @Override
    protected void initView() {
        tvTopTitle.setText("收支明细");

        budgetAdapter = new BudgetAdapter(ZjbBudgetActivity.this);
        ptrelvBudget.setAdapter(budgetAdapter);
        // 列表项点击监听器实现，进入流单详情页面
        ptrelvBudget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The tapped position minus one is used as the list index, so a tap at position 3
                // opens entry 2 of the adapter's list.
                String trsSeq = budgetAdapter.getBudgetContentList().get(position - 1).getTrsSeq();
                Bundle bundle = new Bundle();
                bundle.putString("trsSeq", trsSeq);

                IntentHelper.startActivity(ZjbBudgetActivity.this, ZjbBudgetDetailActivity.class, bundle);
            }
        });
        // 下拉刷新监听器实现，加载更多数据
        ptrelvBudget.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // RefreshTask closes the pull indicator after about half a second whether or not a
                // request is made, while pullToRefresh runs at once on the main thread.
                new RefreshTask().execute();
                pullToRefresh();
            }
        });

        // 切换tab
        // 全部
        tvBudgetAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(BudgetState.ALL);
            }
        });
        // 收入
        tvBudgetIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(BudgetState.IN);
            }
        });
        // 支出
        tvBudgetOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(BudgetState.OUT);
            }
        });
    }

    @Override
    protected void afterInit() {
        selectTab(BudgetState.ALL);
    }

    /**
     * 切换tab操作
     * @param state
     */
    private void selectTab(BudgetState state) {
        budgetState = state;
        // Switching tabs restarts from page 1 with an unknown total. budgetHandler then replaces
        // the list instead of appending to it, and pulling is on again for the new tab.
        curPage = 1;
        totalElements = 0;
        ptrelvBudget.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        for (int i = 0; i < tabArray.length; i++) {
            // The tab whose array index equals state.getState() is selected and every other one is
            // cleared, so the order All, In, Out in tabArray has to line up with those values.
            if (i == state.getState()) {
                tabArray[i].setSelected(true);
            } else {
                tabArray[i].setSelected(false);
            }
        }

        budgetTransaction.start(new RequestInterface() {
            @Override
            public List<RequestHandle> makeRequest() {
                List<RequestHandle> list = new ArrayList<RequestHandle>();

                // makeRequest reads budgetState and curPage when it builds the call, after the
                // lines above have set them, so page 1 of the chosen tab's deal type is requested.
                list.add(zjbService.budget(ZjbBudgetActivity.this, budgetState.getDealType(), curPage, defaultPageRecord, budgetHandler));

                return list;
            }
        }, budgetTransactionTitle);
    }

    // 下拉刷新操作
    private void pullToRefresh() {
        // curPage times 10 is the count already loaded: with 25 records, page 1 gives 10 < 25 and
        // page 2 is asked for, page 2 gives 20 < 25 and page 3 is asked for, and page 3 gives 30,
        // not below 25, so the toast shows and pulling is turned off.
        if (curPage * defaultPageRecord < totalElements) {
            budgetTransaction.start(new RequestInterface() {
                @Override
                public List<RequestHandle> makeRequest() {
                    List<RequestHandle> list = new ArrayList<RequestHandle>();

                    // Asks for the page after curPage without changing it; pullToRefreshHandler
                    // advances curPage only on success.
                    list.add(zjbService.budget(ZjbBudgetActivity.this, budgetState.getDealType(), curPage + 1, defaultPageRecord, pullToRefreshHandler));

                    return list;
                }
            }, budgetTransactionTitle);
        } else {
            Toast.makeText(ZjbBudgetActivity.this, "已经没有数据了", Toast.LENGTH_SHORT).show();
            // Turns pulling off once everything is loaded; selectTab turns it back on.
            ptrelvBudget.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    // 下拉刷新异步任务实现
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits 500 ms off the main thread before onPostExecute ends the refresh; an
                // interrupt only ends the wait early.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ptrelvBudget.onRefreshComplete();
        }
    }
}
