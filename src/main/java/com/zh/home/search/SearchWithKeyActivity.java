/*
 * A search screen, reached through the "/home/search" route, that shows earlier keywords as
 * tappable tags and switches to a two-column result grid when the enter key is pressed in the
 * search box. initData fills tagList, then builds the tag adapter over it, then installs the
 * enter-key listener, then hides the empty-content hint. That order matters because the delete
 * icon's tint is chosen from whether tagList is empty when the adapter is built. searchResult and
 * readySearch toggle between the history view and the result view by switching the visibility of
 * the history row, the tags, the hint and the result list. Tapping a tag refills the box and shows
 * the keyboard, and the delete icon clears the history after a confirmation dialog.
 */
package com.zh.home.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.dialog.CustomDialog;
import com.zh.home.R;
import com.zh.home.R2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/search")
public class SearchWithKeyActivity extends BaseActivity {
    @BindView(R2.id.edtSearch)
    EditText edtSearch;
    @BindView(R2.id.ivClearSearch)
    ImageView ivClearSearch;
    @BindView(R2.id.rlaySearchFrame)
    RelativeLayout rlaySearchFrame;
    @BindView(R2.id.tvCancel)
    TextView tvCancel;
    @BindView(R2.id.rlayTitle)
    RelativeLayout rlayTitle;
    @BindView(R2.id.ivDelete)
    ImageView ivDelete;
    @BindView(R2.id.rlaySearchHistory)
    RelativeLayout rlaySearchHistory;
    @BindView(R2.id.tvSearchResult)
    TextView tvSearchResult;
    @BindView(R2.id.flowlayout)
    TagFlowLayout flowlayout;
    @BindView(R2.id.tvNotContent)
    TextView tvNotContent;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Obtained in initView and used by the enter-key listener to hide the soft keyboard.
     */
    InputMethodManager manager;
    /**
     * Backs both the tag flow layout and the result grid built in initTestData, so both show the
     * same entries.
     */
    private List<String> tagList = new ArrayList<>();
    private TagAdapter<String> tagAdapter;
    private CommonAdapter<String> commonAdapter;
    private List<String> searList = new ArrayList<>();

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_search_with_key;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//get keyboard manager
    }

    @Override
    protected void initData() {
        // Must run before initHistoryTag, whose icon tint and adapter both read tagList at build
        // time.
        testHistoryData();
        initHistoryTag();
        keyboardConfirm();
        searchNoThings();
    }

    /**
     * historical
     */
    private void initHistoryTag() {
        // The tint is chosen only here and in the delete dialog: color_b3 for an empty history,
        // color_c218 otherwise.
        if (tagList.isEmpty()) {
            ivDelete.setColorFilter(getResources().getColor(R.color.color_b3));
        } else {
            ivDelete.setColorFilter(getResources().getColor(R.color.color_c218));
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        tagAdapter = new TagAdapter<String>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false, because the flow layout adds the returned view
                // itself.
                TextView tvTag = (TextView) mInflater.inflate(R.layout.item_tag, flowlayout, false);
                tvTag.setText(s);
                return tvTag;
            }
        };
        flowlayout.setAdapter(tagAdapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {//点击事件
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes tagList directly, since the adapter was built over this
                // same list.
                String searchWord = tagList.get(position);
                edtSearch.setText(searchWord);
                edtSearch.setFocusable(true); //设置输入框可聚集
                edtSearch.setFocusableInTouchMode(true);//设置触摸聚焦
                edtSearch.requestFocus(); //请求焦点
                // Placing the cursor after the last character lets typing continue the chosen
                // word, e.g. a 3-character tag gives selection 3.
                edtSearch.setSelection(searchWord.length());//将光标移至文字末尾
                showKeyboard(edtSearch);
                // Brings the history and tags back into view, even if a result grid was showing.
                readySearch();
                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });

    }

    /**
     * 删除历史数据
     */
    private void showDeleteHistoryDialog() {
        new CustomDialog.Builder(getContext())
                .setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.delteHistory))
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    // The list is cleared in place and the adapter notified, so the flow layout
                    // redraws with no tags. The null check skips the refresh if no adapter was
                    // built.
                    tagList.clear();
                    if (tagAdapter != null) {
                        tagAdapter.notifyDataChanged();
                    }
                    dialog.dismiss();
                    // Greys the icon to match the empty-history tint used in initHistoryTag.
                    ivDelete.setColorFilter(getResources().getColor(R.color.color_b3));
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * 测试历史记录添加
     */
    private void testHistoryData() {
        // Adds eight fixed entries, two of them repeated. The list is not de-duplicated, so
        // repeats show as separate tags.
        tagList.add("你好");
        tagList.add("中国人民");
        tagList.add("世界和平万岁");
        tagList.add("中华人民共和国万岁");
        tagList.add("云笔记");
        tagList.add("云笔记");
        tagList.add("乒求冠军");
        tagList.add("中华人民共和国万岁");

    }

    /**
     * 键盘确认事件
     */
    private void keyboardConfirm() {
        edtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter delivers both a down and an up event, so checking ACTION_DOWN runs the
                // search once per key press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(edtSearch.getApplicationWindowToken(), 0);//从输入法中隐藏出来
                    }
                    // The text is read as typed and may be empty. No trimming or length check is
                    // made before it is passed on.
                    String keyWord = edtSearch.getText().toString();
                    searchWithKeyWord(keyWord);
                    searchResult();
                    // Runs after searchResult has made the list visible, and builds a new adapter
                    // and layout manager on every enter press.
                    initTestData();
                }
                // Returning false leaves the key event unconsumed, so the EditText's own enter
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * 根据关键字进行搜索记录访问
     */
    private void searchWithKeyWord(String keyWord) {
    }

    /**
     * 搜索的结果测试数据
     */
    private void initTestData() {
        // A span count of 2 lays the results out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        commonAdapter = new CommonAdapter<String>(this, R.layout.item_home_note_list_child_grid, tagList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tvContent, s);
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(commonAdapter);
    }

    /**
     * 进行查询到没有东西
     */
    private void searchNoThings() {
        // INVISIBLE keeps the hint's space in the layout, unlike the GONE that searchResult later
        // sets.
        tvNotContent.setVisibility(View.INVISIBLE);
    }

    /**
     * 搜索的结果
     */
    private void searchResult() {
        // Hides the history row and tags and shows the result title, list and refresh container.
        rlaySearchHistory.setVisibility(View.GONE);
        tvSearchResult.setVisibility(View.VISIBLE);
        tvNotContent.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        flowlayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R2.id.tvCancel, R2.id.ivDelete, R2.id.ivClearSearch})
    public void onViewClicked(View view) {
        // The annotation needs the constant ids from R2, while the runtime comparison uses the
        // resource ids from R.
        if (view.getId() == R.id.tvCancel) {
            finish();

        } else if (view.getId() == R.id.ivDelete) {
            showDeleteHistoryDialog();

        } else if (view.getId() == R.id.ivClearSearch) {
            // Only the text is cleared; the tags and any shown results stay as they are.
            edtSearch.setText("");

        }
    }

    /**
     * Static and based on the application context, so it can be called without an activity
     * reference. The view should already have focus for the keyboard to attach to it.
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.mApplication.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the view; a keyboard already up stays up.
        imm.showSoftInput(view, 0);
    }

    /**
     * 准备搜索
     */
    private void readySearch() {
        // Restores the history and tags and hides the refresh container. tvSearchResult and
        // recyclerView keep whatever visibility they had.
        flowlayout.setVisibility(View.VISIBLE);
        rlaySearchHistory.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

}
