/*
 * Common base for RecyclerView adapters. It holds a data list, the RecyclerView it is attached to,
 * that view's Context and an item listener for subclasses. The list is never null after
 * construction, and the set methods keep the caller's list instance rather than copying it, so
 * later changes to that list show after a notify. mContext and mRecyclerView are set only in
 * onAttachedToRecyclerView, so they are null until the adapter is attached.
 */
package com.gardavik.online.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：数据列表、所在 RecyclerView 的 Context 和条目点击监听
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mDataList;
    /** 挂到 RecyclerView 上时取它的 Context（即所在的 Activity） */
    protected Context mContext;
    /**
     * Set on attach, together with mContext.
     */
    protected RecyclerView mRecyclerView;
    /**
     * Stored for subclasses to call on item clicks; this class itself never calls it.
     */
    protected OnRvItemListener<T> mOnRvItemListener;

    public BaseAdapter(List<T> dataList) {
        setDataList(dataList);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    @Override
    public int getItemCount() {
        // mDataList cannot be null here because setDataList replaces null with an empty list.
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 保留传入的列表本身（调用方之后还会改它），null 当作空列表；不刷新
     */
    public void setDataList(List<T> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void setDataListNotify(List<T> dataList) {
        setDataList(dataList);
        // Passing the list the adapter already holds just triggers a full redraw.
        notifyDataSetChanged();
    }

    public void addDataListNotify(List<T> dataList) {
        // Appends to the held list, which is the caller's own list when one was given, so that
        // list grows too.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void addDataNotify(T data) {
        // Uses a full data-set notification rather than an insert notification, so every visible
        // row is rebound.
        mDataList.add(data);
        notifyDataSetChanged();
    }

    public OnRvItemListener<T> getOnRvItemListener() {
        return mOnRvItemListener;
    }

    public void setOnRvItemListener(OnRvItemListener<T> onRvItemListener) {
        mOnRvItemListener = onRvItemListener;
    }
}
