/*
 * Generic RecyclerView adapter: subclasses choose a layout for each item and build a ViewHolder
 * from the inflated root, while the base class binds data and routes clicks. onCreateViewHolder
 * attaches the click and long-click handlers once per holder. Each handler looks up the holder's
 * position at click time, so it reports the item shown now, not the item the holder was first
 * bound to.
 */
package com.ixlezo.lzmj.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <通用RecyclerView适配器>
 * The layout id returned by getItemViewType(position, data) is also the view type, so
 * onCreateViewHolder inflates it and hands the root to the subclass. The list passed to
 * setDataList is kept as is, so callers may change it and call notifyDataSetChanged.
 */
public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>> {
    private List<Data> mDataList = new ArrayList<>();
    private AdapterListener<Data> mListener;

    public RecyclerAdapter() {
    }

    /**
     * @return 布局id，同时作为viewType
     */
    protected abstract int getItemViewType(int position, Data data);

    protected abstract ViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public int getItemViewType(int position) {
        // Delegates to the subclass with the item. The returned value comes back as viewType in
        // onCreateViewHolder and is inflated as a layout id, so it must be a layout resource.
        return getItemViewType(position, mDataList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder<Data> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder<Data> holder = onCreateViewHolder(root, viewType);
        // 点击与长按都交给外部监听器，数据取当前位置的数据
        root.setOnClickListener(v -> {
            // NO_POSITION means the holder currently has no place in the data, for example during
            // a removal or before a refresh is laid out; the click is dropped rather than reading
            // a wrong index.
            int position = holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(holder, mDataList.get(position));
            }
        });
        root.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemLongClick(holder, mDataList.get(position));
                // Returning true consumes the long press. With no listener or no position the
                // method returns false, so normal handling continues.
                return true;
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<Data> holder, int position) {
        holder.onBind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 设置数据并刷新
     */
    public void setDataList(List<Data> dataList) {
        // A null list becomes an empty one, so getItemCount and the position lookups never
        // dereference null.
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setListener(AdapterListener<Data> listener) {
        mListener = listener;
    }

    public interface AdapterListener<Data> {
        void onItemClick(ViewHolder<Data> holder, Data data);

        void onItemLongClick(ViewHolder<Data> holder, Data data);
    }

    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        protected View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        protected abstract void onBind(Data data);
    }
}
