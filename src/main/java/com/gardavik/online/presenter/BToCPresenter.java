/*
 * Requests the pending-review and pending-reply lists from GoodsApi and reports both to the
 * presenter's BToCUi, which is typed for ObjectResult.
 */
package com.gardavik.online.presenter;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.online.constants.GoodsApi;

public class BToCPresenter extends IPresenter<BToCPresenter.BToCUi> {

    public interface BToCUi extends UI<ObjectResult> {
    }

    public BToCPresenter(BToCUi ui) {
        super(ui);
    }

    /**
     * 获取待评价列表（暂时用已评论的接口）
     */
    public void getToEvalutionList(NetParams netParams) {
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getEvalutionList(netParams), getUI());
    }

    /**
     * 获取待回复列表（暂时用已评论的接口）
     */
    public void getToAnawserList(NetParams netParams) {
        // Sends the same request as getToEvalutionList, so any difference between the two lists
        // has to come from netParams.
        OkHttpUtil.request(OkHttpUtil.createService(GoodsApi.class).getEvalutionList(netParams), getUI());
    }
}
