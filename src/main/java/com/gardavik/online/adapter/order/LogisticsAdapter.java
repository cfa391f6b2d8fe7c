/*
 * Renders each logistics record of an order as a card with a numbered heading, carrier with
 * tracking number or contact phone, an optional licence plate, a delivery-mode label, remarks, and
 * two horizontal strips of voucher pictures. onBindViewHolder delegates to
 * LogisticsHolder.setData, which branches on the record's type (1 versus anything else) to choose
 * which fields appear and which value the copy button copies. Fixed labels are translated through
 * LanguageUtils once per holder in initView, while per-record text is rewritten on every bind.
 * Each voucher strip gets its own PictureHorizontalAdapter whose taps open a preview through
 * PictureSelector.
 */
package com.gardavik.online.adapter.order;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.online.MyApplication;
import com.gardavik.online.R;
import com.gardavik.online.adapter.BaseAdapter;
import com.gardavik.online.model.day.GoodModel;
import com.gardavik.online.model.pay.LogisticsModel;
import com.gardavik.ui.language.LanguageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息适配器
 */
public class LogisticsAdapter extends BaseAdapter<LogisticsModel.LogisticsListModel, LogisticsAdapter.LogisticsHolder> {

    public LogisticsAdapter(List<LogisticsModel.LogisticsListModel> logisticsListModelList) {
        super(logisticsListModelList);
    }

    @Override
    public LogisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsHolder(LayoutInflater.from(mContext).inflate(R.layout.rec_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(LogisticsHolder holder, int position) {
        // All binding lives in the holder so it can reach its own views and mDataList directly.
        holder.setData(position);
    }

    public class LogisticsHolder extends RecyclerView.ViewHolder {
        /**
         * These numerals are used for card headings only when LanguageUtils reports locale type 0,
         * and indices 0 to 19 cover the first twenty records.
         */
        private String[] numArray = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一"
                , "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};
        private TextView tvLogisticsInfo;
        private TextView tvExpressCompanyName;
        private TextView tvExpressOddNumbers;
        private TextView tvCopyExpressInfo;
        private TextView tvLicensePlateNumber;
        private TextView tvLicensePlateNumberInfo;
        private TextView tvLogisticsModeType;
        private TextView tvModeInfo;
        private TextView tvLogisticsDeliveryVoucher;
        private RecyclerView recLogisticsDeliveryVoucher;
        private TextView tvCommodityDeliveryVoucher;
        private RecyclerView recCommodityDeliveryVoucher;

        public LogisticsHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View rootView) {
            tvLogisticsInfo = rootView.findViewById(R.id.tv_logistics_info);
            tvExpressCompanyName = rootView.findViewById(R.id.tv_express_company_name);
            tvExpressOddNumbers = rootView.findViewById(R.id.tv_express_odd_numbers);
            tvCopyExpressInfo = rootView.findViewById(R.id.tv_copy_express_info);
            tvLicensePlateNumber = rootView.findViewById(R.id.tv_license_plate_number);
            tvLicensePlateNumberInfo = rootView.findViewById(R.id.tv_license_plate_number_info);
            tvLogisticsModeType = rootView.findViewById(R.id.tv_logistics_mode_type);
            // This view is kept as a local because its text is set once here and never changes per
            // record.
            TextView tvLogisticsMode = rootView.findViewById(R.id.tv_logistics_mode);
            tvModeInfo = rootView.findViewById(R.id.tv_mode_info);
            tvLogisticsDeliveryVoucher = rootView.findViewById(R.id.tv_logistics_delivery_voucher);
            recLogisticsDeliveryVoucher = rootView.findViewById(R.id.rec_logistics_delivery_voucher);
            tvCommodityDeliveryVoucher = rootView.findViewById(R.id.tv_commodity_delivery_voucher);
            recCommodityDeliveryVoucher = rootView.findViewById(R.id.rec_commodity_delivery_voucher);

            // These labels are set only here, not in setData, so a recycled holder keeps the text
            // chosen when it was created.
            LanguageUtils.setTextView(tvCopyExpressInfo, "复制", "Copier", "Copiar", "Copy");
            String logisticsModeInfo = LanguageUtils.getTranslateText("物流方式:  ", "Mode de livraison", "Método de distribución", "Logistics method");
            LanguageUtils.setTextView(tvLicensePlateNumber, "车牌号码:  ", "Plaque d'immatriculation:", "Matrícula:", "Licence plate:");
            tvLogisticsMode.setText(logisticsModeInfo);
            LanguageUtils.setTextView(tvLogisticsDeliveryVoucher, "物流发货凭证", "Certificat d'expédition logistique", "Comprobante de entrega logística", "Logistics delivery voucher");
            LanguageUtils.setTextView(tvCommodityDeliveryVoucher, "商品发货凭证", "Certificat d'expédition de marchandises", "Comprobante de envío del producto", "Commodity delivery voucher");
        }

        /**
         * This is called on every bind; it reads the record at position and rewrites each
         * per-record view.
         */
        public void setData(int position) {
            LogisticsModel.LogisticsListModel logisticsListModel = mDataList.get(position);
            // Null entries return without touching any view.
            if (logisticsListModel == null) {
                return;
            }
            tvLogisticsInfo.setText(getLogisticsInfo(position));
            // Type 1 is the express branch, where the second field shows the tracking number and
            // the plate row is hidden. Every other type takes the freight branch, which shows the
            // contact phone and truck number.
            if (logisticsListModel.getType() == 1) {
                //快递
                tvExpressCompanyName.setText(logisticsListModel.getLogisticsCompany() + ":  ");
                tvExpressOddNumbers.setText(logisticsListModel.getLogisticsNo() + "   |");
                // Plate visibility is set in both branches because holders are recycled across
                // records of different types.
                setLicensePlateVisibilityState(View.GONE);
                String logisticsDeliveryExpressInfo = LanguageUtils.getTranslateText("物流/快递发货", "Logistique / livraison express", "Logística / entrega urgente", "Logistics/express delivery");
                tvLogisticsModeType.setText(logisticsDeliveryExpressInfo);
            } else {
                //零担
                tvExpressCompanyName.setText(logisticsListModel.getLogisticsCompany() + ":  ");
                tvExpressOddNumbers.setText(logisticsListModel.getContactPhone() + "   |");
                setLicensePlateVisibilityState(View.VISIBLE);
                tvLicensePlateNumberInfo.setText(logisticsListModel.getTruckNo());
                String logisticsDeliveryFreightInfo = LanguageUtils.getTranslateText("货运零担发货", "Livraison de zéro chargement", "Envío de carga", "Freight LTL delivery");
                tvLogisticsModeType.setText(logisticsDeliveryFreightInfo);
            }
            String remarksInfo = LanguageUtils.getTranslateText("备注:", "Commentaires:", "Notas:", "remarks:");
            // The label and note are joined with three spaces, and the span colours only the label
            // characters, from 0 up to remarksInfo.length().
            SpannableString displayRemarks = new SpannableString(remarksInfo + "   " + logisticsListModel.getNote());
            displayRemarks.setSpan(new ForegroundColorSpan(Color.parseColor("#162728")), 0, remarksInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvModeInfo.setText(displayRemarks);
            //物流发货凭证图片
            loadPicture1(logisticsListModel);
            //商品发货凭证图片
            loadPicture2(logisticsListModel);
            // The listener is re-registered on every bind so the lambda captures the current
            // record. It copies the same value shown in tvExpressOddNumbers, chosen by the same
            // type test.
            tvCopyExpressInfo.setOnClickListener(view -> {
                String expressCode = "";
                if (logisticsListModel.getType() == 1) {
                    //快递
                    expressCode = logisticsListModel.getLogisticsNo();
                } else {
                    //零担
                    expressCode = logisticsListModel.getContactPhone();
                }
                MyApplication.copy(expressCode);
            });
        }

        /**
         * Collects the six logistics document picture URLs, dropping empty ones; a record with
         * pictures only in slots 1 and 4 yields a two-item strip.
         */
        private void loadPicture1(LogisticsModel.LogisticsListModel logisticsListModel) {
            List<GoodModel> prList = new ArrayList<>();
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic1());
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic2());
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic3());
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic4());
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic5());
            addPicture(prList, logisticsListModel.getLogisticsDocumentPic6());
            if (prList.size() > 0) {
                // Ids are renumbered 0 to n-1 after filtering, so they follow strip positions
                // rather than the original slot numbers.
                for (int i = 0; i < prList.size(); i++) {
                    prList.get(i).setId(i);
                }
                // The heading and strip are shown or hidden together in both branches, so a
                // recycled holder never keeps a strip from another record.
                setViewVisibilityState(tvLogisticsDeliveryVoucher, View.VISIBLE);
                setViewVisibilityState(recLogisticsDeliveryVoucher, View.VISIBLE);

                // A new layout manager and adapter are built on every bind, replacing whatever the
                // recycled holder had.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recLogisticsDeliveryVoucher.setLayoutManager(layoutManager);
                PictureHorizontalAdapter horizontalAdapter = new PictureHorizontalAdapter(prList);
                // The tapped strip position becomes the preview start index, and the preview list
                // is built at tap time from the same prList. mContext must be an Activity for the
                // cast.
                horizontalAdapter.setByValueCallBack(position -> PictureSelector.create((Activity) mContext).externalPicturePreview(position, getList(prList), 0));
                recLogisticsDeliveryVoucher.setAdapter(horizontalAdapter);
            } else {
                setViewVisibilityState(tvLogisticsDeliveryVoucher, View.GONE);
                setViewVisibilityState(recLogisticsDeliveryVoucher, View.GONE);
            }
        }

        //预览图片集合
        private List<LocalMedia> getList(List<GoodModel> goodModelList) {
            // Each LocalMedia gets the URL as both path and compress path, and entries whose
            // getcImage is empty are skipped.
            List<LocalMedia> list = new ArrayList<>();
            for (int i = 0; i < goodModelList.size(); i++) {
                String pathUrl = goodModelList.get(i).getcImage();
                if (TextUtils.isEmpty(pathUrl)) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(pathUrl);
                media.setCompressPath(pathUrl);
                list.add(media);
            }
            return list;
        }

        /**
         * Works like loadPicture1, but over the six goods picture fields, and feeds the commodity
         * voucher heading and strip.
         */
        private void loadPicture2(LogisticsModel.LogisticsListModel logisticsListModel) {
            List<GoodModel> prList = new ArrayList<>();
            addPicture(prList, logisticsListModel.getGoodsPicture1());
            addPicture(prList, logisticsListModel.getGoodsPicture2());
            addPicture(prList, logisticsListModel.getGoodsPicture3());
            addPicture(prList, logisticsListModel.getGoodsPicture4());
            addPicture(prList, logisticsListModel.getGoodsPicture5());
            addPicture(prList, logisticsListModel.getGoodsPicture6());

            if (prList.size() > 0) {
                for (int i = 0; i < prList.size(); i++) {
                    prList.get(i).setId(i);
                }
                setViewVisibilityState(tvCommodityDeliveryVoucher, View.VISIBLE);
                setViewVisibilityState(recCommodityDeliveryVoucher, View.VISIBLE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                recCommodityDeliveryVoucher.setLayoutManager(layoutManager);
                PictureHorizontalAdapter horizontalAdapter = new PictureHorizontalAdapter(prList);
                horizontalAdapter.setByValueCallBack(position -> PictureSelector.create((Activity) mContext).externalPicturePreview(position, getList(prList), 0));
                recCommodityDeliveryVoucher.setAdapter(horizontalAdapter);
            } else {
                setViewVisibilityState(tvCommodityDeliveryVoucher, View.GONE);
                setViewVisibilityState(recCommodityDeliveryVoucher, View.GONE);
            }
        }

        private void setViewVisibilityState(View view, int state) {
            view.setVisibility(state);
        }

        /**
         * TextUtils.isEmpty covers both null and "", so a blank slot adds no picture.
         */
        private void addPicture(List<GoodModel> prList, String url) {
            if (!TextUtils.isEmpty(url)) {
                GoodModel pr = new GoodModel(url);
                prList.add(pr);
            }
        }

        //设置车牌号码控件是否显示
        private void setLicensePlateVisibilityState(int state) {
            // The plate label and its value always share the same visibility.
            tvLicensePlateNumber.setVisibility(state);
            tvLicensePlateNumberInfo.setVisibility(state);
        }

        /**
         * The heading is the translated word plus an ordinal. With locale type 0, position 2
         * appends numArray[2], while position 20 falls past the 20-entry array and appends 21. Any
         * other locale type appends position + 1, for example 3 for position 2.
         */
        private String getLogisticsInfo(int position) {
            int length = numArray.length;
            String logisticsNumInfo = LanguageUtils.getTranslateText("物流", "Livraison", "Distribución", "Logistics");
            String logisticsNumInfo2 = "";
            if (LanguageUtils.getCurrentLocaleType() == 0) {
                if (position >= length) {
                    logisticsNumInfo2 = logisticsNumInfo + (position + 1);
                } else {
                    logisticsNumInfo2 = logisticsNumInfo + numArray[position];
                }
            } else {
                logisticsNumInfo2 = logisticsNumInfo + (position + 1);
            }
            return logisticsNumInfo2;
        }
    }
}
