/*
 * Shows the store positions of one market hall in a four-column grid and handles taps on them. A
 * position with state 1 opens the details of the store already there. A position with state 0
 * sends an application for the user's own store, first sending the user to login or to store
 * opening when needed. After a successful application a notification dialog appears, and its
 * callback sets the tapped row to state 2 and redraws the grid. The field mCurrentPosition carries
 * the tapped row from the click handler, through the request, to the dialog.
 */
package com.gardavik.online.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.IPresenter;
import com.gardavik.base.base.UI;
import com.gardavik.base.face.OnRvItemListener;
import com.gardavik.base.net.ObjectResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.ToastUtil;
import com.gardavik.online.R;
import com.gardavik.online.activity.LoginActivity;
import com.gardavik.online.activity.shop.FineShopDetailsActivity;
import com.gardavik.online.activity.shop.OpenShopActivity;
import com.gardavik.online.adapter.market.ShopSitAdapter;
import com.gardavik.online.constants.MarketApi;
import com.gardavik.online.model.MarketEntity;
import com.gardavik.ui.base.BaseFragment;
import com.gardavik.ui.dialog.DialogFactory;
import com.gardavik.ui.dialog.TDialog;
import com.gardavik.ui.dialog.base.BindViewHolder;
import com.gardavik.ui.language.LanguageUtils;
import com.gardavik.user.login.StoreUtil;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.Serializable;
import java.util.List;

/**
 * 市场里店面位置列表
 */
public class MarketShopSitFragment extends BaseFragment<IPresenter> {

	private MarketEntity.HallListDTO hallListDTO;

	private RecyclerView mRvList;

	private ShopSitAdapter mShopSitAdapter;

	private List<MarketEntity.HallListDTO.StoreListDTO> shopList;

	public MarketShopSitFragment() {
	}

	/**
	 * Keeps the hall and list in fields and also in the arguments bundle, and initView reads them
	 * back from the bundle. The list is cast to Serializable, so a list type that does not
	 * implement it fails here with a ClassCastException.
	 */
	public MarketShopSitFragment(MarketEntity.HallListDTO hallListDTO, List<MarketEntity.HallListDTO.StoreListDTO> shopList) {
		this.hallListDTO = hallListDTO;
		this.shopList = shopList;
		Bundle bundle = new Bundle();
		bundle.putSerializable("hallListDTO", hallListDTO);
		bundle.putSerializable("shopList", (Serializable) shopList);
		setArguments(bundle);
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_market_shop_list;
	}

	@Override
	public void initView() {
		// getArguments() is only filled by the two-argument constructor, so a fragment made with
		// the empty constructor and given no arguments fails here.
		hallListDTO = (MarketEntity.HallListDTO) getArguments().getSerializable("hallListDTO");
		shopList = (List<MarketEntity.HallListDTO.StoreListDTO>) getArguments().getSerializable("shopList");
		mRvList = findViewById(R.id.rv_sit_list);
		// Four positions per grid row.
		GridLayoutManager mGridLayoutManger = new GridLayoutManager(mContext, 4);
		mRvList.setLayoutManager(mGridLayoutManger);
		mShopSitAdapter = new ShopSitAdapter(shopList);
		mShopSitAdapter.setOnRvItemListener(new OnRvItemListener<MarketEntity.HallListDTO.StoreListDTO>() {
			@Override
			public void onItemClick(List<MarketEntity.HallListDTO.StoreListDTO> dataList, int position) {
				// Ignores a position past the end of the list that the adapter passed in.
				if (position >= dataList.size()) {
					return;
				}

				// Holds whichever row was clicked last; a request takes its own copy when it starts,
				// so the dialog marks the row that applied.
				mCurrentPosition = position;
				MarketEntity.HallListDTO.StoreListDTO result = dataList.get(position);
				// Only states 1 and 0 react to a tap, so a row already set to 2 after an
				// application does nothing when tapped.
				if (result.getIsStoreEnter() == 1) {
					FineShopDetailsActivity.startActivity(mContext, "" + dataList.get(position).storeId);
				} else if (result.getIsStoreEnter() == 0) {
					if (UserManager.getInstance().isLogin()) {
						int storeId = StoreUtil.getInstance().getStoreId();
						// A store id of 0 means the user has no store yet: a localized toast from
						// LanguageUtils is shown and store opening is launched instead of the
						// request.
						if (storeId == 0) {
							ToastUtil.show(LanguageUtils.getTranslateText("\u672a\u5f00\u901a\u5e97\u94fa,\u8bf7\u5148\u53bb\u5f00\u901a\u5e97\u94fa\u5427", "Le magasin n'a pas été ouvert, Veuillez d'abord ouvrir le magasin", "No abrió la tienda, por favor vaya a abrir la tienda", "The store has not been opened. Please open the store first"));
							OpenShopActivity.startActivity(mContext);
						} else {
							// The tapped position's own id is sent as the position, with the
							// user's store id.
							enterSupermarket(result.getId(), storeId);
						}
					} else {
						LoginActivity.startActivity(mContext);
					}
				}
			}
		});
		mRvList.setAdapter(mShopSitAdapter);
	}

	/***
	 * 申请入驻
	 * @param positionSit
	 * @param storeId
	 */
	private void enterSupermarket(int positionSit, int storeId) {
		final int position = mCurrentPosition;
		// Sends the market id, hall id, position id and store id, the last three turned into
		// strings by concatenation. The request is tied to this fragment's lifecycle through
		// getLifecycleProvider.
		OkHttpUtil.request(OkHttpUtil.createService(MarketApi.class).enterSupermarket(hallListDTO.getMarketId(), hallListDTO.getId() + "", positionSit + "", storeId + ""), new UI<ObjectResult>() {
			@Override
			public LifecycleProvider getLifecycleProvider() {
				return MarketShopSitFragment.this;
			}

			@Override
			public void onSuccess(ObjectResult result) {
				// An unsuccessful result shows the server's message instead of the dialog.
				if (!result.isSuccessful()) {
					ToastUtil.show(result.getMsg());
					return;
				}
				// showSettledDialog reads the field, not a parameter, so the snapshot taken when
				// the request started is written back first.
				mCurrentPosition = position;
				showSettledDialog();
			}

			@Override
			public void onGotoLogin(String s) {
				LoginActivity.startActivity(mContext);
			}

			@Override
			public void onFail(ResponeThrowable throwable) {
				ToastUtil.show(throwable.getMessage());
			}
		});
	}

	private int mCurrentPosition;

	private void showSettledDialog() {
		// The dialog keeps its own copy of the row, so a later tap that changes the field does not
		// move the mark.
		final int position = mCurrentPosition;
		DialogFactory.createCustomNotificationDialog(getActivity(), new DialogFactory.OnViewCallBack() {
			@Override
			public void callBack(TextView tvTitle, TextView tvContent, TextView tvLeft, TextView tvRight, View view) {
				tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
				tvTitle.setText(LanguageUtils.getTranslateText("\u7533\u8bf7\u5165\u9a7b", "Demande d'admission", "Solicitud de residencia", "Apply for residency"));
				tvContent.setText(LanguageUtils.getTranslateText("\u5de5\u4f5c\u4eba\u5458\u5c06\u4e0e\u60a8\u8054\u7cfb, \n\u8bf7\u4fdd\u6301\u7535\u8bdd\u7545\u901a!", "Le personnel vous contactera, s'il vous plaît garder le téléphone ouvert!",
						"El personal se pondrá en contacto con usted, ¡mantenga El teléfono abierto!", "The staff will contact you, please keep the telephone open!"));
				tvContent.setGravity(Gravity.CENTER);
			}

			@Override
			public void onViewClick(BindViewHolder holder, View view, TDialog dialog) {
				// The switch has only a default case, so any click inside the dialog just
				// dismisses it.
				switch (view.getId()) {
					default:
						break;
				}
				dialog.dismiss();
			}
		}, new DialogFactory.IOnNotValueCallBack() {
			@Override
			public void notByValueObject() {
				// State 2 makes later taps on this row fall through both branches of the click
				// handler. notifyDataSetChanged then redraws the whole grid.
				mShopSitAdapter.getDataList().get(position).setIsStoreEnter(2);
				mShopSitAdapter.notifyDataSetChanged();
			}
		});
	}




	/**
	 * Nothing to load here, because the grid is filled from the arguments in initView.
	 */
	@Override
	public void initDataFragment() {

	}

	@Override
	public IPresenter onCreatePresenter() {
		// There is no presenter; the only request goes straight through OkHttpUtil.
		return null;
	}
}
