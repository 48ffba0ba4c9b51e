/*
 * Callback that binds one data item to a RecyclerAdapter.ViewHolder of the same type.
 */
package com.ixlezo.lzmj.utils;

/**
 * Description: <RecyclerAdapter更新数据到ViewHolder的接口>
 */
public interface AdapterCallback<Data> {
    void upData(Data data, RecyclerAdapter.ViewHolder<Data> holder);
}
