/*
 * Keeps one list, messages, as the only data the adapter reads. initData empties that list,
 * refills it from SystemMessageEngine.queryAll, sets the empty label's visibility and tells the
 * adapter to redraw. Both delete paths change the store first and then call initData again, so the
 * screen is always reloaded from storage rather than edited in place. initData uses the adapter
 * created in initView, so it must run after initView.
 */
package com.zh.mine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zh.base.db.engine.SystemMessageEngine;
import com.zh.base.db.table.SystemMessage;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.utils.DateUtils;
import com.zh.mine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息: lists the stored system messages, newest first. A long press deletes one message and
 * the title button deletes them all.
 */
@Route(path = "/mine/message_detail")
public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;

    /**
     * MessageAdapter reads this list directly by position, so getItemCount and onBindViewHolder
     * always see its current contents.
     */
    private final List<SystemMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mine_message_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.mine_message_title);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        rvMessage.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Clearing first makes a reload replace the contents rather than append to them. Without
        // this, each delete would duplicate the messages that remain.
        messages.clear();
        messages.addAll(SystemMessageEngine.getInstance(this).queryAll(this));
        // An empty result shows tvEmpty. The RecyclerView stays in the layout with zero rows.
        tvEmpty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
        // A full refresh is used because a reload may change any number of rows.
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ivBack, R.id.tvOperation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.tvOperation) {
            // Deletes every stored message, then reloads so that the list and the empty label
            // match the now-empty store.
            SystemMessageEngine.getInstance(this).deleteAllMessage(this);
            initData();
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SystemMessage message = messages.get(position);
            holder.tvMsgTitle.setText(message.getTitle());
            holder.tvMsgContent.setText(message.getContent());
            // The pattern gives a four-digit year, two-digit month and day separated by dots, then
            // 24-hour hours and minutes.
            holder.tvMsgTime.setText(DateUtils.getStringByFormat(message.getDate(), "yyyy.MM.dd HH:mm"));
            // The listener captures this row's message object, not its position, so it deletes the
            // message shown here. The listener is replaced on each rebind. Returning true consumes
            // the long press.
            holder.itemView.setOnLongClickListener(v -> {
                SystemMessageEngine.getInstance(MessageDetailActivity.this)
                        .deleteMessage(MessageDetailActivity.this, message.getId());
                initData();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvMsgTitle;
            TextView tvMsgContent;
            TextView tvMsgTime;

            /**
             * Looks up the three text views once per holder, so each bind only sets text.
             */
            Holder(@NonNull View itemView) {
                super(itemView);
                tvMsgTitle = itemView.findViewById(R.id.tvMsgTitle);
                tvMsgContent = itemView.findViewById(R.id.tvMsgContent);
                tvMsgTime = itemView.findViewById(R.id.tvMsgTime);
            }
        }
    }
}
