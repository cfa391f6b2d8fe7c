/*
 * Shows a national map and a three-column table of market counts per province, and lets the user
 * drill down into one province's cities. initDataFragment asks MarketPresenter for province
 * counts. onSuccess fills a full list and a short list of up to six entries for the current level,
 * then redraws the table and the map. Taps on the map go through calculationId to a popup, and
 * taps on the table go through gotoCity; both can reach gotoLastCity, which switches to city level
 * and reuses cached city data or requests it. The mIsClickCity flag is shared by every method to
 * decide which pair of lists, labels and map is in use, and lastStep clears it to return to the
 * province level.
 */
package com.gardavik.online.activity.market;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.adapter.day.MapTableAdapter;
import com.gardavik.online.callback.IByValueCallBack;
import com.gardavik.online.model.day.BaseDataListModel;
import com.gardavik.online.model.day.MapItemModel;
import com.gardavik.online.module.map.MyMapView;
import com.gardavik.online.presenter.MarketPresenter;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.language.LanguageUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

public class MarketMapFragment extends BaseFragment<MarketPresenter> implements MarketPresenter.MarketUi {

    private MyMapView mMapView;
    private TextView mTvMarketHead,mTvMarketFoot;
    private ConstraintLayout mConHmhd;
    private RecyclerView mRecDataList;
    private MapTableAdapter mMapTableAdapter;
    /**
     * Full province list from the province response. Map ids and table positions are resolved
     * against it.
     */
    private List<MapItemModel> mAllDataList = new ArrayList<>();
    /**
     * The first entries of mAllDataList, at most six, shown while the province table is collapsed.
     */
    private List<MapItemModel> mShortDataList = new ArrayList<>();
    /**
     * Full city list for the last requested province; it is cleared and refilled on each city
     * response.
     */
    private List<MapItemModel> mAllCityDataList = new ArrayList<>();
    private List<MapItemModel> mShortCityDataList = new ArrayList<>();
    /**
     * This same instance is handed to MapTableAdapter, so every update clears and refills it
     * rather than assigning a new list.
     */
    private List<MapItemModel> mShowDataList = new ArrayList<>();//地区或城市表格显示数据集合
    /**
     * isShowAll and isShowAllCity record whether the province or city table is expanded;
     * mIsClickCity is true while the city level is shown.
     */
    private boolean isShowAll = false,isShowAllCity = false,mIsClickCity = false;
    /**
     * Name of the selected province. It is used for the header text, the substring checks that
     * pick a map, and the values sent through mValueCallBack.
     */
    private String mName = "";
    /**
     * mLastProvinceId is the id of the province whose city lists are cached, with -1 meaning none.
     * mTotalCount keeps the province total so lastStep can restore the header.
     */
    private int mLastProvinceId = -1,mTotalCount=0,mCityCount=0;
    private IByValueCallBack<String> mValueCallBack;

    @Override    public MarketPresenter onCreatePresenter() {        return new MarketPresenter(this);    }

    @Override    public int getContentView() {        return R.layout.fragment_market_map;    }

    @Override    public LifecycleProvider getLifecycleProvider() {        return this;    }
    /**
     * A failed city request resets the cached province id, so the next tap on the same province
     * sends the request again instead of reusing empty city lists.
     */
    @Override    public void onFail(ResponeThrowable responeThrowable) {        if (mIsClickCity) mLastProvinceId = -1;    }

    @Override
    public void initView() {
        //绑定控件
        mMapView = findViewById(R.id.my_map_view);
        mTvMarketHead = findViewById(R.id.tv_market_head);
        mTvMarketFoot = findViewById(R.id.tv_market_foot);
        mConHmhd = findViewById(R.id.con_hmhd);
        TextView detail = findViewById(R.id.tv_01);
        LanguageUtils.setTextView(detail,
                "详情 >",
                "Détails >",
                "Detalles >",
                "Details >");
        mConHmhd.setOnClickListener(view -> MarketDetailsActivity.startActivity(mContext, 58));
        mRecDataList = findViewById(R.id.rec_data_list);
        //init
        setProvincesFoot(true, true);
        mMapView = findViewById(R.id.my_map_view);
        // The map reports a tap as an "id=x=y" string, which calculationId resolves.
        mMapView.setByValueCallBack(this::calculationId);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        mRecDataList.setLayoutManager(layoutManager);
        mMapTableAdapter = new MapTableAdapter(mShowDataList);
        // The short lists are prefixes of the full lists, so a position in the shown table is also
        // a valid index into the full list of the current level.
        mMapTableAdapter.setByValueCallBack(this::gotoCity);
        mRecDataList.setAdapter(mMapTableAdapter);
        mTvMarketFoot.setOnClickListener(v -> showAllData());
    }
    
    /**
     * Finds the index of the item whose id matches the first field of value, searching the full
     * list of the current level, then opens a popup at the tapped point. Example: "13=240=510"
     * with id 13 at index 2 gives id 2, x 240 and y 510. An unmatched id only shows a read-failure
     * toast.
     */
    private void calculationId(String value) {
        int id = -1;
        int size = mIsClickCity ? mAllCityDataList.size() : mAllDataList.size();//当前数据集合长度
        for (int i = 0; i < size; i++) {
            int currId = mIsClickCity ? mAllCityDataList.get(i).getId() : mAllDataList.get(i).getId();//获取当前id
            // The comparison is done as text, between the first "="-separated field and the item
            // id turned into a string.
            String lastValue = value.split("=")[0];//获取传回的id
            if (lastValue.equals(currId+"")){
                id = i;
                break;
            }
        }
        if (id != -1){
            MapItemModel itemModel = mIsClickCity ? mAllCityDataList.get(id) : mAllDataList.get(id);
            if (itemModel == null) {
                ToastUtil.show(LanguageUtils.getReadFailText());
            }
            // The second and third fields are screen coordinates; a non-numeric field makes
            // Integer.parseInt throw NumberFormatException.
            int x = Integer.parseInt(value.split("=")[1]);
            int y = Integer.parseInt(value.split("=")[2]);
            createPopupWindow(id,itemModel,getActivity(),x,y);
        }else {
            ToastUtil.show(LanguageUtils.getReadFailText());
        }
    }

    /**
     * 气泡窗口
     */
    public PopupWindow createPopupWindow(int id,MapItemModel itemModel, Context context, int addressx, int addressy) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_item_active, null, false);
        TextView tvMarketCount,tvMarketName,tvMarketDetail;
        View mViewBar;
        tvMarketCount = rootView.findViewById(R.id.tv_market_count);
        tvMarketName = rootView.findViewById(R.id.tv_market_name);
        tvMarketDetail = rootView.findViewById(R.id.tv_market_detail);
        mViewBar = rootView.findViewById(R.id.view_bar);
        PopupWindow popupWindow = new PopupWindow();
        tvMarketCount.setVisibility(View.VISIBLE);
        String language1 = LanguageUtils.getTranslateText("市场 ", "Le marché ", "Mercado ", "Market ");
        String language2 = LanguageUtils.getTranslateText("个", " un", " A", " individual");
        tvMarketCount.setText(language1 + itemModel.getCount() +  language2);
        tvMarketName.setText(itemModel.getName());
        if (mIsClickCity){
            tvMarketDetail.setVisibility(View.GONE);
            mViewBar.setVisibility(View.GONE);
        }else {
            tvMarketDetail.setVisibility(View.VISIBLE);
            LanguageUtils.setTextView(tvMarketDetail,
                    "详情 >",
                    "Détails >",
                    "Detalles >",
                    "Details >");
            mViewBar.setVisibility(View.VISIBLE);
            // The listener captures popupWindow, which is created above, so the bubble can close
            // itself after starting the drill-down.
            tvMarketDetail.setOnClickListener(v -> {                    //跳转市场对应信息
                gotoLastCity(id);
                popupWindow.dismiss();//消失
            });
        }

        popupWindow.setContentView(rootView);//设置弹窗展示组件
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置弹窗大小
        // Fixed width of 102 dp, converted to pixels for the current screen.
        popupWindow.setWidth(PopupUtils.dip2px(context,102));
        popupWindow.setFocusable(true);//点击外部可隐藏
        // The first two entries of the returned array are used as the x and y offsets for
        // showAtLocation on the map view.
        int[] location = PopupUtils.calculatePopWindowPos(mMapView, rootView,addressx, addressy);
        rootView.getLocationOnScreen(new int[2]);
        popupWindow.showAtLocation(mMapView, Gravity.NO_GRAVITY, location[0], location[1]);  //设置popupWindow的显示位置
        return popupWindow;
    }

    public void setValueCallBack(IByValueCallBack<String> valueCallBack) {
        mValueCallBack = valueCallBack;
    }

    /**
     * At city level, a city with at least one market is reported to mValueCallBack as
     * "province=city=parentId=id". For example, name X, city Y, parentId 5 and id 12 give
     * "X=Y=5=12". At province level, the tap drills down instead.
     */
    private void gotoCity(int id) {
        if (mIsClickCity){//点击事件返回市场
            // The size check covers an empty city response; an empty list or a zero count both
            // fall through to the "no market" toast.
            if (mAllCityDataList.size() > 0 && mAllCityDataList.get(id).getCount() > 0){
                if (mValueCallBack != null){
                    MapItemModel item = mAllCityDataList.get(id);
                    String value = mName + "=" + item.getName()+ "=" + item.getParentId()+ "=" + item.getId();
                    mValueCallBack.onByValueObject(value);
                }
            }else {
                ToastUtil.show(LanguageUtils.getTranslateText("暂无市场,正在努力开拓中,敬请期待",
                        "Pas de marché pour le moment",
                        "No hay Mercado",
                        "There is no market at present"));
            }
        }else {//点击省区域进市场
            gotoLastCity(id);
        }
    }

    /**
     * 点击省区域进市场
     */
    private void gotoLastCity(int id) {
        // This guard ignores a second drill-down while already at city level, for example a popup
        // link pressed after the mode has changed.
        if (mIsClickCity) return;
        // The flag is set before isIntercept runs and is cleared again if the province is
        // rejected. mName must be assigned first because isIntercept reads it.
        mIsClickCity = true;
        MapItemModel item = mAllDataList.get(id);
        mName = item.getName();
        if (isIntercept()){
            mIsClickCity = false;
            return;
        }

        // Listeners receive the plain province name here, while city taps send the longer
        // four-field value.
        if (mValueCallBack != null) {
            mValueCallBack.onByValueObject(mName);
        }

        if (mName.contains("河北")){
            mConHmhd.setVisibility(View.VISIBLE);
        }else {
            mConHmhd.setVisibility(View.GONE);
        }
        // The header switches to the province name and that province's count, and the city table
        // starts collapsed.
        setTextHead(false,item.getCount());
        isShowAllCity = false;
        setProvincesFoot(false, true);
        // If the same province is opened again, the cached city lists are reused and no request is
        // sent: the map is redrawn and the short list is shown.
        if (mLastProvinceId == item.getId()){//省区域id相同
            initRaw();
            if (mShowDataList != null){
                mShowDataList.clear();
                mShowDataList.addAll(mShortCityDataList);
            }
            mMapTableAdapter.setDataListNotify(mShowDataList);
        }else {
            // The id is stored before the request, so onFail can reset it if the request fails.
            mLastProvinceId = item.getId();
            mPresenter.getSupermarketCityCount(item.getId()+"");
        }
    }

    /**
     * 返回上一步
     */
    public boolean lastStep() {
        if (mIsClickCity){//从城市返回区域地图
            if (mConHmhd.getVisibility() == View.VISIBLE) mConHmhd.setVisibility(View.GONE);
            mMapView.initRaw(mAllDataList,getActivity(),R.raw.hmhdchina);
            setTextHead(true,mTotalCount);
            if (mShowDataList != null){
                mShowDataList.clear();
                if (isShowAll) {
                    setProvincesFoot(true, false);
                    mShowDataList.addAll(mAllDataList);
                }else {
                    setProvincesFoot(true, true);
                    mShowDataList.addAll(mShortDataList);
                }
            }
            mMapTableAdapter.setDataListNotify(mShowDataList);

            mIsClickCity = false;
            return false;        //地区点击离开
        }else {
            return true;//地区未点击 执行父回退
        }
    }

    /**
     * Switches the table of the current level between its short and full list and flips the
     * matching flag. Example: at province level with isShowAll false, the full list is shown, the
     * footer offers to collapse, and isShowAll becomes true.
     */
    private void showAllData() {
        if (mShowDataList != null){
            mShowDataList.clear();
            if (mIsClickCity) {
                if (isShowAllCity) {
                    setProvincesFoot(false, true);
                    mShowDataList.addAll(mShortCityDataList);
                }else {
                    setProvincesFoot(false, false);
                    mShowDataList.addAll(mAllCityDataList);
                }
                isShowAllCity =! isShowAllCity;
            }else {
                if (isShowAll) {
                    setProvincesFoot(true, true);
                    mShowDataList.addAll(mShortDataList);
                }else {
                    setProvincesFoot(true, false);
                    mShowDataList.addAll(mAllDataList);
                }
                isShowAll =! isShowAll;
            }
            mMapTableAdapter.setDataListNotify(mShowDataList);
        }
    }

    /**
     * isProvince picks province or city wording. isCollapse true means the short list is shown and
     * the footer invites expanding; false means the full list is shown and the footer invites
     * collapsing.
     */
    private void setProvincesFoot(boolean isProvince,boolean isCollapse) {
        if (isProvince){
            if (isCollapse){
                mTvMarketFoot.setText(LanguageUtils.getTranslateText("点击查看全部省份",
                        "Cliquez pour voir toutes les provinces",
                        "Haga clic en ver todas las provincias",
                        "Click to view all provinces"));
            }else {
                mTvMarketFoot.setText(LanguageUtils.getTranslateText("收起查看全部省份",
                        "Réduire pour voir toutes les provinces",
                        "Cerrar para ver todas las provincias",
                        "Pack up and view all provinces"));
            }
        }else {
            if (isCollapse){
                mTvMarketFoot.setText(LanguageUtils.getTranslateText("点击查看全部城市",
                        "Cliquez pour voir toutes les villes",
                        "Haga clic en ver todas las ciudades",
                        "Click to view all cities"));
            }else {
                mTvMarketFoot.setText(LanguageUtils.getTranslateText("收起查看全部城市",
                        "Réduire pour voir toutes les villes",
                        "Cerrar para ver todas las ciudades",
                        "Pack up and view all cities"));
            }
        }
    }

    /**
     * net request
     */
    @Override
    public void initDataFragment() {
        // The province reply arrives in onSuccess while mIsClickCity is still false, which is how
        // it is told apart from city data.
        mPresenter.getSupermarketProvinceCount();
    }

    @Override
    public void onSuccess(Object result) {
        if (result == null)
            return;
        if (result instanceof BaseDataListModel) {
            BaseDataListModel lastModel = (BaseDataListModel) result;
            List<MapItemModel> dataList = lastModel.getResult();
            int size = 6;
            if (mShowDataList != null){
                mShowDataList.clear();
            }
            if (mIsClickCity) {//城市数据
                // City lists are cleared before filling, so a new province replaces the previous
                // one. An empty result still notifies the adapter and redraws the map.
                if (mAllCityDataList != null) mAllCityDataList.clear();
                if (mShortCityDataList != null) mShortCityDataList.clear();
                if(lastModel.isListNotEmpty(dataList)){//城市网络请求
                    mAllCityDataList.addAll(dataList);
                    if (dataList.size() < 6){
                        size = dataList.size();
                    }
                    for (int i = 0; i < size; i++) {
                        mShortCityDataList.add(dataList.get(i));
                    }

                    mShowDataList.addAll(mShortCityDataList);
                }
                mMapTableAdapter.setDataListNotify(mShowDataList);

                //切换地图
                initRaw();
            }else {//省份数据
                // The header total is set even when the province list is empty; the table and map
                // are only updated when data is present.
                mTotalCount = lastModel.getTotalCount();
                setTextHead(true,mTotalCount);
                if(lastModel.isListNotEmpty(dataList)){//省份网络请求
                    mAllDataList.addAll(dataList);
                    if (dataList.size() < 6){
                        size = dataList.size();
                    }
                    for (int i = 0; i < size; i++) {
                        mShortDataList.add(dataList.get(i));
                    }
                    mShowDataList.addAll(mShortDataList);
                    mMapTableAdapter.setDataListNotify(mShowDataList);

                    // The map is given the same list that calculationId searches, so ids reported
                    // by map taps can be matched.
                    mMapView.initRaw(mAllDataList,getActivity(),R.raw.hmhdchina);
                }
            }
        }
    }

    /**
     * At province level the header starts with the nationwide prefix; at city level it starts with
     * mName. The count sits between spaces in both cases.
     */
    private void setTextHead(boolean isProvince,int count) {
        String language1 = LanguageUtils.getTranslateText("全国", "La Chine ", "China ", "China ");
        String language2 = LanguageUtils.getTranslateText("已经有", "il y en a déjà ", "ya lo tengo ", "there are already ");
        String language3 = LanguageUtils.getTranslateText("个实力市场加入", "le marché de la force rejoint", "strength market to join", "strength market to join");
        if (isProvince){
            mTvMarketHead.setText(language1 + language2 + " " + count + " "+ language3);
        }else {
            mTvMarketHead.setText(mName + language2 + " " + count + " "+ language3);
        }
    }

    public void aa() {
    }

    /**
     * 只有已支持地图的省份可进入, 其余提示
     */
    private boolean isIntercept(){
        if (mName.contains("河北")
                || mName.contains("北京")
                || mName.contains("重庆")
                || mName.contains("天津")
                || mName.contains("上海")
                || mName.contains("山西")
                || mName.contains("山东")
                || mName.contains("广西")
                || mName.contains("广东")
                || mName.contains("陕西")
                || mName.contains("浙江")
                || mName.contains("江西")
                || mName.contains("江苏")
                || mName.contains("湖南")
                || mName.contains("湖北")
                || mName.contains("河南")
                || mName.contains("青海")
                || mName.contains("宁夏")
                || mName.contains("四川")
                || mName.contains("内蒙")
                || mName.contains("辽宁")
                || mName.contains("吉林")
                || mName.contains("黑龙江")
                || mName.contains("新疆")
                || mName.contains("西藏")
                || mName.contains("云南")
                || mName.contains("甘肃")
                || mName.contains("福建")
                || mName.contains("贵州")
                || mName.contains("安徽")
                || mName.contains("海南")
                || mName.contains("台湾")
                || mName.contains("澳门")
                || mName.contains("香港")
                )
            return false;
        else {
            ToastUtil.show("正在努力制作中,敬请期待");
            return true;
        }
    }

    /**
     * Draws the city-level map for the selected province with the cached city list. The raw
     * resource comes from the first branch whose substring appears in mName, so branch order
     * decides when a name contains more than one. An unmatched name only shows a toast and leaves
     * the current map as it is.
     */
    private void initRaw() {
        if (mName.contains("河北")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.hebei);
        }else if (mName.contains("北京")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.beijing);
        }else if (mName.contains("青海")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.qinghai);
        }else if (mName.contains("宁夏")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.ningxia);
        }else if (mName.contains("四川")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.sichuan);
        }else if (mName.contains("广西")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.guangxi);
        }else if (mName.contains("广东")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.guangdong);
        }else if (mName.contains("天津")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.tianjin);
        }else if (mName.contains("重庆")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.chongqing);
        }else if (mName.contains("山西")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.shanxi);
        }else if (mName.contains("山东")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.shandong);
        }else if (mName.contains("陕西")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.shanxi2);
        }else if (mName.contains("浙江")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.zhejiang);
        }else if (mName.contains("内蒙")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.neimenggu);
        }else if (mName.contains("辽宁")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.liaoning);
        }else if (mName.contains("吉林")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.jilin);
        }else if (mName.contains("黑龙江")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.heilongjiang);
        }else if (mName.contains("新疆")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.xinjiang);
        }else if (mName.contains("湖南")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.hunan);
        }else if (mName.contains("湖北")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.hubei);
        }else if (mName.contains("河南")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.henan);
        }else if (mName.contains("西藏")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.xizang);
        }else if (mName.contains("江西")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.jiangxi);
        }else if (mName.contains("江苏")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.jiangsu);
        }else if (mName.contains("云南")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.yunnan);
        }else if (mName.contains("甘肃")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.gansu);
        }else if (mName.contains("福建")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.fujian);
        }else if (mName.contains("贵州")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.guizhou);
        }else if (mName.contains("安徽")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.anhui);
        }else if (mName.contains("上海")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.shanghai);
        }else if (mName.contains("海南")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.hainan);
        }else if (mName.contains("台湾")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.taiwan);
        }else if (mName.contains("澳门")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.aomen);
        }else if (mName.contains("香港")){
            mMapView.initRaw(mAllCityDataList,getActivity(),R.raw.xianggang);
        }else {
            ToastUtil.show("敬请期待");
        }
    }

    /**
     * 跳转登录界面
     */    @Override    public void onGotoLogin(String code) {        LoginActivity.startActivity(mContext);    }

    /**
     * Gives the selected province name while at city level, and an empty string at province level.
     */
    public String getTitleText() {
        String city = "";
        if (mIsClickCity) city = mName;
        return city;
    }
}
