/*
 * Binds an editable list of delivery entries, each a card with a delivery method, number, company,
 * phone, note and two three-slot picture grids. Edits in the card's fields and in the method
 * picker are written straight into the bound DeliveredEntity in mDataList, and most such changes
 * call dataChanged so a registered OnDataNotifyListener can react. The chosen method decides which
 * labels appear and whether the number field displays logisticsNo or truckNo. Each bind builds
 * fresh DeliveredProductAdapter and DeliveredLogisticsAdapter grids. Their callbacks open the
 * gallery, remove pictures or preview them through PictureSelector, so mContext must be an
 * Activity.
 */
package com.gardavik.online.adapter.order;

import android.app.Activity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.gardavik.base.face.MyTextWatcher;
import com.gardavik.base.utils.GsonUtil;
import com.gardavik.base.utils.LogUtil;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.DeliveredEntity;
import com.gardavik.online.util.GlideImageEngine;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.LogisticsEntity;
import com.gardavik.ui.language.LanguageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class DeliveredAdapter extends BaseAdapter<DeliveredEntity, DeliveredAdapter.DeliveredHolder> {
    /**
     * Optional listener that dataChanged calls after field edits, picture changes and method
     * choices; while it is null, those changes notify nobody.
     */
    OnDataNotifyListener onDataNotifyListener;

    /**
     * Signals only that something changed and carries no data about what changed or where.
     */
    public interface OnDataNotifyListener {
        void onChange();
    }

    public DeliveredAdapter(List<DeliveredEntity> list) {
        super(list);

    }

    @NonNull
    @Override
    public DeliveredHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_delivered_input_adapter, parent, false);
        return new DeliveredHolder(inflate);
    }


    /**
     * Builds the card title from the translated logistics word plus an index. When
     * getCurrentLocaleType returns 0, positions not above the array length take the numArray label
     * at that index, so position 0 gets its first entry. In every other case the number is
     * position + 1, so position 0 gives "1".
     */
    private String getLogisticsInfo(int poistion) {
        String logistics;
        String info;
        int length = numArray.length;

        if (LanguageUtils.getCurrentLocaleType() == 0) {
            logistics = LanguageUtils.getTranslateText("物流","Livraison","Distribución","Logistics");
            if (poistion > length) {
                info = logistics + (poistion + 1);
            } else {
                info = logistics + numArray[poistion];
            }
        } else {
            logistics = LanguageUtils.getTranslateText("物流","Livraison","Distribución","Logistics");
            info = logistics + (poistion + 1);
        }

        return info;
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveredHolder holder, int position) {
        // The delete control is hidden while only one card exists, so the list cannot be emptied
        // from the card UI.
        holder.mLlDel.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
        DeliveredEntity info = mDataList.get(position);

        holder.mTvNameOrder.setText(getLogisticsInfo(position));
        // Calling setText on these EditTexts also runs the text watchers registered in the
        // holder's constructor.
        holder.mEtLogisticsCompanyValue.setText(info.logisticsCompany);
        holder.mEtLogisticsPhoneValue.setText(info.contactPhone);


        // A method whose id is "1" shows logisticsNo with shipper-style labels and hides
        // linearItem; any other method shows truckNo with carrier-style labels and shows
        // linearItem. Comparing with "1".equals lets a null id fall to the else branch, but
        // logisticsEntity itself must not be null.
        if ("1".equals(info.logisticsEntity.getId())) {
            holder.mEtLogisticsSnValue.setText(info.logisticsNo);
            LanguageUtils.setTextView(holder.mTvLogisticsCompany,"物流公司","Entreprise de livraison","Compañía de distribución","Logistics company");
            LanguageUtils.setTextView(holder.mTvLogisticsSn,"物流单号","Numéro de livraison","Número de orden de distribución","Logistics order number");
            LanguageUtils.setTextView(holder.mTvLogisticsPhone,"发货人手机号","Téléphone de l'expéditeur","Teléfono del remitente","Shipper phone number");
            holder.linearItem.setVisibility(View.GONE);
        } else {
            holder.mEtLogisticsSnValue.setText(info.truckNo);
            LanguageUtils.setTextView(holder.mTvLogisticsCompany,"承运公司/个人","Transporteur/personne","Transportista/persona","Carrier company/individual");
            LanguageUtils.setTextView(holder.mTvLogisticsSn,"车牌号码","Plaque d'immatriculation","Matrícula","Licence plate");
            LanguageUtils.setTextView(holder.mTvLogisticsPhone,"联系电话","téléphone contact","Número contacto","Contact number");
            holder.linearItem.setVisibility(View.VISIBLE);
        }
        holder.mTvLogisticsTypeValue.setText(info.logisticsEntity.getName());
        holder.mEtLogisticsMemoValue.setText(info.note);
        // The counter shows the note length against 50, e.g. a 12-character note reads "12/50".
        holder.mTvMemoSum.setText(holder.mEtLogisticsMemoValue.getText().length() + "/50");

        // Hidden when the list holds four entries or when this is not the last card. For example,
        // with three cards only position 2 shows it, and with four cards none does.
        holder.mTvAdd.setVisibility((
                mDataList.size() == 4 || position != mDataList.size() - 1) ? View.GONE : View.VISIBLE);

        // New layout managers and child adapters are built on every bind, so the callbacks below
        // capture this holder and this entry's picture lists.
        holder.mRvProductImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        DeliveredProductAdapter mProductAdapter = new DeliveredProductAdapter(info.productList);
        holder.mRvProductImages.setAdapter(mProductAdapter);

        holder.mRvLogisticsImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        DeliveredLogisticsAdapter mLogisticsAdapter = new DeliveredLogisticsAdapter(info.logisticsList);
        holder.mRvLogisticsImages.setAdapter(mLogisticsAdapter);
        // Counters read the list size over three, matching the three-pick cap that showAlbum
        // enforces.
        holder.mTvProductCount.setText(info.productList.size() + "/3");
        holder.mTvLogisticsCount.setText(info.logisticsList.size() + "/3");
        mLogisticsAdapter.setOnRvItemListener(new DeliveredLogisticsAdapter.OnPictureListener() {
            @Override
            public void addPicture() {
                // The counter view is passed along so the gallery result can refresh it.
                showAlbum(mLogisticsAdapter, holder.mTvLogisticsCount);
            }

            @Override
            public void deletePicture(List<LocalMedia> list, int position) {
                super.deletePicture(list, position);
                // Removes the picture from the list the grid passed in, then redraws the whole
                // grid. The logistics grid's add slot returns once it is below its cap, and the
                // counter is refreshed from the new size.
                list.remove(position);
                mLogisticsAdapter.notifyDataSetChanged();
                holder.mTvLogisticsCount.setText(list.size() + "/3");
                dataChanged();
            }

            @Override
            public void onItemClick(List<LocalMedia> dataList, int position) {
                super.onItemClick(dataList, position);

                LogUtil.i("onItemClick = " + position);
                LocalMedia localMedia = dataList.get(position);
                // Videos open in PictureSelector's external video player; images open the preview
                // starting at the tapped index.
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    PictureSelector.create((Activity) mContext).externalPictureVideo(localMedia.getPath());
                } else {
                    PictureSelector.create((Activity) mContext).externalPicturePreview(position, dataList, 0);
                }
            }
        });

        // Same handling as the logistics grid, but it updates mTvProductCount and works on the
        // product list.
        mProductAdapter.setOnRvItemListener(new DeliveredProductAdapter.OnPictureListener() {
            @Override
            public void addPicture() {
                showAlbum(mProductAdapter, holder.mTvProductCount);
            }

            @Override
            public void deletePicture(List<LocalMedia> list, int position) {
                super.deletePicture(list, position);
                list.remove(position);
                mProductAdapter.notifyDataSetChanged();
                holder.mTvProductCount.setText(list.size() + "/3");
                dataChanged();
            }

            @Override
            public void onItemClick(List<LocalMedia> dataList, int position) {
                super.onItemClick(dataList, position);

                LogUtil.i("onItemClick = " + position);
                LocalMedia localMedia = dataList.get(position);
                if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                    PictureSelector.create((Activity) mContext).externalPictureVideo(localMedia.getPath());
                } else {
                    PictureSelector.create((Activity) mContext).externalPicturePreview(position, dataList, 0);
                }
            }
        });

    }

    /**
     * Opens the gallery for images only, allowing as many picks as there are free slots: with one
     * picture already in the grid, maxSelectNum is 3 - 1 = 2. Picks are cropped to a 1:1 ratio and
     * compressed. The adapter parameter is a raw BaseAdapter, so the same method serves both child
     * grids.
     */
    private void showAlbum(BaseAdapter adapter, TextView textView) {
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideImageEngine())
                .maxSelectNum(3 - adapter.getDataList().size())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isCompress(true)
                .withAspectRatio(1, 1)
                .isEnableCrop(true)
                .videoMaxSecond(15)
                .videoMinSecond(2)
                .rotateEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LogUtil.e("onResult = " + result.size());
                        LogUtil.e("onResult = " + GsonUtil.toJson(result));
                        // Hands the picks to the grid through addDataListNotify, then reads the
                        // counter from the grid's list size afterwards. For example, one existing
                        // picture plus two picks reads "3/3".
                        adapter.addDataListNotify(result);
                        textView.setText(adapter.getDataList().size() + "/3");

                        dataChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Twenty title labels indexed by card position, read by getLogisticsInfo only when the locale
     * type is 0.
     */
    private String[] numArray = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};

    /**
     * Holds one card's views. Listeners that touch an entry are attached once, here, and look up
     * getBindingAdapterPosition when the event fires, so they act on whichever entry the holder is
     * bound to at that moment. A result of NO_POSITION makes them do nothing.
     */
    public class DeliveredHolder extends RecyclerView.ViewHolder {
        private TextView mTvAdd;
        private TextView mTvNameOrder;
        private LinearLayout mLlDel;
        private RecyclerView mRvProductImages;
        private TextView mTvProductCount;
        private TextView mTvLogisticsType;
        private TextView mTvLogisticsTypeValue;
        private TextView mTvLogisticsSn;
        private EditText mEtLogisticsSnValue;
        private TextView mTvLogisticsCompany;
        private EditText mEtLogisticsCompanyValue;
        private TextView mTvLogisticsPhone;
        private LinearLayout linearItem;
        private EditText mEtLogisticsPhoneValue;
        private TextView mTvLogisticsMemo;
        private EditText mEtLogisticsMemoValue;
        private TextView mTvMemoSum;
        private RecyclerView mRvLogisticsImages;
        private TextView mTvLogisticsCount;

        public DeliveredHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
            mTvLogisticsTypeValue.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The picker dialog is attached to the rl_root view of the hosting Activity, so
                // that layout must contain this id.
                DialogFactory.createLogisticsDialog(mContext,
                        (ViewGroup) ((Activity) mContext).findViewById(R.id.rl_root),
                        new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                                List<LogisticsEntity> deliveredList = LogisticsEntity.Factory.getDeliveredList();
                                // options1 indexes into getDeliveredList, so that list must hold
                                // the options in the same order the dialog shows them.
                                mDataList.get(position).logisticsEntity = deliveredList.get(options1);
                                mTvLogisticsTypeValue.setText(deliveredList.get(options1).getName());
                                // A full refresh rebinds this card, switching its labels, its
                                // number field and linearItem's visibility to the new method.
                                notifyDataSetChanged();
                                dataChanged();
                            }
                        });
            });
            mTvAdd.setOnClickListener(v -> {
                // Adds a blank entry only while fewer than four exist and only when the last entry
                // passes isValid; otherwise a toast asks the user to complete it first.
                if (getItemCount() < 4) {
                    Boolean valid = mDataList.get(mDataList.size() - 1).isValid();
                    if (valid) {
                        addDataNotify(new DeliveredEntity());
                    } else {
                        ToastUtil.show(LanguageUtils.getTranslateText("填写完整后在添加新的","Ajouter un nouveau après avoir rempli le formulaire complet","Complete El Nuevo después de completar","Add a new one after completing it"));
                    }
                }

            });
            mLlDel.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing and refreshing all cards re-evaluates titles, which card shows the add
                // button and whether the delete control stays visible. No dataChanged call is made
                // here.
                mDataList.remove(position);
                notifyDataSetChanged();
            });
            mEtLogisticsMemoValue.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Saves the note into the entry, then updates the counter from the edited
                    // text.
                    mDataList.get(position).note = s.toString();
                    dataChanged();
                    mTvMemoSum.setText(s.length() + "/50");
                }
            });
            mEtLogisticsSnValue.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // One field serves both numbers, so the text goes to logisticsNo and truckNo
                    // alike; onBindViewHolder displays whichever one matches the method.
                    mDataList.get(position).logisticsNo = s.toString();
                    mDataList.get(position).truckNo = s.toString();
                    dataChanged();
                }
            });
            mEtLogisticsPhoneValue.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mDataList.get(position).contactPhone = s.toString();
                    dataChanged();
                }
            });
            mEtLogisticsCompanyValue.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mDataList.get(position).logisticsCompany = s.toString();
                    dataChanged();
                }
            });
        }

        /**
         * Finds the card's views and sets the translated labels and hints that never change.
         * Labels that depend on the method are set in onBindViewHolder instead.
         */
        private void initView(@NonNull View itemView) {
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mTvNameOrder = itemView.findViewById(R.id.tv_name_order);
            mLlDel = itemView.findViewById(R.id.ll_del);
            mRvProductImages = itemView.findViewById(R.id.rv_product_images);
            mTvProductCount = itemView.findViewById(R.id.tv_product_count);
            mTvLogisticsType = itemView.findViewById(R.id.tv_logistics_type);
            mTvLogisticsTypeValue = itemView.findViewById(R.id.tv_logistics_type_value);
            mTvLogisticsSn = itemView.findViewById(R.id.tv_logistics_sn);
            mEtLogisticsSnValue = itemView.findViewById(R.id.et_logistics_sn_value);
            mTvLogisticsCompany = itemView.findViewById(R.id.tv_logistics_company);
            mEtLogisticsCompanyValue = itemView.findViewById(R.id.et_logistics_company_value);
            mTvLogisticsPhone = itemView.findViewById(R.id.tv_logistics_phone);
            linearItem = itemView.findViewById(R.id.linear_item);
            mEtLogisticsPhoneValue = itemView.findViewById(R.id.et_logistics_phone_value);
            mTvLogisticsMemo = itemView.findViewById(R.id.tv_logistics_memo);
            mEtLogisticsMemoValue = itemView.findViewById(R.id.et_logistics_memo_value);
            mTvMemoSum = itemView.findViewById(R.id.tv_memo_sum);
            mRvLogisticsImages = itemView.findViewById(R.id.rv_logistics_images);
            mTvLogisticsCount = itemView.findViewById(R.id.tv_logistics_count);

            TextView tv_01 = itemView.findViewById(R.id.tv_01);
            TextView tv_02 = itemView.findViewById(R.id.tv_02);
            TextView tv_03 = itemView.findViewById(R.id.tv_03);

            LanguageUtils.setTextView(tv_01,"删除","Supprimer","Eliminar","Delelte");
            LanguageUtils.setTextView(tv_02,"上传商品凭证","Ajouter le certificat du produit","Adjuntar certificado del producto","Upload product certificate");
            LanguageUtils.setTextView(tv_03,"上传物流凭证","Ajouter le certificat de la livraison","Adjuntar certificado de distribución","Upload logistics certificate");
            LanguageUtils.setTextView(mTvAdd,"+添加物流","Ajouter l'information de la livraison","Agregar distribución","Add logistics");
            LanguageUtils.setTextView(mTvLogisticsType,"物流方式","Moyen de livraison","Método de distribución","Logistics method");
            LanguageUtils.setTextView(mTvLogisticsMemo,"物流备注","Note de livraison","Observaciones de distribución","Logistics Remarks");

            mEtLogisticsSnValue.setHint(LanguageUtils.getPleaseFillIn("请填写"));
            mEtLogisticsCompanyValue.setHint(LanguageUtils.getPleaseFillIn("请填写"));
            mEtLogisticsPhoneValue.setHint(LanguageUtils.getPleaseFillIn("请填写"));
            mEtLogisticsMemoValue.setHint(LanguageUtils.getPleaseFillIn("请填写"));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because dataChanged checks
     * for null.
     */
    public void setOnDataNotifyListener(OnDataNotifyListener listener) {
        onDataNotifyListener = listener;
    }

    private void dataChanged() {
        if (onDataNotifyListener != null) {
            onDataNotifyListener.onChange();
        }
    }
}
