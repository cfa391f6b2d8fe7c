/*
 * Shows a list of addresses, one row per AddressEntity, and turns taps on a row into callbacks.
 * Rows are bound straight from the adapter's list, so a list index equals an adapter position. The
 * check, edit and delete taps reach the listener only when it implements AddressManagerListener. A
 * tap elsewhere on the row goes to the plain item callback of any listener. The adapter refuses to
 * unset or delete the default address, showing a translated toast instead of calling out.
 */
package com.gardavik.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.model.AddressEntity;
import com.gardavik.ui.language.LanguageUtils;

import java.util.List;

/**
 * @Description 地址管理
 **/
public class AddressManagerAdapter extends BaseAdapter<AddressEntity, AddressManagerAdapter.AddressManagerHolder> {
    public AddressManagerAdapter(List<AddressEntity> dataList) {
        super(dataList);
    }

    @Override
    public AddressManagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_address_manager_item, parent, false);
        return new AddressManagerHolder(inflate);
    }

    @Override
    public void onBindViewHolder(AddressManagerHolder holder, int position) {
        AddressEntity entity = mDataList.get(position);
        holder.mTvAddress.setText(entity.getAllAddress());
        // The check mark follows the entity's default flag, so after a full refresh every row
        // redraws its mark from the data.
        holder.mTvCheck.setSelected(entity.isDefault());
        holder.mTvName.setText(entity.getConsignee());
        holder.mTvPhone.setText(entity.getPhone());
    }

    /**
     * Looks up the row views once and wires their click handlers. Each handler reads the current
     * position at tap time rather than capturing one, because rows are recycled.
     */
    public class AddressManagerHolder extends RecyclerView.ViewHolder {
        private ImageView mIvFlag;
        private LinearLayout mLlPeople;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddress;
        private TextView mTvCheck;
        private TextView mTvCheckHint;
        private TextView mTvEdit;
        private TextView mTvEditHint;
        private LinearLayout mLlCheck;
        private LinearLayout mLlEdit;
        private ImageView mIvDel;

        public AddressManagerHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mIvFlag = (ImageView) itemView.findViewById(R.id.iv_flag);
            mLlPeople = (LinearLayout) itemView.findViewById(R.id.ll_people);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvCheck = (TextView) itemView.findViewById(R.id.tv_check);
            mTvCheckHint = (TextView) itemView.findViewById(R.id.tv_check_hint);
            // Hint labels are fixed text chosen by language, so they are set once here and not on
            // each bind.
            LanguageUtils.setTextView(mTvCheckHint, "设置默认地址", "Adresse par défaut", "Dirección predeterminada", "Set as default address");
            mTvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            mTvEditHint = (TextView) itemView.findViewById(R.id.tv_edit_hint);
            LanguageUtils.setTextView(mTvEditHint, "编辑", "Modifier", "Editar", "Edit");
            mLlCheck = (LinearLayout) itemView.findViewById(R.id.ll_check);
            mLlEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            mIvDel = (ImageView) itemView.findViewById(R.id.iv_del);

            // If no AddressManagerListener is registered, this tap does nothing at all. Tapping
            // the address that is already default only shows a toast.
            mLlCheck.setOnClickListener(v -> {
                if (mOnRvItemListener != null && mOnRvItemListener instanceof AddressManagerListener) {
                    AddressManagerListener listener = (AddressManagerListener) mOnRvItemListener;
                    int position = getBindingAdapterPosition();
                    // NO_POSITION means the row is being removed or not yet laid out, so indexing
                    // the list with it would fail.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AddressEntity entity = mDataList.get(position);
                    if (entity.isDefault()) {
                        ToastUtil.show(LanguageUtils.getTranslateText("不能取消默认地址","Vous ne pouvez pas annuler l'adresse par défaut","No se puede cancelar la dirección predeterminada","You cannot cancel the default address"));
                        return;
                    }
                    // For example, with three rows and a tap on index 1, indices 0 and 2 get
                    // setChecked(false) before index 1 is handled.
                    int size = mDataList.size();
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            mDataList.get(i).setChecked(false);
                        }
                    }
                    // The default flag had to be false to get past the check above, so this passes
                    // true.
                    entity.setChecked(!entity.isDefault());
                    // A full refresh is needed because rows other than the tapped one may change
                    // their mark.
                    notifyDataSetChanged();
                    listener.onDefaultCheck(entity.isDefault(), position);
                }
            });
            // Only forwards the tapped position to onEdit; the adapter changes nothing itself.
            mLlEdit.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && mOnRvItemListener instanceof AddressManagerListener) {
                    AddressManagerListener listener = (AddressManagerListener) mOnRvItemListener;
                    listener.onEdit(position);
                }
            });
            // For any non-default row the adapter only reports the position through onDel and
            // leaves removing the entry to the listener.
            mIvDel.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                AddressEntity entity = mDataList.get(position);
                if (entity.isDefault()) {
                    ToastUtil.show(LanguageUtils.getTranslateText("不能删除默认地址","Vous ne pouvez pas supprimer l'adresse par défaut","No se puede eliminar la dirección predeterminada","You cannot delete the default address"));
                    return;
                }
                if (mOnRvItemListener != null && mOnRvItemListener instanceof AddressManagerListener) {
                    AddressManagerListener listener = (AddressManagerListener) mOnRvItemListener;
                    listener.onDel(position);
                }
            });

            // Any listener, not only AddressManagerListener, receives whole-row taps with the full
            // list and the tapped index.
            itemView.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (mOnRvItemListener != null && position != RecyclerView.NO_POSITION) {
                    mOnRvItemListener.onItemClick(mDataList, position);
                }
            });
        }
    }

    /**
     * A listener must implement this interface for the check, edit and delete areas to report
     * anything.
     */
    public interface AddressManagerListener extends OnRvItemListener {
        void onDefaultCheck(boolean isDefault, int position);

        void onEdit(int position);

        void onDel(int position);
    }
}
