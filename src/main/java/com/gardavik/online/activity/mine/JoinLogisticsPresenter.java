/*
 * Handles the logistics requests for this screen. Each method creates a MineApi service and passes
 * the call to OkHttpUtil.request. Load methods deliver results to the UI given to the constructor
 * through getUI(), while submit methods use the UI the caller passes in. The "id" entry in the map
 * chooses between the add and update endpoints.
 */
package com.gardavik.online.activity.mine;

import android.text.TextUtils;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.MineApi;
import com.gardavik.online.model.day.BaseDataListModel;

import java.util.Map;

public class JoinLogisticsPresenter extends IPresenter<JoinLogisticsPresenter.JoinLogisticsUi> {

    public interface JoinLogisticsUi extends UI<BaseDataListModel>{

    }

    public JoinLogisticsPresenter(JoinLogisticsUi ui) {
        super(ui);
    }

    /**
     * 获取现在申请审核对象
     */
    public void getLogisticsCompaniesList(){
        MineApi api = OkHttpUtil.createService(MineApi.class);
        // Fetches the current application with an empty argument. The activity then reads the
        // first list entry.
        OkHttpUtil.request(api.getLogisticsCompaniesList(""), getUI());
    }

    /**
     * 获取物流订单列表
     */
    public void getLogisticsOrderList(int pageNumber, int identityType, int type){
        MineApi api = OkHttpUtil.createService(MineApi.class);
        // The typed list is requested only when identityType is non-zero and type is not 2. Every
        // other combination requests the mine list.
        if (identityType != 0 && type != 2) {
            OkHttpUtil.request(api.getLogisticsOrderList(15, pageNumber, "" + type), getUI());
        } else {
            OkHttpUtil.request(api.getLogisticsOrderMineList(15, pageNumber), getUI());
        }
    }

    /**
     * 获取具体物流订单
     */
    public void getLogisticsOrderDetail(String carOrderId) {
        MineApi api = OkHttpUtil.createService(MineApi.class);
        OkHttpUtil.request(api.getLogisticsOrderDetail(carOrderId), getUI());
    }

    /**
     * 提交或修改物流申请
     */
    public void logisticsCompaniesList(Map<String, String> map, UI ui) {
        MineApi api = OkHttpUtil.createService(MineApi.class);
        if (TextUtils.isEmpty(map.get("id"))) {
            OkHttpUtil.request(api.addLogisticsCompaniesList(map), ui);
        } else {
            OkHttpUtil.request(api.updateLogisticsCompaniesList(map), ui);
        }
    }

    /**
     * 创建或修改物流订单
     */
    public void crateLogisticsOrder(Map<String, String> map, UI ui) {
        MineApi api = OkHttpUtil.createService(MineApi.class);
        if (TextUtils.isEmpty(map.get("id"))) {
            OkHttpUtil.request(api.addLogisticsOrder(map), ui);
        } else {
            OkHttpUtil.request(api.updateLogisticsOrder(map), ui);
        }
    }

}
