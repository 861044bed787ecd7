/*
 * Shows a list of ListBean rows as a popup menu in a RecyclerView and reports the tapped bean to a
 * listener. init builds the content view, sizes the window from an optional width in dp, and
 * connects the adapter's position callback to a lookup in the same list. Each show method toggles,
 * so calling it while the popup is showing dismisses it instead. The listener may be set after
 * construction, because both callbacks read the field only when they fire.
 */
package com.zh.common.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.zh.common.R;
import com.zh.common.view.list.ListAdapter;
import com.zh.common.view.list.ListBean;

import java.util.List;

public class EasyMenuPopupWindow extends PopupWindow {
    private OnPupItemClickListener onPupItemClickListener = null;
    private final Context mContext;
    private ListAdapter mAdapter;
    /**
     * This is the same list object that the adapter indexes, so positions from the adapter map
     * straight onto it.
     */
    private final List<ListBean> listBeans;

    public interface OnPupItemClickListener {
        void onDismiss();

        void onPupItemClick(ListBean listBean);
    }

    public EasyMenuPopupWindow(Context context, List<ListBean> listBeans, ListBean listBean) {
        mContext = context;
        this.listBeans = listBeans;
        // A width of -1 selects the full-width branch in init.
        init(context, listBeans, listBean, -1);
    }

    public EasyMenuPopupWindow(Context context, List<ListBean> listBeans, ListBean listBean, int width) {
        mContext = context;
        this.listBeans = listBeans;
        init(context, listBeans, listBean, width);
    }

    private void init(Context context, List<ListBean> listBeans, ListBean listBean, int width) {
        //加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_select_choice, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        //创建布局管理
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(manager);
        //设置Adapter
        mAdapter = new ListAdapter(mContext, listBeans, listBean, position -> {
            // Without a listener a tap does nothing and the popup stays open.
            if (onPupItemClickListener != null) {
                onPupItemClickListener.onPupItemClick(listBeans.get(position));
                dismiss();
                onPupItemClickListener.onDismiss();
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // The width is in dp, so 200 becomes SizeUtils.dp2px(200) pixels with the drawable
        // background, while zero or a negative value gives a full-width window with a white
        // background.
        if (width > 0) {
            this.setWidth(SizeUtils.dp2px(width));
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setBackgroundResource(R.drawable.customer_menu_shape_publish);
        } else {
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setBackgroundResource(R.color.white);
        }
        // 设置弹出窗体的内容，并使其可点击
        this.setContentView(view);
        // Being focusable lets the popup take key events and, with outside touches enabled, close
        // when the user touches outside it.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AlertDialogStyle);
        //点击外部关闭窗口
        this.setOutsideTouchable(true);
        this.update();
        // This fires on every dismissal, including outside touches and the toggle in show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPupItemClickListener != null) {
                    onPupItemClickListener.onDismiss();
                }
            }
        });
    }

    public void show(View anchor) {
        if (!isShowing()) {
            // Places the popup 10 pixels below the anchor's bottom-left corner.
            showAsDropDown(anchor, 0, 10);
        } else {
            dismiss();
        }
    }

    public void show(View anchor, int xoff, int yoff) {
        if (!isShowing()) {
            showAsDropDown(anchor, xoff, yoff);
        } else {
            dismiss();
        }
    }

    public void show(View anchor, int gravity, int xoff, int yoff) {
        if (!isShowing()) {
            // Positions the popup by gravity within the anchor's window rather than relative to
            // the anchor view itself.
            showAtLocation(anchor, gravity, xoff, yoff);
        } else {
            dismiss();
        }
    }

    public void setOnPupItemClickListener(OnPupItemClickListener onPupItemClickListener) {
        this.onPupItemClickListener = onPupItemClickListener;
    }

}
