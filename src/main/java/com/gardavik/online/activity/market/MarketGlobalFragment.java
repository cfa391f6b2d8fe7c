/*
 * Shows a world map and a three-column grid of per-country market counts, both built from the list
 * that the presenter returns from getSupermarketCountryCount. onSuccess fills mShowDataList, and
 * the grid adapter, the map and the header all read from that list. A tap on a map region arrives
 * as an id string, which is looked up in the list and shown in a popup placed at the map's
 * reported position. A tap on a grid cell asks the map to zoom to that item's id. The popup's
 * detail link either hands the id "3317" to the host callback or opens MarketActivity for that
 * country.
 */
package com.gardavik.online.activity.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.adapter.day.MapTableAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.MapItemModel;
import com.gardavik.online.module.map.SvgMapView;
import com.gardavik.online.presenter.MarketPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class MarketGlobalFragment extends BaseFragment<MarketPresenter> implements MarketPresenter.MarketUi {
    private SvgMapView mSvgMapView;
    private RecyclerView mRecDataList;
    private TextView mTvMarketHead;
    private int mZoomPosition;

    /**
     * One list holds the rows for both views, so a grid position, a popup position and an index
     * into this list all mean the same row. onSuccess clears and refills it in place and never
     * replaces the object.
     */
    private List<MapItemModel> mShowDataList=new ArrayList<>();

    private MapTableAdapter mMapTableAdapter;

    @Override
    public int getContentView() {
        return R.layout.fragment_market_global;
    }

    @Override
    public MarketPresenter onCreatePresenter() {
        return new MarketPresenter(this);
    }

    @Override
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void initView() {
        mTvMarketHead=findViewById(R.id.tv_market_head);
        mSvgMapView=findViewById(R.id.svg_map_view);
        mRecDataList=findViewById(R.id.rec_data_list);

        // The map reports taps as strings, either an item id or one of the markers "null" and
        // "dismissPopupWindow", and isShowPop routes each one.
        mSvgMapView.setByValueCallBack(s -> isShowPop(s));

        GridLayoutManager linearLayoutManager=new GridLayoutManager(getActivity(),3);
        mRecDataList.setLayoutManager(linearLayoutManager);
        mMapTableAdapter=new MapTableAdapter(mShowDataList);
        // The adapter reports the tapped index, and the item id is turned into a string for the
        // map, so an id of 86 becomes "86".
        mMapTableAdapter.setByValueCallBack(integer -> {
            mZoomPosition = integer;
            mSvgMapView.setMapZoom(mShowDataList.get(integer).getId() + "");
        });

        mRecDataList.setAdapter(mMapTableAdapter);
    }

    private PopupWindow mPopupWindow;
    /**
     * Does nothing until the first popup has been built. After a dismiss the field still holds the
     * old PopupWindow, so a second call dismisses it again.
     */
    public void dismissPopupWindow(){
        if(mPopupWindow!=null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Both marker strings only close the popup, and any other string is treated as an item id.
     */
    private void isShowPop(String textId) {
        if ("null".equals(textId)) {
            dismissPopupWindow();
        } else {
            if ("dismissPopupWindow".equals(textId)) {
                dismissPopupWindow();
            } else {
                calculationId(textId);
            }
        }
    }

    /**
     * A linear search that compares each item's id, as a string, with the tapped id and keeps the
     * first match. If no item matches, or the matched slot is null, a read-failure toast is shown
     * instead of a popup.
     */
    private void calculationId(String textId) {
        int position = -1;
        int size = mShowDataList.size();
        for (int i = 0; i < size; i++) {
            if (textId.equals(mShowDataList.get(i).getId() + "")) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            MapItemModel model = mShowDataList.get(position);
            if (model == null) {
                ToastUtil.show(LanguageUtils.getReadFailText());
                return;
            }
            // The popup is placed at coordinates that the map reports through showWidth and
            // showHeight, not at a position computed here.
            createPopupWindow(position, model, getActivity(), mSvgMapView.showWidth(), mSvgMapView.showHeight());
        } else {
            ToastUtil.show(LanguageUtils.getReadFailText());
        }
    }

    /**
     * Each call dismisses any earlier popup, then builds a new PopupWindow and stores it in
     * mPopupWindow.
     */
    public PopupWindow createPopupWindow(int position, MapItemModel model, Context context, int w, int h) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_item_active, null, false);
        TextView tv_market_count = view.findViewById(R.id.tv_market_count);
        TextView tv_market_name = view.findViewById(R.id.tv_market_name);
        TextView tv_market_detail = view.findViewById(R.id.tv_market_detail);
        View view_arrow = view.findViewById(R.id.view_bar);

        // The old popup must be dismissed before the field is replaced, because after the
        // assignment nothing refers to it any more and it would stay on screen.
        dismissPopupWindow();
        mPopupWindow = new PopupWindow();
         int popupWindowWidth;
         int locationX = w, locationY = h;

        tv_market_count.setVisibility(View.VISIBLE);
        String text1 = LanguageUtils.getTranslateText(
                "市场 ",
                "Le marché ",
                "Mercado ",
                "Market "
                );

        String text2 = LanguageUtils.getTranslateText(
                "个",
                " un",
                " A",
                " individual"
                );

        // In English, with a count of 5, this reads "Market 5 individual".
        tv_market_count.setText(text1 + model.getCount() + text2);
        tv_market_name.setText(model.getName());

        tv_market_detail.setVisibility(View.VISIBLE);
        LanguageUtils.setTextView(tv_market_detail,
                "详情 >",
                "Détails >",
                "Detalles >",
                "Details >");

        view_arrow.setVisibility(View.VISIBLE);
        // The click captures this row's list position. gotoCountry reads the list again when the
        // link is tapped, so it sees whatever the list holds at that moment.
        tv_market_detail.setOnClickListener(v -> gotoCountry(position));

        mPopupWindow.setContentView(view);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 102 dp and converted to pixels by PopupUtils, while the height
        // wraps its content.
        popupWindowWidth = PopupUtils.dip2px(context, 102);
        mPopupWindow.setWidth(popupWindowWidth);
        mPopupWindow.setFocusable(false);
        PopupUtils.calculatePopWindowPos(mSvgMapView, view, locationX, locationY);

        int[] location2 = new int[2];
        view.getLocationOnScreen(location2);
        // A gravity of 0 means the x and y values are used as plain offsets, anchored through the
        // map view's window.
        mPopupWindow.showAtLocation(mSvgMapView, 0, locationX, locationY);
        return mPopupWindow;
    }

    /**
     * Set by the host. It receives only the string "3317", from gotoCountry.
     */
    private IByValueCallBack<String> mValueCallBack;
    public void setValueCallBack(IByValueCallBack<String> valueCallBack) {
        mValueCallBack = valueCallBack;
    }

    private void gotoCountry(int position) {
        // The target opens only when the row's count is above zero. Otherwise a "no market yet"
        // toast is shown.
        if (mShowDataList.size() > 0 && mShowDataList.get(position).getCount() > 0) {
            // Id 3317 is not opened here. The popup is closed and the id is passed to the host
            // callback.
            if ("3317".equals(mShowDataList.get(position).getId() + "")) {
                //跳转市场
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (mValueCallBack != null) {
                    mValueCallBack.onByValueObject("3317");
                }
            } else if (getActivity() instanceof NewMarketActivity) {
                NewMarketActivity activity = (NewMarketActivity) getActivity();
                Bundle bundle = new Bundle();
                bundle.putString("rootId", mShowDataList.get(position).getId() + "");
                bundle.putString("title", mShowDataList.get(position).getName() + "");
                activity.gotoActivity(activity, MarketActivity.class, bundle);
            }
        } else {
            ToastUtil.show(LanguageUtils.getTranslateText(
                    "暂无市场,正在努力开拓中,敬请期待",
                    "Pas de marché pour le moment",
                    "No hay Mercado",
                    "There is no market at present"
                    ));
        }
    }

    @Override
    public void initDataFragment() {
        mPresenter.getSupermarketCountryCount();
    }

    private int mTotalCount=0;
    @Override
    public void onSuccess(Object o) {
        // Responses that are null, or that are not a BaseDataListModel, leave the current state
        // unchanged.
        if(o==null){
            return;
        }
        if (o instanceof BaseDataListModel) {
            BaseDataListModel mapItemModels = (BaseDataListModel) o;
            List<MapItemModel> result = mapItemModels.getResult();

            // The list is cleared and the header updated even when the new result is empty. The
            // adapter and the map are refreshed only when the result holds items.
            if (mShowDataList != null)
                mShowDataList.clear();

            mTotalCount =mapItemModels.getTotalCount();
            setTextHead(mTotalCount);

            if(mapItemModels.isListNotEmpty(result)){
                mShowDataList.addAll(result);
                mMapTableAdapter.setDataListNotify(mShowDataList);

                mSvgMapView.setMapResource(mShowDataList, getActivity(), R.raw.world);
            }
        }
    }

    private void setTextHead(int count) {
        String text1 = LanguageUtils.getTranslateText(
                "世界各国",
                "La terre ",
                "La Tierra ",
                "Earth "
        );

        String text2 = LanguageUtils.getTranslateText(
                "已经有",
                "il y en a déjà ",
                "ya lo tengo ",
                "there are already "
                );

        String text3  = LanguageUtils.getTranslateText(
                "个实力市场加入",
                "le marché de la force rejoint",
                "strength market to join",
                "strength market to join"
                );

        // For a count of 12 in English this gives "Earth there are already  12 strength market to
        // join", with a double space because text2 already ends in a space.
        mTvMarketHead.setText(text1 + text2 + " " + count + " " + text3);
    }

    @Override
    public void onFail(ResponeThrowable throwable) {

    }

    @Override
    public void onGotoLogin(String token) {

    }

    @Override
    public void onDestroyView() {
        // The popup is anchored on mSvgMapView, so it is dismissed before the base class tears the
        // view down.
        dismissPopupWindow();
        super.onDestroyView();
    }
}
